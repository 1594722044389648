/*
 * Lets the user create a new delivery address or edit an existing one, then saves it to the
 * server. An int extra "type" of 1 marks edit mode, and the "data" extra then supplies a
 * Bean_Address that prefills the form. The region comes from a cascading popup built from
 * provinces in a local DBhelper database, and the location icon fills the street field. Saving
 * checks the fields in order and posts them to "Member/address" with act 1. On success the screen
 * sets result 2 and closes; on failure it stays open.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.baidu.BaiduLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.eltetor.Area;
import com.eltetor.CascadingMenuPopWindow;
import com.eltetor.CascadingMenuViewOnSelectListener;
import com.eltetor.DBhelper;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Address;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edit_email_code)
    EditText editEmailCode;
    @BindView(R.id.txt_area)
    TextView txtArea;
    @BindView(R.id.edit_addr)
    EditText editAddr;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.btn_addr_default)
    ToggleButton btnAddrDefault;
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;
    /**
     * Codes for the province, city and district. They are filled either by refreshData from the
     * stored address or by the popup listener. modifyAddr sends all three but rejects only an
     * empty or "0" area_id_1.
     */
    private String area_id_1, area_id_2, area_id_3;
    /**
     * 1 means edit mode and anything else means add. It is read from the "type" extra, which
     * defaults to 0 when the extra is absent.
     */
    private int type;
    private Bean_Address bean_address;
    private DBhelper dBhelper;
    /**
     * Loaded once in initAllMembersView and handed to the popup when it is first built.
     */
    ArrayList<Area> provinceList;


    @Override
    public int getContentViewId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Must run before initBar, whose title depends on type, and before refreshData, which
        // needs bean_address.
        initIntent(getIntent());
        initBar(mToolbar, type == 1 ? "地址修改" : "添加地址", 0);
        // The helper must exist before refreshData, which uses it to turn stored area codes into
        // names.
        dBhelper = new DBhelper(this);
        provinceList = dBhelper.getProvince();
        refreshData();

    }

    /**
     * bean_address is read only when type is 1. Otherwise it stays null, and modifyAddr then sends
     * no id, so the save creates a new address.
     */
    private void initIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                bean_address = (Bean_Address) intent.getSerializableExtra("data");
            }
        }
    }

    @Override
    public int setMenu() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                modifyAddr();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing in add mode. Each level is looked up on its own, and a level not found keeps
     * its id unset and its name out of the label. For example, if the province and district are
     * found but the city is not, txtArea shows "P\tD\t" and area_id_2 stays null.
     */
    private void refreshData() {
        if (bean_address != null) {
            edtName.setText(bean_address.getAccept_name());
            edtPhone.setText(bean_address.getMobile());
            editAddr.setText(bean_address.getAddress());
            editEmailCode.setText(bean_address.getZip());
            // A stored value of 1 turns the toggle on, and any other value turns it off.
            if (bean_address.getDefault_() == 1) {
                btnAddrDefault.setToggleOn();
            } else {
                btnAddrDefault.setToggleOff();
            }
            Area area = dBhelper.getProvinceArea(bean_address.getProvince());
            String areaStr = "";
            if (area != null) {
                area_id_1 = area.getCode();
                areaStr = areaStr + area.getName() + "\t";
            }
            area = dBhelper.getCityArea(bean_address.getCity());
            if (area != null) {
                area_id_2 = area.getCode();
                areaStr = areaStr + area.getName() + "\t";
            }
            area = dBhelper.getDistrictArea(bean_address.getArea());
            if (area != null) {
                area_id_3 = area.getCode();
                areaStr = areaStr + area.getName() + "\t";
            }
            txtArea.setText(areaStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.txt_area, R.id.img_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_area:
                showPopMenu();
                break;
            case R.id.img_location:
                initLocation();
                break;
        }
    }

    /**
     * The first tap creates a BaiduLocation, and its callback stores the LocationClient for later
     * taps, which just restart it. The client is stopped after the first non-null fix, so each tap
     * fills the address at most once per start.
     */
    private void initLocation() {
        if (mBdLocationClient == null) {
            new BaiduLocation(this, new BaiduLocation.WHbdLocaionListener() {
                @Override
                public void bdLocaionListener(LocationClient mLocationClient, BDLocation location) {
                    mBdLocationClient = mLocationClient;
                    if (location != null) {
                        // Replaces whatever detail address the user has already typed.
                        editAddr.setText(location.getAddrStr());
                        mBdLocationClient.stop();
                    }
                }
            });
        } else {
            mBdLocationClient.start();
        }

    }

    private LocationClient mBdLocationClient;

    /**
     * Checks name, phone, detail address, zip and then area. The first empty field shows its
     * message and stops the save. Only the province id is checked, so the city and district ids
     * are sent as they stand.
     */
    private void modifyAddr() {
        String name = edtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            StaticMethod.showInfo(this, "请输入收货人姓名");
        } else {
            String phone = edtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                StaticMethod.showInfo(this, "请输入收货人手机");
            } else {
                String addr = editAddr.getText().toString();
                if (TextUtils.isEmpty(addr)) {
                    StaticMethod.showInfo(this, "请输入收货地址");
                } else {
                    String zip = editEmailCode.getText().toString();
                    if (TextUtils.isEmpty(zip)) {
                        StaticMethod.showInfo(this, "请输入邮编");
                    } else {
                        if (TextUtils.isEmpty(area_id_1) || area_id_1.equals("0")) {
                            StaticMethod.showInfo(this, "请选择区域");
                        } else {
                            RequestUrl requestUrl = new RequestUrl("Member/address");
                            requestUrl.addParam("uid", MyApplication.getUid());
                            // act 1 is used for both adding and editing. The optional id parameter
                            // is what turns the request into an edit of that address.
                            requestUrl.addParam("act", 1);
                            if (bean_address != null) {
                                requestUrl.addParam("id", bean_address.getId());
                            }
                            requestUrl.addParam("accept_name", name);
                            requestUrl.addParam("zip", zip);
                            requestUrl.addParam("province", area_id_1);
                            requestUrl.addParam("city", area_id_2);
                            requestUrl.addParam("area", area_id_3);
                            requestUrl.addParam("address", addr);
                            requestUrl.addParam("mobile", phone);
                            // The server expects 1 or 0, so the toggle state is mapped to those
                            // numbers.
                            requestUrl.addParam("default", btnAddrDefault.isToggleOn() ? 1 : 0);
                            // The progress dialog is closed in both callbacks, so every request
                            // ends with it hidden.
                            showProgressDf();
                            new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
                                @Override
                                public void successful(Bean<String> bean) {
                                    closeProgressDf();
                                    StaticMethod.showInfo(AddAddressActivity.this, bean.getInfo());
                                    L.d("request", bean.getStatus() + ":" + bean.getInfo());
                                    // Result code 2 is returned, but AddressActivity reloads its
                                    // list on any result.
                                    setResult(2);
                                    finish();
                                }

                                @Override
                                public void fauil(int code, String msg) {
                                    // The screen stays open so the user can correct the form and
                                    // save again.
                                    super.fauil(code, msg);
                                    L.d("request", "" + msg);
                                    StaticMethod.showInfo(AddAddressActivity.this, msg);
                                    closeProgressDf();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * The popup is created and shown on the first tap. Later taps toggle it: a visible popup is
     * dismissed, and a hidden one is shown again 5 px right and below txtArea.
     */
    private void showPopMenu() {
        if (cascadingMenuPopWindow == null) {
            cascadingMenuPopWindow = new CascadingMenuPopWindow(AddAddressActivity.this, provinceList);
            cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            cascadingMenuPopWindow.showAsDropDown(txtArea, 5, 5);
        } else if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
            cascadingMenuPopWindow.dismiss();
        } else {
            cascadingMenuPopWindow.showAsDropDown(txtArea, 5, 5);
        }
    }

    /**
     * Overwrites all three ids together and builds the label with the same tab-separated format
     * refreshData uses.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(Area area_1, Area area_2, Area area_3) {
            area_id_1 = area_1.getCode();
            area_id_2 = area_2.getCode();
            area_id_3 = area_3.getCode();
            txtArea.setText(area_1.getName() + "\t" + area_2.getName() + "\t" + area_3.getName());
        }

    }


}
