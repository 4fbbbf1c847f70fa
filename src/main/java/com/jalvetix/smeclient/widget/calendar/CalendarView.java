/*
 * Draws a month calendar as a 6×7 grid of day cells over a background image, and lets the user
 * pick a day that falls inside a ticket-sale window. MonthDisplayHelper holds the displayed month.
 * initCells turns its rows into Cell objects, choosing a cell class from whether the day is in the
 * month, selected, a weekend column, or between mStartCal and mEndCal. Month changes swap or
 * advance the helper, then resize this view and the host dialog by one CELL_HEIGHT, rebuild the
 * cells and invalidate. The layout sizes are static and are written by initCalendarView before
 * initCells reads them. setDlgContext must run before any month change.
 */
package com.jalvetix.smeclient.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.Calendar;

/**
 * 日历的widget，例如2011年8月
 */
public class CalendarView extends ImageView {
	/**
	 * These static sizes are shared by every CalendarView instance, and each call to
	 * initCalendarView overwrites them from resources and the screen width, so the literal initial
	 * values only last until the first construction.
	 */
	private static int WEEK_TOP_MARGIN = 74;// 日历距离上一个view的顶部间距
	private static int WEEK_LEFT_MARGIN = 40;// 日历距离左侧的间距
	private static int CELL_HEIGHT = 53;// 中间显示日期那一行的高度
	private static int CELL_WIDTH = 58;// 每个日期宽度
	private static int CELL_MARGIN_TOP = 92;// 日期距离日历顶部高度
	private static int CELL_MARGIN_LEFT = 39;// 日期距离日历左侧宽度
	private static float CELL_TEXT_SIZE;// 日历上显示日期数字的字体大小

