// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.utils;

/** The red packet token of this session, kept in memory. */
public class RPPreferenceManager {

    private static final RPPreferenceManager instance = new RPPreferenceManager();

    private String rpToken = "";

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    public synchronized void setRPToken(String token) {
        rpToken = token == null ? "" : token;
    }

    public synchronized String getRPToken() {
        return rpToken;
    }
}
