/*
 * Runs a phone verification-code flow inside a given container. The constructor inflates a code
 * input and a get-code button into it. A tap on the button first checks the phone number with the
 * server. Depending on whether the number is registered and on the find-password flag, a code is
 * then generated, stored in preferences and sent to the server to be texted. A background thread
 * counts down sixty seconds through a handler that relabels the button, and isAuthCode later
 * compares the typed code with the stored one.
 */
package com.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.utils.L;

/**
 * 功能描述：验证码
 */

public class Auth {
    private EditText edtPhone;
    private Context mContext;
    private FrameLayout layout;//显示验证码布局
    private View viewAuth;//验证码
    private EditText edtAuth;//验证码输入
    private TextView txtAuth;//获取验证码
    private String phone;//手机号
    private boolean isFindPsw;
    public Auth(Context mContext, EditText edtPhone, FrameLayout layout) {
        this.mContext = mContext;
        this.edtPhone = edtPhone;
        this.layout = layout;
        // Clears the container first so constructing again does not stack several code inputs in
        // it.
        layout.removeAllViews();
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        viewAuth = LayoutInflater.from(mContext).inflate(R.layout.layout_auth, layout, true);
        edtAuth = (EditText) viewAuth.findViewById(R.id.rgt_auth);
        txtAuth = (TextView) viewAuth.findViewById(R.id.rgt_txt_auth);
        txtAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUser();
            }
        });
    }

    /**
     * Must be set before the button is tapped, since it decides which lookup result leads to
     * sending a code.
     */
    public void setFindPsw(boolean findPsw) {
        isFindPsw = findPsw;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns true only when the typed code equals the stored one. An empty input, no stored code,
     * or a mismatch each show a message and return false.
     */
    public boolean isAuthCode() {
        boolean iscode = false;
        String code = edtAuth.getText().toString();
        if (TextUtils.isEmpty(code)) {
            StaticMethod.showInfo(mContext, "请输入验证码");
        } else {
            String authCode = SharePreferenceUtil.getString("authcode", null);
            if (authCode == null) {
                StaticMethod.showInfo(mContext, "请获取验证码");
            } else {
                iscode = authCode.equals(code);
                if (!iscode) {
                    StaticMethod.showInfo(mContext, "验证码不正确，请重新输入");
                }
            }
        }
        return iscode;
    }

    private void sendAuthCode() {
        // The code is stored before the request, so isAuthCode can match it even if the SMS
        // request fails.
        String authStr = AuthCode.getInstance().createCode();
        SharePreferenceUtil.putString("authcode", authStr);
        RequestUrl api = new RequestUrl("Public/send_sms");
        api.addParam("phone", phone);
        api.addParam("content", authStr);
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                // Status 1 means the SMS was sent; only then does the button stay disabled and the
                // countdown start.
                if (bean.getStatus() == 1) {
                    txtAuth.setEnabled(false);
                    timerThread = new TimerThread();
                    timerThread.start();
                } else {
                    StaticMethod.showInfo(mContext, "验证码发送失败");
                }
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                txtAuth.setEnabled(true);
            }
        });

    }

    private void requestUser() {
        phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            StaticMethod.showInfo(mContext, "请输入手机号");
        } else {
            // Disabled while the lookup runs so repeated taps do not start parallel requests.
            txtAuth.setEnabled(false);
            RequestUrl api = new RequestUrl("Public/user_search");
            api.addParam("phone", phone);
            new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
                @Override
                public void successful(Bean<String> bean) {
                    L.d("", "" + bean.getData());
                    txtAuth.setEnabled(true);
                    // Status 1 means the number is registered. In the find-password flow a code is
                    // sent; otherwise the number is rejected and cleared. Any other status only
                    // re-enables the button.
                    if (bean.getStatus() == 1) {
                        if (isFindPsw) {//忘记密码要发送验证码
                            sendAuthCode();
                        } else {
                            StaticMethod.showInfo(mContext, "手机号已注册");
                            phone = "";
                            edtPhone.setText("");
                        }

                    }
                }

                @Override
                public void fauil(int code, String msg) {
                    super.fauil(code, msg);
                    // A failure with code 0 outside the find-password flow is taken as an
                    // unregistered number, so a code is sent; any other failure re-enables the
                    // button.
                    if (!isFindPsw && code == 0) {
                        //不是修改密码，没有未注册则发髓验证码
                        sendAuthCode();
                    } else {
                        txtAuth.setEnabled(true);
                    }
                }
            });
        }
    }

    private TimerThread timerThread;


    /**
     * Posts one message per second for i from 60 down to 1. Values 60 to 2 go as what 1 and show,
     * for example, 45秒. Value 1 goes as what 3, which resets the button, and the thread then
     * sleeps one more second.
     */
    private class TimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            for (int i = 60; i >= 1; i--) {
                Message msg = mHandler.obtainMessage();
                msg.arg1 = i;
                if (i == 1) {
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted sleep posts what 2, which resets the button the same way as
                    // 3.
                    mHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs Auth. The button is therefore changed only on that thread, never on
     * TimerThread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    txtAuth.setText(msg.arg1 + "秒");
                    break;
                case 2:
                case 3:
                    txtAuth.setText("获取验证码");
                    txtAuth.setEnabled(true);
                    timerThread = null;
                    break;
                default:
                    break;
            }
        }
    };
}
