package com.unionpay.upomp.yidatec;

import android.view.View;

/**
 * The click callback of a form row (its field, side button, image or spinner).
 */
public interface RowClickListener extends View.OnClickListener {
}
