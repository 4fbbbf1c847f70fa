/*
 * Fills one list row from an international flight result. When the route has no segments or no
 * prices, bind hides the row; otherwise it takes departure data from the first segment and arrival
 * data from the last one. For a trip of several segments it adds up each leg's duration text plus
 * the waits between legs. It shows a single airline or flight code only when every segment shares
 * it, picks the price entry by the first segment's cabin, and ends with the direct or transfer
 * text.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.TextView;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.smeclient.common.ViewHolder;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InterFlightListItemHolder extends ViewHolder<FlightDataEntity>{

    private TextView departTime;

    private TextView duration;

    private TextView arriveTime;

    private TextView departAirport;

    private TextView arriveAirport;

    private TextView airline;

    private TextView flightNo;

    private TextView price;
    private TextView disount;

    private TextView planeType;

    /**
     * Looks each view up once, so bind only sets text.
     */
    public InterFlightListItemHolder(View itemView){
        super(itemView);
        departTime = (TextView) itemView.findViewById(R.id.flight_depart_time);
        arriveTime = (TextView) itemView.findViewById(R.id.flight_arrive_time);
        departAirport = (TextView) itemView.findViewById(R.id.flight_from);
        arriveAirport = (TextView) itemView.findViewById(R.id.flight_to);
        airline = (TextView) itemView.findViewById(R.id.flight_airline);
        flightNo = (TextView) itemView.findViewById(R.id.flight_no);
        price = (TextView) itemView.findViewById(R.id.flight_price);
        disount = (TextView) itemView.findViewById(R.id.flight_discount);
        planeType = (TextView) itemView.findViewById(R.id.plane_type);
        duration = (TextView) itemView.findViewById(R.id.flight_duration);
    }

    @Override
    public void bind(FlightDataEntity item) {
        List<FlightSegmentEntity> outIternary = item.getFlightSegments();
        List<FlightPriceEntity> prices = item.getPrices();
        // A null or empty segment or price list hides the row and leaves the text views as they
        // were.
        if(outIternary == null || outIternary.size() == 0 || prices == null || prices.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        FlightSegmentEntity departSegment = outIternary.get(0);
        FlightSegmentEntity arriveSegment = outIternary.get(outIternary.size() - 1);
        // Characters 11 to 15 are the HH:mm part of a "yyyy-MM-ddTHH:mm:ss" time, so each time
        // string needs at least 16 characters.
        departTime.setText(departSegment.getDepDateTime().substring(11, 16));
        arriveTime.setText(arriveSegment.getArrDateTime().substring(11, 16));

        String timeString = "";
        int segmentsSize = outIternary.size();
        // With one segment, its own duration text is shown unchanged.
        if (segmentsSize == 1) {
            timeString = outIternary.get(0).getFlightTime();
        } else {
            // Running total in milliseconds of flight time plus waits between legs.
            long flightTime = 0;
            for (int i = 0; i < outIternary.size(); i++){
                long hour = 0;
                long minutes = 0;
                // Parses text like "2小时35分" into 2 h and 35 min, or "45分" into 45 min; an empty
                // string adds nothing. hourIndex + 2 skips the two characters of 小时.
                String s = outIternary.get(i).getFlightTime();
                if (!s.equals("")) {
                    int hourIndex = s.indexOf("小时");
                    if(hourIndex != -1) {
                        hour = Integer.parseInt(s.substring(0, hourIndex));
                    }

                    int minuteIndex = s.indexOf("分");
                    if(minuteIndex != -1) {
                        if(hourIndex == -1) {
                            minutes = Integer.parseInt(s.substring(0, minuteIndex));
                        } else {
                            minutes = Integer.parseInt(s.substring(hourIndex + 2, minuteIndex));
                        }
                    }
                }

                // For example, 2 h 35 min adds 7,200,000 + 2,100,000 = 9,300,000 ms.
                flightTime += hour * 60L * 60L * 1000L + minutes * 60L * 1000L;

                // Add the layover time until the next segment departs
                try {
                    // The wait is the next segment's departure minus this segment's arrival. If
                    // parsing fails, that wait is left out and the stack trace is printed.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                    Date date = format.parse(outIternary.get(i).getArrDateTime());
                    // True only when a next segment exists, so the last segment adds no wait.
                    if (i <= outIternary.size() - 2) {
                        Date endDate = format.parse(outIternary.get(i + 1).getDepDateTime());
                        flightTime += endDate.getTime() - date.getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // For 9,300,000 ms: hour = 2 and 9,300,000 % 3,600,000 = 2,100,000, which gives
            // minutes = 35. A total of zero leaves the duration text empty.
            long hour = flightTime / 1000 / 60 / 60;
            long minutes = flightTime % (60 * 60 * 1000) / 1000 / 60;
            if (hour == 0 && minutes != 0) {
                timeString = minutes + "分钟";
            } else if (hour != 0) {
                timeString = hour + "小时" + minutes + "分钟";
            }
        }
        duration.setText(timeString);
        departAirport.setText(departSegment.getDepAirportShortName() + departSegment.getDepTerminal());
        arriveAirport.setText(arriveSegment.getArrAirportShortName() + arriveSegment.getArrTerminal());

        String airlineCompang = departSegment.getAirlineCompanyName();
        // If any segment's airline differs from the first one, the row shows the multi-airline
        // label instead.
        for (FlightSegmentEntity segment : outIternary) {
            if (!segment.getAirlineCompanyName().equals(airlineCompang)) {
                airlineCompang = "多航司";
                break;
            }
        }
        airline.setText(airlineCompang);

        // If any segment's flight code differs from the first one, the row shows the multi-flight
        // label instead.
        String flightNumber = departSegment.getFlightCode();
        for (FlightSegmentEntity segment : outIternary) {
            if (!segment.getFlightCode().equals(flightNumber)) {
                flightNumber = "多航班";
                break;
            }
        }
        flightNo.setText(flightNumber);

        FlightPriceEntity entity = null;
        double parPrice = 0;
        double totalTax = 0;

        String cabin = departSegment.getCabinName();
        // Takes the first entry whose cabin matches the first segment's cabin or that carries the
        // multi-cabin label. If none does, the fare and tax both show 0.
        for (int i = 0; i < prices.size(); i++) {
            if (prices.get(i).getCabinName().equals(cabin)) {
                entity = prices.get(i);
                break;
            } else if (prices.get(i).getCabinName().equals("多舱位")) {
                entity = prices.get(i);
                break;
            }
        }

        if (entity != null) {
            parPrice = entity.getTicketParPrice();
            totalTax = entity.getTotalTax();
        }

        price.setText(String.format(price.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(parPrice)));
        disount.setText("税费:"+String.format(disount.getContext().getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(totalTax)));

        // With three segments A to B, B to C and C to D, the cities listed are B and C, and
        // layoverCount is 2, so the stop count is shown too.
        if (outIternary.size() == 1) {
            planeType.setText("|直飞");
        } else if (outIternary.size() > 1) {
            StringBuilder sb = new StringBuilder();
            int layoverCount = outIternary.size() - 1;
            for (int i = 1; i < outIternary.size(); i++ ){
                sb.append(outIternary.get(i).getDepCityName() + ",");
            }
            // Cuts the trailing comma left by the loop.
            sb.delete(sb.length() - 1, sb.length());

            if (layoverCount == 1) {
                planeType.setText("|"+"中转: " + sb);
            } else {
                planeType.setText("|" + "中转: " + sb + " 经停: " + layoverCount + "次");
            }
        }

    }
}
