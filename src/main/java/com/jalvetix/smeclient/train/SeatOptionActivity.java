/*
 * Shows the seat classes of one chosen train on a leave date and lets the user start an order for
 * one of them. initData reads the train, date and stations from SmeCache and the launching intent,
 * and initView fills the header and seat list from them. A date change from the day buttons, the
 * date picker screen or the paginator callbacks ends in requestTrainTicketList. Its listener looks
 * for the same train number in the new results and replaces the cached train with the match.
 * Tapping a seat stores it in SmeCache, then either forwards the launching intent for a resign or
 * asks which account to buy with.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService.TrainServiceType;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.DatePagination;
import com.jalvetix.smeclient.common.DatePagination.OnDateChangeListener;
import com.jalvetix.smeclient.common.DatePagination.OnDateSelectListener;
import com.jalvetix.smeclient.common.TrainDateValidator;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg.DateSelectDone;
import com.jalvetix.train.response.Get12306AccountResponse;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;
import com.jalvetix.util.Logger;
import com.jalvetix.utils.JacksonUtil;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class SeatOptionActivity extends BaseActivity implements
        OnDateChangeListener, OnDateSelectListener {
    /**
     * Ids carried by AccountType entries; selectAccountType only tests for ACCOUNT_TYPE_12306, so
     * any other id takes the agency order form path.
     */
    private static final int ACCOUNT_TYPE_12306 = 0;
    private static final int ACCOUNT_TYPE_SME = 1;

    /**
     * Request code for ChooseDateActivity; onActivityResult reads a date only when this code comes
     * back together with RESULT_OK.
     */
    private static final int REQUEST_CODE_DATE = 4096;

    private DatePagination mDatePagination;
    private View mTrainInfoView;
    private View mSeatInfoView;

    private SeatOptionListAdapter mSeatOptionListAdapter;
    private ListView mSeatOptionListView;
    private View mEmptyView;

    /**
     * Leave date used by every label and by the search; dateChanged changes this object in place,
     * while onActivityResult replaces it with the returned Calendar.
     */
    private Calendar mLeaveDate;
    /**
     * Train picked on the previous screen; replaced by the matching train after each successful
     * refresh.
     */
    private TrainSchedule mTrainTicket;
    /**
     * Seats shown in the list: only the available seats when SmeCache.isBusiness() is true, every
     * seat otherwise.
     */
    private ArrayList<Seat> mSeatTypes;

    /**
     * Entries of the account choice dialog in display order, the 12306 entry first, as added by
     * initData.
     */
    private List<AccountType> mAccountTypeList = new ArrayList<AccountType>(0);

    private Place mFromStation;
    private Place mToStation;

    /**
     * True when launched to re-book an existing ticket; the date then comes from an intent extra
     * and the seat buttons skip the account choice.
     */
    private boolean mIsResign;

    Calendar mApplyStartC, mApplyEndC;

    /**
     * One entry of the account choice dialog: typeId picks the branch taken on tap, and name and
     * desc become the two lines of the item.
     */
    public class AccountType {
        private int typeId;
        private String name;
        private String desc;
        private int resId;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

    }

    /**
     * Asks how to buy a new, non-resign order: with the user's 12306 account (its name is fetched,
     * then the account screen opens) or through the agency, which opens the order form at once. The
     * qiangpiao flag is true only when the cached seat's remaining count is exactly the string "0".
     * Both seat buttons cache the seat before calling this, which is required because the flag is
     * read from SmeCache.
     */
    private void selectAccountType() {
        // Each dialog item shows the name on one line and the description under it.
        String[] names = new String[mAccountTypeList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mAccountTypeList.get(i).getName() + "\n" + mAccountTypeList.get(i).getDesc();
        }
        new android.app.AlertDialog.Builder(this).setItems(names, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // Computed at tap time from the cached seat, e.g. qty "0" gives true, while "-1"
                // or "5" gives false.
                boolean isQiangpiao = "0".equals(SmeCache.getSelectSeatType().getQty());
                if (mAccountTypeList.get(which).getTypeId() == ACCOUNT_TYPE_12306) {
                    showLoadingDialog();
                    // The listener keeps the flag so the account screen receives the value
                    // computed here rather than reading the cache again.
                    TrainController.call(false, TrainServiceType.GET_12306_ACCOUNT,
                            new Get12306AccountListener(isQiangpiao));
                } else {
                    openOrderForm();
                }
            }
        }).show();
    }

    /**
     * Agency path: opens the order form with an empty account name and the stations as adjusted in
     * initData, deriving the qiangpiao flag from the cached seat by the same "0" test.
     */
    private void openOrderForm() {
        Intent intent = new Intent(this, FillTrainOrderActivity.class);
        intent.putExtra("extra_is_resign", false);
        intent.putExtra("extra_is_qiangpiao", "0"
                .equals(SmeCache.getSelectSeatType().getQty()));
        intent.putExtra("extra_account_name", "");
        intent.putExtra("from_station", mFromStation);
        intent.putExtra("to_station", mToStation);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After the activity is recreated, puts the saved date and train back into SmeCache,
        // because initData reads the train and, for a non-resign start, the date from there.
        if (savedInstanceState != null) {
            Calendar leaveDate = (Calendar) savedInstanceState
                    .getSerializable("leave_date");
            if (leaveDate != null)
                SmeCache.setTrainLeaveDate(leaveDate);
            TrainSchedule trainTicket = (TrainSchedule) savedInstanceState
                    .getSerializable("train_ticket");
            if (trainTicket != null)
                SmeCache.setSelectTrainSheet(trainTicket);
        }
        // initData must come before initView, which reads mTrainTicket and mLeaveDate.
        initData();

        setContentView(R.layout.seat_option);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current date and train so onCreate can restore them into the cache before
        // initData runs.
        outState.putSerializable("leave_date", mLeaveDate);
        outState.putSerializable("train_ticket", mTrainTicket);
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        mTrainTicket = SmeCache.getSelectTrainSheet();

        mSeatOptionListAdapter = new SeatOptionListAdapter(this);

        // A resign start supplies its own date in extra_resign_leave_date; otherwise the cached
        // search date is used.
        mIsResign = getIntent()
                .getBooleanExtra("extra_is_resign", false);
        if (mIsResign) {
            mLeaveDate = (Calendar) getIntent().getSerializableExtra(
                    "extra_resign_leave_date");
        } else {
            mLeaveDate = SmeCache.getTrainLeaveDate();
        }

        mFromStation = (Place) getIntent().getSerializableExtra(
                "from_station");
        // The passed station Places take the code and name of the train's own departure station,
        // so the refresh search and later screens use the stations of this train rather than what
        // was passed in.
        if (mFromStation != null && mTrainTicket != null) {
            mFromStation.setCode(mTrainTicket.getFrom().getCode());
            mFromStation.setName(mTrainTicket.getFrom().getName());
        }

        mToStation = (Place) getIntent().getSerializableExtra(
                "to_station");
        if (mToStation != null && mTrainTicket != null) {
            mToStation.setCode(mTrainTicket.getTo().getCode());
            mToStation.setName(mTrainTicket.getTo().getName());
        }

        // The same business check selects the seat list after each refresh in
        // GetTrainTicketListener.
        if (SmeCache.isBusiness()) {
            mSeatTypes = mTrainTicket.getAvailableSeats();
        } else {
            mSeatTypes = mTrainTicket.getAllSeats();
        }

        mSeatOptionListAdapter.setData(mSeatTypes);

        // Two fixed options; their order decides the dialog order and the index the dialog's which
        // argument maps to.
        AccountType at12306 = new AccountType();
        at12306.setTypeId(ACCOUNT_TYPE_12306);
        at12306.setName("12306账号绑定");
        at12306.setDesc("绑定12306账号，出票成功率100%");
        at12306.setResId(R.drawable.account_12306);
        mAccountTypeList.add(at12306);

        AccountType at = new AccountType();
        at.setTypeId(ACCOUNT_TYPE_SME);
        at.setName("蓝鲸差旅代购");
        at.setDesc("无需绑定12306账号，出票成功率60%");
        at.setResId(R.drawable.ic_launcher);
        mAccountTypeList.add(at);
    }

    /**
     * Fills the header, the date label and the list from mTrainTicket and mLeaveDate; it runs
     * again after each successful refresh, which redraws everything and sets the listeners and
     * adapter again.
     */
    private void initView() {
        ((TextView) findView(R.id.txt_from_station)).setText(mTrainTicket
                .getFrom().getName());
        ((TextView) findView(R.id.txt_to_station)).setText(mTrainTicket
                .getTo().getName());

        ((TextView) findView(R.id.search_date))
                .setText(DateFormatUtils.format(mLeaveDate, "MM/dd E"));

        // Opens the picker with the current date; the chosen date arrives in onActivityResult.
        findView(R.id.search_date).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent dateChoose = new Intent(SeatOptionActivity.this,
                        ChooseDateActivity.class);
                dateChoose.putExtra("SelectDate", mLeaveDate);
                startActivityForResult(dateChoose, REQUEST_CODE_DATE);
            }
        });

        findView(R.id.prev_day).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A clone is changed so mLeaveDate keeps the old day until dateChanged accepts the
                // new one; Calendar.add rolls over month ends, so the first of a month becomes the
                // last day of the month before.
                Calendar clone = (Calendar) mLeaveDate.clone();
                clone.add(Calendar.DATE, -1);
                dateChanged(clone);
            }
        });

        findView(R.id.next_day).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar clone = (Calendar) mLeaveDate.clone();
                clone.add(Calendar.DATE, 1);
                dateChanged(clone);
            }
        });

        // Both sections are made visible again here because showEmpty hides the seat section after
        // a failed or unmatched refresh.
        mTrainInfoView = findViewById(R.id.train_info);
        mTrainInfoView.setVisibility(View.VISIBLE);
        mSeatInfoView = findViewById(R.id.seat_info);
        mSeatInfoView.setVisibility(View.VISIBLE);

        // Shown only by showEmpty; hidden on every initView.
        mEmptyView = findViewById(R.id.no_ticket_text);
        mEmptyView.setVisibility(View.GONE);

        mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
        // The list's own empty view covers a train with no seats, separate from mEmptyView.
        mSeatOptionListView.setEmptyView(findViewById(R.id.empty));
        mSeatOptionListView.setAdapter(mSeatOptionListAdapter);

        if (mTrainTicket != null) {
            TextView trainNumberText = (TextView) findViewById(R.id.train_number);
            trainNumberText.setText(mTrainTicket.getNumber());

            Station from = mTrainTicket.getFrom();
            if (from != null) {
                TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
                fromTimeText.setText(from.getTime());

                TextView fromStationText = (TextView) findViewById(R.id.from_station_text);
                fromStationText.setText(from.getName());

                ImageView fromStationImage = (ImageView) findViewById(R.id.from_station_image);
                // A first value of "1" marks the departure station as the train's origin; any
                // other value, null included, gets the pass-through icon.
                if (!"1".equals(from.getFirst())) {
                    fromStationImage
                            .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    fromStationImage
                            .setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
                }

                TextView fromDateText = (TextView) findViewById(R.id.from_date_text);
                fromDateText.setText(DateFormatUtils.format(mLeaveDate,
                        "yyyy-MM-dd"));
            }

            Station to = mTrainTicket.getTo();
            if (to != null) {
                TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
                toTimeText.setText(to.getTime());

                TextView toStationText = (TextView) findViewById(R.id.to_station_text);

                toStationText.setText(to.getName());

                ImageView toStationImage = (ImageView) findViewById(R.id.to_station_image);
                // Same rule for the terminus: only last equal to "1" gets the last-station icon.
                if (!"1".equals(to.getLast())) {
                    toStationImage
                            .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                } else {
                    toStationImage
                            .setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
                }

                TextView durationText = (TextView) findViewById(R.id.duration_text);
                // trimToEmpty turns a null duration into an empty string before conversion.
                String duration = StringUtils
                        .trimToEmpty(mTrainTicket.getDuration());
                durationText.setText(com.jalvetix.smeclient.util.StringUtils
                        .convertDurationDesc(duration));

                TextView toDateText = (TextView) findViewById(R.id.to_date_text);
                // Arrival date is the leave date plus durationOfDay whole days, worked on a clone
                // so mLeaveDate stays put; e.g. one day added to the last day of a month gives the
                // first of the next.
                int durationOfDay = mTrainTicket.getDurationOfDay();
                Calendar clone = (Calendar) mLeaveDate.clone();
                clone.add(Calendar.DATE, durationOfDay);
                toDateText.setText(DateFormatUtils.format(clone, "yyyy-MM-dd"));
            }
        }
    }

    /**
     * Returns true only when TrainDateValidator accepts c and c falls on a different calendar day;
     * the comparison ignores time of day. On true the label is updated and the train list is
     * requested again; on false nothing changes, so callers reset the paginator only on true.
     */
    @Override
    public boolean dateChanged(Calendar c) {
        TrainDateValidator trainDateValidator = new TrainDateValidator(this, c);
        boolean validate = trainDateValidator.validate();
        if (!validate) {
            return false;
        }
        boolean sameDay = c.get(Calendar.YEAR) == mLeaveDate.get(Calendar.YEAR)
                && c.get(Calendar.MONTH) == mLeaveDate.get(Calendar.MONTH)
                && c.get(Calendar.DAY_OF_MONTH) == mLeaveDate
                        .get(Calendar.DAY_OF_MONTH);
        if (!sameDay) {
            // Copies the instant into the existing object rather than keeping a reference to c.
            mLeaveDate.setTimeInMillis(c.getTimeInMillis());
            ((TextView) findView(R.id.search_date))
                    .setText(DateFormatUtils.format(mLeaveDate, "MM/dd E"));
            requestTrainTicketList();
            return true;
        }

        return false;
    }

    @Override
    public void dateSelect() {
        // When launched with start_date, the picker is limited by the apply start and end
        // calendars; otherwise the train date picker is used.
        if (getIntent().hasExtra("start_date")) {
            DateWidgetDlg.createForApply(this, new DateSelectDone() {
                @Override
                public void dateSelected(final Calendar c) {
                    if (dateChanged(c))
                        mDatePagination.initDate(mLeaveDate);
                }

            }, mApplyStartC, mApplyEndC, mLeaveDate).show();
        } else
            DateWidgetDlg.createForTrain(this, new DateSelectDone() {
                @Override
                public void dateSelected(final Calendar c) {
                    if (dateChanged(c))
                        mDatePagination.initDate(mLeaveDate);
                }

            }, mLeaveDate).show();
    }

    /**
     * Shows the loading dialog, then searches by the two station names and the leave date as
     * yyyy-MM-dd only while the activity is active; the result is handled by
     * GetTrainTicketListener.
     */
    private void requestTrainTicketList() {
        showLoadingDialog(getString(R.string.train_loading_train_ticket_list));
        if (mIsActive) {
            TrainController.call(false,
                    TrainServiceType.GET_TRAIN_SHEETS,
                    new GetTrainTicketListener(),
                    null,
                    StringUtils.trimToEmpty(mFromStation.getName()),
                    StringUtils.trimToEmpty(mToStation.getName()), DateFormatUtils.format(
                            mLeaveDate, "yyyy-MM-dd"));
        }
    }

    /**
     * Swaps the seat section for the no-ticket text; a later successful refresh restores it
     * through initView.
     */
    private void showEmpty() {
        mSeatInfoView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the refresh: each outcome dismisses the loading dialog, and every path except a
     * train number match ends in showEmpty.
     */
    private class GetTrainTicketListener implements
            ControllerListener<GetLeftTicketResponse> {

        @Override
        public void succeed(GetLeftTicketResponse responese) {
            dismissLoadingDialog();

            Logger.w("succeed() -- "
                    + JacksonUtil.getJson(responese));

            List<TrainSchedule> trainTickets = responese.getData();
            TrainSchedule trainTicketTarget = null;
            if (trainTickets != null && !trainTickets.isEmpty()) {
                for (TrainSchedule trainTicket : trainTickets) {
                    // Trains are matched by number only and the first match wins; it replaces the
                    // field and the cache so later screens see the refreshed train, then its seats
                    // and header are redrawn for the new date.
                    if (mTrainTicket.getNumber().equals(trainTicket.getNumber())) {
                        trainTicketTarget = trainTicket;
                        mTrainTicket = trainTicketTarget;
                        SmeCache.setSelectTrainSheet(trainTicketTarget);
                        if (SmeCache.isBusiness()) {
                            mSeatTypes = mTrainTicket.getAvailableSeats();
                        } else {
                            mSeatTypes = mTrainTicket.getAllSeats();
                        }

                        mSeatOptionListAdapter.setData(mSeatTypes);
                        initView();

                        // Returning here is what skips showEmpty for the matched case.
                        return;
                    }
                }
            }

            showEmpty();
        }

        @Override
        public void fail(int code, String message, GetLeftTicketResponse trainActionResponse) {
            dismissLoadingDialog();

            Logger.w("fail()-- code is " + code);

            // handleTrainExpire gets the error code first; the server message is shown only when
            // it declines and the activity is still active.
            if (mIsActive && !handleTrainExpire(code)) {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }

            showEmpty();
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();

            Logger.e("occurException() -- exception is " + e);
            Logger.e("occurException() -- exception.getMessage() is "
                    + e.getMessage());

            if (mIsActive) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_search_failed, Toast.LENGTH_SHORT)
                        .show();
            }

            showEmpty();
        }

    }

    /**
     * One row per seat in mSeatTypes, each with a name, price, remaining count and one of two
     * order buttons.
     */
    private class SeatOptionListAdapter extends BaseListAdapter<Seat> {

        public SeatOptionListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(SeatOptionActivity.this)
                        .inflate(R.layout.seat_option_item, null);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mSeatNameText = (TextView) convertView
                        .findViewById(R.id.seat_type_name);
                viewHolder.mPlaceOrderButton = (Button) convertView
                        .findViewById(R.id.place_order_button);
                viewHolder.mQiangpiaoButton = (Button) convertView
                        .findViewById(R.id.place_order_button2);
                viewHolder.mTicketNumText = (TextView) convertView
                        .findViewById(R.id.ticket_num);
                viewHolder.mPriceText = (TextView) convertView
                        .findViewById(R.id.price);
            }

            final Seat seatType = getItem(position);
            if (seatType != null) {
                viewHolder.mSeatNameText.setText(seatType.getName());

                // Price as small yen sign and big number; removeEnd drops one trailing ".0", so
                // "150.0" shows 150 while "150.5" stays as is.
                viewHolder.mPriceText.setText(Html.fromHtml(String
                        .format("<small>￥</small><big>%s</big>", StringUtils.removeEnd(seatType
                                .getPrice(), ".0"))));

                // A qty of "-1" shows 有票 with no count; any other value is shown as a count, e.g.
                // "3" gives 余3张.
                viewHolder.mTicketNumText.setText("-1".equals(seatType.getQty()) ? "有票" : "余" + seatType.getQty() + "张");

                // A qty of exactly "0" swaps the regular order button for the second button, so
                // each row shows one of the two.
                if ("0".equals(seatType.getQty())) {
                    viewHolder.mPlaceOrderButton.setVisibility(View.GONE);
                    viewHolder.mQiangpiaoButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mPlaceOrderButton.setVisibility(View.VISIBLE);
                    viewHolder.mQiangpiaoButton.setVisibility(View.GONE);
                }

                // Listeners are set again on every bind so the captured seatType is the seat now
                // shown in this possibly recycled row.
                viewHolder.mPlaceOrderButton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The seat must be cached before branching, since
                                // selectAccountType and openOrderForm read it from SmeCache.
                                SmeCache.setSelectSeatType(seatType);
                                if (mIsResign) {
                                    new Intent(SeatOptionActivity.this,
                                            FillTrainOrderActivity.class)
                                            .putExtra(
                                                    "extra_is_resign",
                                                    true);
                                    // The launching intent is reused with its target class
                                    // changed, so every extra it arrived with, including
                                    // extra_is_resign and the resign date, reaches the order form.
                                    Intent intent = getIntent();
                                    intent.setClass(SeatOptionActivity.this,
                                            FillTrainOrderActivity.class);
                                    startActivity(intent);
                                    return;
                                }

                                selectAccountType();
                            }
                        });

                // Same flow as the regular button; which one a row shows depends only on qty, and
                // the qiangpiao flag is derived later from the cached seat.
                viewHolder.mQiangpiaoButton
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmeCache.setSelectSeatType(seatType);
                                if (mIsResign) {
                                    new Intent(SeatOptionActivity.this,
                                            FillTrainOrderActivity.class)
                                            .putExtra(
                                                    "extra_is_resign",
                                                    true);
                                    Intent intent = getIntent();
                                    intent.setClass(SeatOptionActivity.this,
                                            FillTrainOrderActivity.class);
                                    startActivity(intent);
                                    return;
                                }

                                selectAccountType();
                            }
                        });

            }

            return convertView;
        }

        private class ViewHolder {
            private TextView mSeatNameText;
            private Button mPlaceOrderButton;
            private Button mQiangpiaoButton;
            private TextView mTicketNumText;
            private TextView mPriceText;
        }
    }

    /**
     * Handles the 12306 account fetch started from the account choice dialog, opening the account
     * screen on success.
     */
    private class Get12306AccountListener implements
            ControllerListener<Get12306AccountResponse> {

        boolean isQiangpiao;

        public Get12306AccountListener(boolean isQiangpiao) {
            this.isQiangpiao = isQiangpiao;
        }

        @Override
        public void succeed(Get12306AccountResponse responese) {
            dismissLoadingDialog();

            Intent intent = new Intent(SeatOptionActivity.this,
                    Fill12306AccountActiviry.class);
            intent.putExtra("extra_is_resign", false);
            intent.putExtra("extra_is_qiangpiao",
                    isQiangpiao);

            // Missing response data or account name sends an empty name, the same value the agency
            // path uses.
            if (responese.getData() != null
                    && responese.getData().getAccountName() != null) {
                intent.putExtra("extra_account_name",
                        responese.getData().getAccountName());
            } else {
                intent.putExtra("extra_account_name", "");
            }

            intent.putExtra("from_station", mFromStation);
            intent.putExtra("to_station", mToStation);
            startActivity(intent);
        }

        /**
         * On failure the user stays on this screen; a toast appears only if the activity is active
         * and handleTrainExpire declines the code.
         */
        @Override
        public void fail(int code, String message,
                Get12306AccountResponse trainActionResponse) {
            dismissLoadingDialog();

            if (mIsActive) {
                Logger.w("fail() -- code is " + code);
                Logger.w("fail() -- message is " + message);

                if (!handleTrainExpire(code)) {
                    Toast.makeText(getApplicationContext(), message,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();

            if (mIsActive) {
                Toast.makeText(getApplicationContext(),
                        R.string.message_place_order_failed, Toast.LENGTH_SHORT)
                        .show();
            }

            Logger.e("exception is " + e);
        }

    }

    /**
     * Only the picker result is handled; unlike dateChanged there is no validator or same-day
     * check, and the arrival label gets the leave date until the refresh's initView recomputes it
     * from durationOfDay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DATE) {
            mLeaveDate = (Calendar) data.getSerializableExtra("Date");

            if (mLeaveDate != null) {
                // Only a non-null date is stored in the cache.
                SmeCache.setTrainLeaveDate(mLeaveDate);
            }

            ((TextView) findView(R.id.search_date))
                    .setText(DateFormatUtils.format(mLeaveDate, "MM/dd E"));
            ((TextView) findViewById(R.id.from_date_text))
                    .setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
            ((TextView) findViewById(R.id.to_date_text))
                    .setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
            requestTrainTicketList();
        }
    }

    /**
     * Fixed title for this screen's action bar.
     */
    @Override
    protected String getActionBarTitle() {
        return "列车详情";
    }
}
