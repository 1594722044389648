// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.utils;

import android.content.Context;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.ErrorLogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The error log of red packet requests: one tab-separated line per error in the app's files
 * directory.
 */
public class FileUtil {

    private static final FileUtil instance = new FileUtil();
    private static final String LOG_FILE = "rp_error.log";

    public static FileUtil getInstance() {
        return instance;
    }

    /** There is no log server to upload to: the log stays on the device. */
    public void checkUpload(long now) {
    }

    public ErrorLogBean createObject(String type, String url, String time, String message, String requestId) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.type = type;
        bean.url = url;
        bean.time = time;
        bean.message = message;
        bean.requestId = requestId;
        return bean;
    }

    public synchronized void writeObjectToFile(ErrorLogBean bean) {
        Context context = RedPacket.getInstance().getContext();
        if (context == null || bean == null) {
            return;
        }
        String line = bean.time + "\t" + bean.type + "\t" + bean.url + "\t" + bean.requestId + "\t" + bean.message + "\n";
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), true), "UTF-8");
            out.write(line);
        } catch (IOException e) {
            RPLogger.log("FileUtil", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
