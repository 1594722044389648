/*
 * Checks the server for a newer app version and, when a forced update applies, downloads the new
 * APK and then reopens MainActivity. startActionService sends an intent that onHandleIntent routes
 * to requestVersion on the service's worker thread. requestVersion blocks on the version request,
 * stores the version, description and URL in the shared AppVersionHelp singleton, and then calls
 * toMain or startDownload. The isDone flag marks a check in progress and makes
 * handleActionAreaUpdate ignore new intents while it is set.
 */
package com.pelreria.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.app.AppVersionHelp;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.MainActivity;
import com.sd.CustomExce;
import com.sd.Enum_Dir;
import com.sd.SDCardUtils;
import com.utils.RequestCallable;
import com.pelvonex.common.utils.L;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService 比 Service 多了一步处理线程的操作，该线程为 handleIntent 返回时销毁。所以不用 stopSelf ，服务会自动停止。
 * 这里只做更新 apk
 */
public class ServiceUpdateApk extends IntentService {
    /**
     * Only intents carrying this action are handled, and onHandleIntent ignores any others.
     */
    private static final String ACTION_ServiceType = "altetix.com.okhttpdownloader.download.ServiceUpdateApk";
    private String TAG = "ServiceUpdateApk";
    private boolean isDone;


    // 下载任务的id
    public static String taskId = "apk_download";
    // 保证下载完成后只跳转一次
    private static int count;


    private AppVersionHelp appVersionHelp = AppVersionHelp.getInstance();

    public ServiceUpdateApk() {
        super("ServiceUpdateApk");
    }


    /**
     * 外部获取请求版本代码
     */
    public static void startActionService(Context context, boolean isNowUpdate) {
        Intent intent = new Intent(context, ServiceUpdateApk.class);
        intent.setAction(ACTION_ServiceType);
        // 这个isNowUpdate强制更新的中间变量
        intent.putExtra("isNowUpdate", isNowUpdate);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            boolean isNowUpdate = intent.getBooleanExtra("isNowUpdate", false);
            if (ACTION_ServiceType.equals(action)) {
                handleActionAreaUpdate(isNowUpdate);
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy1");
        super.onDestroy();
        L.d(TAG, "onDestroy2");
    }


    /**
     * 未在处理中时开始请求版本
     */
    private void handleActionAreaUpdate(boolean isNowUpdate) {
        if (!isDone) {
            requestVersion(isNowUpdate);
        }
    }

    /**
     * 获取版本号
     */
    public void requestVersion(boolean isNowUpdate) {
        // A forced check skips the helper's isUpdateRequest test; otherwise the request is sent
        // only when that test returns true.
        if (!isNowUpdate) {
            if (!appVersionHelp.isUpdateRequest()) {
                return;
            }
        }
        // Set before the blocking request, so later intents are ignored until toMain or a caught
        // error clears it, and this holds while a download is running.
        isDone = true;
        RequestUrl api = new RequestUrl("public/app_update");
        api.addParam("platform", 1);
        // 执行请求获得结果
        RequestCallable requestCallable = new RequestCallable(api);
        FutureTask<String> futureTask = new FutureTask<>(requestCallable);
        new Thread(futureTask).start();
        JSONObject parserData;
        try {
            // get blocks this worker thread until the RequestCallable returns the response text; a
            // failure inside it arrives as ExecutionException.
            parserData = new JSONObject(futureTask.get());
            L.d("", "版本更新：" + parserData.toString());
            // The response must hold status and a data object with integer version and string
            // description and url; a missing key throws JSONException, which clears isDone.
            if (parserData.getInt("status") == 1) {
                // 请求成功后修改请求时间
                appVersionHelp.setRequestTime();
                JSONObject data = parserData.getJSONObject("data");
                appVersionHelp.setNetVersion(data.getInt("version"));
                appVersionHelp.setNetDesc(data.getString("description"));
                appVersionHelp.setNetUrl(data.getString("url"));
                // 做强制更新判断
                if (appVersionHelp.isUpdateApk()) {
                    // 判断app的版本是否大于等于网络的版本
                    if (appVersionHelp.getApkCode() >= appVersionHelp.getNetVersion()) {
                        // 已是最新版本
                        toMain();
                    } else {
                        // 开启下载
                        startDownload();
                    }
                } else {
                    // 公告更新   直接走手动
                    isDone = false;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            isDone = false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            isDone = false;
        } catch (JSONException e) {
            e.printStackTrace();
            isDone = false;
        }

    }

    /**
     * 创建下载
     * apk_{netversion}.apk
     */
    private void startDownload() {
        try {
            File file = SDCardUtils.getDirFile(Enum_Dir.DIR_apk);
            // The file is named by server version, so version 12 is stored as apk_12.apk in the
            // APK directory.
            File apkFile = new File(file, "apk_" + appVersionHelp.getNetVersion() + ".apk");
            DownloadEngine engine = DownloadEngine.create(this);
            // 查询该id对应的下载任务信息
            DownloadInfo downloadInfo = engine.getDownloadInfo(taskId);
            // 上次下载任务已完成且是这个版本的文件则直接使用
            if (downloadInfo != null && downloadInfo.state == DownloadEngine.STATE_DONE && apkFile.getAbsolutePath().equals(downloadInfo.path)) {
                // 设置参数保存
                appVersionHelp.setApkPath(downloadInfo.path);
                toMain();
            } else {
                count = 0;
                engine.download(taskId, appVersionHelp.getNetUrl(), apkFile.getAbsolutePath());
                engine.addDownloadObserver(new DownloadEngine.DownloadObserver() {
                    @Override
                    public void onDownloadUpdate(DownloadInfo downloadInfo) {
                        if (downloadInfo.state == DownloadEngine.STATE_DONE) {
                            // The observer may report STATE_DONE more than once; only the first
                            // report, which makes count 1, saves the path and opens MainActivity.
                            count++;
                            if (count == 1) {
                                appVersionHelp.setApkPath(downloadInfo.path);
                                toMain();
                            }
                        }
                    }
                }, taskId);
            }
        } catch (CustomExce customExce) {
            customExce.printStackTrace();
            // Clearing isDone lets a later intent start a new check.
            isDone = false;
        }
    }

    /**
     * 返回至主界面
     */
    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.KEY_INTENT_TYPE, MainActivity.INTENT_TYPE_apk);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP reuses a
        // MainActivity already in the task and removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Ends the in-progress state so that the next intent can start a new version check.
        isDone = false;
    }
}
