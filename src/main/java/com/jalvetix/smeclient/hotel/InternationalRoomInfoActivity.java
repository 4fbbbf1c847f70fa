/*
 * Shows one international hotel's details and its bookable room rates, reading the chosen hotel,
 * city and stay dates from the shared SmeCache. onCreate first puts those cache entries back from
 * any saved state, then initData copies them into fields, initView fills the header, and
 * requestGetHotelDetail asks HotelController for the hotel detail. HotelDetailControllerListener
 * receives the reply and passes its rooms to displayRoomInfo, which sorts them on a worker thread
 * and posts to mHandler so that showRooms builds the rows on the UI thread; the listener also
 * loads the first hotel image. Picking new dates in the date chooser refreshes the date fields and
 * repeats the detail request. Pressing an order button writes the room, the detail and the chosen
 * rate into SmeCache and then opens the order-filling screen.
 */
package com.jalvetix.smeclient.hotel;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.jalvetix.hotel.param.GetRoomInfoParam;
import com.jalvetix.hotel.response.GetHotelDetailResponse;
import com.jalvetix.hotel.response.GetHotelDetailResponse.HotelDetail;
import com.jalvetix.hotel.response.GetHotelDetailResponse.ImageInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomInfo;
import com.jalvetix.hotel.response.GetHotelDetailResponse.RoomRate;
import com.jalvetix.hotel.response.GetRoomInfoResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.HotelDateChooser;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.database.InternationalHotelCity;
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

/**
 *
 * 类 名 称：InternationalRoomInfoActivity<br>
 * 类 描 述：房型列表界面<br>
 */
public class InternationalRoomInfoActivity extends BaseActivity implements ControllerListener<GetRoomInfoResponse> {

    /**
     * Request code passed to startActivityForResult for the date chooser and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CHANGE_HOTEL_DATE = 2;
    /**
     * Message code that the sorting thread sends to mHandler once mRooms is in display order.
     */
    private static final int MESSAGE_SORT_SUCCESS = 1;

    /**
     * Screen width in pixels and the default room-icon height, both filled in by initData.
     */
    private int mHotelImageWidth;
    private int mHotelImageHeight;

    /**
     * Local copies of the stay dates from SmeCache, read again after the date chooser returns
     * RESULT_OK. computeLiveDays and the duration label both depend on them.
     */
    private Calendar mCheckInDate;
    private Calendar mCheckOutDate;
    private HotelInfo mSelectHotel;
    /**
     * Rooms from the latest hotel detail. They are sorted in place by requestSort and then read by
     * showRooms.
     */
    private List<RoomInfo> mRooms;
    private LinearLayout mRoomListView;
    private View mHotelImageLayout;
    private TextView mNoAvailableRoomText;
    private ImageView mHotelImageView;
    private TextView mHotelDurationTextView;
    private TextView mCountTextView;
    /**
     * Latest hotel detail from the service. It is stored into SmeCache together with the chosen
     * room and rate when an order button is pressed.
     */
    private HotelDetail mHotelDetailInfo;

    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;
    private Bitmap mTargetIcon;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can touch views even though the sort runs elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the sort-finished message is handled. It closes the loading dialog opened by
            // requestGetHotelDetail, builds the rows, and shows the list in place of the no-room
            // notice.
            if (msg.what == MESSAGE_SORT_SUCCESS) {
                dismissLoadingDialog();
                showRooms();
                mRoomListView.setVisibility(View.VISIBLE);
                mNoAvailableRoomText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection normally lives only in SmeCache, so after the process is recreated it is
        // copied back from the bundle written by onSaveInstanceState. Each key is restored only
        // when present, so entries already in the cache are not overwritten with null.
        if (savedInstanceState != null) {
            HotelCity hotelCity = (HotelCity) savedInstanceState.getSerializable("select_city");
            if (hotelCity != null) {
                SmeCache.setSelectInternationalHotelCity((InternationalHotelCity) hotelCity);
            }

            Calendar checkInDate = (Calendar) savedInstanceState.getSerializable("check_in_date");
            if (checkInDate != null) {
                SmeCache.setSelectCheckInDate(checkInDate);
            }

            Calendar checkOutDate = (Calendar) savedInstanceState.getSerializable("check_out_date");
            if (checkOutDate != null) {
                SmeCache.setSelectCheckOutDate(checkOutDate);
            }

            LatLonPoint location = savedInstanceState.getParcelable("select_point");
            if (location != null) {
                SmeCache.setSelectLocationPoint(location);
            }

            HotelIntegralFilter hotelFilter = (HotelIntegralFilter) savedInstanceState.getSerializable("filter");
            if (hotelFilter != null) {
                SmeCache.setHotelFilter(hotelFilter);
            }

            HotelInfo hotel = (HotelInfo) savedInstanceState.getSerializable("select_hotel");
            if (hotel != null) {
                SmeCache.setSelectInternationalHotelInfo(hotel);
            }
        }
        // Must run after the cache has been restored, because initData reads the hotel and dates
        // from SmeCache and initView uses them at once.
        setContentView(R.layout.international_room_info);
        initData();
        initView();
        requestGetHotelDetail();
    }

