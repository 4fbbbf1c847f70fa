/*
 * Each field starts as an empty string, so a field that is never set reads as "" rather than null.
 */
package com.unionpay.upomp.yidatec;

/**
 * The registration form as typed.
 */
public class RegisterForm {
    public String userName = "";
    public String password = "";
    public String mobile = "";
    public String imageCode = "";
    public String smsCode = "";
    public String email = "";
    public String realName = "";
    public String idType = "";
    public String idNumber = "";
}
