package com.cn.altetix.ui;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.app.AppVersionHelp;
import com.cn.altetix.R;
import com.cn.altetix.ui.mine.activity.Activity_Setting;
import com.pelreria.download.DownloadEngine;
import com.pelreria.download.ServiceUpdateApk;
import com.sd.Enum_Dir;
import com.sd.SDCardUtils;
import com.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import stub.StubServer;

import static com.app.TestSupport.server;
import static com.app.TestSupport.waitFor;
import static com.cn.altetix.ui.login.AccountJobsTest.click;
import static com.cn.altetix.ui.login.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start and the install prompt, run through MainActivity and the update service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Before
    public void setUp() throws Exception {
        server();
        freshEngine();
    }

    @After
    public void tearDown() throws Exception {
        freshEngine();
    }

    /** Each test is a new process: the download engine (one per process) starts empty, and so do FileProvider's roots. */
    public static void freshEngine() throws Exception {
        Field f = DownloadEngine.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    public static void serverVersion(int version) {
        StubServer.db().getJSONObject("version").put("version", version);
    }

    public static String serverDesc() {
        return StubServer.db().getJSONObject("version").getString("description");
    }

    /** The last check was made a day and an hour ago. */
    public static void dayLater() {
        SharePreferenceUtil.putString("version_request_time", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
    }

    /** Opens the app's main screen and returns the update check it started. */
    public static Intent checkAtStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceUpdateApk.class.getName(), check.getComponent().getClassName());
        return check;
    }

    /** Runs the update service on a started intent as Android does (create, start command) until it stops itself. */
    public static void run(Intent check) {
        ServiceController<ServiceUpdateApk> c = Robolectric.buildService(ServiceUpdateApk.class, check).create().startCommand(0, 1);
        waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent waitForStart() {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = next()) != null);
        return got[0];
    }

    public static File apk(int version) throws Exception {
        return new File(SDCardUtils.getDirFile(Enum_Dir.DIR_apk), "apk_" + version + ".apk");
    }

    /** The version code inside a downloaded APK; reading it needs the whole file (the zip directory is at its end). */
    public static int apkVersion(File file) throws Exception {
        try (ZipFile z = new ZipFile(file); InputStream in = z.getInputStream(z.getEntry("AndroidManifest.xml"))) {
            Matcher m = Pattern.compile("versionCode=\"(\\d+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            assertTrue(z.getEntry("classes.dex").getSize() > 0);
            return Integer.parseInt(m.group(1));
        }
    }

    @Test
    public void startCheck() throws Exception {
        AppVersionHelp v = AppVersionHelp.getInstance();
        // the server has the installed version (1): it is stored, nothing is fetched, no installer follows
        serverVersion(1);
        Intent check = checkAtStart();
        assertFalse(check.getBooleanExtra("isNowUpdate", true));
        run(check);
        Intent toMain = waitForStart();
        assertEquals(1, v.getNetVersion());
        assertEquals(MainActivity.INTENT_TYPE_apk, toMain.getIntExtra(MainActivity.KEY_INTENT_TYPE, 0));
        assertNull(DownloadEngine.create(RuntimeEnvironment.getApplication()).getDownloadInfo(ServiceUpdateApk.taskId));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertNull(next());

        // a day later the server has version 2: fetched in the background, then the main screen is called
        serverVersion(2);
        dayLater();
        run(checkAtStart());
        toMain = waitForStart();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(MainActivity.INTENT_TYPE_apk, toMain.getIntExtra(MainActivity.KEY_INTENT_TYPE, 0));
        assertEquals(2, v.getNetVersion());
        assertEquals(serverDesc(), v.getNetDesc());
        assertEquals(StubServer.baseUrl() + "/apk/altetix_2.apk", v.getNetUrl());
        assertEquals(apk(2).getAbsolutePath(), v.getApkPath());
        assertEquals(2, apkVersion(apk(2)));

        // started again the same day: no new question to the server
        serverVersion(3);
        run(checkAtStart());
        assertEquals(2, v.getNetVersion());
        assertNull(next());
        assertFalse(apk(3).exists());

        // a day later version 3 is fetched anew, not the finished download of version 2 reused
        dayLater();
        run(checkAtStart());
        waitForStart();
        assertEquals(apk(3).getAbsolutePath(), v.getApkPath());
        assertTrue(apk(3).length() > 0);
    }

    @Test
    public void installPrompt() throws Exception {
        run(checkAtStart());
        Intent toMain = waitForStart();
        File file = apk(2);
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.cn.altetix.fileprovider/apk/apk_2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, install.getFlags() & flags);

        // installed: version 2 now runs; a day later the server still has 2, the kept file is not offered again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        dayLater();
        run(checkAtStart());
        toMain = waitForStart();
        assertTrue(file.exists());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertNull(next());
        Activity_Setting s = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        click(s, R.id.my_setting_version);
        assertEquals("已是最新版本", toast());

        // the file was removed meanwhile: nothing to install
        AppVersionHelp.getInstance().setNetVersion(3);
        assertTrue(file.delete());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertNull(next());
    }
}
