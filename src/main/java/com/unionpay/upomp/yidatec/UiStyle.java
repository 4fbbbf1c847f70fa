/*
 * Form-row sizes in pixels and one ARGB colour, held as compile-time constants, so other classes
 * get these values inlined when they compile.
 */
package com.unionpay.upomp.yidatec;

/**
 * Sizes (px) and colour of the form rows.
 */
public final class UiStyle {
    public static final int inputItemHeight = 60;
    public static final int inputLeftMargin = 10;
    public static final int inputRightMargin = 10;
    public static final int inputRowHeight = 70;
    public static final int labelPaddingLeft = 10;
    public static final int labelPaddingRight = 10;
    /**
     * The leading 0xFF alpha byte makes the colour fully opaque.
     */
    public static final int optionTextColor = 0xFF222222;
    public static final int selectButtonWidth = 140;
}
