/*
 * Binds Passenger entries to rows that show the name with an age-type suffix, a certificate-type
 * label, and either a masked certificate number or the birthday. Row clicks and delete-button
 * clicks are both forwarded by position to the NoScrollableListView.OnItemClickListener given at
 * construction, and setResign hides the delete button on every row.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.HashMap;
import java.util.Map;

public class FlightPassengerListAdapter extends BaseListAdapter<Passenger> {

    private LayoutInflater layoutInflater;
    private NoScrollableListView.OnItemClickListener itemClickListener;
    /**
     * When true, rows show no delete button; this takes effect at the next bind.
     */
    private boolean resign;

    public FlightPassengerListAdapter(Context context, NoScrollableListView.OnItemClickListener itemClickListener) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    public void setResign(boolean resign) {
        this.resign = resign;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, and a ViewHolder is stored as the tag
            // once for each new row.
            convertView = layoutInflater.inflate(R.layout.flight_passenger_list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        Passenger mPassenger = getItem(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        String nameString = mPassenger.name;
        // Known types add a Chinese label for adult, child or infant; any other type leaves the
        // name as is.
        if ("ADULT".equals(mPassenger.type)) {
            nameString += " (成人)";
        } else if ("CHILD".equals(mPassenger.type)) {
            nameString += " (儿童)";
        } else if ("BABY".equals(mPassenger.type)) {
            nameString += " (婴儿)";
        }
        viewHolder.passengerName.setText(nameString);
        // Unknown or null certificate types fall back to the birthday label through
        // ID_TYPE_MAP.get, so this lookup never yields null.
        viewHolder.idType.setText(ID_TYPE_MAP.get(mPassenger.certificateType).intValue());
        // NONE shows the birthday instead of a number; identity cards and all other certificates
        // are masked by different helpers.
        if (!"NONE".equals(mPassenger.certificateType)) {
            if ("IDENTITY_CARD".equals(mPassenger.certificateType)) {
                viewHolder.idNo.setText(Util.privacyProctectIdNo(mPassenger.certificateCode));// 身份证号
                                                                                            // 隐私保护
            } else {
                viewHolder.idNo.setText(Util.privacyProctectOtherCode(mPassenger.certificateCode)); // 其他证件
                                                                                                 // 隐私保护
            }
        } else {
            viewHolder.idNo.setText(mPassenger.birthday);
        }
        
        viewHolder.deleteButton.setVisibility(resign ? View.GONE : View.VISIBLE);
        // Both listeners capture this bind's position, which is refreshed whenever a row is
        // recycled. Parent and view are passed as null and the id as 0, so receivers must work
        // from the position alone.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemRemove(null, null, position, 0);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                }

            }
        });
        return convertView;
    }

    public static class ViewHolder {
        private TextView passengerName;
        private TextView idType;
        private TextView idNo;
        private ImageButton deleteButton;

        public ViewHolder(View view) {
            passengerName = (TextView) view.findViewById(R.id.passenger_name_text);
            idType = (TextView) view.findViewById(R.id.passenger_id_type_name);
            idNo = (TextView) view.findViewById(R.id.passenger_id_no);
            deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        }
    }

    /**
     * get is overridden so a missing key maps to R.string.birthday instead of null.
     */
    private static final Map<String, Integer> ID_TYPE_MAP = new HashMap<String, Integer>() {

        @Override
        public Integer get(Object key) {
            Integer val = super.get(key);
            if (val == null) {
                return R.string.birthday;
            }
            return val;
        }

    };
    static {
        ID_TYPE_MAP.put("IDENTITY_CARD", R.string.identity_card);
        ID_TYPE_MAP.put("PASSPORT", R.string.passport);
        ID_TYPE_MAP.put("HKM_PASS", R.string.hkm_pass);
        ID_TYPE_MAP.put("TW_PASS", R.string.tw_pass);
        ID_TYPE_MAP.put("MTPs", R.string.mtps);
        ID_TYPE_MAP.put("HOME_RETURN_PERMIT", R.string.home_return_permit);
        ID_TYPE_MAP.put("OTHERS", R.string.identity_other);
    }
}
