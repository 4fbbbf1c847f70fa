/*
 * Draws the letters given to refresh in equal-height cells down the view, and on touch maps the
 * finger's y position to one cell. It then shows that letter in the overlay TextView and
 * smooth-scrolls the parent DiaoListView to the position getSectionStart returns for it. Lifting
 * or cancelling the touch hides the overlay. init and setParent are both optional: without them
 * the bar still draws and consumes touches but shows and scrolls nothing.
 */
package com.jalvetix.smeclient.common.diao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The section letters down the side of a DiaoListView. Touching a letter shows it in the overlay
 * text and scrolls the list to that section.
 */
public class QuickAlphabeticBar extends View {

    private String[] mLetters = new String[0];
    private TextView mOverlay;
    private DiaoListView mParent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#1E6FD9"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp turned into pixels through scaledDensity, so the letters follow the user's
        // font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void init(TextView overlay) {
        // The overlay must not be null here, since it is hidden at once.
        mOverlay = overlay;
        mOverlay.setVisibility(View.GONE);
    }

    public void setParent(DiaoListView parent) {
        mParent = parent;
    }

    public void refresh(String[] letters) {
        mLetters = letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // Example: a height of 260 px with 26 letters gives 10 px cells, and letter i gets its
        // baseline at 10 * i + 7, that is 70% down its cell, centred across the width.
        float cell = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            canvas.drawText(mLetters[i], getWidth() / 2f, cell * i + cell * 0.7f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed, so the gesture passes to the views beneath.
        if (mLetters.length == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mOverlay != null) {
                mOverlay.setVisibility(View.GONE);
            }
            return true;
        }
        // Example: y = 95 on a 260 px bar with 26 letters gives 95 / 260 * 26 = 9.5, cut to index
        // 9. A drag above the top or below the bottom gives an index outside the array, and the
        // clamp on the next line pins it to the first or last letter.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        String letter = mLetters[index];
        if (mOverlay != null) {
            mOverlay.setText(letter);
            mOverlay.setVisibility(View.VISIBLE);
        }
        if (mParent != null) {
            // Runs on the down event and on every move, so dragging along the bar keeps
            // re-scrolling the list.
            mParent.smoothScrollToPosition(mParent.getSectionStart(letter));
        }
        return true;
    }
}
