package com.unionpay.upomp.yidatec;

/**
 * A kind of stored-value card the gateway accepts.
 */
public class StoredCardItem {
    public String displayName = "";
}
