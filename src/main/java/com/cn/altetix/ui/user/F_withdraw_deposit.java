/*
 * Runs a withdrawal screen: a pull refresh loads the balance from Member/index and the minimum
 * from index/siteinfo into money and withdrawal_min, the step buttons move the amount by 10, and a
 * card picked in Activity_list_bank supplies bankId. requestWithdraw checks the typed amount
 * against money and withdrawal_min and that a card is chosen, then opens a DF_Base dialog holding
 * the Member/withdraw request. When that dialog reports a refresh, the screen reloads. Until the
 * first responses arrive, both limits are 0.
 */
package com.cn.altetix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.BaseFragment;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.df.DF_Base;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.ui.PullScrollView;
import com.utils.SharePreferenceUtil;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class F_withdraw_deposit extends BaseFragment {

    /**
     * Request code for the bank picker; onActivityResult accepts a result only when it carries
     * this code together with Activity_list_bank.RESULT_CODE.
     */
    public static final int REQUEST_CODE = 70;
    private PullScrollView refreshLayout;
    private TextView txtMoney, txtBank;
    private TextView txtSub, txtAdd, txtWithdraw, txtWithdrawMin;
    private EditText eWithdrawMoney;
    /**
     * money is the balance from Member/index and withdrawal_min the floor from index/siteinfo;
     * both stay 0 until their responses arrive.
     */
    private double money = 0;
    private double withdrawal_min;
    private int withdrawMoney;
    /**
     * 0 means no card chosen yet; requestWithdraw will not build a request until a picked
     * Bean_bank's id replaces it.
     */
    private int bankId = 0;

    public static F_withdraw_deposit getInstance() {
        return new F_withdraw_deposit();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_withdraw_diposit;
    }

    @Override
    protected void initAllMembersView(Bundle fatherBundle) {

    }

    @Override
    public void initUi() {
        refreshLayout = (PullScrollView) mRootView.findViewById(R.id.refresh_layout);
        txtMoney = (TextView) mRootView.findViewById(R.id.txt_money);
        txtBank = (TextView) mRootView.findViewById(R.id.txt_bank);
        txtSub = (TextView) mRootView.findViewById(R.id.txt_sub);
        txtAdd = (TextView) mRootView.findViewById(R.id.txt_add);
        eWithdrawMoney = (EditText) mRootView.findViewById(R.id.txt_withdraw_money);
        txtWithdraw = (TextView) mRootView.findViewById(R.id.txt_withdraw);

        // txt_4 is where the minimum from index/siteinfo is shown.
        txtWithdrawMin = (TextView) mRootView.findViewById(R.id.txt_4);

        withdrawMoney = 0;
        refreshLayout.setHeaderViewColor(R.color.colorAccent, R.color.color_txt, android.R.color.white);
        refreshLayout.setRefreshProgressStyle(23);
        // Each pull reloads both the balance and the minimum; only the index/siteinfo response
        // calls setRefreshCompleted.
        refreshLayout.setRefreshListener(new PullScrollView.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
                requestSiteinfoInfo();
            }
        });
        // Triggers a refresh once the views exist; the same call reloads the screen after a
        // withdrawal.
        refreshLayout.refreshWithPull();

        txtSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps down by 10 only while the amount is above the minimum, e.g. 30 with a
                // minimum of 20 becomes 20, and at 20 the button does nothing.
                if (withdrawMoney > withdrawal_min) {
                    withdrawMoney = withdrawMoney - 10;
                    eWithdrawMoney.setText("" + withdrawMoney);
                }
            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No cap here; the balance limit is applied only in requestWithdraw.
                withdrawMoney = withdrawMoney + 10;
                eWithdrawMoney.setText("" + withdrawMoney);
            }
        });

        txtBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity rather than the fragment; the picker returns the
                // tapped Bean_bank under "data" (see Adapter_Bank).
                Intent toBank = new Intent(getActivity(), Activity_list_bank.class);
                getActivity().startActivityForResult(toBank, REQUEST_CODE);
            }
        });
        txtWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestWithdraw();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // bankId takes the record id from getId, not banks_id, which in Adapter_Bank only picks
        // the icon; the label shows the card number.
        if (requestCode == REQUEST_CODE && resultCode == Activity_list_bank.RESULT_CODE) {
            Bean_bank beanBank = (Bean_bank) data.getSerializableExtra("data");
            if (beanBank != null) {
                bankId = beanBank.getId();
                txtBank.setText(beanBank.getBanks_no());
            }

        }
    }

    private void refreshUserInfo() {

        // A uid of 0 means no login, so LoginActivity is opened.
        if (MyApplication.getUid() == 0) {
            IntentUtil.startActivity(getContext(), LoginActivity.class);
        }
        RequestUrl api = new RequestUrl("Member/index");
        api.addParam("uid", MyApplication.getUid());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {

            @Override
            public void successful(Bean<String> bean) {
                L.d("", bean.getData() + "");
                try {
                    // The data string is parsed as a JSON object; its money field becomes the
                    // balance requestWithdraw checks against, and a parse error keeps the previous
                    // value.
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    money = jsonObject.getDouble("money");
                    txtMoney.setText(money + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int ret, String msg) {
                super.fauil(ret, msg);
            }
        });
    }


    public void requestSiteinfoInfo() {

        RequestUrl api = new RequestUrl("index/siteinfo");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("key", "base");
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {

            @Override
            public void successful(Bean<String> bean) {
                L.d("", bean.getData() + "");
                try {
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    // withdrawal_min is a double, so the label shows it with a decimal, e.g. 100
                    // appears as 100.0.
                    withdrawal_min = jsonObject.getDouble("withdrawal_min");
                    txtWithdrawMin.setText("（" + withdrawal_min + "¥以上）");
                    refreshLayout.setRefreshCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int ret, String msg) {
                super.fauil(ret, msg);
                // A failed request also stops the refresh animation.
                refreshLayout.setRefreshCompleted();
            }
        });
    }

    private void requestWithdraw() {

        try {
            // Only whole numbers parse; "12.5" or empty text throws NumberFormatException, which
            // shows a message and sends nothing.
            withdrawMoney = Integer.parseInt(eWithdrawMoney.getText().toString());
            // Balance is checked before the minimum: with money 100.5 and withdrawal_min 20, 150
            // is refused as over balance, 15 as under the minimum, and 50 moves on to the card
            // check; each refusal clears the field.
            if (withdrawMoney > money) {
                withdrawMoney = (int) money;
                StaticMethod.showInfo(SharePreferenceUtil.mContext, "已超出余额");
                eWithdrawMoney.setText("");
                return;
            }
            if (withdrawMoney < withdrawal_min) {
                withdrawMoney = (int) withdrawal_min;
                StaticMethod.showInfo(SharePreferenceUtil.mContext, "提现金额不能少于" + withdrawal_min);
                eWithdrawMoney.setText("");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            StaticMethod.showInfo(SharePreferenceUtil.mContext, "请输入纯数字");
            return;
        }

        // The card check comes after amount validation, so a bad amount is reported first.
        if (bankId == 0) {
            StaticMethod.showInfo(getActivity(), "请选择提现方式");
        } else {

            // The request is not sent here; it is handed to the DF_Base dialog through
            // setRequestParams.
            RequestUrl api = new RequestUrl("Member/withdraw");
            api.addParam("uid", MyApplication.getUid());
            api.addParam("banks_id", bankId);
            api.addParam("money", withdrawMoney);

            new DF_Base.Builder().setTitle("提现").setInfo("确认完成提现:¥" + withdrawMoney + "\n")
                    .setRequestParams(api).setOnDfListener(new DF_Base.OnDfListener() {
                @Override
                public void onDfListenerSure(DF_Base df, boolean isRefresh) {
                    // When the dialog reports isRefresh, the screen reloads the balance and
                    // minimum and the dialog is cancelled; otherwise this listener does nothing.
                    if (isRefresh) {
                        refreshLayout.refreshWithPull();
                        df.dfCancle();
                    }
                }
            }).builder().show(getChildFragmentManager(), DF_Base.class.getSimpleName());
        }

    }


}
