// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.bean;

public class TokenData {
    public String imUserId;
    public String appUserId;
    public String imToken;
}
