/*
 * Binds HotelInfo items to rows of a hotel result list. getView reuses the row view and its
 * ViewHolder tag, then fills in the name, the trimmed address, a price line or a fixed text for
 * unavailable hotels, and a logo. The logo loads asynchronously through the shared ImageLoader,
 * and the default icon shows while it loads, for an empty URI and on failure. Facility names
 * become inline img tags whose sources are resolved to local drawables. addData appends a page of
 * hotels to the base-class data and refreshes the list.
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

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InternationalHotelListAdapter extends BaseListAdapter<HotelInfo> {
	
	private LayoutInflater mInflater;
	
	private ImageLoader mImageLoader;

	private DisplayImageOptions mImageOptions;
	
	private final Map<String, List<ImageView>> mIconViewMap = new HashMap<String, List<ImageView>>();
	
	public InternationalHotelListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		mImageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.app_default_icon)		// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.app_default_icon)	// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.app_default_icon)		// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)						// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)						// 设置下载的图片是否缓存在SD卡中
		.build();									// 构建完成
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is inflated without a parent, so a recycled convertView is used as is and only a
        // fresh one is built here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.international_hotel_list_item, null);
        }
        // The holder is cached in the view's tag, so the findViewById lookups run once per
        // inflated row instead of on every bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
        	holder = new ViewHolder();
        	holder.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
        	holder.mHotelPriceText = (TextView) convertView.findViewById(R.id.hotel_price_text);
        	holder.mHotelAddressText = ((TextView) convertView.findViewById(R.id.address_text));
        	holder.mHotelFacilityText = ((TextView) convertView.findViewById(R.id.facility_text));
			holder.mLogoImage = (ImageView) convertView.findViewById(R.id.hotel_item_icon);
        	convertView.setTag(holder);
        }
        HotelInfo currHotel = getItem(position);
        holder.mHotelNameText.setText(currHotel.getName());
        
        holder.mHotelAddressText.setText(StringUtils.trimToEmpty(currHotel.getAddress()));
        
        // This fixed text stays unless the hotel reports itself available, so an unavailable hotel
        // never shows a price.
        Spanned priceText = Html.fromHtml("满房");
        if (currHotel.isAvailable()) {
        	// The lowest price is rounded to a whole number before formatting, for example 412.6
        	// becomes 413, and is then put into the hotel_item_price string resource.
        	String price = com.jalvetix.smeclient.util.StringUtils.convertDoubleToString(Math.round(currHotel.getLowestPrice()));
        	String text = mContext.getString(R.string.hotel_item_price, price);
        	priceText = Html.fromHtml(text);
        }
        holder.mHotelPriceText.setText(priceText);
        
        mImageLoader.displayImage(currHotel.getLogo(), holder.mLogoImage, mImageOptions);
        
        SmeCache.getPinPoint();
        String[] arrays = currHotel.getFacilityArray();
        String facilityText = "";
        if (arrays != null && arrays.length > 0) {
        	arrays = HotelFacilitiesUtil.removeSimilar(arrays);
        	for (String string : arrays) {
        		// Each facility becomes one img tag followed by a space; for facilities {"a","b"}
        		// the text is "<img src='a'/> <img src='b'/> ".
        		facilityText += String.format("<img src='%1$s'/> ", string);
        	}
        }
        // It stays null when there are no facilities, so setText(null) clears any facility icons
        // left from the previous hotel in a reused row.
        Spanned htmlSpanned = null;
        if (!"".equals(facilityText)) {
			htmlSpanned = Html.fromHtml(facilityText, new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					// Each img src is a facility name from the loop above, mapped to a drawable
					// resource id; a non-positive id means the name has no icon.
					int resId = HotelFacilitiesUtil.getFacilityResourceId(source);
					if (resId > 0) {
						drawable = mContext.getResources().getDrawable(resId);
						//必须设置长宽，不然图片不显示
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					} else {
						return null;
					}
					return drawable;
				}
			}, null);
        }
        holder.mHotelFacilityText.setText(htmlSpanned);
        
        return convertView;
    }
	
	private class ViewHolder {
		private TextView mHotelNameText;
		private TextView mHotelPriceText;
		private TextView mHotelAddressText;
		private TextView mHotelFacilityText;
		private ImageView mLogoImage;
	}

	/**
	 * New hotels are appended after the existing ones rather than replacing them, so the list
	 * grows page by page.
	 */
	public void addData(List<HotelInfo> hotels) {
		data.addAll(hotels);
		notifyDataSetChanged();
	}
}
