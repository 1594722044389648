/*
 * Declares a WeChat callback activity that inherits all behaviour from the Umeng social SDK.
 */
package com.cn.altetix.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
