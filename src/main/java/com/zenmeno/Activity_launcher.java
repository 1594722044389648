/*
 * Splash screen that waits three seconds on a background thread while it fetches site settings
 * from the server. When the wait ends, it opens the main screen if the guide flag is stored, or
 * otherwise shows the guide pages in the ad layout. Destroying the activity interrupts the wait,
 * and the thread then finishes the activity instead of moving on.
 */
package com.zenmeno;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.MainActivity;
import com.list.bean.Bean;
import com.list.bean.Bean_ad;
import com.list.holder.HolderAd;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.SharePreferenceUtil;
import com.pelvonex.common.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_launcher extends FragmentActivity {
    Thread startTimer;
    /**
     * Splash delay in milliseconds.
     */
    private long timer = 3000;
    FrameLayout layout;
    public final static String KEY_launcher_first = "KEY_launcher_first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        layout = (FrameLayout) findViewById(R.id.layout_ad);
        startTimer();
        requestSysInfo();
    }

    private void startTimer() {
        // The null check keeps a second call from starting another timer.
        if (startTimer == null) {
            startTimer = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(timer);
                    } catch (InterruptedException e) {
                         e.printStackTrace();
                        startTimer = null;
                        finish();
                        return;
                    }
                    // Navigation is posted to the UI thread because it starts activities and adds
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toNext();
                        }
                    });
                }
            };
            startTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startTimer != null) {
            startTimer.interrupt();
        }
    }

    private void toNext() {
        // A missing flag reads as false, so a first launch shows the guide.
        boolean hasGuide = SharePreferenceUtil.getBoolean(KEY_launcher_first,false);
        if(hasGuide) {
            IntentUtil.startActivity(this, MainActivity.class);
            finish();
        }else {
            new HolderAd(this, false, layout, intData());
        }
    }
    /**
     * Builds four guide entries in display order; only the last one carries a link value.
     */
    private List<Bean_ad> intData(){
        List<Bean_ad> listData = new ArrayList<>();
        Bean_ad ad = new Bean_ad();
        ad.setPic("2130837635");
        listData.add(ad);
        ad = new Bean_ad();
        ad.setPic("2130837636");
        listData.add(ad);
        ad = new Bean_ad();
        ad.setPic("2130837637");
        listData.add(ad);
        ad = new Bean_ad();
        ad.setPic("2130837634");
        ad.setLink("tomain");
        listData.add(ad);


        return listData;
    }

    /**
     * Reads copy_goods from the JSON in the response data and stores it in MyApplication. A parse
     * failure or missing key only prints the trace, and the setter is not called.
     */
    private void requestSysInfo() {
        RequestUrl api = new RequestUrl("index/siteinfo");
        api.addParam("key","base");
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> s) {
                try {
                    JSONObject obj = new JSONObject(s.getData());
                    MyApplication.setOneKeyUpload(obj.getInt("copy_goods"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int info, String msg) {
                // Failures are left to the listener's default handling.
                super.fauil(info, msg);
            }
        });
    }


}
