/*
 * Checked exception whose constructors log the given text, or a fixed one, at info level.
 */
package com.sd;

import android.util.Log;

public class CustomExce extends Exception {
    private static final long serialVersionUID = -7789209208148107204L;

    public CustomExce(String err) {
        Log.i("CustomExce--->err", err);
    }

    public CustomExce() {
        Log.i("CustomExce--->", "自定义异常");
    }
}
