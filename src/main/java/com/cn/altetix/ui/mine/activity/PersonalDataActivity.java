/*
 * Loads the signed-in user's profile into editable fields and saves the edited values back. On
 * setup the sex picker view is built and refreshUserInfo fetches the profile JSON and fills each
 * field. It also stores the numeric sex code in the sex field, which the picker and the save call
 * share. The save menu item runs referUserInfo, which posts the current field text and sex code
 * behind a progress dialog. Tapping the sex row opens a dialog around a freshly inflated radio
 * group, and tapping the phone row opens the phone-change screen, whose result updates the phone
 * text.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.df.DF_Base;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_nickname)
    EditText edtNickname;
    @BindView(R.id.txt_sex)
    TextView txtSex;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_phone_modify)
    TextView txtPhoneModify;
    @BindView(R.id.edt_addr)
    EditText edtAddr;


    /**
     * Picker content view, rebuilt each time the picker opens.
     */
    View layoutSex;
    /**
     * Sex code sent on save: 0 until the profile loads or the user picks, then the server's value
     * or 1 or 2 from the picker.
     */
    int sex = 0;
    /**
     * The radio listener closes this dialog, so it has to be assigned before the user can pick,
     * which showSexSelect ensures.
     */
    DF_Base sexDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(mToolbar, getResources().getString(R.string.personal_data), 0);

        // Built before the profile arrives, although showSexSelect inflates a new copy before
        // showing it.
        initSexView();
        refreshUserInfo();

    }

    @Override
    public int setMenu() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                referUserInfo();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-change screen launched with request code 1 is handled, and only when it
        // finishes with result code 2, reading the new number from the KEY_user extra.
        if (requestCode == 1 && resultCode == 2) {
            txtPhone.setText(data.getStringExtra("KEY_user"));
        }
    }

    @OnClick({R.id.txt_sex, R.id.txt_phone_modify})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.txt_sex:
                showSexSelect();
                break;

            case R.id.txt_phone_modify:
                IntentUtil.startActivityForResult(this, Activity_Phone_modify.class, 1);

                break;

        }
    }

    private void refreshUserInfo() {
        int uid = MyApplication.getUid();
        // A uid of 0 starts the login screen.
        if (uid == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
        }
        RequestUrl api = new RequestUrl("Member/index");
        api.addParam("uid", uid);

        DataFromServer server = new DataFromServer();
        server.request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> stringBean) {
                L.d("", "" + stringBean.getData());
                try {
                    // The data is itself a JSON string; a missing key throws JSONException there,
                    // so the fields after it keep their previous text.
                    JSONObject o = new JSONObject(stringBean.getData());
                    edtUsername.setText(o.getString("realname"));
                    edtNickname.setText(o.getString("nickname"));
                    sex = o.getInt("sex");
                    // Code 1 shows the first label and any other value, including 0, shows the
                    // second.
                    txtSex.setText((sex == 1) ? "男" : "女");
                    String phone = o.getString("phone");
                    txtPhone.setText(phone);
                    // An empty phone gives the link its bind label, otherwise its update label.
                    txtPhoneModify.setText(TextUtils.isEmpty(phone) ? "绑定手机" : "更新手机");
                    edtAddr.setText(o.getString("address"));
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

    private void referUserInfo() {
        int uid = MyApplication.getUid();
        if (uid == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        RequestUrl api = new RequestUrl("Member/update");
        api.addParam("uid", uid);
        // The phone number is not sent; it changes only through the separate phone screen.
        api.addParam("realname", edtUsername.getText().toString());
        api.addParam("nickname", edtNickname.getText().toString());
        api.addParam("sex", sex);
        api.addParam("address", edtAddr.getText().toString());

        // Closed in both callbacks so the progress dialog never outlives the request.
        showProgressDf();

        DataFromServer server = new DataFromServer();
        server.request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> stringBean) {
                L.d("", "" + stringBean.getData());

                closeProgressDf();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);

                closeProgressDf();
            }
        });
    }

    private View initSexView() {
        // Inflated without a parent so it can be placed into the dialog through setLayoutInfo.
        layoutSex = LayoutInflater.from(this).inflate(R.layout.layout_sex, null);
        RadioGroup sexRG = (RadioGroup) layoutSex.findViewById(R.id.radio_sex);
        // Id of the first radio button; any other checked button maps to code 2.
        int sex_1 = layoutSex.findViewById(R.id.radio_1).getId();

        sexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Checking the first button gives sex 1, any other gives 2, and the row label
                // updates to match before the dialog closes.
                if (checkedId == sex_1) {
                    sex = 1;
                    txtSex.setText("男");
                } else {
                    sex = 2;
                    txtSex.setText("女");
                }

                sexDialog.dfCancle();
            }
        });

        return layoutSex;
    }

    private void showSexSelect() {
        // A view already attached to an earlier dialog cannot be added to a new parent, so the
        // picker is inflated afresh each time.
        initSexView();
        sexDialog = new DF_Base.Builder()
                .setTitle("性别")
                .setBtnShow(false, false)
                .setLayoutInfo(layoutSex)
                .builder();
        // The tag suffix keeps this dialog apart from the other DF_Base dialogs this activity can
        // show.
        sexDialog.show(getSupportFragmentManager(), DF_Base.class.getSimpleName() + "_sex");
    }

}
