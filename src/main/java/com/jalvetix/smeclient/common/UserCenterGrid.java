/*
 * Hosts the inflated user center grid and paints a press highlight over whichever of its six item
 * views a finger goes down on. The first draw, once layout has sized the items, turns each item's
 * screen position into a rectangle in this view's own coordinates and keeps it in rectSet.
 * onInterceptTouchEvent picks the rectangle holding the down point into mSelectRect, sets
 * mIsTouchDown and invalidates. draw() then paints an enlarged translucent rectangle over the
 * children, and later events reaching the interceptor clear the flag.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.HashSet;
import java.util.Set;

public class UserCenterGrid extends FrameLayout {

	private Context mContext;
	
	//定义其对应的Rect区域
	private final Set<Rect> rectSet = new HashSet<Rect>();
	
	//点击时的Rect
	private Rect mSelectRect;
	
	private View mMyOrderLayout;
	private View mPasswordLayout;
	private View mEditUserLayout;
	private View mLogoutLayout;
	private View mAboutLayout;
	private View mReviewOrderLayout;
	
	//是否按下到按钮
	private boolean mIsTouchDown;
	
	public UserCenterGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Clears the will-not-draw flag so the framework calls this view's draw() rather than
		// skipping straight to drawing the children; without it the highlight would never be
		// painted.
		setWillNotDraw(false);
		initView();
	}
	
	private void initView() {
		// Inflated without a parent, so the root's XML layout params are dropped and addView gives
		// it this FrameLayout's defaults.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.user_center_grid, null);
		mMyOrderLayout = rootView.findViewById(R.id.my_order_layout);
		mReviewOrderLayout = rootView.findViewById(R.id.review_order_layout);
		mPasswordLayout = rootView.findViewById(R.id.password_layout);
		mAboutLayout = rootView.findViewById(R.id.about_layout);
		mEditUserLayout = rootView.findViewById(R.id.edit_user_layout);
		mLogoutLayout = rootView.findViewById(R.id.logout_layout);
		addView(rootView);
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		// super.draw paints the children first, so the highlight drawn at the end lies over them.
		super.draw(canvas);
		Logger.e("draw()--start");
		Logger.e("onDraw() -- start");
		// Filled only while empty, so the rectangles are measured once, on the first draw after
		// layout, and then kept.
		if(rectSet.isEmpty()) {
			int[] locationScreen = new int[2];
			getLocationOnScreen(locationScreen);
			
			//---------我的订单的选择区域------------
			int[] locationTab = new int[2];
			mMyOrderLayout.getLocationOnScreen(locationTab);
			// Subtracting this view's screen origin gives local coordinates that match
			// MotionEvent.getX/getY; with this view at (0, 300) and the item at (180, 420), the
			// rectangle starts at (180, 120).
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			
			Rect rect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mMyOrderLayout.getWidth(), locationTab[1] + mMyOrderLayout.getHeight());
			Logger.e("onDraw() -- mMyOrderLayout.bounds is " + rect);
			rectSet.add(rect);
			
			//---------审核订单的选择区域------------
			mReviewOrderLayout.getLocationOnScreen(locationTab);
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			Rect reviewOrderRect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mReviewOrderLayout.getWidth(), locationTab[1] + mReviewOrderLayout.getHeight());
			Logger.e("onDraw()--mReviewOrderLayout.getClipBounds() is " + reviewOrderRect.toString());
			rectSet.add(reviewOrderRect);
			
			//------------修改密码的选择区域---------------
			mPasswordLayout.getLocationOnScreen(locationTab);
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			Rect passwordRect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mPasswordLayout.getWidth(), locationTab[1] + mPasswordLayout.getHeight());
			Logger.e("onDraw()--mPasswordLayout.getClipBounds() is " + passwordRect.toString());
			rectSet.add(passwordRect);
			
			//---------关于的选择区域------------
			mAboutLayout.getLocationOnScreen(locationTab);
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			Rect aboutRect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mAboutLayout.getWidth(), locationTab[1] + mAboutLayout.getHeight());
			Logger.e("onDraw()--mAboutLayout.getClipBounds() is " + aboutRect.toString());
			rectSet.add(aboutRect);
			
			//-------------编辑用户的选择区域-------------
			mEditUserLayout.getLocationOnScreen(locationTab);
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			Rect editUserRect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mEditUserLayout.getWidth(), locationTab[1] + mEditUserLayout.getHeight());
			Logger.e("onDraw() -- mEditUserLayout.getClipBounds() is " + editUserRect.toString());
			rectSet.add(editUserRect);
			
			mLogoutLayout.getLocationOnScreen(locationTab);
			locationTab[0] -= locationScreen[0];
			locationTab[1] -= locationScreen[1];
			Rect logoutRect = new Rect(locationTab[0], locationTab[1], locationTab[0] + mLogoutLayout.getWidth(), locationTab[1] + mLogoutLayout.getHeight());
			Logger.e("onDraw()--mLogoutLayout.getClipBounds() is " + logoutRect.toString());
			rectSet.add(logoutRect);
			
		}
		if(mSelectRect != null && mIsTouchDown) {
			// Grows the hit rectangle by 4 px on each side, so (180, 120, 360, 300) becomes (176,
			// 116, 364, 304).
			Rect tmpRect = new Rect(mSelectRect.left - 4, mSelectRect.top - 4, mSelectRect.right + 4, mSelectRect.bottom + 4);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.user_center_menu_item_press_color));
			// Applied after setColor, so it replaces the color's own alpha with 180 of 255.
			paint.setAlpha(180);
			canvas.drawRect(tmpRect, paint);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.e("onInterceptTouchEvent");
		// Only a down event chooses a rectangle; move, up and cancel events arriving here clear
		// mIsTouchDown, so the next draw drops the highlight.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.e("onTouchEvent() -- action_down");
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			Logger.e("onTouchEvent()--x is " + x);
			Logger.e("onTouchEvent() -- y is " + y);
			mIsTouchDown = true;
			
			Rect rect = null;
			// There is no break, so with overlapping rectangles the last match in the HashSet's
			// unspecified order wins; a point inside none leaves mSelectRect null and nothing is
			// painted.
			for(Rect r : rectSet) {
				if(r.contains(x, y)) {
					Logger.e("onTouchEvent() -- rect contains ");
					rect = r;
				}
			}
			mSelectRect = rect;
			invalidate();
		} else {
			mIsTouchDown = false;
			invalidate();
		}
		// The intercept decision is left to FrameLayout, so this method only watches the gesture.
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.e("onTouchEvent()--start");
		
		return super.onTouchEvent(event);
	}
}
