/*
 * Binds each TrainSheet to a list row with departure and arrival times and stations, duration and
 * train number, plus an icon shown when either end of the trip is an intermediate stop. Seat
 * counts go into a PairListLayout, and a no-ticket label appears when the ticket info says nothing
 * is available. Like the newer adapter, getView reuses convertView and caches child views in a
 * ViewHolder kept as the view's tag.
 */
package com.jalvetix.smeclient.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.smeclient.common.PairListLayout;
import com.jalvetix.train.domain.AvailableTicketInfo;
import com.jalvetix.train.domain.TicketStationInfo;
import com.jalvetix.train.domain.Train;
import com.jalvetix.train.domain.TrainSheet;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 火车票车次列表适配器
 *
 */
public class TrainTicketListAdapterOld extends BaseListAdapter<TrainSheet> {
    private static final String NO_TEXT = "---";
    private static final String TICKET_AVAILABLE_STRING = "有票";

    public TrainTicketListAdapterOld(Context context) {
        super(context);
    }

    /*
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化
        if (convertView == null) {
            // Inflates the row layout only when no recycled view is offered.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.train_ticket_item_old, null);
        }

        // 获取ViewHolder
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Lookups run once per inflated view; recycled rows reuse the stored holder.
        if (holder == null) {
            holder = new ViewHolder();
            holder.mFromTimeText = (TextView) convertView.findViewById(R.id.from_time_text);
            holder.mToTimeText = (TextView) convertView.findViewById(R.id.to_time_text);
            holder.mTrainNumberText = (TextView) convertView.findViewById(R.id.train_number_text);
            holder.mFromStationNameText = (TextView) convertView.findViewById(R.id.from_station_name_text);
            holder.mToStationNameText = (TextView) convertView.findViewById(R.id.to_station_name_text);
            holder.mTrainIcon = (ImageView) convertView.findViewById(R.id.train_icon);
            holder.mTimeDurationText = (TextView) convertView.findViewById(R.id.time_duration_text);
            holder.mPairListLayout = (PairListLayout) convertView.findViewById(R.id.pair_list);
            holder.mNoTicketText = (TextView) convertView.findViewById(R.id.no_ticket_text);
            convertView.setTag(holder);
        }

        // 获取列表项
        TrainSheet item = getItem(position);

        // 获取车次信息
        Train train = item.getTrain();
        if (train != null) {
            // 设置行程时间
            holder.mTimeDurationText.setText(StringUtils.trimToEmpty(train.getDuration()));

            // Both default to false, so a missing station counts as a trip end rather than a
            // passing stop.
            boolean fromPassing = false;
            boolean toPassing = false;

            // 设置出发站信息
            TicketStationInfo fromInfo = train.getFrom();
            if (fromInfo != null) {
                holder.mFromStationNameText.setText(StringUtils.trimToEmpty(fromInfo.getName()));
                holder.mFromTimeText.setText(StringUtils.trimToEmpty(fromInfo.getTime()));
                // Here the station's first-stop flag is a boolean, not a "1" string.
                fromPassing = !fromInfo.getFirst();
            }

            // 设置到达站信息
            TicketStationInfo toInfo = train.getTo();
            if (toInfo != null) {
                holder.mToStationNameText.setText(StringUtils.trimToEmpty(toInfo.getName()));
                holder.mToTimeText.setText(StringUtils.trimToEmpty(toInfo.getTime()));
                // An arrival that is not the train's last stop is a passing stop.
                toPassing = !toInfo.isLast();
            }

            // 设置车次信息
            holder.mTrainNumberText.setText(train.getNumber());

            // 设置设置车次列表图标
            if (fromPassing || toPassing) {
                // Example: departure at the origin (first true) to a non-final stop (last false)
                // gives toPassing true, so the icon shows.
                holder.mTrainIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mTrainIcon.setVisibility(View.INVISIBLE);
            }
        }

        // 获取余票信息
        AvailableTicketInfo ticketInfo = item.getTickets();
        // Both are hidden first so a recycled row does not keep them visible when this item has no
        // ticket info.
        holder.mNoTicketText.setVisibility(View.INVISIBLE);
        holder.mPairListLayout.setVisibility(View.INVISIBLE);
        if (ticketInfo != null) {
            // 获取座位列表
            holder.mPairListLayout.setVisibility(View.VISIBLE);
            // The pair list is filled from the ticket info's seat data and is shown whenever
            // ticket info exists.
            holder.mPairListLayout.setPairs(ticketInfo.getSeatNumberInfo());
            // The no-ticket label appears only when ticket info exists but reports nothing
            // available.
            if (ticketInfo.isHaveAvailableTickets()) {
                holder.mNoTicketText.setVisibility(View.INVISIBLE);
            } else {
                holder.mNoTicketText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mFromTimeText;
        private TextView mToTimeText;
        private ImageView mTrainIcon;
        private TextView mTrainNumberText;
        private TextView mFromStationNameText;
        private TextView mToStationNameText;
        private TextView mTimeDurationText;
        private PairListLayout mPairListLayout;
        private TextView mNoTicketText;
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
