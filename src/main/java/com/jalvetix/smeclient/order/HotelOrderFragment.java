/*
 * Supplies the hotel-specific parts of a paged pull-to-refresh order list: the row adapter, the
 * layout, the request for one page, and how to read the rows and page count from a
 * GetHotelOrderListResponse. The fragment passes itself as the ControllerListener, so each
 * response reaches the base class's callbacks. SmeCache must hold a login user when doFetch runs,
 * because its id is read without a check.
 */
package com.jalvetix.smeclient.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Hotel tab of "my orders": the login user's hotel orders, 20 a page; a row opens its detail.
 */
public class HotelOrderFragment extends PullToRefreshListFragment<HotelOrder, GetHotelOrderListResponse>
        implements ControllerListener<GetHotelOrderListResponse> {

    public static HotelOrderFragment newInstance(String param1, String param2) {
        return new HotelOrderFragment();
    }

    @Override
    public BaseListAdapter<HotelOrder> initAdapter() {
        // Rows are inflated without a parent and reused whenever Android passes back convertView.
        // Every label is set again on each call, so a recycled row never keeps the previous
        // order's text.
        return new BaseListAdapter<HotelOrder>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.approval_hotel_order_list_item, null);
                }
                // The begin date is formatted with Locale.CHINA, so the weekday name follows the
                // date after a full-width space.
                HotelOrder order = (HotelOrder) getItem(position);
                ((TextView) convertView.findViewById(R.id.hotel_name_text)).setText(order.getVehicleName());
                ((TextView) convertView.findViewById(R.id.time_text)).setText(
                        DateFormatUtils.format(order.getBeginDateTime(), "yyyy年M月d日　 E", Locale.CHINA));
                ((TextView) convertView.findViewById(R.id.price_text)).setText(
                        getString(R.string.total_price_text2, PriceDiscountFormat.getPrice(order.getTotalPayPrice())));
                ((TextView) convertView.findViewById(R.id.status_text)).setText(order.getStatusName());
                return convertView;
            }
        };
    }

    @Override
    public int getLayoutRes() {
        // Shares the train order fragment's layout.
        return R.layout.train_order_fragment;
    }

    @Override
    public void doFetch(int pageNumber) {
        // Arguments go by position: the page number as a string, the login user's id, then null.
        HotelController.call(false, HotelClientService.HotelServiceType.GET_HOTEL_ORDER_LIST, this,
                String.valueOf(pageNumber), SmeCache.getLoginUser().id, null);
    }

    @Override
    public List<HotelOrder> getData(GetHotelOrderListResponse response) {
        // Reads through data and result with no null checks, so both must be present in a
        // successful response.
        return response.getData().getResult().getPageContent();
    }

    @Override
    public int getPageNum(GetHotelOrderListResponse response) {
        // Returns the server's total page count to the base class unchanged.
        return response.getData().getResult().getTotalPageNum();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull header takes position 0.
        HotelOrder order = (HotelOrder) listAdapter.getItem(position - 1);
        // The detail screen receives only the order id, under OrderListActivity.EXTRA_ORDER_ID.
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        intent.putExtra(OrderListActivity.EXTRA_ORDER_ID, order.getId());
        startActivity(intent);
    }
}
