/*
 * Robolectric tests of the version check started from Settings, and of the download that
 * VersionDialog follows. The version helper is a shared singleton whose ignore flag, server
 * version and description the tests set directly. The download engine is reset before and after
 * each test. Intents are run and collected through helpers from the update tests. A check from
 * Settings starts the update service, which either downloads, joins a running download, or goes
 * straight to the installer once the file exists.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.AppVersionHelp;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.df.VersionDialog;
import com.pelreria.download.DownloadEngine;
import com.pelreria.download.DownloadInfo;
import com.pelreria.download.ServiceUpdateApk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.TestSupport.server;
import static com.app.TestSupport.settle;
import static com.app.TestSupport.waitFor;
import static com.cn.altetix.ui.UpdateJobsTest.apk;
import static com.cn.altetix.ui.UpdateJobsTest.apkVersion;
import static com.cn.altetix.ui.UpdateJobsTest.checkAtStart;
import static com.cn.altetix.ui.UpdateJobsTest.dayLater;
import static com.cn.altetix.ui.UpdateJobsTest.freshEngine;
import static com.cn.altetix.ui.UpdateJobsTest.next;
import static com.cn.altetix.ui.UpdateJobsTest.run;
import static com.cn.altetix.ui.UpdateJobsTest.serverDesc;
import static com.cn.altetix.ui.UpdateJobsTest.waitForStart;
import static com.cn.altetix.ui.login.AccountJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check from Settings and the download it shows in VersionDialog (start/pause, progress, ignore). */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingJobsTest {

    /**
     * A shared singleton; its stored state survives between tests unless a test sets it again.
     */
    AppVersionHelp v = AppVersionHelp.getInstance();

    @Before
    public void setUp() throws Exception {
        // The engine is reset on both sides of each test so no download record carries over.
        server();
        freshEngine();
    }

    @After
    public void tearDown() throws Exception {
        freshEngine();
    }

    static DownloadInfo task() {
        // Returns the engine's record for the update task, or null when none exists.
        return DownloadEngine.create(RuntimeEnvironment.getApplication()).getDownloadInfo(ServiceUpdateApk.taskId);
    }

    /** Taps the version row in Settings; returns the dialog it opened, or null. */
    static VersionDialog check(Activity_Setting s) {
        click(s, R.id.my_setting_version);
        return (VersionDialog) s.getSupportFragmentManager().findFragmentByTag("VersionDialog");
    }

    static String text(VersionDialog d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    static void tap(VersionDialog d, int id) {
        d.getView().findViewById(id).performClick();
        // settle(0) runs the work the tap posted before the caller reads the dialog.
        settle(0);
    }

    /** Yesterday's check at start stored version 2; the user had chosen to ignore it. */
    void checkedYesterday() {
        // Seeds version 2 with its description and a request time, marked ignored, so the check
        // from Settings finds it without going to the server.
        v.setNetVersion(2);
        v.setNetDesc(serverDesc());
        v.setRequestTime();
        v.setIsIgnore(true, 2);
    }

    @Test
    public void checkAndDownload() throws Exception {
        checkedYesterday();
        Activity_Setting s = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        VersionDialog d = check(s);
        assertEquals(serverDesc(), text(d, R.id.setting_version_info));
        View ignore = d.getView().findViewById(R.id.setting_version_ignore);
        assertFalse(ignore.isSelected());
        // Asking from Settings clears the stored ignore for version 2, and the dialog shows the
        // toggle off.
        assertFalse(v.isIgnore(2));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is asked with isNowUpdate, which makes it download even though the version
        // was checked today.
        assertTrue(ask.getBooleanExtra("isNowUpdate", false));
        // asked although checked today: the download starts, the dialog follows it
        run(ask);
        // While downloading, the dialog's ok button reads pause, and tapping it pauses.
        waitFor(() -> "暂停".equals(text(d, R.id.version_dialog_ok)));
        waitFor(() -> task().currentLength > 0);
        tap(d, R.id.version_dialog_ok);
        waitFor(() -> "开始".equals(text(d, R.id.version_dialog_ok)));
        settle(100);
        DownloadInfo info = task();
        assertEquals(DownloadEngine.STATE_PAUSE, info.state);
        assertEquals(apk(2).getAbsolutePath(), info.path);
        assertTrue(info.currentLength < info.size);
        // The partial file on disk is exactly as long as the recorded progress, so a resume can
        // continue from there.
        assertEquals(info.currentLength, apk(2).length());
        ProgressBar bar = d.getView().findViewById(R.id.down_progress);
        assertEquals(info.size, bar.getMax());
        assertEquals(info.currentLength, bar.getProgress());
        TextView percentage = d.getView().findViewById(R.id.percentage);
        // The percentage uses integer division, for example 30 of 200 bytes gives 3000 / 200 =
        // 15%.
        assertEquals(info.currentLength * 100 / info.size + "%", percentage.getText().toString());
        // No activity has been started while the download is paused.
        assertNull(next());

        // resumed from where it stopped; when done the dialog closes and the main screen is called
        tap(d, R.id.version_dialog_ok);
        // Finishing closes the dialog, records the apk path and starts main with the apk type,
        // once only.
        Intent toMain = waitForStart();
        assertEquals(MainActivity.INTENT_TYPE_apk, toMain.getIntExtra(MainActivity.KEY_INTENT_TYPE, 0));
        assertEquals("100%", percentage.getText().toString());
        assertNull(s.getSupportFragmentManager().findFragmentByTag("VersionDialog"));
        assertEquals(DownloadEngine.STATE_DONE, task().state);
        assertEquals(task().size, apk(2).length());
        assertEquals(2, apkVersion(apk(2)));
        assertEquals(apk(2).getAbsolutePath(), v.getApkPath());
        assertNull(next());
    }

    @Test
    public void ignoreJoinAndReuse() throws Exception {
        checkedYesterday();
        Activity_Setting s = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        VersionDialog d = check(s);
        // the toggle stores and clears "ignore this version"
        tap(d, R.id.setting_version_ignore);
        assertTrue(v.isIgnore(2));
        tap(d, R.id.setting_version_ignore);
        assertFalse(v.isIgnore(2));
        tap(d, R.id.setting_version_ignore);
        assertTrue(d.getView().findViewById(R.id.setting_version_ignore).isSelected());
        // ignored before the answer came: nothing is fetched, also not by the next day's check at start
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        tap(d, R.id.version_dialog_cancle);
        assertNull(s.getSupportFragmentManager().findFragmentByTag("VersionDialog"));
        dayLater();
        run(checkAtStart());
        settle(300);
        assertNull(task());
        assertNull(next());
        assertTrue(v.isIgnore(2));

        // not ignored: the check at start fetches it; asking in Settings meanwhile joins that download
        v.setIsIgnore(false, 2);
        dayLater();
        run(checkAtStart());
        waitFor(() -> task() != null && task().currentLength > 0);
        assertNotNull(check(s));
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Intent toMain = waitForStart();
        assertEquals(MainActivity.INTENT_TYPE_apk, toMain.getIntExtra(MainActivity.KEY_INTENT_TYPE, 0));
        settle(300);
        // The second service call joins the running download rather than adding one, so main is
        // called only once.
        assertNull("the main screen is called once", next());
        assertNull(s.getSupportFragmentManager().findFragmentByTag("VersionDialog"));
        assertEquals(2, apkVersion(apk(2)));

        // once downloaded, Settings goes straight to the installer
        assertNull(check(s));
        Intent install = next();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.cn.altetix.fileprovider/apk/apk_2.apk", install.getData().toString());
    }
}
