/*
 * Screen that fetches an article from the server and renders its HTML into a TextView, with
 * tappable images that open a preview. The intent's type key picks the toolbar title and the
 * parameters of a request to "Index/News". Pulling to refresh runs that request, and the "content"
 * field of the first item is converted to spans on a background thread. Parsing and tapping report
 * through one Handler, which collects image URLs in order so a tapped image can be found by index
 * and shown in ImgPreviewActivity together with the whole list.
 */
package com.galsalio.htmldemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.galsalio.HtmlSpanner;
import com.galsalio.LinkMovementMethodExt;
import com.galsalio.MyImageSpan;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.ui.PullScrollView;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示网页内容 HTML
 */
public class Activity_html extends BaseActivity {

    public static final String KEY_type = "KEY_type";
    public static final String HTML_ABOUT = "about";
    public static final String HTML_wtjd = "wtjd";
    public static final String HTML_CONTACT = "contact";
    public static final String HTML_join = "join";
    public static final String HTML_SERVICE = "service";
    public static final String HTML_EVENT = "event";
    public static final String HTML_title = "title";
    public static final String KEY_title = "KEY_title";

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }

    HtmlSpanner htmlSpanner;
    Spannable spannable;
    RequestUrl api;
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.refresh_layout)
    PullScrollView refreshLayout;
    @BindView(R.id.txt_html)
    TextView txtHtml;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // initHtml must run first because it creates the image list, the span converter and the
        // link movement method, and getIntent must build api before initUi, whose refresh listener
        // sends that request.
        initHtml();
        getIntent(getIntent());

        initUi();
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
        refreshLayout.refreshWithPull();
    }

    private String key;
    private String titleStr;

    /**
     * Overloads Activity.getIntent: the argument is only null-checked, and the extras are read
     * from the activity's own intent. Service, about, event and contact send only key; join and
     * wtjd replace key with a fixed title; title sends both key and the extra title. Example: key
     * "join" gives a request with a title parameter and no key parameter.
     */
    public void getIntent(Intent intent) {
        if (intent != null) {
            key = getIntent().getStringExtra(KEY_type);
            titleStr = getIntent().getStringExtra(KEY_title);
        } else {
            key = HTML_ABOUT;
        }
        api = new RequestUrl("Index/News");
        api.addParam("key", key);

        // A key that matches no case sends only key and leaves barTitle unchanged, which is null
        // on first use.
        switch (key) {
            case HTML_SERVICE:
                barTitle = "服务说明";
                break;
            case HTML_ABOUT:
                barTitle = "关于我们";
                break;
            case HTML_EVENT:
                barTitle = "活动推荐";
                break;
            case HTML_CONTACT:
                barTitle = "联系我们";
                break;
            case HTML_join:
                api.addParam("title", "我要开店");
                api.removeParam("key");
                barTitle = "我要开店";
                break;
            case HTML_wtjd:
                api.addParam("title", "问题解答");
                api.removeParam("key");
                barTitle = "问题解答";
                break;
            case HTML_title:
                barTitle = titleStr;
                api.addParam("title", titleStr);
                break;
            case "zixun":
                // Replacing api discards the key parameter added above, so this case sends the
                // title alone.
                api = new RequestUrl("Index/News");
                barTitle = titleStr;
                api.addParam("title", titleStr);
                break;
        }
        initBar(mToolbar, barTitle, 0);
    }

    private void requestArticle() {
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                try {
                    // The reply data has to be a JSON array, and only the "content" of its first
                    // object is shown; an empty array or a missing field throws JSONException,
                    // which is caught, and the raw data is logged.
                    JSONArray jsonArray = new JSONArray(bean.getData());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    refreshHtml(jsonObject.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.d("", bean.getData());
                }
                // Runs after both a successful parse and a failed one, so the pull indicator stops
                // either way.
                refreshLayout.setRefreshCompleted();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                refreshLayout.setRefreshCompleted();
            }
        });

    }

    private String barTitle;


    private void initHtml() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imglist = new ArrayList<>();
        // The span converter and the link movement method share one handler, so image URLs from
        // parsing and taps on image spans arrive on the same thread that calls setText.
        htmlSpanner = new HtmlSpanner(this, dm.widthPixels, handler);
        txtHtml.setMovementMethod(LinkMovementMethodExt.getInstance(handler, ImageSpan.class));

    }

    private void refreshHtml(final String html) {
        // a refresh collects the pictures again
        imglist.clear();
        // Conversion runs off the main thread; the result is stored in spannable, and message 3
        // tells the handler to show it, because the view must be updated on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                spannable = htmlSpanner.fromHtml(html);
                handler.sendEmptyMessage(3);
            }
        }).start();
    }


    ArrayList<String> imglist;
    /**
     * Created while the activity is constructed, so messages run on that thread's Looper; the
     * cases share imglist and spannable with the conversion thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HtmlSpanner.MSG_IMG_URL:
                    String url = (String) msg.obj;
                    /** 收集图片地址 */
                    imglist.add(url);
                    break;
                case LinkMovementMethodExt.MSG_SPAN_CLICK:
                    MyImageSpan myImageSpan = (MyImageSpan) msg.obj;
                    // The position is the first index in imglist whose URL equals the tapped
                    // span's URL, or 0 when none matches. Example: with imglist [a, b, c], a tap
                    // on b opens the preview at position 1.
                    int position = 0;
                    for (int i = 0; i < imglist.size(); i++) {
                        if (myImageSpan.getUrl().equals(imglist.get(i))) {
                            position = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(Activity_html.this, ImgPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The preview receives the whole list under "imglist" and the index under
                    // "position", both inside the bundle extra "b".
                    bundle.putStringArrayList("imglist", imglist);
                    intent.putExtra("b", bundle);
                    startActivity(intent);
                    break;
                case 3:
                    txtHtml.setText(spannable);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity's layout.
        ButterKnife.bind(this);
    }
}
