/*
 * Shows dialogs for adding, renaming and deleting shop categories, and sends each change to the
 * Shop/category endpoint, where act 1 saves and act -1 deletes. Both flows end by calling the
 * optional OnCateResultListener so the owner can reload its list. That listener must be set
 * through setOnResultListener before a dialog finishes, or no one is told. The host
 * FragmentActivity supplies the string resources, the fragment manager that shows the dialogs, and
 * the context for toasts.
 */
package com.cn.altetix.ui.shop;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.df.DF_Base;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

//分类的添加修改删除
public class ManagerCate {

    /**
     * Notified after a successful save, or after the delete dialog reports back; it may stay null,
     * and each caller checks for that first.
     */
    OnCateResultListener onCateResultListener;
    private FragmentActivity mContext;

    public ManagerCate(FragmentActivity mContext) {
        this.mContext = mContext;
    }

    //添加/修改
    public void showDfCateEdit(final int cateId, String cateName) {
        // Inflated with no parent; the view is handed to the dialog through setLayoutInfo.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_edit, null);
        final EditText edt = view.findViewById(R.id.edt_info);
        if (cateName != null)
            edt.setText(cateName);
        // A cateId of 0 marks a new category, so the title reads 添加, otherwise 修改. The same id
        // goes to the server as the id parameter; for example, showDfCateEdit(0, null) opens an
        // empty add dialog.
        new DF_Base.Builder()
                .setTitle(cateId == 0 ? "添加" : "修改")
                .setLayoutInfo(view)
                .setClickLeft(mContext.getResources().getString(R.string.cancle), new DF_Base.OnBaseDialogListener() {
                    @Override
                    public void onClick(DF_Base fDialog) {
                        fDialog.dfCancle();
                    }
                })
                .setClickRight(mContext.getResources().getString(R.string.ok), new DF_Base.OnBaseDialogListener() {
                    @Override
                    public void onClick(DF_Base fDialog) {
                        String catename = edt.getText().toString();
                        // An empty name keeps the dialog open and shows a toast instead of sending
                        // a request.
                        if (TextUtils.isEmpty(catename)) {
                            StaticMethod.showInfo(mContext, "请输入分类名称");
                            return;
                        }
                        referInfo(fDialog, cateId, catename);

                    }
                })
                .builder()
                .show(mContext.getSupportFragmentManager(), "DF_Base_cate");

    }

    /**
     * The dialog closes only on success, so a failed save keeps the typed name in place and shows
     * the server's message.
     */
    private void referInfo(final DF_Base fDialog, int cateId, String cateName) {
        int uid = MyApplication.getUid();
        // Logged out: the login screen opens and nothing is sent.
        if (uid == 0) {
            IntentUtil.startActivity(mContext, LoginActivity.class);
            return;
        }
        final RequestUrl api = new RequestUrl("Shop/category");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("self", 1);
        api.addParam("id", cateId);
        api.addParam("name", cateName);
        // act 1 selects save; the delete flow sends -1 to the same endpoint.
        api.addParam("act", 1);

        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", bean.getData() + "");
                fDialog.dfCancle();
                if (onCateResultListener != null)
                    onCateResultListener.onCateResult();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(mContext, msg);
            }
        });
    }

    //删除分类 单个或多个删除
    public void showDfCateDel(String cateIds) {
        // cateIds is sent unchanged as one string parameter, which is how one call covers one or
        // several categories. Unlike the edit flow, no login check runs first.
        final RequestUrl api = new RequestUrl("Shop/category");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("self", 1);
        api.addParam("id", cateIds);
        api.addParam("act", -1);

        new DF_Base.Builder()
                .setTitle("删除")
                .setInfo("按确认键删除分类,否则取消操作")
                .setRequestParams(api)
                .setOnDfListener(new DF_Base.OnDfListener() {
                    @Override
                    public void onDfListenerSure(DF_Base df, boolean ok) {
                        // The dialog closes only when ok is true, but the result listener fires in
                        // both cases.
                        if (ok)
                            df.dfCancle();
                        if (onCateResultListener != null)
                            onCateResultListener.onCateResult();
                    }
                })
                .builder()
                .show(mContext.getSupportFragmentManager(), "DF_Base_cate");
    }

    public void setOnResultListener(OnCateResultListener onCateResultListener) {
        this.onCateResultListener = onCateResultListener;
    }

    public interface OnCateResultListener {
        void onCateResult();
    }
}
