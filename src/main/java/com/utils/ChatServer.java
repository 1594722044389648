/*
 * Opens a customer-service chat. Constructing it fetches the site's base info, reads the service
 * account id from that info and starts the chat screen with that id.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;

import com.cn.altetix.api.RequestUrl;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：关于客服沟通
 */

public class ChatServer {
    private Context mContext;

    public ChatServer(Context mContext) {
        this.mContext = mContext;
        // The request starts right away, so each new instance triggers its own fetch and, on
        // success, a new chat screen.
        requestServerHx();
    }

    private void requestServerHx() {
        RequestUrl api = new RequestUrl("index/siteinfo");
        api.addParam("key", "base");
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                try {
                    // The data must be a JSON object string containing platform_service; a parse
                    // error or a missing key is only printed, and no chat opens.
                    JSONObject data = new JSONObject(bean.getData());
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("username_", "客服");
                    intent.putExtra("userId", data.getString("platform_service"));
                    mContext.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(mContext, msg);
            }
        });
    }
}
