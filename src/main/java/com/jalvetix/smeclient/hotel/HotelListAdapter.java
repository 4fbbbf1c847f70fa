/*
 * Binds each hotel to a list row showing its name, address, price, star label, logo and facility
 * icons, reusing row views through a ViewHolder kept in the row's tag. The address line gains a
 * distance prefix. That distance comes from the hotel's own distance field when isSearchInPlace is
 * set. Otherwise it is computed from the SmeCache pin point to the hotel's coordinates. Logos load
 * through Universal Image Loader, and facility codes become inline icons via HotelFacilitiesUtil.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.location.LocateHelper;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HotelListAdapter extends BaseListAdapter<HotelInfo> {

    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mImageOptions;

    private final Map<String, List<ImageView>> mIconViewMap = new HashMap<String, List<ImageView>>();

    /**
     * Selects the distance source in getView; setIsSearchInPlace does not notify, so a change
     * shows only from the next row bind.
     */
    boolean isSearchInPlace = false;

    public HotelListAdapter(Context ctx) {
        super(ctx);

        mInflater = LayoutInflater.from(ctx);
        mImageLoader = ImageLoader.getInstance();
        // The app default icon stands in while loading, for an empty URI and on failure; images
        // are cached in memory and on disk.
        mImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_default_icon)
                .showImageForEmptyUri(R.drawable.app_default_icon).showImageOnFail(R.drawable.app_default_icon)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }
    
    public void setIsSearchInPlace(boolean b){
    	isSearchInPlace = b;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    private class ViewHolder {

        private ImageView mLogoImage;

        private TextView mHotelNameText;

        private TextView mHotelPriceText;

        private TextView mHotelAddressText;

        private TextView mHotelFacilityText;

        private TextView mHotelStarText;
        
        private TextView mHotelCancelPolicy;

        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(R.layout.hotel_list_item, null);
        }

        // A null tag means a freshly inflated row whose views still need looking up; afterwards
        // the holder stays in the tag.
        ViewHolder h = (ViewHolder) row.getTag();
        if (h == null) {
            h = new ViewHolder();
            h.mHotelNameText = (TextView) row.findViewById(R.id.hotel_name_text);
            h.mHotelPriceText = (TextView) row.findViewById(R.id.hotel_price_text);
            h.mHotelAddressText = (TextView) row.findViewById(R.id.address_text);
            h.mHotelFacilityText = (TextView) row.findViewById(R.id.facility_text);
            h.mHotelStarText = (TextView) row.findViewById(R.id.txt_star);
            h.mLogoImage = (ImageView) row.findViewById(R.id.hotel_item_icon);
            h.mHotelCancelPolicy = (TextView) row.findViewById(R.id.txt_cancel_policy);
            row.setTag(h);
        }

        final HotelInfo hotelInfo = getItem(position);
        h.mHotelNameText.setText(hotelInfo.getName());
        // Set to the plain address first so that a recycled row never keeps a previous hotel's
        // distance text; the branches below overwrite it when a distance is known.
        h.mHotelAddressText.setText(StringUtils.trimToEmpty(hotelInfo.getAddress()));

        // Unavailable hotels keep this fixed label; available ones show the lowest price rounded
        // to a whole number.
        Spanned priceSpanned = Html.fromHtml("满房");
        if (hotelInfo.isAvailable()) {
            String priceTemplate = mContext.getString(R.string.hotel_item_price, com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(hotelInfo.getLowestPrice())));
            priceSpanned = Html.fromHtml(priceTemplate);
        }
        h.mHotelPriceText.setText(priceSpanned);

        int star = hotelInfo.getStar();
        switch (star){
            case 1: h.mHotelStarText.setText("一星"); break;
            case 2: h.mHotelStarText.setText("二星"); break;
            case 3: h.mHotelStarText.setText("三星"); break;
            case 4: h.mHotelStarText.setText("四星"); break;
            case 5: h.mHotelStarText.setText("五星"); break;
            // Any rating outside 1 to 5 clears the label, so a recycled row does not keep the old
            // one.
            default: h.mHotelStarText.setText(""); break;
        }
        // The loader shows the stub icon, then fills the view asynchronously from its caches or
        // the logo URL.
        mImageLoader.displayImage(hotelInfo.getLogo(), h.mLogoImage, mImageOptions);
        
        if(isSearchInPlace){
        	// Treated as metres: below 1000 it is shown whole, truncated, e.g. 999.9 gives 999.
        	double distance = Double.parseDouble(hotelInfo.getDistance());
        	if(distance < 1000){
        		String addressTemplate = String.format(Locale.CHINA, "距离目标 %d 米，%s",(int) distance,StringUtils.trimToEmpty(hotelInfo.getAddress()));
        		h.mHotelAddressText.setText(addressTemplate);
        	}else{
        		NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
        		nf.setMaximumFractionDigits(1);
        		// At most one fraction digit, e.g. 1234 gives 1.2; larger values get grouping
        		// commas, which are stripped, so 12345678 gives 12345.7.
        		String format = nf.format(distance / 1000.0);
        		String addressTemplate = String.format(Locale.CHINA, "距离目标 %s 公里，%s", format.replace(",", ""),
						StringUtils.trimToEmpty(hotelInfo.getAddress()));
				h.mHotelAddressText.setText(addressTemplate);
        	}
        }else{
	        // Without a pin point the row keeps the plain address.
	        LatLonPoint point = SmeCache.getPinPoint();
	        if (null != point) {
	            double dis = LocateHelper.calculateDistance(point.getLatitude(), point.getLongitude(),
	                    hotelInfo.getLatitude(), hotelInfo.getLongitude());
	            // Double.MAX_VALUE means the distance could not be calculated
	            if (dis != Double.MAX_VALUE) {
	                // Same formatting as the search-in-place branch: whole metres below 1000,
	                // otherwise kilometres with one fraction digit and no grouping.
	                if (dis < 1000) {
	                    int meters = (int) dis;
	                    String addressTemplate = String.format(Locale.CHINA, "距离目标 %d 米，%s", meters,
	                            StringUtils.trimToEmpty(hotelInfo.getAddress()));
	                    h.mHotelAddressText.setText(addressTemplate);
	                } else {
	                    double kilometers = dis / 1000.0;
	                    NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
	                    nf.setMaximumFractionDigits(1);
	                    String format = nf.format(kilometers);
	                    String addressTemplate = String.format(Locale.CHINA, "距离目标 %s 公里，%s", format.replace(",", ""),
	                            StringUtils.trimToEmpty(hotelInfo.getAddress()));
	                    h.mHotelAddressText.setText(addressTemplate);
	                }
	            }
	        }
        }

        Spanned facilitySpanned = null;
        String facilitiesHtml = "";
        String[] facilities = hotelInfo.getFacilityArray();
        // A null or empty array yields no icons.
        if ((facilities != null) && (facilities.length > 0)) {
            facilities = HotelFacilitiesUtil.removeSimilar(facilities);
            for (String f : facilities) {
                facilitiesHtml += String.format("<img src='%1$s'/> ", f);
            }
        }

        if (!"".equals(facilitiesHtml)) {
            // Icons come from the list-size map; for a code without one the getter returns null.
            facilitySpanned = Html.fromHtml(facilitiesHtml, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String key) {
                    int resId = HotelFacilitiesUtil.getFacilityResourceId(key);
                    if (resId > 0) {
                        @SuppressWarnings("deprecation")
                        Drawable drawable = mContext.getResources().getDrawable(resId);
                        // Bounds are required for the image span to take up space.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    } else {
                        return null;
                    }
                }
            }, null);
        }

        // Null when there are no codes, which clears a recycled row's icons.
        h.mHotelFacilityText.setText(facilitySpanned);

        return row;
    }
    
    /**
     * Appends to the list inherited from BaseListAdapter, keeping existing rows, and redraws.
     */
    public void addData(List<HotelInfo> hotels){
    	data.addAll(hotels);
    	notifyDataSetChanged();
    }
}
