/*
 * Shows one hotel's detail page: its name, address and review score, the stay dates, a header
 * image, and its room types with up to three rates per row. On create it puts any saved selection
 * back into SmeCache, reads the hotel and dates from that cache, binds the views, then asks
 * HotelController for the hotel detail. The inner HotelDetailControllerListener gets the reply,
 * and the rooms are sorted on a worker thread. A Handler message then brings control back to build
 * the rows in showRooms. Tapping a rate stores the room, the rate and the detail in SmeCache
 * before the order form opens, and a date change made in HotelDateChooser re-reads the cache and
 * sends the request again.
 */
package com.jalvetix.smeclient.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.popmemus.filter.HotelIntegralFilter;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The activity's own fail and occurException report errors with toasts, while the hotel detail
 * request is answered by the inner HotelDetailControllerListener.
 */
public class RoomInfoActivity extends BaseActivity implements ControllerListener<GetRoomInfoResponse>{
    /**
     * The sort thread sends this once mRooms is ordered, and the handler then builds the rows.
     */
    private static final int MESSAGE_SORT_SUCCESS = 1; //排序完成消息
    /**
     * Rooms from the latest detail reply: set by displayRoomInfo, sorted in place by requestSort,
     * and read by showRooms.
     */
    private List<GetHotelDetailResponse.RoomInfo> mRooms;
    /**
     * onActivityResult matches this code to reload after HotelDateChooser returns RESULT_OK.
     */
    private static final int REQUEST_CHANGE_HOTEL_DATE = 2; //日期修改选择
    /**
     * Copied from SmeCache in initData and again in onActivityResult; computeLiveDays returns 0 if
     * either date is null.
     */
    private Calendar mCheckInDate; //入住日期
    private Calendar mCheckOutDate; //离店日期
    private LinearLayout mRoomListView; //房型列表布局
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;
    private HotelInfo mSelectHotel; //选择的酒店
    private ImageView mHotelImageView; //酒店图片
    private int mHotelImageWidth; //酒店图片宽度
    private int mHotelImageHeight; //酒店图片高度
    private Bitmap mTargetIcon; //目标图标
    private TextView mCountTextView; //图片个数
    private TextView mNoAvailableRoomText; //无可预订房间
    private View mHotelImageLayout; //酒店图片布局
    private TextView mHotelDurationTextView; //入住日期时长
    private TextView mHotelArriveDateTextView; //入住日期
    private TextView mHotelLeaveDateTextView; //离店日期
    private GetHotelDetailResponse.HotelDetail mHotelDetailInfo; //酒店详情

