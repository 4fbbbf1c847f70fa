/*
 * Binds history hotels to list rows showing name, trimmed address, a logo fetched by the image
 * loader and a line of facility icons. Rows are recycled through a ViewHolder kept in the view
 * tag. The facility line is built as HTML img tags whose sources are facility keys, which an
 * ImageGetter turns into drawables.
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
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HistoryHotelListAdapter extends BaseListAdapter<HotelInfo> {
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mImageOptions;
	
	public HistoryHotelListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		// The app default icon is shown while loading, for an empty URL and on failure; loaded
		// images are cached in memory and on disk.
		mImageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.app_default_icon)
		.showImageForEmptyUri(R.drawable.app_default_icon)
		.showImageOnFail(R.drawable.app_default_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	
	private class ViewHolder {
		private TextView mHotelNameText;
		private TextView mHotelAddressText;
		private TextView mHotelFacilityText;
		private ImageView mLogoImage;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_hotel_list_item, null);
		}
		// A recycled view already carries its ViewHolder, so the findViewById lookups run once per
		// inflated row.
		ViewHolder vh = (ViewHolder) convertView.getTag();
		if (vh == null) {
			vh = new ViewHolder();
			vh.mHotelNameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
			vh.mHotelAddressText = (TextView) convertView.findViewById(R.id.address_text);
			vh.mHotelFacilityText = (TextView) convertView.findViewById(R.id.facility_text);
			vh.mLogoImage = (ImageView) convertView.findViewById(R.id.hotel_item_icon);
			convertView.setTag(vh);
		}

		HotelInfo hotel = (HotelInfo)getItem(position);
		vh.mHotelNameText.setText(hotel.getName());
		// trimToEmpty turns a null address into an empty string.
		vh.mHotelAddressText.setText(StringUtils.trimToEmpty(hotel.getAddress()));
		mImageLoader.displayImage(hotel.getLogo(), vh.mLogoImage, mImageOptions);
		
		// Reset to null for every row so a recycled row with no facilities shows no stale icons.
		Spanned facility = null;
		String[] facilityIconArray = hotel.getFacilityArray();
		if (facilityIconArray != null && facilityIconArray.length > 0) {
			String facilityHtmlText = "";
			// Example: two keys left after removeSimilar give "<img src='k1'/> <img src='k2'/> ";
			// an empty result leaves the string empty and fromHtml is skipped.
			String[] removeSimilarFacilities = HotelFacilitiesUtil.removeSimilar(facilityIconArray);
			for (String facilityKey : removeSimilarFacilities) {
				facilityHtmlText += String.format("<img src='%1$s'/> ", facilityKey);
			}
			if (!"".equals(facilityHtmlText)) {
				facility = Html.fromHtml(facilityHtmlText, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						int resourceId = HotelFacilitiesUtil.getFacilityResourceId(source);
						// Keys without a resource id yield a null drawable; a found one gets
						// bounds at its intrinsic size, since a Drawable's bounds start empty.
						if (resourceId > 0) {
							drawable = mContext.getResources().getDrawable(resourceId);
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						}
						return drawable;
					}
				}, null);
			}
		}
		vh.mHotelFacilityText.setText(facility);
		return convertView;
	}

	public void addData(List<HotelInfo> beforeMyHotels){
		// Appends to the existing data instead of replacing it.
		data.addAll(beforeMyHotels);
		notifyDataSetChanged();
	}
}