    @Override
    protected String getActionBarTitle() {
        // Fixed title string for this screen, meaning "hotel details".
        return "酒店详情";
    }

    private void initData() {
        // Takes the selection from SmeCache. A missing hotel makes initView return early and makes
        // requestGetHotelDetail show a failure toast instead of calling the service.
        mSelectHotel = SmeCache.getSelectInternationalHotelInfo();
        mCheckInDate = SmeCache.getSelectCheckInDate();
        mCheckOutDate = SmeCache.getSelectCheckOutDate();

        // Image options for the hotel photo: the same default icon appears while loading, for an
        // empty URI and on failure, and results are cached in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon)
                .showImageOnFail(R.drawable.app_default_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        mImageLoader = ImageLoader.getInstance();
        mHotelImageWidth = getResources().getDisplayMetrics().widthPixels;
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);

        mHotelImageHeight = defaultHeight;
        Logger.e("initData() -- mHotelImageWidth is " + mHotelImageWidth);
        Logger.e("initData() -- mHotelImageHeight is " + mHotelImageHeight);
    }

    private void initView() {
        // Without a selected hotel no header view is looked up or filled.
        if (mSelectHotel == null)
            return;
        TextView hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
        hotelNameText.setText(mSelectHotel.getName());
        TextView hotelAddressText = (TextView) findViewById(R.id.hotel_address_text);
        hotelAddressText.setText(mSelectHotel.getAddress());

        TextView hotelReviewText = (TextView) findViewById(R.id.hotel_review_text);
        String reviewScore = mSelectHotel.getReviewScore();
        // Some hotels carry the literal text "null" as their score, and that is treated like a
        // missing score. Otherwise the score goes into an HTML-formatted string resource.
        if (reviewScore != null && !"null".equals(reviewScore)) {
            hotelReviewText.setText(Html.fromHtml(getString(R.string.hotel_review_text, reviewScore)));
        } else {
            hotelReviewText.setText(getString(R.string.hotel_no_review));
        }

        mRoomListView = (LinearLayout) findViewById(R.id.room_list);
        mNoAvailableRoomText = (TextView) findViewById(R.id.no_available_room_text);
        mHotelImageView = (ImageView) findViewById(R.id.hotel_image);
        mCountTextView = (TextView) findViewById(R.id.icon_count_text);
        mHotelImageLayout = findViewById(R.id.hotel_image_layout);

        // Opens the map screen with the "international" flag set.
        findViewById(R.id.hotel_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InternationalRoomInfoActivity.this, HotelLocationMapActivity.class);
                intent.putExtra("international", true);
                startActivity(intent);
            }
        });


        mHotelDurationTextView = (TextView) findViewById(R.id.hotel_live_duration);
        // Tapping the stay label opens HotelDateChooser for a result. The new dates are not taken
        // from the returned Intent; onActivityResult reads them back from SmeCache.
        mHotelDurationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InternationalRoomInfoActivity.this, HotelDateChooser.class);
                startActivityForResult(intent, REQUEST_CHANGE_HOTEL_DATE);
            }
        });

        // Calendar.MONTH is zero-based, hence the +1. For example, check-in with MONTH 2 and day
        // 5, and check-out with MONTH 2 and day 7, gives "3月5日入住 3月7日离店 共2晚".
        mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚",
                mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DAY_OF_MONTH),
                mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DAY_OF_MONTH),
                computeLiveDays()));
    }
    private void requestGetHotelDetail() {
        // No hotel means no request. The toast blames the network even though nothing was sent.
        if (mSelectHotel == null) {
            Toast.makeText(getApplicationContext(), "因网络原因，获取酒店详情失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // This dialog stays open until the detail listener or the sort-finished handler dismisses
        // it.
        showLoadingDialog("正在获取酒店详情信息");
        HotelCity city = SmeCache.getSelectInternationalHotelCity();
        // The reply goes to a separate HotelDetailControllerListener, because the activity's own
        // listener methods are typed for room-info responses. The business flag is sent as "Y" or
        // "N". Note that city is taken from SmeCache without a null check.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_DETAIL, new HotelDetailControllerListener(),
                city.getCityCode(), mSelectHotel.getSourceId(), mSelectHotel.getSource(), mCheckInDate,
                mCheckOutDate, true, SmeCache.getAdultNum(), SmeCache.isBusiness() ? "Y" : "N");
    }

    /**
     *
     *  方 法 名：requestGetRoomInfo<br>
     *  功能说明：请求获取房型列表<br>
     */
    private void requestGetRoomInfo() {
        // Needs the hotel and both dates. The failure text blames the network even when a value is
        // simply missing.
        if (mSelectHotel == null || mCheckInDate == null || mCheckOutDate == null) {
            Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
            return;
        }
        GetRoomInfoParam param = new GetRoomInfoParam();
        param.setHotelSourceId(mSelectHotel.getSourceId());
        param.setCheckInDate(mCheckInDate);
        param.setCheckOutDate(mCheckOutDate);

        // Cancelling this dialog closes the whole screen, because without the room list it has
        // nothing to show.
        showLoadingDialog("正在获取房型列表", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InternationalRoomInfoActivity.this.finish();
            }
        });
        // The activity itself is the listener here, so failures arrive at its fail and
        // occurException methods.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_ROOM_INFO, this, param);
    }

    private void requestSort() {
        (new Thread() {
            @Override
            public void run() {
                // The sort runs off the UI thread and reorders mRooms in place. The rows are built
                // only after the handler message arrives.
                Collections.sort(mRooms, new RoomPriceComparator());
                mHandler.sendEmptyMessage(MESSAGE_SORT_SUCCESS);
            }
        }).start();
    }
    private void displayRoomInfo(HotelDetail hotelDetail) {
        List<RoomInfo> rooms = hotelDetail.getRooms();

        // An empty or missing room list ends the loading here, since no sort will run to dismiss
        // the dialog.
        if (rooms == null || rooms.isEmpty()) {
            mNoAvailableRoomText.setVisibility(View.VISIBLE);
            mRoomListView.setVisibility(View.GONE);
            dismissLoadingDialog();
            return;
        }
        // The list is kept by reference and sorted in place, so the order inside hotelDetail
        // changes as well.
        mRooms = rooms;
        requestSort();
    }

    @Override
    public void succeed(GetRoomInfoResponse response) {

    }

    @Override
    public void fail(int errCode, String errMessage, GetRoomInfoResponse responseContent) {
        // The guard keeps a closing activity from touching its dialog or showing toasts. A blank
        // server message is replaced with a generic text meaning "failed to get room list".
        if (!isFinishing()) {
            dismissLoadingDialog();

            if (StringUtils.isNotEmpty(errMessage)) {
                Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "获取房型列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void occurException(Exception exception) {
        // Same finishing guard as fail. Any exception is shown to the user as a network failure.
        if (!isFinishing()) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "因网络原因，获取房型列表失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes every selection the screen depends on under the same keys that onCreate restores,
        // so the keys must be kept in step between the two methods.
        savedInstanceState.putSerializable("select_city", SmeCache.getSelectInternationalHotelCity());
        savedInstanceState.putSerializable("check_in_date", SmeCache.getSelectCheckInDate());
        savedInstanceState.putSerializable("check_out_date", SmeCache.getSelectCheckOutDate());
        savedInstanceState.putParcelable("select_point", SmeCache.getSelectLocationPoint());
        savedInstanceState.putSerializable("filter", SmeCache.getHotelFilter());
        savedInstanceState.putSerializable("select_hotel", SmeCache.getSelectInternationalHotelInfo());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the bitmap's pixel memory if one is held, and clears the reference so it cannot be
        // used after recycle.
        if (mTargetIcon != null) {
            mTargetIcon.recycle();
            mTargetIcon = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful date change is handled here. Every other result, including a cancelled
        // chooser, goes to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHANGE_HOTEL_DATE) {
                // The chooser is expected to have written the new dates into SmeCache. They are
                // read again here so the label and the night count match.
                mCheckInDate = SmeCache.getSelectCheckInDate();
                mCheckOutDate = SmeCache.getSelectCheckOutDate();
                //更新入住时间和离开时间
                mHotelDurationTextView.setText(String.format("%1$d月%2$d日入住 %3$d月%4$d日离店 共%5$d晚",
                        mCheckInDate.get(Calendar.MONTH) + 1, mCheckInDate.get(Calendar.DAY_OF_MONTH),
                        mCheckOutDate.get(Calendar.MONTH) + 1, mCheckOutDate.get(Calendar.DAY_OF_MONTH),
                        computeLiveDays()));
                // The old rows are cleared and hidden before the request, so rates for the earlier
                // dates are never shown next to the new ones. The rooms come back through the
                // hotel-detail call, not through requestGetRoomInfo.
                mNoAvailableRoomText.setVisibility(View.GONE);
                mRoomListView.removeAllViews();
                mRoomListView.setVisibility(View.GONE);
                requestGetHotelDetail();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     *
     *  方 法 名：computeLiveDays<br>
     *  功能说明：根据入住离店时间，计算入住几晚<br>
     */
    private int computeLiveDays() {
        // Adds the zone and daylight offsets to UTC millis so that dividing by a day gives local
        // calendar-day numbers, making the time of day irrelevant. For example, with UTC+8,
        // check-in at 06:00 local on the 1st is 22:00 UTC on the previous day; without the offset
        // it would count one extra night.
        long inTime = mCheckInDate.getTimeInMillis() + mCheckInDate.get(Calendar.ZONE_OFFSET)
                + mCheckInDate.get(Calendar.DST_OFFSET);
        long outTime = mCheckOutDate.getTimeInMillis() + mCheckOutDate.get(Calendar.ZONE_OFFSET)
                + mCheckOutDate.get(Calendar.DST_OFFSET);
        // Day numbers are truncated before the subtraction. Check-in on the 1st at 23:00 and
        // check-out on the 3rd at 01:00 therefore give 2 nights. The day length, 86,400,000 ms,
        // still fits in an int.
        return (int) (outTime / (1000 * 60 * 60 * 24) - inTime / (1000 * 60 * 60 * 24));
    }

    private void showRooms() {
        // Rows are rebuilt from scratch each time, so an earlier list never stays underneath the
        // new one.
        mRoomListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final RoomInfo room : mRooms) {
            ArrayList<ArrayList<RoomRate>> ratePlanCodeRates = room.getRates();
            // Rooms without any rate groups get no row at all.
            if (ratePlanCodeRates == null || ratePlanCodeRates.isEmpty()) {
                continue;
            }
            // Each inner list of rates becomes one row. The row can show up to three suppliers,
            // each in its own fixed slot.
            for (final ArrayList<RoomRate> roomRates : ratePlanCodeRates) {
                ViewGroup row = (ViewGroup) inflater.inflate(R.layout.room_info_item, null);
                TextView roomTypeText = (TextView) row.findViewById(R.id.room_type_text);
                LinearLayout firstSupplierLayout = (LinearLayout) row.findViewById(R.id.first_supplier_layout);
                TextView firstRoomPriceText = (TextView) row.findViewById(R.id.first_room_price_text);
                TextView mServiceText = (TextView) row.findViewById(R.id.service_text);
                final Button firstPlaceOrderButton = (Button) row.findViewById(R.id.first_place_order_button);
                TextView firstFullRoomText = (TextView) row.findViewById(R.id.first_full_room_text);
                TextView firstSupplierNameText = (TextView) row.findViewById(R.id.first_supplier_name);
                TextView firstRoomStatusText = (TextView) row.findViewById(R.id.first_room_status_name);
                LinearLayout secondSupplierLayout = (LinearLayout) row.findViewById(R.id.second_supplier_layout);
                TextView secondRoomPriceText = (TextView) row.findViewById(R.id.second_room_price_text);
                final Button secondPlaceOrderButton = (Button) row.findViewById(R.id.second_place_order_button);
                TextView secondFullRoomText = (TextView) row.findViewById(R.id.second_full_room_text);
                TextView secondSupplierNameText = (TextView) row.findViewById(R.id.second_supplier_name);
                TextView secondRoomStatusText = (TextView) row.findViewById(R.id.second_room_status_name);
                LinearLayout thirdSupplierLayout = (LinearLayout) row.findViewById(R.id.third_supplier_layout);
                TextView thirdRoomPriceText = (TextView) row.findViewById(R.id.third_room_price_text);
                final Button thirdPlaceOrderButton = (Button) row.findViewById(R.id.third_place_order_button);
                TextView thirdFullRoomText = (TextView) row.findViewById(R.id.third_full_room_text);
                TextView thirdSupplierNameText = (TextView) row.findViewById(R.id.third_supplier_name);
                TextView thirdRoomStatusText = (TextView) row.findViewById(R.id.third_room_status_name);

                // Each rate is sent to a slot by its source code, and rates with any other source
                // are ignored. If two rates in one list share a source, the later one overwrites
                // the slot's texts and its click listener.
                for (int i = 0, size = roomRates.size(); i < size; i++) {
                    final RoomRate roomRate = roomRates.get(i);
                    // The first slot takes this source code. The average rate is rounded with
                    // Math.round before formatting, so 399.5 shows as 400 and 399.4 as 399.
                    if (roomRate.getSource().equals("huawei")) {
                        final RoomRate firstRoomRate = roomRates.get(i);
                        firstSupplierNameText.setText(roomRate.getSourceName());
                        firstRoomStatusText.setText(roomRate.getRoomStatusName());
                        firstSupplierLayout.setVisibility(View.VISIBLE);
                        firstRoomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2,
                                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(roomRate.getAverageRate()))))); // 四舍五入
                        // isStatus marks a bookable rate. When it is false the order button is
                        // disabled and hidden and the "full" text is shown in its place.
                        if (roomRate.isStatus()) {
                            firstPlaceOrderButton.setVisibility(View.VISIBLE);
                            firstPlaceOrderButton.setEnabled(true);
                            firstFullRoomText.setVisibility(View.GONE);
                        } else {
                            firstPlaceOrderButton.setEnabled(false);
                            firstPlaceOrderButton.setVisibility(View.GONE);
                            firstFullRoomText.setVisibility(View.VISIBLE);
                        }
                        // The room, the hotel detail and this exact rate are stored in SmeCache
                        // right before the order-filling screen starts, so the cache matches the
                        // button that was pressed.
                        firstPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(firstRoomRate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });


                    } else if (roomRate.getSource().equals("maiwang")) {
                        // Second slot, filled the same way as the first, for its own source code.
                        final RoomRate secondRoomRate = roomRates.get(i);
                        secondSupplierNameText.setText(roomRate.getSourceName());
                        secondRoomStatusText.setText(roomRate.getRoomStatusName());
                        secondSupplierLayout.setVisibility(View.VISIBLE);
                        secondRoomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2,
                                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(roomRate.getAverageRate()))))); // 四舍五入去除小数
                        //是否是满房
                        if (roomRate.isStatus()) {
                            secondPlaceOrderButton.setVisibility(View.VISIBLE);
                            secondPlaceOrderButton.setEnabled(true);
                            secondFullRoomText.setVisibility(View.GONE);
                        } else {
                            secondPlaceOrderButton.setEnabled(false);
                            secondPlaceOrderButton.setVisibility(View.GONE);
                            secondFullRoomText.setVisibility(View.VISIBLE);
                        }

                        secondPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(secondRoomRate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });

                    } else if (roomRate.getSource().equals("consult")) {
                        // Third slot, filled the same way for the remaining source code.
                        final RoomRate thirdRoomRate = roomRates.get(i);
                        thirdSupplierNameText.setText(roomRate.getSourceName());
                        thirdRoomStatusText.setText(roomRate.getRoomStatusName());
                        thirdSupplierLayout.setVisibility(View.VISIBLE);
                        thirdRoomPriceText.setText(Html.fromHtml(getString(R.string.hotel_item_price2,
                                com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(roomRate.getAverageRate())))));/// 四舍五入去除小数
                        //是否是满房
                        if (roomRate.isStatus()) {
                            thirdPlaceOrderButton.setVisibility(View.VISIBLE);
                            thirdPlaceOrderButton.setEnabled(true);
                            thirdFullRoomText.setVisibility(View.GONE);
                        } else {
                            thirdPlaceOrderButton.setEnabled(false);
                            thirdPlaceOrderButton.setVisibility(View.GONE);
                            thirdFullRoomText.setVisibility(View.VISIBLE);
                        }

                        thirdPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectInternationalRoomInfo(room);
                                SmeCache.setInternationalHotelDetail(mHotelDetailInfo);
                                SmeCache.setSelectInternationalRoomRate(thirdRoomRate);
                                Intent intent = new Intent(InternationalRoomInfoActivity.this, InternationalFillHotelOrderActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                }

                // A null room would only leave the room name and description empty here; the same
                // room has already been dereferenced through getRates above.
                String description = null;
                if (room != null) {
                    roomTypeText.setText(room.getName());
                    description = room.getDescription();
                }

                //服务
                String ratePlanName = roomRates.get(0).getName();

                StringBuilder sb = new StringBuilder();
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(ratePlanName)) {
                    sb.append(ratePlanName).append("　");
                }

                if (org.apache.commons.lang3.StringUtils.isNotEmpty(description)) {
                    sb.append(description);
                }

                mServiceText.setText(sb);

                // The row is inflated without a parent, so it is attached only here, after every
                // slot has been filled.
                mRoomListView.addView(row);
            }
        }
    }

    /**
     * Receives the hotel-detail reply. It owns the dismissal of the loading dialog on every path
     * except the sort path, where mHandler dismisses it.
     */
    private class HotelDetailControllerListener implements ControllerListener<GetHotelDetailResponse> {

        @Override
        public void succeed(GetHotelDetailResponse responseContent) {
            // The detail is stored before the null check, so a missing detail also clears the one
            // kept for order buttons. The toast uses the no-room message.
            mHotelDetailInfo = responseContent.getHotelDetail();
            if (mHotelDetailInfo == null) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.hotel_have_no_room_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            // Rooms are handed off first. Image loading below runs at the same time as the
            // background sort.
            displayRoomInfo(mHotelDetailInfo);
            final List<ImageInfo> hotelImages = mHotelDetailInfo.getImages();
            if (hotelImages != null && !hotelImages.isEmpty()) {
                ImageInfo info = hotelImages.get(0);
                // Only the first image is loaded into the header. Failure and cancel callbacks do
                // nothing, so on failure the header layout stays as it was and the loader shows
                // its fail image.
                mImageLoader.displayImage(info.getUrl(), mHotelImageView, mDisplayImageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setImageBitmap(loadedImage);
                        // The counter shows the size of the whole image list, not only the one
                        // image loaded.
                        mCountTextView.setText(Integer.toString(hotelImages.size()));
                        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.default_room_icon_height);

                        int version = Build.VERSION.SDK_INT;
                        Logger.e("version is " + version);
                        // LayoutTransition and ObjectAnimator need API 11. The header slides down
                        // from one icon-height above its place to 0 when it becomes visible. From
                        // API 16, APPEARING is also enabled explicitly on the transition.
                        if (version >= Build.VERSION_CODES.HONEYCOMB) {
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mHotelImageLayout, "y", -defaultHeight, 0);
                            LayoutTransition transition = new LayoutTransition();
                            transition.setAnimator(LayoutTransition.APPEARING, animator);
                            if (version >= Build.VERSION_CODES.JELLY_BEAN) {
                                transition.enableTransitionType(LayoutTransition.APPEARING);
                            }

                            ViewGroup parent = (ViewGroup) mHotelImageLayout.getParent();
                            parent.setLayoutTransition(transition);
                        }
                        // Making the layout visible after the transition is attached is what
                        // triggers the appearing animation.
                        mHotelImageLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

                // Passes a fresh ArrayList copy of all images to the gallery screen. The cast
                // picks the Serializable overload of putExtra.
                mHotelImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageInfo> infoList = new ArrayList<ImageInfo>();
                        infoList.addAll(hotelImages);
                        Intent intent = new Intent(InternationalRoomInfoActivity.this, DisplayHotelIconActivity.class);
                        intent.putExtra("hotel_icons", (ArrayList<ImageInfo>) infoList);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void fail(int errCode, String errMessage, GetHotelDetailResponse responseContent) {
            // The raw server message is logged and then shown as the toast text, whatever it
            // holds.
            Logger.e("fail() -- code is " + errCode);
            Logger.e("fail() -- message is " + errMessage);

            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            // Unlike the activity's own handlers there is no isFinishing guard here. The user sees
            // the generic request-failed string.
            Logger.e("occurException() -- exception is " + exception);
            exception.printStackTrace();
            dismissLoadingDialog();
            Toast.makeText(InternationalRoomInfoActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Orders rooms with available ones first and then by ascending price. For example, A available
     * at 500, B unavailable at 300 and C available at 200 sort as C, A, B. Ties return 0, and
     * Collections.sort is stable, so tied rooms keep the order the server sent.
     */
    private static class RoomPriceComparator implements Comparator<RoomInfo> {

        @Override
        public int compare(RoomInfo o1, RoomInfo o2) {
            if (o1.isAvailable() && !o2.isAvailable()) {
                return -1;
            } else if (!o1.isAvailable() && o2.isAvailable()) {
                return 1;
            }
            double p1 = o1.getPrice();
            double p2 = o2.getPrice();
            if (p1 < p2) {
                return -1;
            } else if (p1 > p2) {
                return 1;
            }
            return 0;
        }
    }

}