    /**
     * A Handler built with no looper argument binds to the thread that constructs it, here the
     * thread creating the activity, so the view work after the sort runs there and not on the sort
     * thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only the sort-finished message is handled; it closes the dialog opened by
            // requestGetHotelDetail once the rows are built.
            if (msg.what == MESSAGE_SORT_SUCCESS) {
                dismissLoadingDialog();
                showRooms();
                // Shows the list and hides the no-room text, undoing what displayRoomInfo or
                // onActivityResult set before the reload.
                mRoomListView.setVisibility(View.VISIBLE);
                mNoAvailableRoomText.setVisibility(View.GONE);
            }
        }

    };

    @Override
    protected String getActionBarTitle() {
        return "酒店详情";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value saved by onSaveInstanceState is written back into SmeCache before initData
        // reads the cache; a null entry leaves the cache as it is.
        if (savedInstanceState != null) {
            HotelCity selectHotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (selectHotelCity != null) {
                SmeCache.setSelectHotelCity(selectHotelCity);
            }
            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }
            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }
            LatLonPoint latlonPoint = savedInstanceState.getParcelable("select_point");
            if (latlonPoint != null) {
                SmeCache.setSelectLocationPoint(latlonPoint);
            }
            HotelIntegralFilter filter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (filter != null) {
                SmeCache.setHotelFilter(filter);
            }
            HotelInfo selectHotel = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
            if (selectHotel != null) {
                SmeCache.setSelectHotelInfo(selectHotel);
            }
        }
        setContentView(R.layout.room_info); //设置房型信息界面
        // Order matters: initData loads the hotel and dates that initView reads, and
        // requestGetHotelDetail needs both of them plus the bound views.
        initData();
        initView();
        requestGetHotelDetail(); //获取酒店详情
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Any of these three may be null; initView and requestGetHotelDetail each test
        // mSelectHotel.
        mSelectHotel = SmeCache.getSelectHotelInfo();
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();
        // The default icon is shown while loading, for an empty URI and on failure; images are
        // kept in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.app_default_icon)
        .showImageForEmptyUri(R.drawable.app_default_icon)
        .showImageOnFail(R.drawable.app_default_icon)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        mImageLoader = ImageLoader.getInstance();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mHotelImageWidth = dm.widthPixels;
        // The header is sized to the full screen width and a fixed dimension for its height.
        mHotelImageHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
        Logger.e("initData() -- mHotelImageWidth is " + mHotelImageWidth);
        Logger.e("initData() -- mHotelImageHeight is " + mHotelImageHeight);
    }
    /**
     * 初始化界面
     */
    private void initView() {
        // With no hotel selected, no view is bound, and requestGetHotelDetail then shows a toast
        // and stops.
        if (mSelectHotel == null) return;
        TextView hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
        hotelNameText.setText(mSelectHotel.getName()); //设置酒店名称
        TextView hotelAddressText = (TextView) findViewById(R.id.hotel_address_text);
        hotelAddressText.setText(mSelectHotel.getAddress()); //设置酒店地址
        TextView reviewText = (TextView) findViewById(R.id.hotel_review_text);
        // 设置点评分及点评字体
        String score = mSelectHotel.getReviewScore();
        // The literal text "null" counts as no score, just like a real null.
        if (score == null || "null".equals(score)) {
            reviewText.setText(getString(R.string.hotel_no_review));
        } else {
            reviewText.setText(Html.fromHtml(getString(R.string.hotel_review_text, score)));
        }
        mRoomListView = (LinearLayout) findViewById(R.id.room_list);
        mNoAvailableRoomText = (TextView) findViewById(R.id.no_available_room_text);
        mHotelImageView = (ImageView) findViewById(R.id.hotel_image);
        mCountTextView = (TextView) findViewById(R.id.icon_count_text);
        mHotelImageLayout = findViewById(R.id.hotel_image_layout);
        // The map screen is started with no extras.
        findViewById(R.id.hotel_map).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomInfoActivity.this, HotelLocationMapActivity.class);
                startActivity(intent);
            }
        });
        mHotelDurationTextView = (TextView) findViewById(R.id.hotel_live_duration);
        findViewById(R.id.hotel_live_duration2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("APPLY")) { //有审批参数,不能修改日期
                    return;
                }
                Intent intent = new Intent(RoomInfoActivity.this, HotelDateChooser.class);
                // onActivityResult takes the new dates from SmeCache, not from the returned
                // intent.
                startActivityForResult(intent, REQUEST_CHANGE_HOTEL_DATE);
            }
        });
        // Calendar months are zero-based, hence the +1 (MONTH 2 is shown as 3). A missing date is
        // shown as month 1, day -1 instead of failing.
        final int checkinMonth = mCheckInDate != null ? mCheckInDate.get(Calendar.MONTH) + 1 : 1;
        final int checkoutMonth = mCheckOutDate != null ? mCheckOutDate.get(Calendar.MONTH) + 1 : 1;
        final int checkinDay = mCheckInDate != null ? mCheckInDate.get(Calendar.DATE) : -1;
        final int checkoutDay = mCheckOutDate != null ? mCheckOutDate.get(Calendar.DATE) : -1;
        // The five arguments fill the placeholders in order, e.g. 3, 5, 3, 7, 2 gives check-in on
        // the 5th of month 3, check-out on the 7th, and 2 nights.
        mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚", checkinMonth, checkinDay, checkoutMonth, checkoutDay,
                computeLiveDays()));
        mHotelArriveDateTextView = (TextView) findView(R.id.arrive_date_text);
        // The pattern gives an unpadded month, a two-digit day and the short weekday name in the
        // default locale.
        mHotelArriveDateTextView.setText(DateFormatUtils.format(mCheckInDate, "M月dd日 E"));
        mHotelLeaveDateTextView = (TextView) findView(R.id.leave_date_text);
        mHotelLeaveDateTextView.setText(DateFormatUtils.format(mCheckOutDate, "M月dd日 E"));
    }
    /**
     * 请求酒店详情
     */
    private void requestGetHotelDetail() {
        // Nothing can be requested without a hotel, so a toast is shown instead and no dialog is
        // opened.
        if (mSelectHotel == null) {
            Toast.makeText(getApplicationContext(), "因网络原因，获取酒店详情失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The inner listener closes this dialog on each of its paths: no detail, no rooms, sort
        // finished, fail or exception.
        showLoadingDialog("正在获取酒店详情信息"); //构造加载对话框
        HotelCity selectCity = SmeCache.getSelectHotelCity();
        // SmeCache.getSelectHotelCity() must be non-null here. The call passes the city code, the
        // hotel's source id and source, both dates, then false, 0 and "Y" or "N" from
        // SmeCache.isBusiness(). Each call gets a fresh listener.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_DETAIL, new HotelDetailControllerListener(), selectCity.getCityCode(), mSelectHotel.getSourceId(), mSelectHotel.getSource(), mCheckInDate, mCheckOutDate, false, 0, SmeCache.isBusiness() ? "Y" : "N");
    }
    /**
     * 房型排序
     */
    private static class RoomPriceComparator implements Comparator<GetHotelDetailResponse.RoomInfo> {

        /**
         * Available rooms sort before unavailable ones; within the same availability the lower
         * price comes first, and equal prices return 0. E.g. an available room at 300 against an
         * unavailable one at 200 returns -1, so the 300 room leads.
         */
        @Override
        public int compare(GetHotelDetailResponse.RoomInfo one, GetHotelDetailResponse.RoomInfo two) {
            if (one.isAvailable() && !two.isAvailable()) {
                return -1;
            } else if (!one.isAvailable() && two.isAvailable()) {
                return 1;
            }
            if (one.getPrice() < two.getPrice()) {
                return -1;
            } else if (one.getPrice() > two.getPrice()) {
                return 1;
            }
            return 0;
        }

    }
    /**
     * 请求房型排序
     */
    private void requestSort() {
        // Sorts mRooms in place on a new thread, then sends MESSAGE_SORT_SUCCESS so that showRooms
        // runs on the Handler's thread.
        new Thread() {

            @Override
            public void run() {
                Collections.sort(mRooms, new RoomPriceComparator());
                mHandler.sendEmptyMessage(MESSAGE_SORT_SUCCESS);
            }

        }.start();
    }
    /**
     * 请求失败
     */
    @Override
    public void fail(int code, String message, GetRoomInfoResponse response) {
        // A reply that arrives after the activity has begun finishing touches no dialog or toast.
        if (isFinishing()) return;
        dismissLoadingDialog();
        if (StringUtils.isNotEmpty(message)) { //存在提示消息
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else { //不存在
            Toast.makeText(getApplicationContext(), "获取房型列表失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 请求成功
     */
    @Override
    public void succeed(GetRoomInfoResponse response) {
    }
    /**
     * 酒店详情控制监听器
     *
     */
    private class HotelDetailControllerListener implements ControllerListener<GetHotelDetailResponse> {
        /**
         * 请求成功
         */
        @Override
        public void succeed(GetHotelDetailResponse response) {
            // Kept on the activity because each order button later copies it into SmeCache.
            mHotelDetailInfo =  response.getHotelDetail();
            // The dialog is closed here because displayRoomInfo, which would otherwise close it or
            // hand that on to the sort, is skipped.
            if (mHotelDetailInfo == null) { //酒店详情不存在
                dismissLoadingDialog();
                Toast.makeText(RoomInfoActivity.this, getResources().getString(R.string.hotel_have_no_room_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            // displayRoomInfo either closes the dialog at once when there are no rooms, or starts
            // the sort whose handler closes it.
            displayRoomInfo(mHotelDetailInfo); //显示房型信息
            final List<GetHotelDetailResponse.ImageInfo> hotelImages = mHotelDetailInfo.getImages(); //获取酒店图片
            // With no images, the header layout keeps its state and the image gets no click
            // listener.
            if (hotelImages == null || hotelImages.isEmpty()) return; //若不存在，直接返回
            // Only the first image goes into the header; the full list goes to the viewer on
            // click.
            GetHotelDetailResponse.ImageInfo hotelImage = hotelImages.get(0);
            mImageLoader.displayImage(hotelImage.getUrl(), mHotelImageView, mDisplayImageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 设置图片
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(loadedImage);
                    // The badge shows how many images exist, not how many have been loaded.
                    mCountTextView.setText(Integer.toString(hotelImages.size()));
                    // The header slides down from one image height above its place: y goes from
                    // -height to 0 as the layout appears.
                    int height = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);
                    int version = Build.VERSION.SDK_INT;
                    Logger.e("version is " + version);
                    // LayoutTransition and ObjectAnimator need API 11 and enableTransitionType
                    // needs API 16, so older versions just show the layout without the slide.
                    if (version >= Build.VERSION_CODES.HONEYCOMB) {
                        // The transition is installed on the parent so its APPEARING animation
                        // runs when the visibility change below makes the layout appear.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mHotelImageLayout, "y", - height, 0);
                        LayoutTransition transition = new LayoutTransition();
                        transition.setAnimator(LayoutTransition.APPEARING, animator);
                        if (version >= Build.VERSION_CODES.JELLY_BEAN) {
                            transition.enableTransitionType(LayoutTransition.APPEARING);
                        }
                        ((ViewGroup) mHotelImageLayout.getParent()).setLayoutTransition(transition);
                    }
                    mHotelImageLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            mHotelImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // putExtra needs a Serializable, and copying into an ArrayList gives one
                    // whatever list type getImages returns.
                    ArrayList<GetHotelDetailResponse.ImageInfo> icons = new ArrayList<GetHotelDetailResponse.ImageInfo>();
                    icons.addAll(hotelImages);
                    Intent intent = new Intent(RoomInfoActivity.this, DisplayHotelIconActivity.class);
                    intent.putExtra("hotel_icons", icons);
                    startActivity(intent);
                }
            });
        }
        /**
         * 请求失败
         */
        @Override
        public void fail(int errRsp, String errMsg, GetHotelDetailResponse resp) {
            Logger.e("fail() -- code is " + errRsp);
            Logger.e("fail() -- message is " + errMsg);
            dismissLoadingDialog();
            // Unlike the activity's own fail, this shows errMsg as given, with no fallback text.
            Toast.makeText(RoomInfoActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        }
        /**
         * 异常
         */
        @Override
        public void occurException(Exception exception) {
            // Any exception from the detail request ends in the generic request-failed message
            // after the dialog is closed.
            Logger.e("occurException() -- exception is " + exception);
            exception.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(RoomInfoActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }

    };
    @Override
    public void occurException(Exception exception) {
        // Ignores exceptions that arrive after the activity has begun finishing.
        if (isFinishing()) return;
        dismissLoadingDialog();
        Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Snapshot of the shared SmeCache selection; onCreate restores it under the same keys.
        outState.putSerializable("select_city", SmeCache.getSelectHotelCity());
        outState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        outState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        outState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        outState.putSerializable("filter", SmeCache.getHotelFilter());
        outState.putSerializable("select_hotel", SmeCache.getSelectHotelInfo());
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled and the field cleared, so a second call does nothing.
        if (mTargetIcon != null) {
            mTargetIcon.recycle();
            mTargetIcon = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed date change reloads; any other result goes to super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_HOTEL_DATE) {
            mCheckInDate = SmeCache.getSelectCheckInDate();
            mCheckOutDate = SmeCache.getSelectCheckOutDate();
            mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚",
                    mCheckInDate.get(Calendar.MONTH) + 1,
                    mCheckInDate.get(Calendar.DAY_OF_MONTH),
                    mCheckOutDate.get(Calendar.MONTH) + 1,
                    mCheckOutDate.get(Calendar.DAY_OF_MONTH),
                    computeLiveDays()));
            mHotelArriveDateTextView.setText(DateFormatUtils.format(mCheckInDate, "M月dd日 E"));
            mHotelLeaveDateTextView.setText(DateFormatUtils.format(mCheckOutDate, "M月dd日 E"));
            // Old rows are removed and the list hidden so prices for the earlier dates don't show
            // during the reload; the sort handler makes the list visible again.
            mNoAvailableRoomText.setVisibility(View.GONE);
            mRoomListView.removeAllViews();
            mRoomListView.setVisibility(View.GONE);
            requestGetHotelDetail();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 计算住店天数
     * @return 住店天数
     */
    private int computeLiveDays() {
        // E.g. in UTC+8, check-in at 22:00 and check-out at 10:00 two calendar days later are 36
        // hours apart. Adding 8 h to each instant and dividing by 86,400,000 ms gives local day
        // numbers two apart, so the result is 2. Either date null gives 0.
        if (mCheckOutDate == null || mCheckInDate == null) return 0;
        // Local days: the zone and DST offsets are added before dividing.
        return (int) (((mCheckOutDate.getTimeInMillis() + mCheckOutDate.get(Calendar.ZONE_OFFSET) + mCheckOutDate.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000))
                - ((mCheckInDate.getTimeInMillis() + mCheckInDate.get(Calendar.ZONE_OFFSET) + mCheckInDate.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000)));
    }
    /**
     * 显示房型列表
     */
    private void showRooms() {
        // Each call rebuilds the list from scratch, so repeated calls don't duplicate rows.
        mRoomListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        //遍历房型创建房型列表
        for (final GetHotelDetailResponse.RoomInfo room : mRooms) {
            // One row is built per rate group of each room, not per room; a room whose rates are
            // null or empty adds no row, and a room with two groups adds two rows.
            ArrayList<ArrayList<GetHotelDetailResponse.RoomRate>> rates = room.getRates();
            if (rates == null || rates.isEmpty()) {
                continue;
            }
            for(ArrayList<GetHotelDetailResponse.RoomRate> roomRates : rates) {
                ViewGroup roomItemView = (ViewGroup) inflater.inflate(R.layout.room_info_item, null);
                ImageView roomImage = (ImageView) roomItemView.findViewById(R.id.room_image);
                TextView upTypeNameText = (TextView)roomItemView.findViewById(R.id.room_type_text);

                LinearLayout first_supplier_layout = (LinearLayout) roomItemView.findViewById(R.id.first_supplier_layout);
                TextView first_room_price_text = (TextView)roomItemView.findViewById(R.id.first_room_price_text);
                TextView service_text = (TextView)roomItemView.findViewById(R.id.service_text);
                TextView cancel_policy_text = (TextView)roomItemView.findViewById(R.id.cancel_policy_text);
                Button first_place_order_button = (Button)roomItemView.findViewById(R.id.first_place_order_button);
                TextView first_full_room_text = (TextView)roomItemView.findViewById(R.id.first_full_room_text);
                TextView first_supplier_name = (TextView)roomItemView.findViewById(R.id.first_supplier_name);
                TextView first_room_status_name = (TextView)roomItemView.findViewById(R.id.first_room_status_name);

                LinearLayout second_supplier_layout = (LinearLayout) roomItemView.findViewById(R.id.second_supplier_layout);
                TextView second_room_price_text = (TextView)roomItemView.findViewById(R.id.second_room_price_text);
                Button second_place_order_button = (Button)roomItemView.findViewById(R.id.second_place_order_button);
                TextView second_full_room_text = (TextView)roomItemView.findViewById(R.id.second_full_room_text);
                TextView second_supplier_name = (TextView)roomItemView.findViewById(R.id.second_supplier_name);
                TextView second_room_status_name = (TextView)roomItemView.findViewById(R.id.second_room_status_name);

                LinearLayout third_supplier_layout = (LinearLayout) roomItemView.findViewById(R.id.third_supplier_layout);
                TextView third_room_price_text = (TextView)roomItemView.findViewById(R.id.third_room_price_text);
                Button third_place_order_button = (Button)roomItemView.findViewById(R.id.third_place_order_button);
                TextView third_full_room_text = (TextView)roomItemView.findViewById(R.id.third_full_room_text);
                TextView third_supplier_name = (TextView)roomItemView.findViewById(R.id.third_supplier_name);
                TextView third_room_status_name = (TextView)roomItemView.findViewById(R.id.third_room_status_name);

                // 价格
                // Each rate of the group takes the next of the three rows.
                for (int i = 0; i < roomRates.size() && i < 3; i++) {
                    // A group with more than three rates shows only the first three; rows beyond
                    // the group's size are not touched here.
                    final GetHotelDetailResponse.RoomRate rate = roomRates.get(i);
                    TextView supplierName = i == 0 ? first_supplier_name : i == 1 ? second_supplier_name : third_supplier_name;
                    TextView roomStatusName = i == 0 ? first_room_status_name : i == 1 ? second_room_status_name : third_room_status_name;
                    LinearLayout supplierLayout = i == 0 ? first_supplier_layout : i == 1 ? second_supplier_layout : third_supplier_layout;
                    TextView roomPriceText = i == 0 ? first_room_price_text : i == 1 ? second_room_price_text : third_room_price_text;
                    Button placeOrderButton = i == 0 ? first_place_order_button : i == 1 ? second_place_order_button : third_place_order_button;
                    TextView fullRoomText = i == 0 ? first_full_room_text : i == 1 ? second_full_room_text : third_full_room_text;
                    supplierName.setText(rate.getSourceName());
                    roomStatusName.setText(rate.getRoomStatusName());
                    supplierLayout.setVisibility(View.VISIBLE);
                    // The average rate is rounded to the nearest whole number before formatting,
                    // e.g. 299.5 becomes 300.
                    roomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2, com.jalvetix.smeclient.util.StringUtils
                                    .convertDoubleToString(Math.round(rate.getAverageRate())))
                            )
                    );
                    // isStatus decides whether the rate can be booked: if so the button is shown
                    // and enabled, otherwise the full-room text takes its place.
                    if (rate.isStatus()) {
                        placeOrderButton.setVisibility(View.VISIBLE);
                        placeOrderButton.setEnabled(true);
                        fullRoomText.setVisibility(View.GONE);
                    } else {
                        placeOrderButton.setEnabled(false);
                        placeOrderButton.setVisibility(View.GONE);
                        fullRoomText.setVisibility(View.VISIBLE);
                    }
                    // Each listener captures its own row's room and rate, so the order uses
                    // exactly the rate that was tapped.
                    placeOrderButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intent carries no extras; the choice is handed over through
                            // these three SmeCache entries.
                            SmeCache.setSelectRoomInfo(room);
                            SmeCache.setHotelDetail(mHotelDetailInfo);
                            SmeCache.setSelectRoomRate(rate);
                            Intent intent = new Intent(RoomInfoActivity.this, FillHotelOrderActivity.class);
                            startActivity(intent);
                        }
                    });
                }


                //加载房型图片
                ImageLoader.getInstance().displayImage(room.getImage(), roomImage);
                // 房型名称及描述
                String roomDescription = null;
                if (room != null) {
                    upTypeNameText.setText(room.getName());
                    roomDescription = room.getDescription();
                }
                // 取第一个价格的名称
                String roomTypeName = roomRates.get(0).getName();
                service_text.setText(
                        (StringUtils.isNotEmpty(roomTypeName) ? roomTypeName + "　" : "")
                                + (StringUtils.isNotEmpty(roomDescription) ? roomDescription : ""));

                // The cancel policy comes from the room, so every row of the same room shows the
                // same text.
                cancel_policy_text.setText(room.getCancelPolicy());

                //将房型显示到房型列表界面
                mRoomListView.addView(roomItemView);
            }
        }
    }

    /**
     * A null or empty room list shows the no-room text, hides the list and closes the dialog now.
     * Otherwise the list is kept and sorted, and the sort handler closes the dialog and builds the
     * rows.
     */
    private void displayRoomInfo(GetHotelDetailResponse.HotelDetail hotelDetail) {
        List<GetHotelDetailResponse.RoomInfo> rooms = hotelDetail.getRooms();
        if (rooms == null || rooms.isEmpty()) {
            mNoAvailableRoomText.setVisibility(View.VISIBLE);
            mRoomListView.setVisibility(View.GONE);
            dismissLoadingDialog();
        } else {
            mRooms = rooms;
            requestSort(); //请求房型排序
        }
    }
}
