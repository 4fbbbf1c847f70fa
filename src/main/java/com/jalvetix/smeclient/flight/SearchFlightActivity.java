/*
 * Flight search screen that collects the route, dates and ticket type and opens a result list.
 * onCreate sets the travel type. When the logged-in company id is "4" and the intent carries
 * apply_from, it loads approval data: fixed cities, a date window and a locked swap button. It
 * then restores the civil-servant checkbox state and wires the date pickers, checkbox and three
 * ticket-type labels. The mFromApply flag, set only in onCreate, is read by the date picker,
 * changeTicketType, gotoChooseCity, getLeaveDateFromCache and handleCityResult to keep the user
 * inside the approved cities and dates. startSearch branches on ticketType to a one-way,
 * round-trip or international list, writing the chosen cities and flags into SmeCache on the way.
 */
package com.jalvetix.smeclient.flight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.SearchTravelActivity;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Filename:       SearchFlightActivity.java
 * Description:    搜索机票
 */
@Deprecated
public class SearchFlightActivity extends SearchTravelActivity
{
    /** 往返 */
    private TextView roundTripLabel;

    /** 单程 */
    private TextView singleTripLabel;

    /** 国际或港澳台单程 */
    private TextView interSingleTripLable;

    /** 是否选中公务员提示框 */
    private boolean mIsCivilServantsChecked;

