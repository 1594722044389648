// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.bean;

/** One error of a red packet request, as written to the error log. */
public class ErrorLogBean {
    public String type;
    public String url;
    public String time;
    public String message;
    public String requestId;
}
