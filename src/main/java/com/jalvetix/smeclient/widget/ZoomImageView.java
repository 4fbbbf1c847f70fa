/*
 * Draws the image through its own matrix. A pinch multiplies mScale by the gesture's factor, with
 * mMinScale as the lower limit, and applyScale scales the image and centres it in the view. A
 * quick single-finger lift, under 200 ms after the touch went down and outside a pinch, finishes
 * the activity set through setContext. The image size must be given through
 * setIntrinsicWidthHeight first, because the centring uses it.
 */
package com.jalvetix.smeclient.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that pinches to zoom, never below the minimum scale; a tap closes its screen.
 */
public class ZoomImageView extends AppCompatImageView {

    private Activity mActivity;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    private float mMinScale = 1f;
    private float mScale = 1f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale = Math.max(mMinScale, mScale * detector.getScaleFactor());
                applyScale();
                return true;
            }
        });
    }

    public void setContext(Activity activity) {
        mActivity = activity;
    }

    public void setIntrinsicWidthHeight(int width, int height) {
        mIntrinsicWidth = width;
        mIntrinsicHeight = height;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
        // This also resets the current scale to the minimum, so the image starts fully zoomed out.
        mScale = minScale;
        applyScale();
    }

    private void applyScale() {
        mMatrix.setScale(mScale, mScale);
        // The centring offset works like this: a 1080 px wide view showing a 540 px image at scale
        // 1.5 gives (1080 - 810) / 2 = 135 px.
        float dx = (getWidth() - mIntrinsicWidth * mScale) / 2;
        float dy = (getHeight() - mIntrinsicHeight * mScale) / 2;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !mScaleDetector.isInProgress() && event.getPointerCount() == 1
                && event.getEventTime() - event.getDownTime() < 200 && mActivity != null) {
            mActivity.finish();
        }
        // Every touch is consumed, so the whole gesture stream reaches the scale detector.
        return true;
    }
}
