/*
 * A horizontal range slider with a low and a high thumb on one bar, and a progress line drawn
 * between them. Each thumb's Rect.left is its position in pixels. getValueByOffset and
 * getOffsetByValue map that position to and from a value in 0..mMaxValue across the bar width.
 * onSizeChanged recomputes the bar and the position limits, and can push the thumbs apart. Touch
 * drags one thumb at a time and pushes the other one when they would overlap. Each value change is
 * reported through OnProgressChangedListener, and the final pair is reported on release.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.Logger;

public class DoubleEndSeekBar extends View {
	
	// 线条高度
	private final static int LINE_HEIGHT = 6;
	// 滑动阈值
	private final static float MOVE_TOLERANCE = 0.5F;
	/**
	 * The thumb is drawn as a square of side 2 × 36 px, and the bar is inset by the radius at each
	 * end.
	 */
	private final static int THUMB_RADIUS = 18;
	
	private PressType mPressType = PressType.NONE;
	
	/**
	 * Which thumb the current gesture drags. It is chosen on ACTION_DOWN and reset to NONE on up
	 * or cancel.
	 */
	enum PressType {
		NONE,
		LOWTHUMB,
		HIGHTHUMB,
	}
	
	// 底部线条
	private Drawable mBarDrawable;
	// 进度条
	private Drawable mProgressLineDrawable;
	/**
	 * The limits for a thumb's left edge. At mMinPosition the value is 0, and at mMaxPosition it
	 * is mMaxValue.
	 */
	private int mMaxPosition;
	private int mMinPosition;
	
	// 低端thumb
	private Drawable mLowThumbDrawable;
	private int mLowValue;
	private Rect mLowThumbRect;
	
	// 高端thumb
	private Drawable mHighThumbDrawable;
	private int mHighValue;
	private Rect mHighThumbRect;
	
	private int mMaxValue;
	private int mValueDiff;
	private int mThumbHeight;
	/**
	 * The x of the last touch point applied to a thumb. It is updated after each accepted move, so
	 * each move applies only the step since the previous one.
	 */
	private float mPressDownOffset;
	
	// 底部条长度矩形
    private Rect mLineBarRect;
    
    private OnProgressChangedListener mProgressChangedListener;
    
	public DoubleEndSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initSeekBar();
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleEndSeekBar);
		Drawable bar = a.getDrawable(R.styleable.DoubleEndSeekBar_lineBar);
        if (bar != null) {
            setLineBarDrawable(bar);
        } else {
        	setLineBarResource(com.lymobility.shanglv.R.drawable.seek_bar_line);
        }
        
        Drawable processLine = a.getDrawable(R.styleable.DoubleEndSeekBar_progressLine);
        if (processLine != null) {
        	setProgressLineDrawable(processLine);
        } else {
        	// set default drawable
        	setProgressLineResource(com.lymobility.shanglv.R.drawable.seek_bar_progress_line);
        }
        
        Drawable thumb = a.getDrawable(R.styleable.DoubleEndSeekBar_thumb);
        if (thumb != null) {
            setThumbDrawable(thumb);
        } else {
        	// set default drawable
        	setThumbResource(com.lymobility.shanglv.R.drawable.seek_bar_thumb);
        }
        
        int maxValue = a.getInteger(R.styleable.DoubleEndSeekBar_maxValue, 10000);
        Logger.w("constructor() -- maxValue is " + maxValue);
        setMaxValue(maxValue);
        
        // setMaxValue has already set the high value to the maximum. The high value must be set
        // before the low one, because setLowValue ignores a value above mHighValue.
        int highValue = a.getInteger(R.styleable.DoubleEndSeekBar_highValue, maxValue);
        setHighValue(highValue);
        
        int lowValue = a.getInteger(R.styleable.DoubleEndSeekBar_lowValue, 0);
        setLowValue(lowValue);
        
        a.recycle();
	}
	
	public void setOnProgressChangedListener(OnProgressChangedListener progressChangedListener) {
		mProgressChangedListener = progressChangedListener;
	}

	private void initSeekBar() {
		Logger.w("initSeekBar() -- getWidth() is " + getWidth());
		// The view's width at construction is used here. updateDimension recomputes the bar and
		// the limits once onSizeChanged gives the real width.
		mLineBarRect = new Rect(THUMB_RADIUS, THUMB_RADIUS-3, getWidth()-THUMB_RADIUS, THUMB_RADIUS+3);
		Logger.w("initSeekBar() -- mLineBarRect.width is " + mLineBarRect.width());
		mLowThumbRect = new Rect(0, 0, THUMB_RADIUS*2, THUMB_RADIUS*2);
		mHighThumbRect = new Rect(0, 0, THUMB_RADIUS*2, THUMB_RADIUS*2);
		Logger.e("mLowThumbRect.width is " + mLowThumbRect.width());
		Logger.e("mHighThumbRect.width is " + mHighThumbRect.width());
		mMinPosition = mLineBarRect.left - mLineBarRect.width() / 2;
		mMaxPosition = mLineBarRect.right - mLineBarRect.width() / 2;
		Logger.w("initSeekBar() -- mMaxPosition is " + mMaxPosition);
		mValueDiff = getValueByOffset(mLowThumbRect.width());
	}
	
	private int getValueByOffset(int offset) {
		Logger.w("getValueByOffset() -- mMinPosition is " + mMinPosition);
		Logger.w("getValueByOffset() -- mMaxPosition is " + mMaxPosition);
		Logger.w("getValueByOffset() -- offset is " + offset);
		Logger.w("getValueByOffset() -- mLineBarRect.width() is " + mLineBarRect.width());
		Logger.w("getValueByOffset() -- mMaxValue is " + mMaxValue);
		// The result is clamped to 0 and mMaxValue at the limits. In between it scales linearly.
		// For example, with bar width 300, mMinPosition 0 and max 10000, offset 150 gives 5000.
		if (offset <= mMinPosition) {
			return 0;
		}
		if (offset >= mMaxPosition) {
			return mMaxValue;
		}
		return (int) ((float) (offset - mMinPosition) / mLineBarRect.width() * mMaxValue);
	}
	
	public void setLineBarDrawable(Drawable drawable) {
        mBarDrawable = drawable;
        invalidate();
    }
	
	public void setLineBarResource(int resourceID) {
		setLineBarDrawable(getContext().getResources().getDrawable(resourceID));
    }
	
	public void setProgressLineDrawable(Drawable drawable) {
		mProgressLineDrawable = drawable;
        invalidate();
    }
	
	public void setProgressLineResource(int resourceID) {
		setProgressLineDrawable(getContext().getResources().getDrawable(resourceID));
    }
	
	public void setThumbDrawable(Drawable drawable) {
		mLowThumbDrawable = drawable;
		mHighThumbDrawable = drawable;
		// Both thumbs share one drawable. An intrinsic height of -1, meaning none, falls back to
		// LINE_HEIGHT.
		mThumbHeight = drawable.getIntrinsicHeight();
		if (mThumbHeight == -1) {
			mThumbHeight = LINE_HEIGHT;
		}
		invalidate();
    }
	
	public void setThumbResource(int resourceID) {
		setThumbDrawable(getContext().getResources().getDrawable(resourceID));
    }
	
	public void setLowValue(int value) {
		// The value is ignored if it would pass the high value, which keeps low ≤ high.
		if (value > mHighValue) {
			return;
		}
		mLowValue = value;
		updateOffsetByValue(value, mLowThumbRect);
		invalidate();
	}
	
	public void setHighValue(int value) {
		// The value is ignored if it would fall below the low value.
		if (value < mLowValue) {
			return;
		}
		mHighValue = value;
		updateOffsetByValue(value, mHighThumbRect);
		invalidate();
	}
	
	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
		// A new maximum also moves the high value to it, and both thumbs are repositioned on the
		// new scale.
		mHighValue = mMaxValue;
		updateOffsetByValue(mLowValue, mLowThumbRect);
		updateOffsetByValue(mHighValue, mHighThumbRect);
		invalidate();
	}
	
	private void updateOffsetByValue(int value, Rect rect) {
		int offset = getOffsetByValue(value);
		rect.offsetTo(offset, rect.top);
	}
	
	private int getOffsetByValue(int value) {
		// Values 0 and mMaxValue map straight to the limits. Otherwise the code multiplies before
		// dividing, so 5000 of 10000 on a 300 px bar from position 0 gives 150.
		if (value == 0) {
			return mMinPosition;
		} 
		if (value == mMaxValue) {
			return mMaxPosition;
		}
		return mLineBarRect.width() * value / mMaxValue + mMinPosition;
	}
	
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// default width is bar width plus thumb diameter
		int resultWidth = mLineBarRect.width() + THUMB_RADIUS*2;
		// The spec size is used for both EXACTLY and AT_MOST. Only UNSPECIFIED falls back to the
		// bar width plus one thumb diameter.
		if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
			resultWidth = specSize;
		}
		Logger.w("measureWidth() -- resultWidth is " + resultWidth);
		return resultWidth;
	}
	
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// By default the view is one thumb diameter tall. Only an exact spec overrides that.
		int resultHeight = THUMB_RADIUS*2;
		if (specMode == MeasureSpec.EXACTLY) {
			resultHeight = specSize;
		}
		return resultHeight;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureWidth(widthMeasureSpec);
        final int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
	
	private void updateDimension(int w, int h) {
		Logger.w("updateDimension()--start");
		
		// 底部条长度矩形
		mLineBarRect.left = THUMB_RADIUS;
		mLineBarRect.right = w - THUMB_RADIUS;
		// 重新计算mMinPosition和mMaxPosition
		mMaxPosition = mLineBarRect.right - mLowThumbRect.width()/2;
		mMinPosition = mLineBarRect.left - mLowThumbRect.width()/2;
		Logger.w("updateDimension() -- mMaxPosition is " + mMaxPosition);
		int lowOffset = getOffsetByValue(mLowValue);
		int highOffset = getOffsetByValue(mHighValue);
		// Thumbs closer than one thumb width are pushed apart. The high thumb moves to the low
		// thumb plus width plus 2 when that stays under the maximum. Otherwise the high thumb is
		// pinned at the maximum and the low thumb is placed just to its left, and the values are
		// recomputed. For example, low 5000 and high 5100 give offsets 150 and 153, so the high
		// thumb goes to 188 and the high value becomes 6266.
		if (highOffset - lowOffset < mLowThumbRect.width()) {
        	if (lowOffset + mLowThumbRect.width() + 2 < mMaxPosition) {
        		highOffset = lowOffset + mLowThumbRect.width() + 2;
        		mHighValue = getValueByOffset(highOffset);
        	} else {
        		lowOffset = mMaxPosition - mLowThumbRect.width() - 2;
        		highOffset = mMaxPosition;
        		mLowValue = getValueByOffset(lowOffset);
        		mHighValue = getValueByOffset(highOffset);
        	}
        }
		mLowThumbRect.offsetTo(lowOffset, mLowThumbRect.top);
		mHighThumbRect.offsetTo(highOffset, mHighThumbRect.top);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Logger.w("onSizeChanged() -- start");
		Logger.w("onSizeChanged() -- w is " + w);
		Logger.w("w is " + w);
		Logger.w("h is " + h);
		super.onSizeChanged(w, h, oldw, oldh);
        
        updateDimension(w, h);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		mBarDrawable.setBounds(mLineBarRect);
		mBarDrawable.draw(canvas);
		// The progress line spans from 5 px inside the low thumb's left edge to 5 px inside the
		// high thumb's right edge. It is drawn after the bar so it covers it, and the thumbs are
		// drawn last.
		mProgressLineDrawable.setBounds(mLowThumbRect.left + 5, mLineBarRect.top, 
				mHighThumbRect.right - 5, mLineBarRect.bottom);
		mProgressLineDrawable.draw(canvas);
		mLowThumbDrawable.setBounds(mLowThumbRect);
		mLowThumbDrawable.draw(canvas);
		mHighThumbDrawable.setBounds(mHighThumbRect);
		mHighThumbDrawable.draw(canvas);
	}

	private void updateHighValueByOffset(int offset) {
		int newHighValue = getValueByOffset(offset);
		// The listener is called only when the mapped value actually changes, not on every pixel.
		if (mHighValue != newHighValue) {
			mHighValue = newHighValue;
			if (mProgressChangedListener != null) {
				mProgressChangedListener.onMaxProgressChanged(newHighValue);
			}
		}
	}
	
	private void updateLowValueByOffset(int offset) {
		Logger.w("updateLowValueByOffset() -- start");
		Logger.w("udpateLowValueByOffset() -- mProgressChangedListener is " + mProgressChangedListener);
		int newLowValue = getValueByOffset(offset);
		if (mLowValue != newLowValue) {
			mLowValue = newLowValue;
			if (mProgressChangedListener != null) {
				mProgressChangedListener.onMinProgressChanged(newLowValue);
			}
		}
	}
	
	public int getLowValue() {
		return mLowValue;
	}
	
	public int getHighValue() {
		return mHighValue;
	}
	
	public int getMaxValue() {
		return mMaxValue;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        // Always returning true keeps the rest of the gesture coming to this view. A release
        // reports the final pair, and a cancel only clears the drag.
        case MotionEvent.ACTION_DOWN:
            onTouchStart(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
        	onTouchMove(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
        	mPressType = PressType.NONE;
            break;
        case MotionEvent.ACTION_UP:
        	if (mProgressChangedListener != null) {
        		mProgressChangedListener.onProgressEnd(mLowValue, mHighValue);
            }
        	mPressType = PressType.NONE;
            break;
        }
        return true;
    }
	
	private void onTouchMove(float x, float y) {
		if (mPressType == PressType.LOWTHUMB) {
			moveLowThumb(x, y);
		} else if (mPressType == PressType.HIGHTHUMB) {
			moveHighThumb(x, y);
		}
	}

	private void onTouchStart(float x, float y) {
		// The low thumb is tested first, so it wins when both thumbs are in reach. A miss leaves
		// mPressType as it was.
		if (isRectPressed(mLowThumbRect, x, y)) {
			mPressType = PressType.LOWTHUMB;
		} else if (isRectPressed(mHighThumbRect, x, y)) {
			mPressType = PressType.HIGHTHUMB;
		}
		mPressDownOffset = x;
	}

	private boolean isRectPressed(Rect rect, float x, float y) {
		float horizontal = rect.centerX() - x;
		float vertical = rect.centerY() - y;
		double distance = Math.sqrt(horizontal*horizontal + vertical*vertical);
		// A hit counts within one thumb width (36 px) of the centre, which is twice the drawn
		// radius. For example, centre (18,18) and touch (50,18) are 32 px apart, which is a hit.
		return distance < mLowThumbRect.width();
	}
	
	private void moveLowThumb(float x, float y) {
		int eventOffset = (int) x;
		if (Math.abs(eventOffset - mPressDownOffset) < MOVE_TOLERANCE) {
			return;
		}
		
		int offsetChanged = (int) (eventOffset - mPressDownOffset);
		// A step past the left limit is zeroed, so the thumb stays put, but the touch x is still
		// recorded.
		if (mLowThumbRect.left + offsetChanged < mMinPosition) {
			offsetChanged = 0;
		} else if (isOffsetToCauseCollide(mLowThumbRect, offsetChanged, mHighThumbRect)) {
			// Near the right limit, the step is clamped so the low thumb's right edge ends at
			// mMaxPosition.
			if (mLowThumbRect.left + offsetChanged + mLowThumbRect.width() > mMaxPosition) {
				offsetChanged = mMaxPosition - mLowThumbRect.left - mLowThumbRect.width();
			} else if (mLowThumbRect.left + offsetChanged > mHighThumbRect.left) {
				return;
			}
			// The high thumb moves so its left edge meets the low thumb's new right edge, and its
			// value is updated before the low thumb's.
			mHighThumbRect.offset(offsetChanged - (mHighThumbRect.left - mLowThumbRect.right), 0);
			updateHighValueByOffset(mHighThumbRect.left);
		}
		
		mLowThumbRect.offset(offsetChanged, 0);
		updateLowValueByOffset(mLowThumbRect.left);
		mPressDownOffset = eventOffset;
	}
	
	private void moveHighThumb(float x, float y) {
		int eventOffset = (int) x;
		if (Math.abs(eventOffset - mPressDownOffset) < MOVE_TOLERANCE) {
			return;
		}
		
		int offsetChanged = (int) (eventOffset - mPressDownOffset);
		// A step past the right limit is dropped whole, and mPressDownOffset is left unchanged.
		if (mHighThumbRect.left + offsetChanged > mMaxPosition) {
			return;
		} else if (isOffsetToCauseCollide(mLowThumbRect, -offsetChanged, mHighThumbRect)) {
			if (mHighThumbRect.left + offsetChanged - mLowThumbRect.width() < mMinPosition) {
				offsetChanged = mMinPosition + mLowThumbRect.width() - mHighThumbRect.left;
			} else if (mHighThumbRect.left + offsetChanged < mLowThumbRect.left) {
				return;
			}
			// The low thumb moves so its right edge meets the high thumb's new left edge.
			mLowThumbRect.offset(offsetChanged - (mLowThumbRect.right - mHighThumbRect.left), 0);
			updateLowValueByOffset(mLowThumbRect.left);
		}
		
		mHighThumbRect.offset(offsetChanged, 0);
		updateHighValueByOffset(mHighThumbRect.left);
		mPressDownOffset = eventOffset;
	}
	
	private boolean isOffsetToCauseCollide(Rect base, int offsetChanged, Rect target) {
		// The test is true when base, moved by offsetChanged, would reach past target's left edge.
		if (base.left + offsetChanged + base.width() > target.left) {
			return true;
		}
		return false;
	}

	/**
	 * Min and max changes are reported during a drag, each time a value changes. onProgressEnd
	 * reports the final pair on release.
	 */
	public interface OnProgressChangedListener {
		
		public void onMinProgressChanged(int progress);
		public void onMaxProgressChanged(int progress);
		public void onProgressStart(int minProgress, int maxProgress);
		public void onProgressEnd(int minProgress, int maxProgress);
		
	}

}
