/*
 * Shows the chat client's unread message count. Each resume posts a read of EMClient's total
 * unread count to the decor view and hands the result to refreshUnread, and each pause removes any
 * pending post. Subclasses also supply refresh hooks for the conversation list, the contact list
 * and the address unread count.
 */
package com.app;

import android.os.Bundle;

import com.hyphenate.chat.EMClient;

/**
 * 带环信未读数的页面基类
 */
public abstract class BaseHxActivity extends BaseActivity {

    private final Runnable unreadRunnable = new Runnable() {
        @Override
        public void run() {
            refreshUnread(EMClient.getInstance().chatManager().getUnreadMessageCount());
        }
    };

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
    }

    /**
     * 回到页面时刷新未读数；放到界面布局之后，此时各个 Fragment 的视图已建好
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().post(unreadRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().getDecorView().removeCallbacks(unreadRunnable);
    }

    public abstract void refreshConversationList();

    public abstract void refreshContactList();

    public abstract void refreshUnread(int count);

    public abstract void refreshUnreadAddress(int count);
}
