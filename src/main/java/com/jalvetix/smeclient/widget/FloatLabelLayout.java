/*
 * Stacks a 12 sp label TextView above the children, vertically. The addView override notices an
 * EditText as it is added, from code or from XML, and copies its hint into the label at that
 * moment. A later hint change does not reach the label.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input field with its label above it: the label is the hint of the EditText put inside.
 */
public class FloatLabelLayout extends LinearLayout {

    private final TextView mLabel;
    private EditText mEditText;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(12);
        // The label is added first, so it sits above every child; it passes through the override
        // too but is not an EditText.
        addView(mLabel);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            mEditText = (EditText) child;
            mLabel.setText(mEditText.getHint());
        }
        super.addView(child, index, params);
    }

    /**
     * Returns null until an EditText has been added, and addTextWatcher needs one as well.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}
