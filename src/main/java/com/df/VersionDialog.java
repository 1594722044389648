/*
 * Shows an app update dialog that reads the network version description and ignore flag from
 * AppVersionHelp. It also drives the update download through DownloadEngine for the
 * ServiceUpdateApk task. The ok button starts or pauses that task. A DownloadObserver, registered
 * in initUi and removed in onDestroy, feeds progress, percentage text, the ok label and closing
 * back into the views. The ignore toggle stores a per-version choice in AppVersionHelp on each
 * tap.
 */
package com.df;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.AppVersionHelp;
import com.cn.altetix.R;
import com.pelreria.download.DownloadEngine;
import com.pelreria.download.DownloadInfo;
import com.pelreria.download.ServiceUpdateApk;

public class VersionDialog extends DialogFragment {

    private View view;
    private Context mContext;
    private AppVersionHelp appVersionHelp;
    private boolean isIgnore;
    private TextView titleTxt, infoTxt;
    private TextView ignore, cancle, ok;
    private ProgressBar downProgress;
    private TextView txtPercentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        appVersionHelp = AppVersionHelp.getInstance();
        setStyle(STYLE_NORMAL, R.style.stytle_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.df_version, container, false);
        initUi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This is captured from the first update with a nonzero size and not changed afterwards, so
     * the bar's maximum stays at that size; while the reported size is zero, later updates try
     * again.
     */
    long maxProgress = 0;

    private void setDownProgressMax(long max, long curLen) {
        if (maxProgress == 0) {
            maxProgress = max;
            downProgress.setMax((int) maxProgress);
        }
        downProgress.setProgress((int) curLen);
    }

    /**
     * -1 means no update has arrived yet, and the ok button treats it like a waiting task and
     * starts the download.
     */
    private int downloadStatus = -1;
    private DownloadEngine.DownloadObserver downloadObserver = new DownloadEngine.DownloadObserver() {

        @Override
        public void onDownloadUpdate(DownloadInfo downloadInfo) {

            setDownProgressMax(downloadInfo.size, downloadInfo.currentLength);
            if (downloadInfo.size != 0) {
                // For example, 512 of 2048 gives 25. The size check above avoids dividing by zero
                // while the size is still unknown.
                int p = (int) (downloadInfo.currentLength * 100 / downloadInfo.size);
                // The value is held at 99 so that 100% appears only when the engine reports
                // STATE_DONE.
                if (p >= 100) {
                    p = 99;
                }
                txtPercentage.setText(p + "%");
            }
            downloadStatus = downloadInfo.state;
            // The ok label is switched between two texts for the downloading and paused states,
            // and any other state leaves it unchanged.
            switch (downloadStatus) {
                case DownloadEngine.STATE_DOWNLOADING:
                    ok.setText("暂停");
                    break;
                case DownloadEngine.STATE_PAUSE:
                    ok.setText("开始");
                    break;
                case DownloadEngine.STATE_DONE:
                    txtPercentage.setText("100%");
                    // Completion closes the dialog, and the observer stays registered until
                    // onDestroy.
                    dfClose();
                    break;
                default:
                    break;
            }
        }
    };

    private void initUi() {
        titleTxt = (TextView) view.findViewById(R.id.setting_version_title);
        infoTxt = (TextView) view.findViewById(R.id.setting_version_info);
        downProgress = (ProgressBar) view.findViewById(R.id.down_progress);
        txtPercentage = (TextView) view.findViewById(R.id.percentage);
        ignore = (TextView) view.findViewById(R.id.setting_version_ignore);
        cancle = (TextView) view.findViewById(R.id.version_dialog_cancle);
        ok = (TextView) view.findViewById(R.id.version_dialog_ok);
        infoTxt = (TextView) view.findViewById(R.id.setting_version_info);
        infoTxt.setText(appVersionHelp.getNetDesc());
        // Reflects the stored choice for the current network version; a tap flips it.
        isIgnore = appVersionHelp.isIgnore(appVersionHelp.getNetVersion());
        ignore.setSelected(isIgnore);
        infoTxt.setText(appVersionHelp.getNetDesc());
        // The observer is tied to the ServiceUpdateApk task id, and onDestroy removes it with the
        // same id.
        DownloadEngine.create(mContext).addDownloadObserver(downloadObserver, ServiceUpdateApk.taskId);
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is flipped and stored right away, without waiting for the ok or
                // cancel buttons.
                isIgnore = !isIgnore;
                ignore.setSelected(isIgnore);
                if (isIgnore) {
                    appVersionHelp.setIsIgnore(true, appVersionHelp.getNetVersion());
                } else {
                    appVersionHelp.setIsIgnore(false, appVersionHelp.getNetVersion());
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only hides the dialog; it does not pause a running download.
                getDialog().dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start covers no status yet, waiting, paused and error, and every other state,
                // such as downloading, pauses instead.
                if (downloadStatus == -1 || downloadStatus == DownloadEngine.STATE_WAIT
                        || downloadStatus == DownloadEngine.STATE_PAUSE || downloadStatus == DownloadEngine.STATE_ERROR) {
                    DownloadEngine.create(mContext).start(ServiceUpdateApk.taskId);
                } else {
                    DownloadEngine.create(mContext).pause(ServiceUpdateApk.taskId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy so the engine stops calling back into the
        // views of a destroyed dialog.
        DownloadEngine.create(mContext).removeDownloadObserver(downloadObserver, ServiceUpdateApk.taskId);
        super.onDestroy();
    }

    private void dfClose() {
        dismiss();
    }

}
