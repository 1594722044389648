/*
 * Sets up the application process. The constructor registers share-platform keys. onCreate
 * publishes the singleton, starts the share API, and then starts the chat and red-packet SDKs.
 * Static helpers read and write a few integer settings through SharePreferenceUtil. The red-packet
 * SDK calls back here to get the current user's id, token, nickname and avatar from the chat
 * client.
 */
package com.app;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RPInitRedPacketCallback;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.utils.SharePreferenceUtil;
import com.pelvonex.common.utils.L;

public class MyApplication extends BaseApp {

    /**
     * Holds null until onCreate assigns it, so getInstance() returns null before that point.
     */
    public static MyApplication instance;

    public static String hxUid = "u_";
    public static String USER_img = "";
    public static String USER_nick = "";

    public static String currentUserNick = "";

    private String TAG = MyApplication.class.getSimpleName();

    public static MyApplication getInstance() {
        return instance;
    }

    public MyApplication() {

        // These run in the constructor, so the share keys are registered before onCreate starts
        // the share API.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before initHx, which reaches the application context through
        // getInstance().
        instance = this;

        UMShareAPI.get(MyApplication.this);
        // 初始化环信SDK
        initHx();
    }

    @Override
    protected void installMonitor() {
        // Gives SharePreferenceUtil the application context that the static setting accessors at
        // the end of this class read and write through.
        SharePreferenceUtil.mContext = getApplicationContext();
    }

    @Override
    public void watch(Object object) {
        // Logs only the class name; a null argument throws here because getClass is called on it.
        L.d(TAG, object.getClass().getName() + "");
    }


    /**
     * 初始化Demo Helper和红包SDK
     */
    private void initHx() {

        //初始化环信SDK
        DemoHelper.getInstance().init(MyApplication.getInstance().getApplicationContext());

        // The callback supplies identity when the SDK asks for it: initTokenData for
        // authentication, and initCurrentUserSync for the sender details put on a packet.
        RedPacket.getInstance().initRedPacket(getInstance().getApplicationContext(), "AUTH_METHOD_EASEMOB", new RPInitRedPacketCallback() {

            // 初始化参数。 需要返回TokenData， IMUserId, AppUserId
            @Override
            public void initTokenData(RPValueCallback<TokenData> tokenDataCallback) {
                TokenData tokenData = new TokenData();
                // The same chat user id serves as both the chat id and the app-server id.
                tokenData.imUserId = EMClient.getInstance().getCurrentUser();//环信的UserId。
                tokenData.appUserId = EMClient.getInstance().getCurrentUser();//AppServer的UserId。
                tokenData.imToken = EMClient.getInstance().getAccessToken();//通过环信获取的IMToken。
                // Reports success directly; this callback has no failure path.
                tokenDataCallback.onSuccess(tokenData);
            }

            // 初始化红包中的用户信息。UserId，NickName, 头像URL。
            @Override
            public RedPacketInfo initCurrentUserSync() {
                // Avatar stays "" when no local user record exists, but becomes "none" when a
                // record exists with an empty avatar; for example, a record with nick "cat" and no
                // avatar yields nickname "cat" and avatar "none".
                String imageUrl = "";
                String nickname = EMClient.getInstance().getCurrentUser();
                EaseUser easeUser = EaseUserUtils.getUserInfo(nickname);
                if (easeUser != null) {
                    if (TextUtils.isEmpty(easeUser.getAvatar())) {
                        imageUrl = "none";
                    } else {
                        imageUrl = easeUser.getAvatar();
                    }

                    // The nickname falls back to the record's username, and with no record at all
                    // it stays the raw chat user id.
                    if (TextUtils.isEmpty(easeUser.getNick())) {
                        nickname = easeUser.getUsername();
                    } else {
                        nickname = easeUser.getNick();
                    }
                }
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.fromUserId = EMClient.getInstance().getCurrentUser();
                redPacketInfo.fromAvatarUrl = imageUrl;
                redPacketInfo.fromNickName = nickname;
                return redPacketInfo;
            }
        });

        RedPacket.getInstance().setDebugMode(true);//设置调试模式

    }



    //获取是否一键上传
    public static int getOneKeyUpload() {
        // Returns 0 when nothing has been stored yet; uid and UserType use the same default.
        return SharePreferenceUtil.getInt("OneKeyUpload", 0);
    }

    //设置是否一键上传
    public static void setOneKeyUpload(int OneKeyUpload) {
        SharePreferenceUtil.putInt("OneKeyUpload", OneKeyUpload);
    }

    //获取userid
    public static int getUid() {
        return SharePreferenceUtil.getInt("uid", 0);
    }

    //设置userid
    public static void setUid(int uid) {
        // Stored as an int under the key "uid", replacing any earlier value.
        SharePreferenceUtil.putInt("uid", uid);
    }

    //获取UserType
    public static int getUserType() {
        return SharePreferenceUtil.getInt("UserType", 0);
    }

    //设置UserType
    public static void setUserType(int UserType) {
        SharePreferenceUtil.putInt("UserType", UserType);
    }

}
