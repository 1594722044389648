/*
 * Shows a form to add a bank account or, when started with type 3, to edit one passed in the
 * intent. A save menu item checks the account name, card number and chosen bank, then posts them
 * to "Member/bank_card", adding the record id only when editing. The bank is picked in a dialog
 * whose entries set both a numeric banks_id and a display name taken from the R.array.bank_type
 * array. On success the activity finishes with RESULT_CODE, so the caller can reload.
 */
package com.cn.altetix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.df.DF_Base;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * 添加银行卡
 */

public class Activity_bank_add extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    /**
     * Activity_list_bank compares its result code with this value before it refreshes its list.
     */
    public static final int RESULT_CODE = 80;
    private Bean_bank beanBank;
    /**
     * Type 3 means edit mode. It changes the title, loads the existing record from the "data"
     * extra, and adds that record's id to the save request. Any other value, including the default
     * 0, means add.
     */
    private int type;//类型

    @Override
    public int getContentViewId() {
        return R.layout.layout_bank_add;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initIntent(getIntent());
        initBar(toolbar, type == 3 ? "修改银行卡" : "添加银行卡", 0);
        initUi();

    }

    @Override
    public int setMenu() {

        return R.menu.menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving does not consume the event, and the item is still passed to super.
        if (item.getItemId() == R.id.action_save) {
            referData();

        }
        return super.onOptionsItemSelected(item);
    }

    //上传
    private void referData() {
        final String name = etBankUser.getText().toString();
        if (name == null || name.isEmpty()) {
            StaticMethod.showInfo(this, "请输入账户名");
            return;
        }
        String bankNo = etBankNo.getText().toString();
        if (bankNo == null || bankNo.isEmpty()) {
            StaticMethod.showInfo(this, "请输入银行卡号");
            return;
        }
        if (banks_name == null || banks_name.isEmpty()) {
            StaticMethod.showInfo(this, "请选择银行");
            return;
        }
        RequestUrl requestParams = new RequestUrl("Member/bank_card");
        requestParams.addParam("uid", MyApplication.getUid());
        if (type == 3) {
            //设置id
            requestParams.addParam("id", beanBank.getId());
        }
//        banks_id 银行名称对应id
//        进行修改“banks_id”对应编号
        requestParams.addParam("banks_id", banks_id);
        requestParams.addParam("banks_name", banks_name);
        requestParams.addParam("realname", name);
        requestParams.addParam("banks_no", bankNo);
        // The progress dialog is shown before the request, and both callbacks close it. Success
        // leaves the screen, and failure shows the server message and keeps the form open.
        showProgressDf();
        new DataFromServer().request(requestParams, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                //银行卡数据保存
                L.d("", "" + bean.getData());
                closeProgressDf();
                backFinish();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                closeProgressDf();
                StaticMethod.showInfo(Activity_bank_add.this, msg);
            }
        });


    }

    /**
     * Reads the extras before initUi runs, so that beanBank is available for pre-filling. banktype
     * is loaded even when the intent is null, because the picker and the click listener both index
     * into it.
     */
    public void initIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 3) {
                beanBank = (Bean_bank) getIntent().getSerializableExtra("data");
            }
        }
        banktype = getResources().getStringArray(R.array.bank_type);

    }

    //输入框
    private EditText etBankUser;
    private EditText etBankNo;
    //银行选择
    private LinearLayout layoutBank;
    private TextView txtBank;

    public void initUi() {
        etBankUser = (EditText) findViewById(R.id.edt_user);
        etBankNo = (EditText) findViewById(R.id.edt_bank_no);
        layoutBank = (LinearLayout) findViewById(R.id.layout_bank);
        txtBank = (TextView) layoutBank.findViewById(R.id.txt_bank);
        // In edit mode the existing name and id are copied into banks_name and banks_id. This lets
        // the record be saved again without picking a bank.
        if (beanBank != null) {
            etBankUser.setText(beanBank.getRealname());
            etBankNo.setText(beanBank.getBanks_no());
            txtBank.setText(beanBank.getBanks_name());
            banks_name = beanBank.getBanks_name();
            banks_id = beanBank.getBanks_id();
        }
        layoutBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open picker is cancelled before a new one is built. Each click inflates a
                // fresh bank list.
                if (f_d_BankType != null) {
                    f_d_BankType.dfCancle();
                }
                //设置挂在布局参数
                f_d_BankType = new DF_Base.Builder().setBtnShow(false, false)
                        .setInfo("银行").setLayoutInfo(getLayoutBankType())
                        .builder();
                f_d_BankType.show(getSupportFragmentManager(), DF_Base.class.getSimpleName() + "_bank");
            }
        });

    }

    private DF_Base f_d_BankType;
    /**
     * Maps each picker entry to a server bank id and an array index. The ids and indices do not
     * match, for example txt_bank_jiansh gives id 3 with banktype[5]. The indices must stay in
     * step with those used for the labels in getLayoutBankType. An unmatched view leaves both
     * values unchanged, but the text is still set and the dialog still closes.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_zfb:
                    banks_id = 7;
                    banks_name = banktype[4];
                    break;
                case R.id.txt_bank_gs:
                    banks_id = 1;
                    banks_name = banktype[0];

                    break;
                case R.id.txt_bank_ny:
                    banks_id = 2;
                    banks_name = banktype[1];
                    break;
                case R.id.txt_bank_jiansh:
                    banks_id = 3;
                    banks_name = banktype[5];
                    break;
                case R.id.txt_bank_ch:
                    banks_id = 4;
                    banks_name = banktype[3];
                    break;
                case R.id.txt_bank_yz:
                    banks_id = 5;
                    banks_name = banktype[6];

                    break;
                case R.id.txt_bank_jiaot:
                    banks_id = 6;
                    banks_name = banktype[2];
                    break;
                default:
                    break;
            }
            txtBank.setText(banks_name);
            f_d_BankType.dfCancle();


        }
    };
    private String[] banktype;
    private String banks_name;
    /**
     * The default id is 7, the same value the txt_zfb entry sets. banks_name starts as null,
     * though, so adding a record still needs a bank to be picked before saving.
     */
    int banks_id = 7;

    /**
     * Inflated without a parent, so the returned view is a detached root for the dialog. Seven
     * entries read indices 0 to 6, so bank_type must hold at least seven items.
     */
    private View getLayoutBankType() {
        View layoutBankType = LayoutInflater.from(this).inflate(R.layout.layout_bank_type, null);
        TextView txt_zfb = (TextView) layoutBankType.findViewById(R.id.txt_zfb);
        TextView txt_gs = (TextView) layoutBankType.findViewById(R.id.txt_bank_gs);
        TextView txt_ny = (TextView) layoutBankType.findViewById(R.id.txt_bank_ny);
        TextView txt_jiansh = (TextView) layoutBankType.findViewById(R.id.txt_bank_jiansh);
        TextView txt_ch = (TextView) layoutBankType.findViewById(R.id.txt_bank_ch);
        TextView txt_yz = (TextView) layoutBankType.findViewById(R.id.txt_bank_yz);
        TextView txt_jiaot = (TextView) layoutBankType.findViewById(R.id.txt_bank_jiaot);
        txt_zfb.setOnClickListener(onClickListener);
        txt_gs.setOnClickListener(onClickListener);
        txt_ny.setOnClickListener(onClickListener);
        txt_jiansh.setOnClickListener(onClickListener);
        txt_ch.setOnClickListener(onClickListener);
        txt_yz.setOnClickListener(onClickListener);
        txt_jiaot.setOnClickListener(onClickListener);
        //设置数据
        txt_gs.setText(banktype[0]);
        txt_ny.setText(banktype[1]);
        txt_jiaot.setText(banktype[2]);
        txt_ch.setText(banktype[3]);
        txt_zfb.setText(banktype[4]);
        txt_jiansh.setText(banktype[5]);
        txt_yz.setText(banktype[6]);

        return layoutBankType;
    }

    /**
     * 返回上一页面
     */
    @Override
    public void backFinish() {
        // Sets RESULT_CODE with no data intent before closing, which is the signal the list screen
        // waits for to reload.
        setResult(RESULT_CODE, null);
        super.backFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
