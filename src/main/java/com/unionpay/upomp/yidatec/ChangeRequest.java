package com.unionpay.upomp.yidatec;

/**
 * A change of the login password or of the bound mobile number, as sent.
 */
public class ChangeRequest {
    public String primaryValue = "";
    public String primarySecret = "";
    public String secondarySecret = "";
    public String mobile = "";
    public String email = "";
    public String responseCode = "";
    public String reserved = "";
}
