/*
 * Binds each train schedule to a list row: departure and arrival times and stations, trip
 * duration, train number, a seat summary and a price. Whether the schedule has available tickets
 * switches every color and station icon between a normal and a gray variant, through
 * updateTextColor, updateDateTextColor and direct checks in getView. getView reuses convertView
 * and keeps its looked-up child views in a ViewHolder stored as the view's tag. The seat summary
 * is an HTML string built by buildSeatInfoDesc, which calls formatSeatDesc per seat and inserts a
 * line break by measured text length. The price is the lowest available seat price, or the lowest
 * price overall when no seat is available.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.train.response.GetLeftTicketResponse.Seat;
import com.jalvetix.train.response.GetLeftTicketResponse.Station;
import com.jalvetix.train.response.GetLeftTicketResponse.TrainSchedule;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 火车票车次列表适配器
 * 
 */
public class TrainTicketListAdapter extends BaseListAdapter<TrainSchedule> {
    private static final String NO_TEXT = "---";
    private static final String TICKET_AVAILABLE_STRING = "有票";

    /**
     * Field initializers run after super(context) returns, so these color lookups rely on the base
     * constructor having set mContext.
     */
    private int mBlackColor = mContext.getResources().getColor(R.color.black_text_color);
    private int mOrangeColor = mContext.getResources().getColor(R.color.orange_text_color);
    private int mTrainNumberColor = mContext.getResources().getColor(R.color.train_namber_color);
    private int mToTimeColor = mContext.getResources().getColor(R.color.default_text_color);
    private int mDisableGrayColor = mContext.getResources().getColor(R.color.disable_gray_color);

