/*
 * Supplies one ViewPager page per hotel, showing its name, facility icons, a price line and a
 * button that opens room details. The adapter keeps its own list, filled by the constructor and
 * replaced by update. Each page view also serves as the key that isViewFromObject matches and
 * destroyItem removes. Facility codes pass through HotelFacilitiesUtil to become inline images.
 */
package com.jalvetix.smeclient.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Owned by the adapter: the caller's items are copied in, so later changes to a passed list do
     * not reach the pages until update is called.
     */
    private List<HotelInfo> data = new ArrayList<>();

    public HotelDetailPagerAdapter(Context context, List<HotelInfo> data){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        if(data != null){
            this.data.addAll(data);
        }
    }

    public HotelDetailPagerAdapter(Context context){
        this(context, null);
    }

    /**
     * Clears before adding so that a null list leaves the pager empty, then notifies so the
     * ViewPager recounts its pages.
     */
    public void update(List<HotelInfo> data){
        this.data.clear();
        if(data != null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Adds 1 so that the page at position 0 is titled with the number 1.
        return "酒店" + StringUtils.formatDigitNumberByChinese(position + 1);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_hotel_detail, container, false);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // ViewPager needs the page attached here; it was inflated with attachToRoot false so that
        // these centred layout params are the ones used.
        container.addView(view, layoutParams);
        final HotelInfo hotelInfo = data.get(position);
        ((TextView)view.findViewById(R.id.hotel_name_text)).setText(hotelInfo.getName());

        String facilitiesHtml = "";
        String[] facilities = hotelInfo.getFacilityArray();
        if(facilities.length > 0){
            facilities = HotelFacilitiesUtil.removeSimilar(facilities);
            for(String f : facilities){
                // Each code becomes an img tag whose src is the code itself, e.g. codes 2 and 5
                // fold to 1 and 5 and give two tags that the ImageGetter turns into icons.
                facilitiesHtml += String.format("<img src='%1$s'/> ", f);
            }
        }
        TextView facilitiesText = (TextView)view.findViewById(R.id.hotel_facilities_text);
        // With no codes the text is cleared and the view hidden, so it takes no space.
        if("".equals(facilitiesHtml)){
            facilitiesText.setText(null);
            facilitiesText.setVisibility(View.GONE);
        } else{
            facilitiesText.setVisibility(View.VISIBLE);
            facilitiesText.setText(Html.fromHtml(facilitiesHtml, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int resId = HotelFacilitiesUtil.getFacilityResourceIdForDetails(source);
                    // Zero means the code has no detail icon, so no drawable is returned for it.
                    if(resId != 0){
                        Drawable d = context.getResources().getDrawable(resId);
                        // Bounds must be set or the image span has no size.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    } else{
                        return null;
                    }
                }
            }, null));
        }

        // This fixed label stays when the lowest price is not above 0.
        String roomTemplate = "不可预订";
        Spanned roomText = Html.fromHtml(roomTemplate);
        if (hotelInfo.getLowestPrice() > 0) {
            // The price is rounded to a whole number before formatting, e.g. 299.6 becomes 300;
            // the formatted resource is passed through Html.fromHtml so any markup in it is
            // rendered.
            String priceText = context.getString(R.string.hotel_details_price, StringUtils.convertDoubleToString(Math.round(hotelInfo.getLowestPrice())));
            // -1 stands for no review score, and then only the price is shown.
            if(hotelInfo.getReviewIntScore() != -1) {
                priceText += context.getString(R.string.hotel_details_review, hotelInfo.getReviewIntScore());
            }
            roomText = Html.fromHtml(priceText);
        }
        ((TextView)view.findViewById(R.id.hotel_price_text)).setText(roomText);

        view.findViewById(R.id.hotel_detail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras; the chosen hotel is left in SmeCache, so it must
                // be set before the activity starts.
                SmeCache.setSelectHotelInfo(hotelInfo);
                context.startActivity(new Intent(context, RoomInfoActivity.class));
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