    /** 是否选中公务员提示框的持久化数据类 */
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so that the base setup already reads the flight type.
        travelType = TRAVEL_TYPE_FLIGHT;
        super.onCreate(savedInstanceState);
        // 如果从审批选了之后过来的
        if ("4".equals(SmeCache.getLoginUser().getBelongCompanyId())
                && getIntent() != null && getIntent().hasExtra("apply_from"))
        {
            // Approval mode needs both conditions, the company id "4" and an apply_from extra;
            // otherwise the screen works as a normal search.
            mFromApply = true;
            // Must run before initView, since the date button handler and changeTicketType read
            // mFromApply; it also assumes mExchangeBtn was already assigned during super.onCreate.
            initApplyData();
        }
        // 初始化数据
        initData();
        // 初始化组件
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // The private preferences file history_strs holds the checkbox state; the default of true
        // means the civil-servant option starts checked until the user unchecks it.
        mSp = getSharedPreferences("history_strs", Context.MODE_PRIVATE);
        mIsCivilServantsChecked = mSp.getBoolean("is_civil_servants_checked",
                true);
    }

    /**
     * 初始化审批相关数据
     */
    @SuppressLint("SimpleDateFormat")
    private void initApplyData()
    {
        // 获取起飞目的地
        mApplyCityFrom = getIntent().getStringExtra("apply_from");
        mApplyCityTo = getIntent().getStringExtra("apply_to");
        // 获取日期文本
        String startDate = getIntent().getStringExtra("start_date");
        String endDate = getIntent().getStringExtra("end_date");

        // 不能交换目的地
        mExchangeBtn.setEnabled(false);
        try
        {
            // Loads every flight city sorted by pinyin, then name, and matches the two approved
            // names exactly against getName.
            List < FlightCity > cityList = DatabaseHelper
                    .instance().getFlightCityDao().queryBuilder()
                    .orderByRaw("pinyin,name").query();
            // count is the number of approved names still unmatched, so the scan stops once both
            // are found: matches at the 3rd and 10th rows leave count at 0 after row 10. If both
            // names are equal, one row decrements twice and ends the scan. A name not in the table
            // leaves mFrom or mTo at its earlier value.
            int count = 2;
            for (Place city : cityList)
            {
                if (mApplyCityFrom.equals(city.getName()))
                {
                    mFrom = city;
                    count--;
                }
                if (mApplyCityTo.equals(city.getName()))
                {
                    mTo = city;
                    count--;
                }
                if (count == 0)
                {
                    break;
                }
            }
        }
        catch (SQLException e)
        {
            // A database error is only logged; mFrom and mTo then keep their earlier values.
            e.printStackTrace();
        }

        try
        {
            // Approval dates arrive as text with a date plus hour and minute, in the pattern given
            // here.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINA);
            Date startD = dateFormat.parse(startDate);
            Date endD = dateFormat.parse(endDate);
            // These two Calendars are the bounds for the approval date picker and are passed on to
            // the one-way list.
            mApplyStartC = Calendar.getInstance();
            mApplyStartC.setTime(startD);
            mApplyEndC = Calendar.getInstance();
            mApplyEndC.setTime(endD);
        }
        catch (ParseException e)
        {
            // Both parses run before either assignment, so a failure in either leaves both
            // mApplyStartC and mApplyEndC unassigned; the error is only logged.
            e.printStackTrace();
        }

    }

    /**
     * 初始化组件
     */
    private void initView()
    {
        // 日期限制类型
        // 如果是审批过来的日期限制为用户输入时间范围
        findViewById(R.id.date_button).setOnClickListener(
                new View.OnClickListener()
                {
                    // In approval mode the picker is bounded by the approved window and only the
                    // departure date changes. Otherwise the regular flight picker is shown, and a
                    // round-trip return date may be moved to follow the new departure.
                    @Override
                    public void onClick(View v)
                    {
                        /* 根据不同的日期选择模式显示不同的界面 */
                        if (mFromApply)
                        {
                            /* 审批跳转显示界面 */
                            DateWidgetDlg.createForApply(
                                    SearchFlightActivity.this,
                                    new DateWidgetDlg.DateSelectDone()
                                    {

                                        @Override
                                        public void dateSelected(
                                                Calendar selectDate)
                                        {
                                            // Copies the millis into the existing mSelectDate
                                            // rather than replacing the reference, so the same
                                            // Calendar object is kept.
                                            mSelectDate
                                                    .setTimeInMillis(selectDate
                                                            .getTimeInMillis());
                                            updateDateBySelector("to-date");
                                        }
                                    }, mApplyStartC, mApplyEndC, mSelectDate)
                                    .show();
                        }
                        else
                        {
                            /* 机票正常显示界面 */
                            DateWidgetDlg.createForFlight(
                                    SearchFlightActivity.this,
                                    new DateWidgetDlg.DateSelectDone()
                                    {
                                        @Override
                                        public void dateSelected(
                                                Calendar selectDate)
                                        {
                                            mSelectDate
                                                    .setTimeInMillis(selectDate
                                                            .getTimeInMillis());
                                            updateDateBySelector("to-date");
                                            // 判断是否为往返
                                            // 如果是往返则同时修改返程日期
                                            if ("ticket.round-trip"
                                                    .equals(ticketType))
                                            {
                                                // Checks the current return date against the new
                                                // departure date; the return is moved only when this
                                                // check fails.
                                                boolean returnDateValid = new FlightDateValidator(
                                                        mSelectDate,
                                                        mSelectReturnDate)
                                                        .validate();
                                                if (!returnDateValid)
                                                {
                                                    // Tries departure plus one day first. A departure on
                                                    // the 10th gives a return on the 11th if that date
                                                    // validates on its own; otherwise the -1 below
                                                    // brings it back to the 10th, the departure day.
                                                    Calendar returnDate = Calendar
                                                            .getInstance();
                                                    returnDate.setTimeInMillis(mSelectDate
                                                            .getTimeInMillis());
                                                    returnDate.add(
                                                            Calendar.DAY_OF_MONTH,
                                                            1);
                                                    boolean nextDayValid = new FlightDateValidator(
                                                            returnDate)
                                                            .validate();

                                                    // 后一天有效则设置为后一天
                                                    // 不然设置为出发当天
                                                    if (!nextDayValid)
                                                    {
                                                        returnDate
                                                                .add(Calendar.DAY_OF_MONTH,
                                                                        -1);
                                                    }
                                                    mSelectReturnDate
                                                            .setTimeInMillis(returnDate
                                                                    .getTimeInMillis());
                                                }
                                                // Runs for every round trip, even when the return
                                                // date passed the check and was left unchanged.
                                                updateDateBySelector("return-date");
                                            }

                                        }
                                    }, mSelectDate).show();
                        }

                    }
                });
        // 返程日期选择
        findViewById(R.id.return_date_button).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The return picker gets both the departure and the current return date;
                        // the result only replaces mSelectReturnDate, and the departure is left
                        // alone.
                        DateWidgetDlg.createReturnForFlight(
                                SearchFlightActivity.this,
                                new DateWidgetDlg.DateSelectDone()
                                {
                                    @Override
                                    public void dateSelected(
                                            Calendar selectDate)
                                    {
                                        mSelectReturnDate
                                                .setTimeInMillis(selectDate
                                                        .getTimeInMillis());
                                        updateDateBySelector("return-date");
                                    }
                                }, mSelectDate, mSelectReturnDate).show();
                    }
                });
        // 如果能使用公务员价
        if (isCanUseCsPrice())
        {
            // The divider, option row and checkbox are shown only when isCanUseCsPrice allows it.
            // Otherwise a stored checked state has no effect, because startSearch ANDs it with
            // isCanUseCsPrice.
            findViewById(R.id.cs_flight_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.cs_option_layout).setVisibility(View.VISIBLE);
            CheckBox csButton = (CheckBox) findViewById(R.id.cs_flight_button);
            csButton.setChecked(mIsCivilServantsChecked);
            csButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked)
                {
                    // commit writes synchronously so the choice persists across launches; the
                    // field is set too because startSearch reads the field, not the preferences.
                    mSp.edit()
                            .putBoolean("is_civil_servants_checked", isChecked)
                            .commit();
                    mIsCivilServantsChecked = isChecked;
                }
            });
        }
        // 需要支付时隐藏票型选择
        View ticketTypeChooser = findViewById(R.id.ticket_type_chooser);
        // Payment is needed for non-business users or when the company settle period is "0". In
        // that case the chooser is hidden and the type stays as set by the initial call at the end
        // of initView.
        ticketTypeChooser.setVisibility(isNeedPay() ? View.GONE : View.VISIBLE);

        singleTripLabel = (TextView) findViewById(R.id.one_way);
        singleTripLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeTicketType("ticket.one-way");
            }
        });

        roundTripLabel = (TextView) findViewById(R.id.round_trip);
        roundTripLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeTicketType("ticket.round-trip");
            }
        });

        interSingleTripLable = (TextView) findViewById(R.id.inter_one_way); //国际or港澳单程
        interSingleTripLable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeTicketType("ticket.inter-one-way");
            }
        });

        // Sets the initial type and highlight; in approval mode changeTicketType returns at once,
        // so the labels keep their layout styling.
        changeTicketType("ticket.one-way");
    }

    private boolean isNeedPay()
    {
        return !SmeCache.isBusiness()
                || "0".equals(SmeCache.getLoginUser()
                        .getBelongCompanySettlePeriod());

    }

    @Override
    protected void changeTicketType(String newTicketType)
    {
        // Approval mode locks the ticket type, so taps on the labels do nothing.
        if (mFromApply)
        {
            return;
        }

        super.changeTicketType(newTicketType);
        // Exactly one label gets the selected look, header-blue text on a select drawable, and the
        // other two get white text on their normal drawable; all three branches must be kept in
        // step when a type is added.
        if ("ticket.one-way".equals(newTicketType))
        {
            singleTripLabel
                    .setBackgroundResource(R.drawable.business_select_shape);
            singleTripLabel.setTextColor(getResources().getColor(
                    R.color.header_blue_color));

            roundTripLabel
                    .setBackgroundResource(R.drawable.middle_normal_shape);
            roundTripLabel.setTextColor(getResources().getColor(
                    R.color.white_color));

            interSingleTripLable
                    .setBackgroundResource(R.drawable.individual_normal_shape);
            interSingleTripLable.setTextColor(getResources().getColor(
                    R.color.white_color));
        }
        else if ("ticket.round-trip".equals(newTicketType))
        {
            singleTripLabel
                    .setBackgroundResource(R.drawable.business_normal_shape);
            singleTripLabel.setTextColor(getResources().getColor(
                    R.color.white_color));

            // When selected, the round-trip label uses a plain white background colour instead of
            // a drawable.
            roundTripLabel.setBackgroundColor(getResources().getColor(
                    R.color.white_color));
            roundTripLabel.setTextColor(getResources().getColor(
                    R.color.header_blue_color));

            interSingleTripLable
                    .setBackgroundResource(R.drawable.individual_normal_shape);
            interSingleTripLable.setTextColor(getResources().getColor(
                    R.color.white_color));

        }
        else
        {
            // Any other type string, including ticket.inter-one-way, highlights the international
            // label.
            singleTripLabel
                    .setBackgroundResource(R.drawable.business_normal_shape);
            singleTripLabel.setTextColor(getResources().getColor(
                    R.color.white_color));

            roundTripLabel
                    .setBackgroundResource(R.drawable.middle_normal_shape);
            roundTripLabel.setTextColor(getResources().getColor(
                    R.color.white_color));

            interSingleTripLable
                    .setBackgroundResource(R.drawable.individual_select_shape);
            interSingleTripLable.setTextColor(getResources().getColor(
                    R.color.header_blue_color));
        }
    }
    
    @Override
    protected void gotoChooseCity(int chosenType)
    {
        switch (chosenType)
        {
        case REQUEST_FOR_FROM_CITY:
        case REQUEST_FOR_TO_CITY:
            // The domestic intent is built before the approval check, so in approval mode this
            // case returns without starting any chooser; the international cases below have no
            // such check.
            Intent intent = new Intent(this, ChooseCityActivity.class);
            intent.putExtra("EXTR_CITY_CHOOSE_TYPE", chosenType);
            intent.putExtra("EXTRA_CITY_TYPE", ChooseCityActivity.CITY_TYPE_FLIGHT);
            if (mFromApply)
            {
                return;
            }

            startActivityForResult(intent, chosenType);
            break;
        case REQUEST_FOR_INTER_FROM_CITY: //国际出发
        case REQUEST_FOR_INTER_TO_CITY: //国际目的
            Intent fIntent = new Intent(this, ChooseInterFlightCityActivity.class);
            fIntent.putExtra("EXTR_CITY_CHOOSE_TYPE", chosenType);
            startActivityForResult(fIntent, chosenType);
            break;
        }

    }

    @Override
    protected void startSearch()
    {
        // Each branch reads the codes of mFrom and mTo, so both cities must be set before a search
        // starts.
        if ("ticket.one-way".equals(ticketType))
        {
            Intent intent = new Intent(this, FlightListActivity.class);
            intent.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
            intent.putExtra("EXTRA_TO_PLACE", mTo.getCode());


            // The approval window is passed to the list screen as the start_date and end_date
            // extras.
            if (mFromApply)
            {
                intent.putExtra("start_date", mApplyStartC);
                intent.putExtra("end_date", mApplyEndC);
            }
            SmeCache.setFromCity(mFrom);
            SmeCache.setToCity(mTo);

            // The hybrid cache is cleared before one-way, round-trip and international list
            // searches, but not in the domestic path of the international type.
            HybridCache.clear();  //清空缓存
            Logger.e("startSearch() -- "+"mFrom.getCode() is " + mFrom.getCode());
            Logger.e("startSearch() -- "+"mTo.getCode() is " + mTo.getCode());

            intent.putExtra("EXTRA_DEPART_DATE", mSelectDate);

            // Civil-servant pricing is on only when it is both allowed and checked; the result is
            // stored in SmeCache and also sent as an extra.
            SmeCache.setCivilServants(isCanUseCsPrice() && mIsCivilServantsChecked);
            intent.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());

            startActivity(intent);
        }
        else if ("ticket.round-trip".equals(ticketType))
        {
            HybridCache.clear();  //清空缓存          
            
            SmeCache.setFromCity(mFrom);
            SmeCache.setToCity(mTo);
            SmeCache.setCivilServants(isCanUseCsPrice() && mIsCivilServantsChecked);
            
            // The outbound leg runs from mFrom to mTo on mSelectDate, and the inbound leg reverses
            // the cities on mSelectReturnDate; they are added to getFlights in that order.
            FlightParams outbound = new FlightParams();
            outbound.setDate(mSelectDate);
            outbound.setFromCity(mFrom);
            outbound.setToCity(mTo);

            FlightParams inbound = new FlightParams();
            inbound.setDate(mSelectReturnDate);
            inbound.setFromCity(mTo);
            inbound.setToCity(mFrom);

            SearchFlightParams params = new SearchFlightParams();
            params.getFlights().add(outbound);
            params.getFlights().add(inbound);
            params.setType("ticket.round");
            params.setBusiness(SmeCache.isBusiness());
            params.setCivilServants(SmeCache.isCivilServants());

            Intent intent = new Intent(this, RoundFlightListActivity.class);
            intent.putExtra("extra.flight-search.params", params);
            intent.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());

            startActivity(intent);
        }
        else if ("ticket.inter-one-way".equals(ticketType)) //国际or港澳台选择
        {
            // This branch decides by the SmeCache city entities, not by mFrom and mTo. Only when
            // both entities have type "1" is the domestic list used, with civil-servant pricing
            // forced off and no cache clear.
            FlightCityEntity fromFlight = SmeCache.getInterFlightFromCityEntity(); //获取出发地
            FlightCityEntity toFlight = SmeCache.getInterFlightToCityEntity(); //获取目的地
            if (fromFlight.getType().equals("1") && toFlight.getType().equals("1"))
            { //国内航班处理
                Intent intent = new Intent(this, FlightListActivity.class);
                intent.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
                intent.putExtra("EXTRA_TO_PLACE", mTo.getCode());
                intent.putExtra("EXTRA_DEPART_DATE", mSelectDate);

                SmeCache.setFromCity(mFrom);
                SmeCache.setToCity(mTo);

                intent.putExtra("EXTRA_CIVIL_SERVANTS", false); //国际航班统一不使用此功能

                startActivity(intent);
            }
            else
            { //国际航班处理
                Intent intent = new Intent(this, InterFlightListActivity.class);
                intent.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
                intent.putExtra("EXTRA_TO_PLACE", mTo.getCode());
                // The passenger count is stored in SmeCache and also sent as an extra.
                SmeCache.setNumberOfPassenger(mInterFlightPassengerNumber);

                HybridCache.clear();  //清空缓存
                Logger.e("startSearch() -- "+"mFrom.getCode() is " + mFrom.getCode());
                Logger.e("startSearch() -- "+"mTo.getCode() is " + mTo.getCode());

                intent.putExtra("EXTRA_DEPART_DATE", mSelectDate);
                intent.putExtra("EXTRA_PASSENGER_NUMBER", mInterFlightPassengerNumber);
                startActivity(intent);
            }
        }
    }

    @Override
    protected String getActionBarTitle()
    {
        return getString(R.string.Bartitle_flight_search);
    }

    @Override
    protected Calendar getLeaveDateFromCache(String dateType)
    {
        // In approval mode both date types get a clone of the approved start, so later edits to
        // the returned Calendar leave mApplyStartC unchanged.
        if (mFromApply)
        {
            return (Calendar) mApplyStartC.clone();
        }
        if ("to-date".equals(dateType))
        {
            return SmeCache.getFlightLeaveDate();
        }
        else if ("return-date".equals(dateType))
        {
            return SmeCache.getFlightReturnLeaveDate();
        }
        // An unrecognised date type yields null.
        return null;
    }

    @Override
    protected void saveLeaveDateToCache(Calendar tobeSaved, String dateType)
    {
        // Unrecognised types are ignored; saving works the same in approval mode.
        if ("to-date".equals(dateType))
        {
            SmeCache.setFlightLeaveDate(tobeSaved);
        }
        else if ("return-date".equals(dateType))
        {
            SmeCache.setFlightReturnLeaveDate(tobeSaved);
        }
    }

    @Override
    protected void handleCityResult(int requestCode, Intent data)
    {
        // The chooser may return two cities. When both are present, both slots are set, but in
        // approval mode a slot is set only when its name equals the approved city.
        Place fromCity = (Place) data
                .getSerializableExtra("EXTRA_CITY_CHOSEN1");
        Place toCity = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");

        if (fromCity != null && toCity != null)
        {
            if (mFromApply)
            {
                if (fromCity.getName().equals(mApplyCityFrom))
                {
                    mFrom = fromCity;
                }
                if (toCity.getName().equals(mApplyCityTo))
                {
                    mTo = toCity;
                }
            }
            else
            {
                mFrom = fromCity;
                mTo = toCity;
            }
        }
        else
        {
            // 只选一个城市时结果都在第一个返回值中
            if (requestCode == REQUEST_FOR_FROM_CITY)
            {
                // With one city, it arrives in EXTRA_CITY_CHOSEN1 whichever side was requested;
                // outside approval mode it is assigned even when null.
                if (mFromApply)
                {
                    if (fromCity != null
                            && fromCity.getName().equals(mApplyCityFrom))
                    {
                        mFrom = fromCity;
                    }
                }
                else
                {
                    mFrom = fromCity;
                }
            }
            else if (requestCode == REQUEST_FOR_TO_CITY)
            {
                if (mFromApply)
                {
                    // The single returned city must match the approved destination name before it
                    // becomes mTo.
                    if (fromCity != null
                            && fromCity.getName().equals(mApplyCityTo))
                    {
                        mTo = fromCity;
                    }
                }
                else
                {
                    mTo = fromCity;
                }
            }
        }
    }
}
