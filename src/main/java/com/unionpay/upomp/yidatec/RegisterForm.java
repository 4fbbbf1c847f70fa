package com.unionpay.upomp.yidatec;

/**
 * The registration form as typed.
 */
public class RegisterForm {
    public String nickname = "";
    public String pickedValueA = "";
    public String mobile = "";
    public String password = "";
    public String verificationCode = "";
    public String idNumber = "";
    public String cardNumber = "";
    public String username = "";
    public String email = "";
}
