package com.unionpay.upomp.yidatec;

/**
 * Navigation targets of the login screen.
 */
public enum LoginTarget {
    REGISTER, FORGETPW, LOGIN
}
