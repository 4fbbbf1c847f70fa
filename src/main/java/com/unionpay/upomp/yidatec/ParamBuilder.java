/*
 * Builds a string of name=value pairs in call order with '&' between them, writing a null value as
 * empty; for example add("a","1").add("b",null) yields a=1&b=.
 */
package com.unionpay.upomp.yidatec;

/**
 * The merchant order's signed text: name=value pairs joined with '&'.
 */
public class ParamBuilder {
    private final StringBuilder text = new StringBuilder();

    public ParamBuilder add(String name, String value) {
        if (text.length() > 0) {
            text.append('&');
        }
        text.append(name).append('=').append(value == null ? "" : value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
