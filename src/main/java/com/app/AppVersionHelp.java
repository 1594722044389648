/*
 * Keeps the state of in-app updates in SharedPreferences through SharePreferenceUtil: the time of
 * the last automatic check, the version code, description and URL the server reported, the one
 * version the user chose to ignore, and the path of a downloaded APK. updateApk starts
 * ServiceUpdateApk. For a manual update it first clears the ignore mark, then either opens the
 * installer for a finished download or shows VersionDialog. showApkInstall compares the stored
 * server version with the installed versionCode, so an APK that is not newer is not offered. A
 * single shared instance comes from getInstance.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.df.VersionDialog;
import com.pelreria.download.DownloadEngine;
import com.pelreria.download.DownloadInfo;
import com.pelreria.download.ServiceUpdateApk;
import com.utils.SharePreferenceUtil;

import java.io.File;

/**
 * 版本更新：检查时间、服务器版本信息、忽略的版本、下载好的安装包，都存在 SharedPreferences
 */
public class AppVersionHelp {

    /**
     * Preference keys: the request time is stored as a string of milliseconds, and the server and
     * ignored versions as ints.
     */
    private static final String KEY_request_time = "version_request_time";
    private static final String KEY_net_version = "version_net";
    private static final String KEY_net_desc = "version_net_desc";
    private static final String KEY_net_url = "version_net_url";
    private static final String KEY_ignore = "version_ignore";
    private static final String KEY_apk_path = "version_apk_path";

    /**
     * 自动检查的间隔：一天
     */
    private static final long REQUEST_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Created lazily on the first getInstance call; the object has no fields of its own, since all
     * state lives in preferences.
     */
    private static AppVersionHelp instance;

    public static synchronized AppVersionHelp getInstance() {
        if (instance == null) {
            instance = new AppVersionHelp();
        }
        return instance;
    }

    /**
     * isNowUpdate：用户手动更新，不受检查间隔和"忽略此版本"限制，并显示下载进度
     */
    public void updateApk(FragmentActivity activity, boolean isNowUpdate) {
        if (isNowUpdate) {
            // Drops the ignore mark if it is on the current server version, so later automatic
            // checks will download that version again.
            setIsIgnore(false, getNetVersion());
            DownloadInfo info = DownloadEngine.create(activity).getDownloadInfo(ServiceUpdateApk.taskId);
            // If the download task is already STATE_DONE, its path is saved and the installer
            // opens at once, with no new download and no dialog.
            if (info != null && info.state == DownloadEngine.STATE_DONE) {
                setApkPath(info.path);
                showApkInstall(activity);
                return;
            }
            new VersionDialog().show(activity.getSupportFragmentManager(), VersionDialog.class.getSimpleName());
        }
        // Reached by automatic updates, and by manual ones that had no finished download; the flag
        // is passed on to the service.
        ServiceUpdateApk.startActionService(activity, isNowUpdate);
    }

    /**
     * 打开系统安装界面安装下载好的 apk；已装上该版本（或更新的）时不再提示
     */
    public void showApkInstall(Activity activity) {
        String path = getApkPath();
        // Gives up when no path is stored, when the file is gone, or when the stored server
        // version is not above the installed one; for example, server 12 with 12 installed shows
        // nothing.
        if (TextUtils.isEmpty(path) || !new File(path).exists() || getNetVersion() <= getApkCode()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // the installer reads the file through the app's FileProvider (res/xml/file_paths)
        Uri apk = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer open the content URI that FileProvider
        // produced.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * 已安装的版本号
     */
    public int getApkCode() {
        // Uses the context kept in SharePreferenceUtil, so that utility must be set up before this
        // runs; a missing package gives 0.
        Context context = SharePreferenceUtil.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isUpdateRequest() {
        // With no stored value the default "0" parses to 0, so the difference from now is far
        // above a day and the first check runs.
        long last = Long.parseLong(SharePreferenceUtil.getString(KEY_request_time, "0"));
        // Example: the last check was 23 hours ago, which is 82,800,000 ms, below the 86,400,000
        // ms interval, so the result is false.
        return System.currentTimeMillis() - last >= REQUEST_INTERVAL;
    }

    public void setRequestTime() {
        SharePreferenceUtil.putString(KEY_request_time, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 是否自动下载新版本：用户没有忽略该版本
     */
    public boolean isUpdateApk() {
        return !isIgnore(getNetVersion());
    }

    public boolean isIgnore(int version) {
        // Version 0 never counts as ignored, because 0 is both the key's default and the value
        // written to clear it.
        return version != 0 && SharePreferenceUtil.getInt(KEY_ignore, 0) == version;
    }

    /**
     * Clearing writes 0 only when the given version is the one ignored; clearing any other version
     * leaves the stored mark as it is.
     */
    public void setIsIgnore(boolean isIgnore, int version) {
        if (isIgnore) {
            SharePreferenceUtil.putInt(KEY_ignore, version);
        } else if (isIgnore(version)) {
            SharePreferenceUtil.putInt(KEY_ignore, 0);
        }
    }

    public int getNetVersion() {
        return SharePreferenceUtil.getInt(KEY_net_version, 0);
    }

    public void setNetVersion(int version) {
        SharePreferenceUtil.putInt(KEY_net_version, version);
    }

    public String getNetDesc() {
        return SharePreferenceUtil.getString(KEY_net_desc, "");
    }

    public void setNetDesc(String desc) {
        SharePreferenceUtil.putString(KEY_net_desc, desc);
    }

    public String getNetUrl() {
        return SharePreferenceUtil.getString(KEY_net_url, "");
    }

    public void setNetUrl(String url) {
        SharePreferenceUtil.putString(KEY_net_url, url);
    }

    public String getApkPath() {
        return SharePreferenceUtil.getString(KEY_apk_path, "");
    }

    public void setApkPath(String path) {
        SharePreferenceUtil.putString(KEY_apk_path, path);
    }
}
