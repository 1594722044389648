/*
 * Lets the user type a review and submit it with a product id string taken from the intent. Submit
 * posts uid, id[] and contents[] to the Shop/goods_reviews endpoint. The submit button stays
 * disabled while the request runs, and on success or failure the progress dialog closes and the
 * button turns back on. The server's info or error message is shown, and the page stays open.
 */
package com.cn.altetix.ui.order;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * 评论页面
 */
public class Activity_Order_Review extends BaseActivity {
    /**
     * Extra holding the product id string, sent as-is as the id[] parameter.
     */
    public static final  String KEY_id="KEY_id";

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.txt_refer)
    TextView txtRefer;
    @BindView(R.id.edt_idea)
    EditText edtIdea;

    /**
     * Stays null when the intent has no KEY_id extra.
     */
    private String productIds;

    @Override
    public int getContentViewId() {
        return R.layout.activity_idea;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "评论", 0);
        if(getIntent()!=null){
            productIds=getIntent().getStringExtra(KEY_id);
        }
    }

    @Override
    public int setMenu() {
        return 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txt_refer)
    public void onViewClicked() {
        referIdea();
    }

    public void referIdea(){
        String idea=edtIdea.getText().toString();
        // Only a fully empty text is refused; text made only of spaces passes.
        if(idea.isEmpty()){
            StaticMethod.showInfo(this,"请输入评价内容");
        }else{
            RequestUrl api=new RequestUrl("Shop/goods_reviews");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("id[]",productIds);
            api.addParam("contents[]",idea);
            showProgressDf();
            // Disabled until the request ends, so repeat taps cannot send duplicate reviews.
            txtRefer.setEnabled(false);
            new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
                @Override
                public void successful(Bean<String> bean) {
                    L.d("",""+bean.getData());
                    txtRefer.setEnabled(true);
                    // Shows the server's info message after success; the entered text is kept and
                    // the page stays open.
                    StaticMethod.showInfo(Activity_Order_Review.this,bean.getInfo());
                    closeProgressDf();
                }

                @Override
                public void fauil(int code, String msg) {
                    // Runs the base listener's handling first, then shows the message and restores
                    // the UI as in the success case.
                    super.fauil(code, msg);
                    StaticMethod.showInfo(Activity_Order_Review.this,msg);
                    closeProgressDf();
                    txtRefer.setEnabled(true);
                }
            });
        }
    }
}
