package com.jalvetix.smeclient.util;

/**
 * An integer read from text: 0 when the text is null or not an integer.
 */
public class SecuredInteger {

    private final String raw;

    public SecuredInteger(String raw) {
        this.raw = raw;
    }

    public int value() {
        if (raw == null) {
            return 0;
        }
        try {
            return Integer.parseInt(raw.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
