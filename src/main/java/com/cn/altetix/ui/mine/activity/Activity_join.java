/*
 * Shows the "open a shop" article and lets a logged-in user apply. The article is fetched by title
 * from the news endpoint, and its HTML is converted to a Spannable on a worker thread. One Handler
 * ties the pieces together: HtmlSpanner reports image URLs and image taps to it, and the worker
 * sends code 3 when the text is ready. Separately, the member endpoint is asked whether the user
 * already applied, and if so the apply button is disabled. Applying needs a nonzero uid; otherwise
 * the login screen opens.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.galsalio.HtmlSpanner;
import com.galsalio.LinkMovementMethodExt;
import com.galsalio.MyImageSpan;
import com.galsalio.htmldemo.ImgPreviewActivity;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.ui.PullScrollView;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_join extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.txt_html)
    TextView txtHtml;
    @BindView(R.id.txt_refer)
    TextView txtRefer;
    @BindView(R.id.refresh_layout)
    PullScrollView refreshLayout;

    /**
     * Article request built once in init and reused on each pull-to-refresh.
     */
    RequestUrl api;

    @Override
    public int getContentViewId() {
        return R.layout.activity_join;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // init must run before initUi: the first refresh started there calls requestArticle, which
        // needs api, and refreshHtml, which needs imglist and htmlSpanner.
        init();
        initUi();
        refreshUserInfo();
    }

    private void initUi() {
        refreshLayout.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        refreshLayout.setRefreshProgressStyle(23);
        refreshLayout.setRefreshListener(new PullScrollView.RefreshListener() {
            @Override
            public void onRefresh() {
                requestArticle();
            }
        });
        // Starts the first load through the pull-to-refresh listener, so the initial fetch and
        // manual refreshes share requestArticle.
        refreshLayout.refreshWithPull();
    }

    private void requestArticle() {
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                try {
                    // Expects data to be a JSON array and uses the "content" of its first element;
                    // an empty array, non-array data or a missing key throws, is logged, and
                    // leaves the current text unchanged.
                    JSONObject jsonObject = new JSONArray(bean.getData()).getJSONObject(0);
                    refreshHtml(jsonObject.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.d("", bean.getData());
                }
                // Outside the try, so the refresh indicator stops even when parsing fails.
                refreshLayout.setRefreshCompleted();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                refreshLayout.setRefreshCompleted();
            }
        });
    }

    private void init() {
        api = new RequestUrl("Index/News");
        api.addParam("title", "我要开店");

        initBar(mToolbar, "我要开店", 0);
        //获取手机屏幕像素密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imglist = new ArrayList<>();
        // HtmlSpanner gets the screen width in pixels and the handler, and reports image URLs and
        // image taps back through that handler.
        htmlSpanner = new HtmlSpanner(this, dm.widthPixels, handler);
    }

    /**
     * Image URLs in the order HtmlSpanner reports them; an index into this list becomes the
     * preview position.
     */
    ArrayList<String> imglist;

    private void refreshHtml(final String html) {
        // a refresh collects the pictures again
        imglist.clear();
        // Conversion runs off the main thread; the result goes into the spannable field and only
        // message 3 hands it back for display.
        new Thread(new Runnable() {
            @Override
            public void run() {
                spannable = htmlSpanner.fromHtml(html);//将Html内容通过HtmlSpanner类生成Spannable对象
                handler.sendEmptyMessage(3);
            }
        }).start();

    }

    HtmlSpanner htmlSpanner;
            /**
             * Written by the worker thread in refreshHtml and read by the handler for message 3.
             */
            Spannable spannable;
            /**
             * Created as a field, so it handles messages on the thread that builds the activity,
             * where setText and startActivity can run.
             */
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case HtmlSpanner.MSG_IMG_URL:
                            String url = (String) msg.obj;
                            // refreshHtml clears imglist, so it holds the current article's URLs.
                            imglist.add(url);
                            break;
                        case LinkMovementMethodExt.MSG_SPAN_CLICK:
                            // Stays 0 when the tapped URL is not in the list. With imglist [a, b,
                            // c] and a tap on b, the loop stops at i = 1 and the preview opens at
                            // position 1.
                            int position = 0;
                            //点击图片，跳转到预览ImgPreviewActivity，传递图片地址列表和点击图片所在列表位置
                            MyImageSpan span = (MyImageSpan) msg.obj;
                            for (int i = 0; i < imglist.size(); i++) {
                                if (span.getUrl().equals(imglist.get(i))) {
                                    position = i;
                                    break;
                                }
                            }
                            Intent intent = new Intent(Activity_join.this, ImgPreviewActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("position", position);
                            b.putStringArrayList("imglist", imglist);
                            // The preview receives the whole list and the position inside a Bundle
                            // stored under the extra "b".
                            intent.putExtra("b", b);
                            startActivity(intent);
                            break;
                        // Code 3 is this activity's own signal, sent after fromHtml finishes.
                        case 3:
                            txtHtml.setText(spannable);
                            break;
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txt_refer)
    public void onViewClicked() {
        referInfo();
    }

    private void referInfo() {
        // A uid of 0 means no logged-in user, so the login screen opens and no request is sent.
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        RequestUrl api = new RequestUrl("Member/update");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("apply_shop", 1);

        showProgressDf();
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                closeProgressDf();
                StaticMethod.showInfo(Activity_join.this, bean.getInfo());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(Activity_join.this, msg);
                closeProgressDf();
            }
        });

    }

    /*检查入驻*/
    private void refreshUserInfo() {
        // Runs only for a logged-in user; with uid 0 the button keeps its default text and stays
        // enabled.
        if (MyApplication.getUid() != 0) {
            RequestUrl api = new RequestUrl("Member/index");
            api.addParam("uid", MyApplication.getUid());
            new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
                @Override
                public void successful(Bean<String> bean) {
                    L.d("", "" + bean.getData());
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getData());
                        // Only apply_shop equal to 1 changes and disables the button; other values
                        // leave it as it is, and a missing key throws and is only printed.
                        if (jsonObject.getInt("apply_shop")==1) {
                            txtRefer.setText("您已申请过");
                            txtRefer.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fauil(int code, String msg) {
                    super.fauil(code, msg);
                }
            });
        }
    }
}
