package com.unionpay.upomp.yidatec;

/**
 * The registration form as sent to the gateway.
 */
public class RegisterMessage {
    public String requestId = "";
    public String secret = "";
    public String requestTime = "";
    public String requestType = "";
    public String info = "";
    public String requestStatus = "";
    public String requestData = "";
    public String note = "";
    public String text = "";
}
