package com.unionpay.upomp.yidatec;

/**
 * A click callback that can serve as a form row callback.
 */
public interface ClickHandler extends RowClickListener {
}
