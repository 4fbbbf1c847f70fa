/*
 * Shows a user's flight, train and hotel orders as three swipeable pages in a ViewPager, with a
 * row of tab labels and a sliding indicator under them. onCreate fills the fragment list in
 * initData, then initView wires the tabs, places the slider and binds the pager. Selecting a page,
 * by swipe or by tab click, moves the slider, restyles the tabs and asks that page's fragment to
 * reload when it says it needs to. Payment starts in showPayChannelDialog, which stores the order
 * id and type for the later callbacks. The chosen channel fetches pay info, and the result either
 * runs PayUtil and a payment confirmation or starts an external pay activity. After a confirmation
 * or a successful pay result, an order list is reloaded.
 */
package com.jalvetix.smeclient.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.flight.FlightOrderListFragment;
import com.jalvetix.smeclient.hotel.HotelOrderListFragment;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.train.TrainOrderListFragment;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @see ViewPager
 * @see ViewPager.OnPageChangeListener
 */
@Deprecated
public class OrderListActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Divides the screen width into equal tab widths, e.g. a 1080 px wide display gives 1080 / 3 =
     * 360 px per tab.
     */
    private static final int TAB_COUNT = 3;

    // intent type
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Values for EXTRA_TYPE; getActionBarTitle treats a missing extra as TYPE_MY_ORDER.
     */
    public static final int TYPE_MY_ORDER = 1;
    public static final int TYPE_REVIEW_ORDER = 2;

    public static final int REQUEST_CODE_TRAIN = 1;
    public static final int REQUEST_CODE_FLIGHT = 2;
    public static final int REQUEST_CODE_REVIEW = 3;

    /**
     * Each index equals the page position of that order type in mFragments and the pager, as built
     * in initData: flight 0, train 1, hotel 2. Enums are Serializable, which lets initData read
     * one from the "business_type" extra.
     */
    public enum OrderType {
        FLIGHT(0),
        TRAIN(1),
        HOTEL(2);

        private int index;

        OrderType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns null for any index outside 0 to 2, so callers must only pass page positions of
         * the three-page pager.
         */
        public static OrderType getByIndex(int index) {
            switch (index) {
                case 0:
                    return FLIGHT;
                case 1:
                    return TRAIN;
                case 2:
                    return HOTEL;
            }
            return null;
        }
    }

    // 当前正在支付的订单类型
    private OrderType mCurrentPayOrderType;

    /**
     * Set from the "is_from_fill_order" extra; when true, back and up navigation return to
     * Main2Activity instead of the previous screen.
     */
    boolean mIsFromFillOrder;

    /**
     * The order of this list defines page order and must match OrderType indexes; the adapter
     * keeps a reference to this same list rather than its own.
     */
    private List<Fragment> mFragments;

    private MyOrderPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Kept so that tab changes and payment callbacks can ask one specific list to reload.
     */
    FlightOrderListFragment mFlightOrderListFragment;
    HotelOrderListFragment mHotelOrderListFragment;
    TrainOrderListFragment mTrainOrderListFragment;

    private TextView mFlightOrderText;
    private TextView mTrainOrderText;
    private TextView mHotelOrderText;

    /**
     * The slider view: initSlider sets its size and start margin, and onPageSelected animates it
     * between tabs.
     */
    private RelativeLayout mViewPagerManagerLayout;
    // 当前选中的标签，默认为飞机订单
    private OrderType mCurrentSelectTab = OrderType.FLIGHT;
    // 一个Tab的宽度
    private int mWidthOfTab;
    // 滑块的左右边距
    private int mSliderPadding;
    // 初始的时候的位置
    private int mOriginal;
    // 当前的位置
    private int mOffsetOfSlider;

    // 各类订单列表
    private List<HotelOrder> mHotelOrders;
    /**
     * These lists, together with the hotel list above, are only stored here and exchanged through
     * the accessors near the end of the class.
     */
    private List<FlightSmeOrder> mFlightOrders;
    private List<com.jalvetix.train.domain.TrainOrder> mTrainOrders;

    // 立即支付的订单ID
    private String mOrderId;

    // 静态变量，判断是否是从详情页面返回
    public static boolean IS_BACK_FROM_DETAIL;

    /**
     * Order matters: mFragments must exist before initData adds to it, and initData must set
     * mWidthOfTab and mCurrentSelectTab before initView uses them for the slider and the starting
     * page.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )  {
        super.onCreate( savedInstanceState );
        // The layout must provide the tab views, slider_manager_layout and my_finder_pager that
        // are looked up later by id.
        setContentView( R.layout.user_order_list );
        mFragments = new ArrayList<Fragment>();
        // The default is TYPE_MY_ORDER. Fragments and views are built for both types.
        initData();
        initView();
    }

    /**
     * Returns the review title only when EXTRA_TYPE is TYPE_REVIEW_ORDER; any other value, or no
     * extra, gives the my-order title.
     */
    @Override
    protected String getActionBarTitle() {
        int intentType = getIntent().getIntExtra( EXTRA_TYPE, TYPE_MY_ORDER );
        if (intentType == TYPE_REVIEW_ORDER) {
            return getString( R.string.flight_review_orders );
        } else {
            return getString( R.string.Bartitle_my_order );
        }
    }

    /**
     * Builds a one-page pager holding only a flight list in review mode and hides the tab row and
     * slider, so no tab switching is possible in this layout.
     */
    private void initReviewOrder() {
        mFlightOrderListFragment = new FlightOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( EXTRA_TYPE, TYPE_REVIEW_ORDER );
        mFlightOrderListFragment.setArguments( bundle );
        mFragments.add( mFlightOrderListFragment );

        // 隐藏无用控件
        findViewById( R.id.flight_order_linearlaout ).setVisibility( View.GONE );
        findViewById( R.id.slider_manager_layout ).setVisibility( View.GONE );

        mViewPager = (ViewPager) findViewById( R.id.my_finder_pager );
        FragmentManager fragmentManager = getSupportFragmentManager();
        mPagerAdapter = new MyOrderPagerAdapter( fragmentManager, mFragments );
        mViewPager.setAdapter( mPagerAdapter );
        mViewPager.setOnPageChangeListener( this );
        mViewPager.setCurrentItem( mCurrentSelectTab.getIndex() );
        mViewPager.invalidate();
    }

    // 初始化数据
    private void initData() {
        // 默认选中飞机订单，可通过 business_type 传入选中的种类
        OrderType orderType = (OrderType) getIntent().getSerializableExtra( "business_type" );
        // Keeps the FLIGHT default when the extra is absent.
        if (orderType != null) {
            mCurrentSelectTab = orderType;
        }
        // widthPixels is the full display width, so tab width assumes the tab strip spans the
        // whole screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics( displayMetrics );
        // 一个Tab的宽度
        mWidthOfTab = displayMetrics.widthPixels / TAB_COUNT;
        // This one Bundle instance is set as arguments on all three fragments, so each of them
        // receives EXTRA_TYPE = TYPE_REVIEW_ORDER.
        Bundle bundle = new Bundle();
        bundle.putInt( EXTRA_TYPE, TYPE_REVIEW_ORDER );
        mFlightOrderListFragment = new FlightOrderListFragment();
        mFlightOrderListFragment.setArguments( bundle );
        // Adding in this order fixes page indexes as flight 0, train 1, hotel 2, the same values
        // OrderType uses.
        mFragments.add( mFlightOrderListFragment );

        mTrainOrderListFragment = new TrainOrderListFragment();
        mTrainOrderListFragment.setArguments( bundle );
        mFragments.add( mTrainOrderListFragment );

        mHotelOrderListFragment = new HotelOrderListFragment();
        mHotelOrderListFragment.setArguments( bundle );
        mFragments.add( mHotelOrderListFragment );

        mIsFromFillOrder = getIntent().getBooleanExtra("is_from_fill_order", false);
    }

    // 初始化布局
    private void initView() {
        // 初始化控件事件监听
        mFlightOrderText = (TextView) findViewById( R.id.flight_order_tab );
        // All three tabs route their clicks to onClick in this activity.
        mFlightOrderText.setOnClickListener( this );
        mTrainOrderText = (TextView) findViewById( R.id.train_order_tab );
        mTrainOrderText.setOnClickListener( this );
        mHotelOrderText = (TextView) findViewById( R.id.hotel_order_tab );
        mHotelOrderText.setOnClickListener( this );
        mViewPager = (ViewPager) findViewById( R.id.my_finder_pager );
        // Must run after initData, because it uses mWidthOfTab and mCurrentSelectTab.
        initSlider();
        FragmentManager fragmentManager = getSupportFragmentManager();
        mPagerAdapter = new MyOrderPagerAdapter( fragmentManager, mFragments );
        mViewPager.setAdapter( mPagerAdapter );
        mViewPager.setOnPageChangeListener( this );
        // Opens the pager on the tab chosen in initData, FLIGHT unless "business_type" said
        // otherwise.
        mViewPager.setCurrentItem( mCurrentSelectTab.getIndex() );
        mViewPager.invalidate();
    }

    // 计算滑块的初始位置
    private void initSlider() {
        // Sizes the slider and places it under the starting tab. Example: tab width 360 px and
        // padding 16 px give a slider 360 - 2 * 16 = 328 px wide; for TRAIN (index 1) its left
        // margin is 16 + 1 * 360 = 376.
        Logger.e( "initSlider() -- mCurrentSelectTab.getIndex() is " + mCurrentSelectTab.getIndex() );
        Logger.e( "initSlider() -- mWidthOfTab is " + mWidthOfTab );
        mViewPagerManagerLayout = (RelativeLayout) findViewById( R.id.slider_manager_layout );
        mSliderPadding = getResources().getDimensionPixelOffset( R.dimen.second_level_padding );
        int paddingOfSlider = mSliderPadding;
        int width = mWidthOfTab - 2 * mSliderPadding;
        int height = getResources().getDimensionPixelSize( R.dimen.slider_height );
        // LinearLayout.LayoutParams is used, so the slider's parent must be a LinearLayout for
        // these margins and gravity to take effect.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( width, height );
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = paddingOfSlider + mCurrentSelectTab.getIndex() * mWidthOfTab;
        Logger.e( "initSlider() -- leftMargin is " + layoutParams.leftMargin );
        // mOriginal is saved because later animations translate relative to this laid-out
        // position, not to the left edge.
        mViewPagerManagerLayout.setLayoutParams( layoutParams );
        // 保存滑块的初始位置
        mOriginal = layoutParams.leftMargin;
    }

    /**
     * Only logs; the slider moves only when a page is selected, not while the user is dragging.
     */
    @Override
    public void onPageScrollStateChanged( int state ) {
        Logger.e( "onPageScrollStateChanged() -- start" );
    }

    /**
     * Only logs; no per-pixel slider tracking is done.
     */
    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
        Logger.e( "onPageScrolled() -- start" );
    }

    /**
     * Reached both on swipes and on setCurrentItem calls from onClick, so slider motion and list
     * refresh live here rather than in onClick.
     */
    @Override
    public void onPageSelected( int index ) {
        Logger.e( "onPageSelected() -- start" );
        // preOffset is the slider margin for the previously selected tab and mOffsetOfSlider is
        // the margin for the new one. Example with 360 px tabs, 16 px padding, start tab FLIGHT
        // (mOriginal 16): moving to HOTEL animates from 16 - 16 = 0 to 736 - 16 = 720 px; had the
        // start tab been TRAIN (mOriginal 376), moving to FLIGHT animates from 0 to -360.
        int preOffset = mCurrentSelectTab.getIndex() * mWidthOfTab + mSliderPadding;
        Logger.e( "onPageSelected() -- preOffset is " + preOffset );
        mOffsetOfSlider = mWidthOfTab * index + mSliderPadding;
        Logger.e( "onPageSelected() -- mOffsetOfSlider is " + mOffsetOfSlider );
        // Updated before the branches below, which style and refresh the new tab, and before the
        // next call uses it as the previous tab.
        mCurrentSelectTab = OrderType.getByIndex( index );
        // No animation when the selected tab's offset is unchanged.
        if (preOffset != mOffsetOfSlider) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    preOffset - mOriginal, mOffsetOfSlider - mOriginal, 0, 0 );
            // fillAfter keeps the slider at the end offset because its layout params are never
            // changed; the next animation starts from preOffset - mOriginal, so it continues from
            // where this one stopped.
            translateAnimation.setFillAfter( true );
            translateAnimation.setDuration( 300 );
            mViewPagerManagerLayout.startAnimation( translateAnimation );
        }

        Logger.e( "onPageSelected() -- index is " + index );
        // The selected tab gets blue text on a white background; the others get white text on blue
        // or on the left and right unselected drawables. The middle train tab uses plain colors,
        // the outer tabs use drawables.
        if (mCurrentSelectTab.getIndex() == OrderType.TRAIN.getIndex()) {
            mViewPager.setCurrentItem( OrderType.TRAIN.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            // Reloads only when the fragment reports that its list needs refreshing; the loading
            // dialog is shown first and this class does not dismiss it here.
            if (mTrainOrderListFragment.isRefreshOrderList()) {
                showLoadingDialog();
                mTrainOrderListFragment.requestGetTrainOrderList();
            }
        } else if (mCurrentSelectTab.getIndex() == OrderType.FLIGHT.getIndex()) {
            mViewPager.setCurrentItem( OrderType.FLIGHT.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_selected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            // The flight and hotel reload calls pass true, while the train reload takes no
            // argument.
            if (mFlightOrderListFragment.isRefreshOrderList()) {
                showLoadingDialog();
                mFlightOrderListFragment.requestGetFlightOrderList( true );
            }
        } else if (mCurrentSelectTab.getIndex() == OrderType.HOTEL.getIndex()) {
            mViewPager.setCurrentItem( OrderType.HOTEL.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_selected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            if (mHotelOrderListFragment.isRefreshOrderList()) {
                showLoadingDialog();
                mHotelOrderListFragment.requestGetHotelOrderList( true );
            }
        } 
    }    

    /**
     * Only moves the pager and restyles the tabs; slider animation and reloading follow from
     * onPageSelected when the page actually changes. The styling per tab repeats the
     * onPageSelected branches, so colors must be changed in both places.
     */
    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
        case R.id.flight_order_tab:
            mViewPager.setCurrentItem( OrderType.FLIGHT.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_selected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            break;
        case R.id.train_order_tab:
            mViewPager.setCurrentItem( OrderType.TRAIN.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            break;
        case R.id.hotel_order_tab:
            mViewPager.setCurrentItem( OrderType.HOTEL.getIndex() );
            mFlightOrderText
                    .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
            mFlightOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mTrainOrderText.setBackgroundColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            mTrainOrderText.setTextColor( getResources().getColor(
                    R.color.white_color
            ) );
            mHotelOrderText
                    .setBackgroundResource( R.drawable.order_type_right_selected_bg );
            mHotelOrderText.setTextColor( getResources().getColor(
                    R.color.header_blue_color
            ) );
            break;

        // Clicks from any other view are ignored.
        default:
            break;
        }
    }

    /**
     * The home button goes through onBackPressed so the fill-order case is handled the same way
     * for both.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing Main2Activity to the front and removes
        // activities above it instead of stacking a new one; this activity then finishes itself.
        if (mIsFromFillOrder) {
            Intent intent = new Intent(this, Main2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only results for request code 10 that carry extras are handled; the "pay_result" extra
        // must be present. Values other than success, fail and cancel (compared ignoring case) are
        // ignored.
        if (requestCode == 10 && data != null && data.getExtras() != null) {
            // The reload below follows the tab selected now, not mCurrentPayOrderType.
            String str = data.getExtras().getString( "pay_result" );
            if (str.equalsIgnoreCase( "success" )) {
                Log.d( "UPTest", "onActivityResult,银联支付成功" );
                // Each branch restyles the tabs for the selected type, shows the loading dialog,
                // waits one second on the calling thread, then requests that type's list.
                if (mCurrentSelectTab.getIndex() == OrderType.TRAIN.getIndex()) {
                    mViewPager.setCurrentItem( OrderType.TRAIN.getIndex() );
                    mFlightOrderText
                            .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
                    mFlightOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    mTrainOrderText.setBackgroundColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    mTrainOrderText.setTextColor( getResources().getColor(
                            R.color.header_blue_color
                    ) );
                    mHotelOrderText
                            .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
                    mHotelOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    showLoadingDialog();
                    try {
                        Thread.sleep( 1000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mTrainOrderListFragment.requestGetTrainOrderList();
                } else if (mCurrentSelectTab.getIndex() == OrderType.FLIGHT.getIndex()) {
                    mViewPager.setCurrentItem( OrderType.FLIGHT.getIndex() );
                    mFlightOrderText
                            .setBackgroundResource( R.drawable.order_type_left_selected_bg );
                    mFlightOrderText.setTextColor( getResources().getColor(
                            R.color.header_blue_color
                    ) );
                    mTrainOrderText.setBackgroundColor( getResources().getColor(
                            R.color.header_blue_color
                    ) );
                    mTrainOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    mHotelOrderText
                            .setBackgroundResource( R.drawable.order_type_right_unselected_bg );
                    mHotelOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    showLoadingDialog();
                    try {
                        Thread.sleep( 1000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mFlightOrderListFragment.requestGetFlightOrderList( true );
                } else if (mCurrentSelectTab.getIndex() == OrderType.HOTEL.getIndex()) {
                    mViewPager.setCurrentItem( OrderType.HOTEL.getIndex() );
                    mFlightOrderText
                            .setBackgroundResource( R.drawable.order_type_left_unselected_bg );
                    mFlightOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    mTrainOrderText.setBackgroundColor( getResources().getColor(
                            R.color.header_blue_color
                    ) );
                    mTrainOrderText.setTextColor( getResources().getColor(
                            R.color.white_color
                    ) );
                    mHotelOrderText
                            .setBackgroundResource( R.drawable.order_type_right_selected_bg );
                    mHotelOrderText.setTextColor( getResources().getColor(
                            R.color.header_blue_color
                    ) );
                    showLoadingDialog();
                    try {
                        Thread.sleep( 1000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHotelOrderListFragment.requestGetHotelOrderList( true );
                }
            } else if (str.equalsIgnoreCase( "fail" )) {
                Log.d( "OrderListActivity", "银联支付失败" );
            } else if (str.equalsIgnoreCase( "cancel" )) {
                Log.d( "OrderListActivity", "银联支付取消" );
            }
        }
    }

    /**
     * Messages for a type other than the visible tab are dropped. A null or empty message, which
     * StringUtils.isEmpty treats alike, falls back to the generic search-failed string.
     */
    public void showErrorMessage( String errorMsg, OrderType orderType ) {
        if (mCurrentSelectTab != orderType) {
            return;
        }
        if ( StringUtils.isEmpty( errorMsg ) ) {
            String message = getString( R.string.message_search_failed );
            Toast.makeText( getApplicationContext(), message, Toast.LENGTH_SHORT ).show();
        } else {
            Toast.makeText( getApplicationContext(), errorMsg, Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Serves pages straight from the shared fragment list; FragmentPagerAdapter keeps each created
     * fragment attached through the FragmentManager.
     */
    private class MyOrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> orderListFragments;

        /**
         * Leaves the list null, so getCount is 0 and getItem returns null.
         */
        public MyOrderPagerAdapter( FragmentManager fragmentManager ) {
            super( fragmentManager );
        }

        public MyOrderPagerAdapter( FragmentManager fragmentManager,
                List<Fragment> orderListFragments )  {
            super( fragmentManager );
            this.orderListFragments = orderListFragments;
        }

        @Override
        public Fragment getItem( int index ) {
            // Returns null for a null list or an index past the end; getCount bounds the pager, so
            // the pager itself stays within range.
            if ( orderListFragments == null ) {
                return null;
            } else if ( index >= orderListFragments.size() ) {
                return null;
            }
            return orderListFragments.get( index );
        }

        @Override
        public int getCount() {
            if ( orderListFragments == null ) {
                return 0;
            }
            return orderListFragments.size();
        }

    }

    /**
     * ViewPager获取方法
     * @return ViewPager
     */
    public ViewPager getViewPager() {
        // Returns the pager set by whichever init method ran last.
        return mViewPager;
    }

    public List<HotelOrder> getHotelOrders() {
        return mHotelOrders;
    }

    public void setHotelOrders( List<HotelOrder> hotelOrders ) {
        this.mHotelOrders = hotelOrders;
    }

    public List<FlightSmeOrder> getFlightOrders() {
        return mFlightOrders;
    }

    public void setFlightOrders( List<FlightSmeOrder> flightOrders ) {
        this.mFlightOrders = flightOrders;
    }

    public List<com.jalvetix.train.domain.TrainOrder> getTrainOrders() {
        return mTrainOrders;
    }

    public void setTrainOrders( List<com.jalvetix.train.domain.TrainOrder> trainOrders ) {
        this.mTrainOrders = trainOrders;
    }

    /**
     * Stores the order id and type before showing the dialog, because the channel listener, the
     * pay controllers and the confirmation step read these fields later; a second call before the
     * first payment finishes overwrites them.
     */
    public void showPayChannelDialog( String orderId, OrderType orderType ) {
        mOrderId = orderId;
        mCurrentPayOrderType = orderType;
        DialogUtils.showSingleChoiceDialog( OrderListActivity.this,
                "支付渠道",
                new String[] {
                    "支付宝支付", "银联支付"
                }, new PayChannelDialogListener(), -1 ).show();
    }

    /**
     * Receives the pay info for the first dialog channel and hands its data to aliPay, which
     * confirms the payment with the server when it succeeds.
     */
    private class AlipayController implements ControllerListener<PayInfoResponse> {

        @Override
        public void succeed( PayInfoResponse response ) {
            dismissLoadingDialog();
            aliPay( OrderListActivity.this, response.getData(), mOrderId, false );
        }

        @Override
        public void fail( int code, String message, PayInfoResponse response ) {
            // When the activity is no longer active (mIsActive) the failure is ignored entirely,
            // and the loading dialog is left as it is. Otherwise handleTrainExpire gets the code
            // first, and the server message is shown only when it did not handle it.
            if (!mIsActive) {
                return;
            }
            dismissLoadingDialog();
            Logger.w( "fail() -- code is " + code );
            Logger.w( "fail() -- message is " + message );
            if (!handleTrainExpire( code )) {
                Toast.makeText( OrderListActivity.this, message, Toast.LENGTH_LONG ).show();
            }
        }

        @Override
        public void occurException( Exception exception ) {
            // The dialog is dismissed whether or not the activity is active; the toast is shown
            // only when it is.
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText( OrderListActivity.this,
                        R.string.message_place_order_failed,
                        Toast.LENGTH_SHORT ).show();
            }
            Logger.e( "exception is " + exception );
        }
    }

    /**
     * Receives the pay info for the second dialog channel and passes its data to
     * UPPayAssistEx.startPayByJAR with PayActivity; failure handling is the same as in
     * AlipayController.
     */
    private class UmpController implements ControllerListener<PayInfoResponse> {

        @Override
        public void succeed( PayInfoResponse response ) {
            dismissLoadingDialog();
            UPPayAssistEx.startPayByJAR( OrderListActivity.this, PayActivity.class, null, null,
                    response.getData(), "00" );
        }

        @Override
        public void fail( int code, String message, PayInfoResponse response ) {
            if (!mIsActive) {
                return;
            }
            dismissLoadingDialog();
            Logger.w( "fail() -- code is " + code );
            Logger.w( "fail() -- message is " + message );
            if (!handleTrainExpire( code )) {
                Toast.makeText( OrderListActivity.this, message, Toast.LENGTH_LONG ).show();
            }
        }

        @Override
        public void occurException( Exception exception ) {
            dismissLoadingDialog();
            if (mIsActive) {
                Toast.makeText( OrderListActivity.this,
                        R.string.message_place_order_failed,
                        Toast.LENGTH_SHORT ).show();
            }
            Logger.e( "exception is " + exception );
        }
    }

    /**
     * Success, failure and exception all do the same thing: reload the list for
     * mCurrentPayOrderType, the type stored when the dialog opened, whatever the confirmation
     * outcome.
     */
    private class ConfirmPaymentResultController implements ControllerListener<Response> {

        @Override
        public void succeed( Response response ) {
            Logger.e( "confirmPaymentRessult success" );
            // Dismiss then show leaves one loading dialog up for the reload that follows.
            dismissLoadingDialog();
            showLoadingDialog();
            if (mCurrentPayOrderType == OrderType.FLIGHT) {
                mFlightOrderListFragment.requestGetFlightOrderList( true );
            } else if (mCurrentPayOrderType == OrderType.TRAIN) {
                mTrainOrderListFragment.requestGetTrainOrderList();
            } else if (mCurrentPayOrderType == OrderType.HOTEL) {
                mHotelOrderListFragment.requestGetHotelOrderList( true );
            }
        }

        @Override
        public void fail( int code, String message, Response response ) {
            // A failed confirmation still reloads the list so it shows the server's current order
            // state.
            Logger.e( "confirmPaymentRessult fail" );
            dismissLoadingDialog();
            showLoadingDialog();
            if (mCurrentPayOrderType == OrderType.FLIGHT) {
                mFlightOrderListFragment.requestGetFlightOrderList( true );
            } else if (mCurrentPayOrderType == OrderType.TRAIN) {
                mTrainOrderListFragment.requestGetTrainOrderList();
            } else if (mCurrentPayOrderType == OrderType.HOTEL) {
                mHotelOrderListFragment.requestGetHotelOrderList( true );
            }
        }

        @Override
        public void occurException( Exception exception ) {
            // Even on an exception the list is reloaded, exactly as on success.
            Logger.e( "confirmPaymentRessult exception" );
            dismissLoadingDialog();
            showLoadingDialog();
            if (mCurrentPayOrderType == OrderType.FLIGHT) {
                mFlightOrderListFragment.requestGetFlightOrderList( true );
            } else if (mCurrentPayOrderType == OrderType.TRAIN) {
                mTrainOrderListFragment.requestGetTrainOrderList();
            } else if (mCurrentPayOrderType == OrderType.HOTEL) {
                mHotelOrderListFragment.requestGetHotelOrderList( true );
            }
        }
    }

    /**
     * which is the position of the chosen item: 0 is the first label and 1 the second. Both paths
     * call GET_PAY_INFO with mOrderId, differing only in the channel literal and the listener that
     * handles the reply.
     */
    private class PayChannelDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick( DialogInterface dialog, int which ) {
            switch (which) {
            case 0:
                dialog.dismiss();
                // 支付宝支付
                showLoadingDialog();
                TrainController.call( false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                        new AlipayController(), new Object[] { "212", mOrderId } );
                break;

            case 1:
                dialog.dismiss();
                // 银联支付
                showLoadingDialog();
                TrainController.call( false, TrainClientService.TrainServiceType.GET_PAY_INFO,
                        new UmpController(), new Object[] { "222", mOrderId } );
                break;

            // Other positions close nothing and start no request.
            default:
                break;
            }
        }
    }

    /**
     * Only info and parent are passed to PayUtil.aliPay; success leads to confirmPaymentResult,
     * which reads mOrderId itself. The failed callback does nothing, so the user sees no message
     * and no list is reloaded.
     */
    private final void aliPay( final Activity parent, final String info,
            final String orderId, boolean isRetry ) {
        PayUtil.aliPay( info, parent, new AlipayCallback() {

            @Override
            public void successed() {
                confirmPaymentResult();
            }

            @Override
            public void failed() {
            }
        } );
    }

    /**
     * Shows the loading dialog and asks the server to confirm payment for mOrderId;
     * ConfirmPaymentResultController reloads a list whatever the answer.
     */
    private void confirmPaymentResult() {
        showLoadingDialog();
        TrainController.call( false, TrainClientService.TrainServiceType.CONFIRM_PAYMENT,
                new ConfirmPaymentResultController(), new Object[] { mOrderId } );
    }
}