	// 当前显示日期的Calendar
	private Calendar mNow = Calendar.getInstance();
	/**
	 * initCells rebuilds every entry. onTouchEvent and onDraw walk the whole grid, including days
	 * outside the month.
	 */
	private Cell[][] mCells = new Cell[6][7];// 6行*7列
	/**
	 * getYear and getMonth read the displayed month from here, not from mNow, so paging changes
	 * them while mNow stays put.
	 */
	private MonthDisplayHelper mHelper;// 计算当前月份具体占据的行
	private Drawable mDecoration;// 绘制TodayCell标识
	private Drawable mWeekTitle;
	/**
	 * Stays null when the selected date is not in the displayed month, and onDraw then skips the
	 * highlight.
	 */
	private Cell mToday;// TodayCell的背景单元格
	// 日期单元格点击监听
	private OnCellTouchListener mOnCellTouchListener;
	/**
	 * The Calendar passed to setSelectedDate is kept by reference, so selecting a cell in
	 * onTouchEvent mutates the caller's object.
	 */
	private Calendar mSelectedCal = Calendar.getInstance();
	private Calendar mStartCal = Calendar.getInstance();// 可以购票的开始日的Calendar
	private Calendar mEndCal = Calendar.getInstance();// 可以购票的结束日的Calendar
	private int mWindowWidthPx;// 屏幕宽度（单位px）
	/**
	 * Scratch calendar that isDayWithinTicketSale rewrites on every call, so its value is only
	 * meaningful right after that call.
	 */
	private Calendar mDateNeededJudge = Calendar.getInstance();
	private DateWidgetDlg mDateWidgetDlg;
	private Activity mActivity;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The screen width is read once here. initCalendarView needs it to size the cells, so it must
	 * be stored first.
	 */
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDecoration = context.getResources().getDrawable(R.drawable.calendar_today);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mWindowWidthPx = display.getWidth();
		Logger.e(String.format("display.getWidth()=%1$d, display.getPixelFormat()=%2$d"
				, display.getWidth(), display.getPixelFormat()));
		initCalendarView();
	}
	
	public void setDlgContext(DateWidgetDlg dateDlg, Activity activity) {
		mDateWidgetDlg = dateDlg;
		mActivity = activity;
	}
	
	public void setStartCal(Calendar calendar) {
		mStartCal = calendar;
	}
	
	public void setEndCal(Calendar calendar) {
		mEndCal = calendar;
	}
	
	/**
	 * Moves the display to the selected date's month and recomputes sizes and the view height. The
	 * dialog height is left unchanged, unlike in setTimeInMillis.
	 */
	public void setSelectedDate(Calendar calendar) {
		mSelectedCal = calendar;
		mNow.setTimeInMillis(calendar.getTimeInMillis());
		initCalendarView();
		initCells();
		invalidate();
	}

	/**
	 * 初始化所有日历上的参数等等
	 */
	private void initCalendarView() {
		Resources res = getResources();
		WEEK_TOP_MARGIN = res.getDimensionPixelSize(R.dimen.week_top_margin);
		WEEK_LEFT_MARGIN = res.getDimensionPixelSize(R.dimen.week_left_margin);
		// 单元格宽高以屏幕宽度为准计算，使其适合不同宽度的屏幕
		CELL_WIDTH = (mWindowWidthPx - res.getDimensionPixelSize(R.dimen.width_between_screen_dlg)) / 7;
		// Keeps cells at a 65:89 height-to-width ratio. For example, a 1080px screen minus a 60px
		// inset gives (1020)/7 = 145 wide and (int)(145/89×65) = 105 high.
		CELL_HEIGHT = (int) (CELL_WIDTH / 89.0f * 65.0f);
		CELL_MARGIN_TOP = res.getDimensionPixelSize(R.dimen.cell_margin_top);
		CELL_MARGIN_LEFT = res.getDimensionPixelSize(R.dimen.cell_margin_left);
		CELL_TEXT_SIZE = res.getDimensionPixelSize(R.dimen.cell_text_size);
		
		this.setImageResource(R.drawable.calendar_background);
		
		// 输出背景图的边界和宽度，便于调试
		Drawable testDraw = res.getDrawable(R.drawable.calendar_background);
		Logger.e("testDraw.getBounds().left=" + testDraw.getBounds().left +
				", testDraw.getBounds().right" + testDraw.getBounds().right);
		Logger.e("testDraw.getIntrinsicWidth()=" + testDraw.getIntrinsicWidth());
		mWeekTitle = res.getDrawable(R.drawable.calendar_week);
		
		mHelper = new MonthDisplayHelper(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH));
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (getContext() != null && lp != null) {
			// If row 5, column 0 still belongs to the month, the month needs all six grid rows, so
			// the view takes one more CELL_HEIGHT than otherwise. With a 105px cell that is 743
			// versus 638.
			if (mHelper.isWithinCurrentMonth(5, 0)) {
				lp.height = CELL_HEIGHT * 7 + 8;// 日历有7行，每行CELL_HEIGHT高度
				Logger.e("isWithinCurrentMonth():if");
			} else {
				lp.height = CELL_HEIGHT * 6 + 8;// 日历有6行，每行CELL_HEIGHT高度
				Logger.e("isWithinCurrentMonth():else");
			}
		}
	}
	
	/**
	 * 切换月历后此方法调用
	 */
	private void refreshLayoutHeightAfterSelectedMonth() {
		// Needs setDlgContext to have been called first, otherwise mDateWidgetDlg is null here.
		WindowManager.LayoutParams layoutParams = mDateWidgetDlg.getWindow().getAttributes();
		// The base is the dialog's current height; DateWidgetDlg.show starts it at the screen height.
		int dialogHeight = layoutParams.height;
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (getContext() != null && lp != null) {
			// The old lp.height is compared with the new target before being overwritten, so the
			// dialog grows or shrinks by exactly one CELL_HEIGHT only when the row count changed.
			if (mHelper.isWithinCurrentMonth(5, 0)) {
				// 调节对话框高度
				if (lp.height < CELL_HEIGHT * 7 + 8) {
					layoutParams.height = dialogHeight + CELL_HEIGHT;// 日历高度加1行
				} else if (lp.height > CELL_HEIGHT * 7 + 8) {
					layoutParams.height = dialogHeight - CELL_HEIGHT;// 日历高度减1行
				}
				// 调节日历高度
				lp.height = CELL_HEIGHT * 7 + 8;// 日历有7行，每行CELL_HEIGHT高度
				Logger.e("refreshLayoutHeightAfterSelectedMonth:isWithinCurrentMonth():if");
			} else {
				// 调节对话框高度
				if (lp.height < CELL_HEIGHT * 6 + 8) {
					layoutParams.height = dialogHeight + CELL_HEIGHT;// 日历高度加1行
				} else if (lp.height > CELL_HEIGHT * 6 + 8) {
					layoutParams.height = dialogHeight - CELL_HEIGHT;// 日历高度减1行
				}
				// 调节日历高度
				lp.height = CELL_HEIGHT * 6 + 8;// 日历有6行，每行CELL_HEIGHT高度
				Logger.e("refreshLayoutHeightAfterSelectedMonth:isWithinCurrentMonth():else");
			}
		}
		
		// The changed height only takes effect once the attributes are written back to the dialog
		// window.
		mDateWidgetDlg.getWindow().setAttributes(layoutParams);
	}
	
	// 生成mCells的每行每列的具体单元格
	private void initCells() {
		class DateCol {
			public int day;
			public boolean thisMonth;
			public DateCol(int day) {
				this(day, false);
			}
			public DateCol(int day, boolean thisMonth) {
				this.day = day;
				this.thisMonth = thisMonth;
			}
		}
		// 将MonthDisplayHelper解析到的每月的行列信息转换成相应的Cell，然后显示
		DateCol[][] dateCol = new DateCol[6][7];
		// MonthDisplayHelper returns seven digits per row, filling the leading and trailing slots
		// with days from the neighbouring months; thisMonth marks which ones are real.
		for (int row = 0; row < dateCol.length; row++) {
			int[] digits = mHelper.getDigitsForRow(row);
			for (int col = 0; col < digits.length; col++) {
				if (mHelper.isWithinCurrentMonth(row, col)) {
					dateCol[row][col] = new DateCol(digits[col], true);
				} else {
					dateCol[row][col] = new DateCol(digits[col]);
				}
			}
		}
		
		// 0 matches no day, so nothing is styled as selected when mSelectedCal lies in another
		// month.
		int nNowDay = 0;
		// 初始化，当前显示月份中是否有选中的日期
		mToday = null;
		Calendar cal = mSelectedCal;
		if (mHelper.getYear() == cal.get(Calendar.YEAR) && mHelper.getMonth() == cal.get(Calendar.MONTH)) {
			nNowDay = cal.get(Calendar.DAY_OF_MONTH);
		}
		// 分别计算相应的Cell的画图rect
		Rect rect = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_MARGIN_LEFT +  CELL_WIDTH, CELL_MARGIN_TOP + CELL_HEIGHT);
		// The rect walks left to right by CELL_WIDTH, then drops one CELL_HEIGHT and resets to the
		// left margin for each row. Each cell gets its own copy.
		for (int row = 0; row < mCells.length; row++) {
			for (int col = 0; col < mCells[row].length; col++) {
				if (dateCol[row][col].thisMonth) {
					// With the two-argument MonthDisplayHelper the week starts on Sunday, so
					// columns 0 and 6 are Sunday and Saturday.
					if (col == 0 || col == 6) {
						// 周末
						if (dateCol[row][col].day == nNowDay && dateCol[row][col].thisMonth) {
							// 选中日期的样式，白色日期数字
							mCells[row][col] = new TodayCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						} else if (isDayWithinTicketSale(dateCol[row][col].day)) {
							// 可购票的周末日期
							mCells[row][col] = new RedCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						} else {
							// 不在购票日期范围内，灰色日期数字
							mCells[row][col] = new BeforeTodayCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						}
					} else {
						if (dateCol[row][col].day == nNowDay && dateCol[row][col].thisMonth) {
							// 选中日期的样式，白色日期数字
							mCells[row][col] = new TodayCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						} else if (isDayWithinTicketSale(dateCol[row][col].day)) {
							// 可购票日期，正常状态
							mCells[row][col] = new Cell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						} else {
							// 不在购票日期范围内，灰色日期数字
							mCells[row][col] = new BeforeTodayCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
						}
					}
				} else {
					mCells[row][col] = new GrayCell(dateCol[row][col].day, new Rect(rect), CELL_TEXT_SIZE);
				}
				rect.offset(CELL_WIDTH, 0);// x轴方向的下一个cell
				
				// The highlight drawable takes the selected cell's bounds so onDraw can paint it
				// underneath the number.
				if (dateCol[row][col].day == nNowDay && dateCol[row][col].thisMonth) {
					mToday = mCells[row][col];
					mDecoration.setBounds(mToday.getBound());// 设置选中日期的背景
				}
			}
			rect.offset(0, CELL_HEIGHT);// y轴方向的下一个cell
			rect.left = CELL_MARGIN_LEFT;
			rect.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
	}
	
	/**
	 * Builds the day in the displayed month at 23:58:58 and checks it against the window. A start
	 * time earlier on that same day therefore still counts that day as open.
	 */
	private boolean isDayWithinTicketSale(int day) {
		mDateNeededJudge.set(Calendar.YEAR, getYear());
		mDateNeededJudge.set(Calendar.MONTH, getMonth());
		mDateNeededJudge.set(Calendar.DAY_OF_MONTH, day);
		mDateNeededJudge.set(Calendar.HOUR_OF_DAY, 23);
		mDateNeededJudge.set(Calendar.MINUTE, 58);
		mDateNeededJudge.set(Calendar.SECOND, 58);
		// 判断是否在购票日期范围内
		if (mDateNeededJudge.before(mStartCal) || mDateNeededJudge.after(mEndCal)) {
			return false;
		}
		
		return true;
	}
	
	public boolean isCanGotoPreMonth() {
		Calendar calPrevious = Calendar.getInstance();
		// 日期设为0即为上个月的最后一天
		calPrevious.set(getYear(), getMonth(), 0);
		// Day 0 makes the lenient Calendar roll back to the last day of the previous month, e.g.
		// March 2024 gives Feb 29, with the current clock time kept.
		if (calPrevious.before(mStartCal)) {
			return false;
		}
		
		return true;
	}
	
	public boolean isCanGotoNextMonth() {
		Calendar calNext = Calendar.getInstance();
		// Month 12 rolls to January of the next year, so December pages forward correctly.
		calNext.set(getYear(), getMonth()+1, 1);
		if (calNext.after(mEndCal)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The week title spans from the left margin to right minus the margin, and its height is
		// the drawable's minimum height.
		Rect re = this.getDrawable().getBounds();
		// 输出widget的位置和宽度，便于调试
		Logger.e("onLayout():left=" + left + ", right=" + right);
		Logger.e("onLayout():this.getWidth()=" + getWidth() + ", this.getLeft()="
				+ getLeft() + ", this.getRight()=" + getRight());
		Logger.e("onLayout():re.left=" + re.left + ", re.right=" + re.right);

		// 设置标题星期的边界大小
		mWeekTitle.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN,
				right-WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN + mWeekTitle.getMinimumHeight());
		
		// Cells are rebuilt on every layout so they pick up the static sizes current at that
		// point.
		initCells();
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Unlike setSelectedDate, this also adjusts the dialog height and leaves mSelectedCal as it
	 * is.
	 */
	public void setTimeInMillis(long timeMillis) {
		mNow.setTimeInMillis(timeMillis);
		mHelper = new MonthDisplayHelper(mNow.get(Calendar.YEAR), mNow.get(Calendar.MONTH));
		refreshLayoutHeightAfterSelectedMonth();
		initCells();
		invalidate();
	}
	
	/**
	 * 得到当前选定月份的年
	 */
	public int getYear() {
		return mHelper.getYear();
	}
	
	/**
	 * 得到当前选定月份，记得要＋1
	 */
	public int getMonth() {
		// Zero-based, matching Calendar.MONTH.
		return mHelper.getMonth();
	}
	
	/**
	 * 切换到下个月
	 */
	public void nextMonth() {
		// Only mHelper advances, so getDate still returns the earlier mNow after paging.
		if (isCanGotoNextMonth()) {
			mHelper.nextMonth();
			// 调整对话框和日历的高度
			refreshLayoutHeightAfterSelectedMonth();
			
			initCells();
			invalidate();
		}
	}
	
	/**
	 * 切换到上个月
	 */
	public void previousMonth() {
		if (isCanGotoPreMonth()) {
			mHelper.previousMonth();
			// 调整对话框和日历的高度
			refreshLayoutHeightAfterSelectedMonth();
			
			initCells();
			invalidate();
		}
	}
	
	public boolean firstDay(int day) {
		return day == 1;
	}
	
	public boolean lastDay(int day) {
		// Checks against the length of the displayed month, e.g. 29 for February 2024.
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	/**
	 * 回到今天
	 * 把mCells的数据从新载入
	 */
	public void goToday() {
		// Jumps the display to the current month without changing mSelectedCal.
		Calendar cal = Calendar.getInstance();
		mNow.setTimeInMillis(cal.getTimeInMillis());
		mHelper = new MonthDisplayHelper(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
		refreshLayoutHeightAfterSelectedMonth();
		initCells();
		invalidate();
	}
	
	public Calendar getDate() {
		// Returns the live mNow object, so changes made by the caller affect this view.
		return mNow;
	}
	
	// 选中日期的样式，白色字体
	public class TodayCell extends Cell {
		public TodayCell(int i, Rect rect, float textSize) {
			super(i, rect, textSize);
			// White text sits on top of the mDecoration highlight drawn behind the selected day.
			mPaint.setColor(Color.WHITE);
		}
	}
	
	// 周末可购票日期的样式
	private class RedCell extends Cell {
		public RedCell(int i, Rect rect, float textSize) {
			super(i, rect, textSize);
			mPaint.setColor(0xff246dd5);
		}
	}
	
	// 非本月日期的单元格，不绘制
	public class GrayCell extends Cell {
		public GrayCell(int i, Rect rect, float textSize) {
			super(i, rect, textSize);
			// onDraw skips GrayCell instances and onTouchEvent rejects them, so this colour is
			// never painted.
			mPaint.setColor(Color.LTGRAY);
		}
	}
	
	// 不可购票日期的样式，灰色字体
	public class BeforeTodayCell extends Cell {
		public BeforeTodayCell(int i, Rect rect, float textSize) {
			super(i, rect, textSize);
			mPaint.setColor(Color.LTGRAY);
		}
	}
	
	/** 日历里面某天点击监听 */
	public interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}
	
	public void setOnCellTouchListener(OnCellTouchListener listener) {
		mOnCellTouchListener = listener;
	}

	/**
	 * 响应日历的touch事件，估算当前点击的位置在什么日期空间内
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored unless a listener is set. Every hit cell inside the sale window and
		// inside the month becomes the selection, and the view redraws before the listener is
		// notified.
		if (mOnCellTouchListener != null) {
			for (Cell[] cellRow : mCells) {
				for (Cell cell : cellRow) {
					if (cell.hitTest((int) event.getX(), (int) event.getY())) {
						// The GrayCell check is required because an adjacent-month day's number
						// can fall inside the window when it is checked against the displayed
						// month.
						if (isDayWithinTicketSale(cell.getDayOfMonth()) && !(cell instanceof GrayCell)) {
							mSelectedCal.set(Calendar.DAY_OF_MONTH, cell.getDayOfMonth());
							mSelectedCal.set(Calendar.MONTH, getMonth());
							mSelectedCal.set(Calendar.YEAR, getYear());
							initCells();
							invalidate();
							mOnCellTouchListener.onTouch(cell);
						}
					}
				}
			}
		}
		// The touch is always passed on to ImageView, whether or not a cell was selected.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 画出日历的每个单元格
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: the background image first, then the week title, the highlight, and
		// finally the day numbers on top.
		super.onDraw(canvas);
		// 画星期的背景
		mWeekTitle.draw(canvas);
		// 画选中日期的背景
		if (mDecoration != null && mToday != null) {
			mDecoration.draw(canvas);
		}
		
		for (Cell[] cellRow : mCells) {
			for (Cell cell : cellRow) {
				if (!(cell instanceof GrayCell)) {
					cell.draw(canvas);
				}
			}
		}
	}
}
