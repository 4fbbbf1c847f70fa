/*
 * Shows a swipeable full-screen gallery of hotel images passed in the launching intent, with a
 * caption and an "n/total" counter under the pager. onCreate runs initData before initView because
 * the view setup needs both the image list and the adapter built from it. Each page inflates an
 * ImageView that the shared image loader fills from the image URL. Every page change rewrites the
 * caption and counter from the same list the adapter reads. Analytics page start and end calls
 * bracket each visible period in onResume and onPause.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.hotel.response.GetHotelDetailResponse.ImageInfo;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisplayHotelIconActivity extends Activity {
	private ViewPager mViewPager;
	private HotelIconPagerAdapter mHotelIconPagerAdapter;
	private ArrayList<ImageInfo> mHotelIcons;
	private final List<Bitmap> mIconsToRecycle = new ArrayList<>();
	private TextView mIconDescText;
	private TextView mPageNumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_display_icon);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The simple class name is the page key, so this start and the end in onPause match up.
		UmengUtil.onPageStart(getClass().getSimpleName());
        UmengUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtil.onPageEnd(getClass().getSimpleName());
		UmengUtil.onPause(this);
	}


	private void initData() {
		Intent intent = getIntent();
		// Unchecked cast of the serialized extra; when the extra is absent this is null and the
		// adapter reports zero pages.
		mHotelIcons = (ArrayList<ImageInfo>) intent.getSerializableExtra("hotel_icons");
		mHotelIconPagerAdapter = new HotelIconPagerAdapter(mHotelIcons);
	}
	
	/**
	 * Builds a 1-based counter, for example position 0 of 4 images gives "1/4"; with no images it
	 * returns null, which TextView shows as empty text.
	 */
	private String getPageNumText(int position){
		if (mHotelIcons == null || mHotelIcons.isEmpty()) {
			return null;
		}
		return (position + 1) + "/" + mHotelIcons.size();
	}
	
	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.my_finder_pager);
		mViewPager.setAdapter(mHotelIconPagerAdapter);
		
		mIconDescText = (TextView)findViewById(R.id.desc);
		mPageNumText = (TextView)findViewById(R.id.page_num_text);
		// ViewPager does not call onPageSelected for the page shown when the adapter is set, so
		// the first page's caption and counter are filled in here.
		mPageNumText.setText(getPageNumText(0));
		mIconDescText.setText(mHotelIcons.get(0).getTitle());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Logger.e("onPageSelected()--start");
				ImageInfo selectedIcon = mHotelIcons.get(position);
				Logger.e("onPageSelected() -- selectedIcon.getTitle() is " + selectedIcon.getTitle());
				mIconDescText.setText(selectedIcon.getTitle());
				mPageNumText.setText(getPageNumText(position));
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing goes through back handling, so it ends the screen the same way the
				// system back key does.
				onBackPressed();
			}
		});
	}

	private class HotelIconPagerAdapter extends PagerAdapter {
		private LayoutInflater mLayoutInflater;
		private DisplayImageOptions mDisplayImageOptions;
		private ImageLoader mImageLoader;
		private List<ImageInfo> hotelImages;

		private HotelIconPagerAdapter(List<ImageInfo> hotelImages) {
			// The no-argument constructor runs first to set up the inflater, display options and
			// loader; only then is the list stored.
			this();
			this.hotelImages = hotelImages;
		}

		private HotelIconPagerAdapter() {
			mLayoutInflater = getLayoutInflater();
			mDisplayImageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.app_default_icon)
			.showImageForEmptyUri(R.drawable.app_default_icon)
			.showImageOnFail(R.drawable.app_default_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			mImageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return hotelImages != null ? hotelImages.size():0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Logger.e("instantiateItem() -- position is " + position);
			if (hotelImages == null || hotelImages.isEmpty()) {
				return null;
			}
			
			// The layout's root must be an ImageView for this cast; inflating without a parent
			// leaves it unattached until addView below.
			ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.image_view, null);
			mImageLoader.displayImage(hotelImages.get(position).getUrl(), imageView);
			container.addView(imageView);
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container,int position,Object object) {
			Logger.e("destroyItem() -- start");
			// The cast assumes any drawable the loader set is a BitmapDrawable.
			Drawable drawable = ((ImageView)object).getDrawable();
			Bitmap bitmap = null;
			if (drawable != null) {
				bitmap = ((BitmapDrawable)drawable).getBitmap();
			}
			// The bitmap is taken before the view is detached and dropped from the view only after.
			// It is not recycled here because the loader's memory cache or shared resource may still hold it.
			container.removeView((View)object);
			// The drawable is cleared only when a bitmap was found, so the detached ImageView
			// stops referencing it.
			if (bitmap != null) {
				Logger.e("destroyItem() -- start to recycle");
				((ImageView)object).setImageDrawable(null);
			}
		}

	}
}