    public TrainTicketListAdapter(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_ticket_item, null);
        }

        // 获取ViewHolder
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row already carries its ViewHolder, so the findViewById lookups run once per
        // inflated view.
        if (holder == null) {
            holder = new ViewHolder();
            holder.mFromTimeText = (TextView) convertView.findViewById(R.id.from_time_text);
            holder.mToTimeText = (TextView) convertView.findViewById(R.id.to_time_text);
            holder.mToDateText = (TextView) convertView.findViewById(R.id.to_date_text);
            holder.mTrainNumberText = (TextView) convertView.findViewById(R.id.train_number_text);
            holder.mFromStationNameText = (TextView) convertView.findViewById(R.id.from_station_name_text);
            holder.mToStationNameText = (TextView) convertView.findViewById(R.id.to_station_name_text);
            holder.mFromStationIcon = (ImageView) convertView.findViewById(R.id.from_train_icon);
            holder.mToStationIcon = (ImageView) convertView.findViewById(R.id.to_train_icon);
            holder.mTimeDurationText = (TextView) convertView.findViewById(R.id.time_duration_text);
            holder.mSeatInfoText = (TextView) convertView.findViewById(R.id.seat_info_text);
            holder.mPriceText = (TextView) convertView.findViewById(R.id.price_text);
            convertView.setTag(holder);
        }

        // 获取列表项
        TrainSchedule item = getItem(position);
        if (item != null) {
            // 设置行程时间
            updateTextColor(item, holder.mTimeDurationText);
            holder.mTimeDurationText
                    .setText(com.jalvetix.smeclient.util.StringUtils.convertDurationDesc(StringUtils.trimToEmpty(item.getDuration())));

            // 设置出发站信息
            Station fromInfo = item.getFrom();
            if (fromInfo != null) {
                updateTextColor(item, holder.mFromStationNameText);
                updateTextColor(item, holder.mFromTimeText);
                holder.mFromStationNameText.setText(StringUtils.trimToEmpty(fromInfo.getName()));
                holder.mFromTimeText.setText(StringUtils.trimToEmpty(fromInfo.getTime()));
                // Only the value "1" marks the departure station as the train's first stop; any
                // other value, including null, gets the passing-station icon.
                if (!"1".equals(fromInfo.getFirst())) {
                    if (item.isHaveAvailableTickets()) {
                        holder.mFromStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                    } else {
                        holder.mFromStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_disable_icon);
                    }
                } else {
                    if (item.isHaveAvailableTickets()) {
                        holder.mFromStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
                    } else {
                        holder.mFromStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_first_station_disable_icon);
                    }
                }
            }

            // 设置到达站信息
            Station toInfo = item.getTo();
            if (toInfo != null) {

                updateTextColor(item, holder.mToStationNameText);
                holder.mToStationNameText.setText(StringUtils.trimToEmpty(toInfo.getName()));

                StringBuilder sb = new StringBuilder();
                sb.append(StringUtils.trimToEmpty(toInfo.getTime()));
                // The black or gray set here is overwritten just below, so the arrival time ends
                // up in mToTimeColor or gray.
                updateTextColor(item, holder.mToTimeText);
                if (item.isHaveAvailableTickets()) {
                    holder.mToTimeText.setTextColor(mToTimeColor);
                } else {
                    holder.mToTimeText.setTextColor(mDisableGrayColor);
                }
                holder.mToTimeText.setText(sb);
                // Example: a duration of 0 days shows nothing, 1 shows "次日", and 2 shows "第3日",
                // since the day count is shown plus one; negative values also show nothing.
                if (item.getDurationOfDay() == 1) {
                    holder.mToDateText.setText("次日");
                } else if (item.getDurationOfDay() > 1) {
                    holder.mToDateText.setText("第" + (item.getDurationOfDay() + 1) + "日");
                } else {
                    holder.mToDateText.setText("");
                }
                // The arrival date uses orange rather than black when tickets are available.
                updateDateTextColor(item, holder.mToDateText);

                // Only "1" marks the arrival station as the train's last stop; other values get
                // the passing-station icon.
                if (!"1".equals(toInfo.getLast())) {
                    if (item.isHaveAvailableTickets()) {
                        holder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
                    } else {
                        holder.mToStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_disable_icon);
                    }
                } else {
                    if (item.isHaveAvailableTickets()) {
                        holder.mToStationIcon.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
                    } else {
                        holder.mToStationIcon
                                .setBackgroundResource(R.drawable.train_ticket_list_item_last_station_disable_icon);
                    }
                }
            }

            // 设置车次信息
            if (item.isHaveAvailableTickets()) {
                // The train number has its own color when tickets are available, gray otherwise.
                holder.mTrainNumberText.setTextColor(mTrainNumberColor);
            } else {
                holder.mTrainNumberText.setTextColor(mDisableGrayColor);
            }
            holder.mTrainNumberText.setText(item.getNumber());
        }

        /*
         * 更新seat信息UI
         */
        List<Seat> seats = item.getSeats();
        // Becomes true at the first seat reporting available, and the loop stops there.
        boolean haveAnyTicketNum = false;
        if (seats != null && !seats.isEmpty()) {
Loop:
            for (Seat seat : seats) {
                if (seat.isAvailable()) {
                    haveAnyTicketNum = true;
                    break Loop;
                }
            }
        }

        if (haveAnyTicketNum) {
            // Seat-by-seat summary when at least one seat is available; otherwise a fixed red
            // sold-out message.
            holder.mSeatInfoText.setText(Html.fromHtml(buildSeatInfoDesc(item)));
        } else {
            holder.mSeatInfoText.setText(Html.fromHtml("<font color=\"#C3002F\">该车次所有座位均已售空</font>"));
        }

        // 更新价格信息
        String price = null;
        // listPrices collects every seat's price, and listTemp only prices of available seats.
        List<String> listPrices = new ArrayList<String>();
        List<String> listTemp = new ArrayList<String>();
        if (seats != null) {
            for (Seat seat : seats) {
                listPrices.add(seat.getPrice());
                if (seat.isAvailable()) {
                    listTemp.add(seat.getPrice());
                }
            }
        }

        // Prices are strings compared by numeric value through Float.parseFloat, so a null or
        // non-numeric price string throws while sorting.
        Collections.sort(listPrices, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return Float.compare(Float.parseFloat(lhs), Float.parseFloat(rhs));
            }
        });

        Collections.sort(listTemp, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return Float.compare(Float.parseFloat(lhs), Float.parseFloat(rhs));
            }
        });
        // Example: prices "120.5" (available) and "80.0" (sold out) give 120.5; with neither
        // available the result is 80.0.
        if (listTemp.size() > 0) {
            price = listTemp.get(0);
        } else if (listPrices.size() > 0) {
            price = listPrices.get(0);
        }
        // A trailing ".0" is dropped, so "80.0" shows as "80" while "120.5" stays; no price shows
        // an empty string.
        holder.mPriceText.setText(!TextUtils.isEmpty(price) ? StringUtils.removeEnd(price, ".0") : "");

        return convertView;
    }

    private class ViewHolder {
        private TextView mFromTimeText;
        private TextView mToTimeText;
        private TextView mToDateText;
        private ImageView mFromStationIcon;
        private ImageView mToStationIcon;
        private TextView mTrainNumberText;
        private TextView mFromStationNameText;
        private TextView mToStationNameText;
        private TextView mTimeDurationText;
        private TextView mSeatInfoText;
        private TextView mPriceText;
    }

    // 更新文字颜色
    private void updateTextColor(TrainSchedule item, TextView txv) {
        // Black for trains with available tickets, gray otherwise.
        if (item.isHaveAvailableTickets()) {
            txv.setTextColor(mBlackColor);
        } else {
            txv.setTextColor(mDisableGrayColor);
        }
    }

    // 更新日期文字颜色
    private void updateDateTextColor(TrainSchedule item, TextView txv) {
        if (item.isHaveAvailableTickets()) {
            txv.setTextColor(mOrangeColor);
        } else {
            txv.setTextColor(mDisableGrayColor);
        }
    }

    // 构建seat info
    private String buildSeatInfoDesc(TrainSchedule item) {
        // Called only when getView found an available seat, so the seat list is non-null here.
        StringBuilder info = new StringBuilder();
        List<Seat> seats = item.getSeats();
        for (Seat seat : seats) {
            // Passes the HTML built so far, so formatSeatDesc can measure where the current text
            // ends.
            info.append(formatSeatDesc(info, seat.getName(), seat.convertNumberToDesc(),
                    item.isHaveAvailableTickets()));
            // Each &nbsp; becomes one character in Html.fromHtml's plain text, so every separator
            // adds 4 to the measured length.
            info.append("&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        return info.toString();
    }

    /**
     * 根据余票信息格式化相应的字段
     * 
     * */
    private String formatSeatDesc(StringBuilder info, String name, String num, boolean isAvailable) {
        // Renders the HTML built so far to plain text, so tags do not count toward the measured
        // length.
        String lastLine = Html.fromHtml(info.toString()).toString();
        String compact = lastLine + name + num;
        String prefixStr = "";
        // Breaks the line once, when the text so far is under 40 characters and adding this seat's
        // name and count reaches 40 or more. Example: 34 characters plus "二等座" and "有票" gives 39,
        // no break; plus "硬卧" and "无票" without a break would still fit. The length is of all text
        // so far, so once it passes 40 no later break is added.
        if (lastLine.length() < 40 && compact.length() > 39) {
            prefixStr = "<br>";
        }
        // A null count yields an empty string, though the caller still appends a separator after
        // it.
        if (num != null) {
            if (isAvailable) {
                // For a train with tickets, a count of "无" grays the whole label; any other count
                // keeps the name plain and colors only the count red.
                if (num.equals("无")) {
                    return prefixStr + String.format("<font color=\"#%x\">%s</font>", 0xBBBBBB, name + " " + num);
                }
                return prefixStr + name + " " + String.format("<font color=\"#%x\">%s</font>", 0xC3002F, num);
            } else {
                // For a train without tickets, the name and count are both gray.
                return prefixStr + String.format("<font color=\"#%x\">%s</font>", 0xBBBBBB, name + " " + num);
            }

        }
        return "";
    }

    // 转换座位号
    private String translateSeatNumber(int num) {
        // Maps -2 to "---", -1 to "有票", zero or more to its digits, and any other negative value
        // to an empty string.
        if (num == -2) {
            return NO_TEXT;
        } else if (num == -1) {
            return TICKET_AVAILABLE_STRING; // "有票字样"
        } else if (num >= 0) {
            return Integer.toString(num);
        }
        return "";
    }
}
