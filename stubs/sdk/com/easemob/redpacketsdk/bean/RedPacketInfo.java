// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.bean;

public class RedPacketInfo {
    public String fromUserId;
    public String fromAvatarUrl;
    public String fromNickName;
}
