/*
 * Shows the fare cabins for one international flight and lets the user pick one to go on with
 * booking or rebooking. initData reads the chosen flight from SmeCache to build the header
 * strings. It then loads cabin fares through NetworkUtil's onStart, onWorking and onFinish
 * callbacks. getCabins sends the request and turns the response into FlightPriceEntity objects,
 * which are sorted by price and handed to CabinListAdapter. Picking a row writes the fare back
 * into the cached flight data and opens either the rebooking screen or the order-filling screen,
 * depending on the static mIsEndorse flag.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.Http;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.domain.i18n.InterFlight;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.NetworkUtil;
import com.jalvetix.smeclient.util.StringUtils;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class I18nFlightSeatOptionActivity extends BaseActivity {

    ListView listView;

    CabinListAdapter listAdapter;

    /**
     * Static, and read with its own value as the default, so it keeps the last value it was given
     * when a later launch leaves out the extra.
     */
    @Deprecated
    static boolean mFromEndorse;

    /**
     * Static so that the static CabinListAdapter can read it when a row is clicked; each launch
     * resets it to false unless the extra says otherwise.
     */
    static boolean mIsEndorse;

    String totalTime;

    String fromStation;
    String toStation;
    String fromTime;
    String toTime;

    String flight;

    String flightId;
    int numberOfPassenger;

    FlightDataEntity flightDataEntity;
    String transitCities;

    /**
     * Parses segment date-times written with a literal T between date and time; only the hour and
     * minute are kept for display.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i18n_flight_cabin_option);
        // initData must run first: it sets flightDataEntity and creates listAdapter, and initView
        // uses both.
        initData();
        initView();
    }

    void initData() {
        mFromEndorse = getIntent().getBooleanExtra("EXTRA_FROM_ENDORSE", mFromEndorse);
        mIsEndorse = getIntent().getBooleanExtra("EXTRA_ENDORSE", false);

        flightDataEntity = SmeCache.getInterFlightDataEntity();
        // Departure details come from the first segment and arrival details from the last, so a
        // direct flight takes both from the same segment.
        List<FlightSegmentEntity> segments = flightDataEntity.getFlightSegments();
        FlightSegmentEntity segment = segments.get(0);
        fromStation = segment.getDepAirportShortName() + segment.getDepTerminal();
        // A date that fails to parse is only logged and leaves the time null; the same holds for
        // toTime below.
        try {
            fromTime = DateFormatUtils.format(
                    dateFormat.parse(segment.getDepDateTime()), "HH:mm"
            );
        } catch (ParseException e) {
            e.printStackTrace();
        }

        segment = segments.get(segments.size() - 1);
        toStation = segment.getArrAirportShortName() + segment.getArrTerminal();
        try {
            toTime = DateFormatUtils.format(
                    dateFormat.parse(segment.getArrDateTime()), "HH:mm"
            );
        } catch (ParseException e) {
            e.printStackTrace();
        }

        totalTime = computeTotalTime();
        flight = combineCompany() + " " + combineFlightCode();
        transitCities = computeTransitCity();

        listAdapter = new CabinListAdapter(this);

        // Both extras are passed to getCabins, which joins them into the request parameter.
        final String flightId = getIntent().getStringExtra("extra_flight_id");
        final String flightIndex = getIntent().getStringExtra("extra_flight_indexd");
        NetworkUtil.instance(new NetworkUtil.Callback() {
            @Override
            public void onStart() {
                showLoadingDialog("正在获取舱位信息");
            }

            @Override
            public Object onWorking() {
                return getCabins(flightId, flightIndex);
            }

            @Override
            public void onFinish(Object result) {
                // getCabins returns an empty list rather than null on network or JSON errors, so
                // the sort and the adapter update still run on an empty list.
                final List<FlightPriceEntity> list = (List<FlightPriceEntity>) result;

                // Sorted ascending by ticket price, so the cheapest cabin is the first row.
                Collections.sort(list, new Comparator<FlightPriceEntity>() {
                    @Override
                    public int compare(FlightPriceEntity e1, FlightPriceEntity e2) {
                        return Double.compare(e1.getTicketParPrice(), e2.getTicketParPrice());
                    }
                });

                listAdapter.setData(list);
                listAdapter.notifyDataSetChanged();
                // Runs after the new data is set, because the height is measured from the
                // adapter's current rows.
                setListViewHeightBasedOnChildren(listView);

                dismissLoadingDialog();
            }
        }).execute();
    }

    /**
     * Returns the first segment's airline name when every segment shares it, otherwise a fixed
     * multi-airline label; for example, two segments of the same airline give that airline's name.
     */
    String combineCompany() {
        List<FlightSegmentEntity> segments = flightDataEntity.getFlightSegments();
        String company = segments.get(0).getAirlineCompanyName();
        for (FlightSegmentEntity segment : segments) {
            if (!segment.getAirlineCompanyName().equals(company)) {
                company = "多航司";
                break;
            }
        }
        return company;
    }

    /**
     * Same rule as combineCompany, applied to flight codes: a connection with two different codes
     * gets the fixed multi-flight label.
     */
    String combineFlightCode() {
        List<FlightSegmentEntity> segments = flightDataEntity.getFlightSegments();
        String flightCode = segments.get(0).getFlightCode();
        for (FlightSegmentEntity segment : segments) {
            if (!segment.getFlightCode().equals(flightCode)) {
                flightCode = "多航班";
                break;
            }
        }
        return flightCode;
    }

    /**
     * A single segment gives the direct label; otherwise the departure city of each segment after
     * the first is listed. Example: segments A to B and B to C give the transit label followed by
     * B.
     */
    String computeTransitCity() {
        List<FlightSegmentEntity> segments = flightDataEntity.getFlightSegments();
        if (segments.size() == 1) {
            return "直飞";
        }
        List<String> cities = new ArrayList<>();
        for (int i = 1, size = segments.size(); i < size; i++) {
            cities.add(segments.get(i).getDepCityName());
        }
        return "中转：" + TextUtils.join(", ", cities);
    }

    /**
     * Adds each segment's flight time parsed as an integer, so waits between segments are not
     * counted; for example, 120 and 95 give 215, which StringUtils then formats. A non-numeric
     * flight time throws NumberFormatException.
     */
    String computeTotalTime() {
        List<FlightSegmentEntity> segments = flightDataEntity.getFlightSegments();
        int totalFlightTime = 0;
        for (int i = 0; i < segments.size(); i++) {
            totalFlightTime += Integer.valueOf(segments.get(i).getFlightTime());
        }
        return StringUtils.parseFlightTime(totalFlightTime);
    }

    void initView() {
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(listAdapter);

        LinearLayout segmentsInfo = (LinearLayout) findViewById(R.id.flight_segments_info);
        if (flightDataEntity != null) {
            // The segment rows are drawn by the order screen's SegmentsController.
            new I18nFillFlightOrderActivity.SegmentsController(segmentsInfo).bind(flightDataEntity.getFlightSegments(), false);
        }

        // The switch for showing other cabins is hidden on this screen.
        findViewById(R.id.showOtherCabin).setVisibility(View.GONE);
    }


    /**
     * Sizes the list so it shows every row at once. Each row is built and measured with an
     * unspecified spec, and dividers are added only between rows. Example: three rows of 100 px
     * with 2 px dividers give 304 px. The cast means the list must hold a CabinListAdapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        CabinListAdapter listAdapter = (CabinListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    public List<FlightPriceEntity> getCabins(String... params) {
        // The host comes from the tmc.host system property, with a built-in default when the
        // property is unset.
        Http http = Http.getInstance(new Host(System.getProperty("tmc.host", "http://www.travel-service.example")));
        List<FlightPriceEntity> result = new ArrayList<>();
        try {
            InterFlight entity = InterFlight.buildEntity(http.sendRequestToGetResponse(getRequest(params)));
            // The flight id is the second element of the array at C, and it is copied onto every
            // cabin.
            String flightId = (String) ((JSONArray) entity.query("C")).get(1);
            // Each key of this object is a combined cabin code whose value holds the fare data; a
            // missing object yields an empty list.
            JSONObject jsonObject = (JSONObject) entity.query("H", "F1");
            if (jsonObject != null) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    FlightPriceEntity cabin = new FlightPriceEntity();
                    // Price and tax each add a fluctuation amount from SmeCache, parsed from a
                    // string; for example, a fare of 3000 with a fluctuation of 50 is stored as
                    // 3050.
                    cabin.setTicketParPrice(Double.valueOf(entity.queryStringAtCurrentDict(jsonObject, key, "ADT", "0")) + Double.valueOf(SmeCache.getI18nAmountFluctuation()));
                    // The cabin name is looked up in the R table with the same code that is stored
                    // as the cabin code below.
                    cabin.setCabinName(entity.queryString("R", entity.queryStringAtCurrentDict(jsonObject, key, "ADT", "5")));
                    cabin.setTotalTax(Double.valueOf(String.valueOf(entity.queryAtCurrentDict(jsonObject, key, "ADT", "11", "XT", "0"))) + Double.valueOf(SmeCache.getI18nTaxFluctuation()));
                    cabin.setCabinCode(entity.queryStringAtCurrentDict(jsonObject, key, "ADT", "5"));
                    cabin.setCabinCombinedCode(key);
                    cabin.setFlightId(flightId);
                    result.add(cabin);
                }
            }
        } catch (IOException e) {
            // On an I/O or JSON error the cabins parsed up to that point are still returned.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the values with ^ and drops the trailing separator; for example, abc and 2 become
     * abc^2. getCabins always passes two values, so there is always a separator to delete.
     */
    private Request getRequest(String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String channel : keys) {
            sb.append(channel + "^");
        }
        sb.deleteCharAt(sb.length() - 1);
        PairSet pairSet = new PairSet();
        pairSet.put("param[data]", sb.toString());
        return new Request("GET", "/detail/yfareI18nGetAllCabinPrice.json", pairSet);
    }

    /**
     * Reuses row views through a CabinHolder kept in each view's tag, so the view lookups run once
     * per inflated row.
     */
    static class CabinListAdapter extends BaseListAdapter<FlightPriceEntity> {

        LayoutInflater inflater;

        public CabinListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.flight_cabin_option_item, viewGroup, false);
                view.setTag(new CabinHolder(view));
            }

            final FlightPriceEntity priceEntity = getItem(i);
            CabinHolder holder = (CabinHolder) view.getTag();

            holder.nameText.setText(priceEntity.getCabinName());
            holder.priceText.setText("¥" + StringUtils.convertDoubleToString(priceEntity.getTicketParPrice()));
            // The discount view shows the total tax, unformatted, rather than a discount.
            holder.discountText.setText("¥" + priceEntity.getTotalTax());

            // A new listener is attached on every bind, so a recycled row always acts on the fare
            // it currently shows.
            holder.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the choice into the cached flight data: it replaces the first price
                    // and sets the cabin code and name on the first segment only, so the cached
                    // entity must already hold at least one price.
                    SmeCache.setInterFlightPriceEntity(priceEntity);
                    SmeCache.getInterFlightDataEntity().getPrices().set(0, priceEntity);
                    SmeCache.getInterFlightDataEntity().getFlightSegments().get(0).setCabinCode(priceEntity.getCabinCode());
                    SmeCache.getInterFlightDataEntity().getFlightSegments().get(0).setCabinName(priceEntity.getCabinName());
                    Intent intent;
                    // Rebooking opens FlightResignOrderActivity with the international flag set;
                    // otherwise the order form opens.
                    if (mIsEndorse) {
                        intent = new Intent(mContext, FlightResignOrderActivity.class);
                        intent.putExtra("extra_i18n_resign", true);
                    } else {
                        intent = new Intent(mContext, I18nFillFlightOrderActivity.class);
                    }
                    mContext.startActivity(intent);
                }
            });

            return view;
        }

        class CabinHolder {

            TextView nameText;
            TextView discountText;
            Button orderButton;
            TextView priceText;

            CabinHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.seat_type_name);
                discountText = (TextView) view.findViewById(R.id.discount);
                // Made visible here because this adapter uses the view for the tax.
                discountText.setVisibility(View.VISIBLE);
                orderButton = (Button) view.findViewById(R.id.place_order_button);
                priceText = (TextView) view.findViewById(R.id.price);
            }
        }

    }

}
