/*
 * Shows the user's account screen, where five radio tabs switch the content area. The first four
 * tabs show one shared log fragment for positions 0 to 3, and the fifth tab shows a withdrawal
 * fragment in the same R.id.layout_balance container. Switching hides the other fragment, so at
 * most one of them is visible at a time. On start, tab 1's log is shown, the tab listener is
 * installed, and the balance is fetched from "Member/index" and written onto the first tab's
 * label. Activity results are passed on to the withdrawal fragment.
 */
package com.cn.altetix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.login.LoginActivity;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */

public class Activity_User_log extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.tab_1)
    RadioButton tab1;
    @BindView(R.id.tab_2)
    RadioButton tab2;
    @BindView(R.id.tab_3)
    RadioButton tab3;
    @BindView(R.id.tab_4)
    RadioButton tab4;
    @BindView(R.id.tab_5)
    RadioButton tab5;
    @BindView(R.id.radio_tab)
    RadioGroup radioTab;
    /**
     * Both fragments are created lazily and reused. Each holds whatever instance was last found or
     * created, and the other is hidden while it is visible.
     */
    private StickyHeaderFragment stickyHeaderFragment;
    private F_withdraw_deposit f_withdraw_deposit;

    @Override
    public int getContentViewId() {
        return R.layout.activity__user_log;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "账户", 0);
        // Shows position 0 first. On this first call the fragment is only added, so refreshData is
        // not called here.
        showLogs(0);
        // Tabs 1 to 4 map to log positions 0 to 3, and tab 5 switches to the withdrawal fragment.
        // For example, checking tab_3 runs showLogs(2), which ends in refreshData(2) on an
        // existing fragment.
        radioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.tab_1:
                        showLogs(0);
                        break;
                    case R.id.tab_2:
                        showLogs(1);
                        break;
                    case R.id.tab_3:
                        showLogs(2);
                        break;
                    case R.id.tab_4:
                        showLogs(3);
                        break;
                    case R.id.tab_5:
                        showRight();
                        break;
                    default:
                        break;
                }
            }
        });
        refreshUserInfo();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 关闭提现页面后，把结果转给提现页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("提现", "requestCode:" + requestCode + ":resultCode:" + resultCode);
        // The result is forwarded only once showRight has created or found the withdrawal
        // fragment. Before that it is only logged.
        if (f_withdraw_deposit != null) {
            f_withdraw_deposit.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the withdrawal fragment if it exists, then finds the log fragment by its tag. A newly
     * added fragment gets no position. An existing one is shown if hidden and then reloaded with
     * refreshData(positon).
     */
    private void showLogs(final int positon) {
        if (f_withdraw_deposit != null) {
            getSupportFragmentManager().beginTransaction().hide(f_withdraw_deposit).commit();
        }
        // The lookup by class-name tag reuses any instance the fragment manager already holds
        // instead of adding a second one to the same container.
        String f_tag = StickyHeaderFragment.class.getSimpleName();
        stickyHeaderFragment = (StickyHeaderFragment) getSupportFragmentManager().findFragmentByTag(f_tag);
        if (stickyHeaderFragment == null) {
            stickyHeaderFragment = new StickyHeaderFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_balance, stickyHeaderFragment, f_tag).commit();
        } else {
            if (stickyHeaderFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(stickyHeaderFragment).commit();
            }
            stickyHeaderFragment.refreshData(positon);
        }


    }

    /**
     * Mirrors showLogs for the withdrawal fragment, but an existing instance is only shown again
     * and is not reloaded.
     */
    private void showRight() {
        if (stickyHeaderFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(stickyHeaderFragment).commit();
        }
        String f_tag = F_withdraw_deposit.class.getSimpleName();
        f_withdraw_deposit = (F_withdraw_deposit) getSupportFragmentManager().findFragmentByTag(f_tag);
        if (f_withdraw_deposit == null) {
            f_withdraw_deposit = new F_withdraw_deposit();

            getSupportFragmentManager().beginTransaction().add(R.id.layout_balance, f_withdraw_deposit, f_tag).commit();
        } else {
            if (f_withdraw_deposit.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(f_withdraw_deposit).commit();
            }

        }

    }

    /**
     * 刷新账户金额
     */
    private void refreshUserInfo() {
        // A uid of 0 counts as logged out; the login screen is opened and nothing is asked.
        if (MyApplication.getUid() == 0) {
            //未登录，登录
            IntentUtil.startActivity(getContext(), LoginActivity.class);
            return;
        }
        // The request carries only the logged-in uid. The guard above ensures it is non-zero here.
        RequestUrl api = new RequestUrl("Member/index");
        api.addParam("uid", MyApplication.getUid());


        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {

                L.d("", "" + bean.getData());
                try {
                    // The data field is a JSON string. For example, {"money":12.5} sets tab 1's
                    // label to "余额" and "12.5" on two lines.
                    JSONObject jsonObject = new JSONObject(bean.getData());
                    double money = jsonObject.getDouble("money");
                    tab1.setText("余额\n" + money);


                } catch (JSONException e) {
                    // A malformed body or a missing "money" key only prints the stack trace, and
                    // tab 1 keeps its current text.
                    e.printStackTrace();
                }

            }

            @Override
            public void fauil(int code, String msg) {
                // Failure is left to the base listener's handling, so tab 1 is not updated.
                super.fauil(code, msg);
            }
        });


    }


}
