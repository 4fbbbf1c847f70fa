/*
 * Plain holder of String fields for the forgotten-password flow, each starting as an empty string.
 * It has no logic, so each step decides which fields it fills and sends.
 */
package com.unionpay.upomp.yidatec;

/**
 * An account's identification for the forgot-password steps, and the new password.
 */
public class PasswordResetInfo {
    public String userName = "";
    public String mobileNumber = "";
    public String accountType = "";
    public String accountNumber = "";
    public String email = "";
    public String accountId = "";
    public String sessionToken = "";
    public String verifyCode = "";
    public String newPassword = "";
    public String sensitiveData = "";
    public String cardId = "";
    public String secret = "";
    public String secondSecret = "";
    public String text = "";
}
