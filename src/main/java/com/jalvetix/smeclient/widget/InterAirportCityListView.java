/*
 * A FrameLayout that shows a sectioned city list with a bar of six section tabs. setData turns an
 * ordered map of section name to items into one flat list, records where each section header lands
 * in sectionIndex, and hands the list to the inner adapter. initCityTypeBar labels the tabs and
 * makes each one scroll to its section through getSectionStart. searchItemAsync points the adapter
 * at a filtered list, searchResult, and restore points it back at the full list. The adapter draws
 * String entries as disabled header rows and FlightCityListItem entries as city rows. setActivity
 * must run before searchItemAsync gets null airports.
 */
package com.jalvetix.smeclient.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.flight.domain.FlightAirport;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class InterAirportCityListView extends FrameLayout {
	private static final int MESSAGE_FINISH_SEARCH = 1;
	/**
	 * Flat list mixing String section headers with FlightCityListItem rows; the adapter keeps this
	 * same reference, so clearing it in place also changes what a bound adapter reports.
	 */
	private List<Object> mAllItems = new ArrayList<Object>();
	
	/**
	 * Filled and cleared by both the handler and searchItemAsync, then given to the adapter in
	 * place of mAllItems.
	 */
	private List<Object> searchResult = new ArrayList<Object>();
	
	/**
	 * Hashmap to control index position
	 */
	private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();
	
	private Context mContext;
	private ListView mListView;
	private LinearLayout mCityTypeLayout;
	private InterFlightCityListAdapter mListAdapter;
	/**
	 * Set only through setActivity; supplies the context for the not-found toast.
	 */
	private Activity mActivity;
	
	/**
	 * handler to process search result
	 */
	private Handler mHandler = new Handler() {
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			// Any other message is ignored; msg.obj must be an ArrayList of FlightCityEntity,
			// since it is cast without a check.
			if(msg.what == MESSAGE_FINISH_SEARCH){
				searchResult.clear();
				for (FlightCityEntity city : (ArrayList<FlightCityEntity>)msg.obj) {
					searchResult.add(city);
				}
				
				mListAdapter.setData(searchResult);
			}
		}
	};

	/**
	 * The layout is added first so the findViewById calls below can find the list and tab bar
	 * among this view's children.
	 */
	public InterAirportCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.mContext = context;
		
		this.addView(inflate(context, R.layout.inter_flight_city_list_view, null));
		
		mCityTypeLayout = (LinearLayout)findViewById(R.id.city_type_layout);
		mListView = (ListView)findViewById(R.id.list_view);
		mListAdapter = new InterFlightCityListAdapter();
		mListView.setAdapter(mListAdapter);
	}
	
	/**
	 * Positions passed to the listener count section-header rows and any list header views; header
	 * rows are disabled, so only city rows produce clicks.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
	
	/**
	 * initialize the data for list to show
	 * @param srcMap hashmap with type of city
	 */
	public void setData(LinkedHashMap<String, List<? extends FlightCityListItem>> srcMap) {
		// A null map returns early and keeps the rows already shown.
		if(srcMap == null){
			return;
		}

		// sectionIndex is cleared here, so a key missing from the new map has no position.
		sectionIndex.clear();
		mAllItems.clear();

		for (Object key : srcMap.keySet()) {
			List<? extends FlightCityListItem> subList = srcMap.get(key);
			// Null or empty sections are skipped and get neither a header nor an index entry.
			// Example: {A:[x,y], B:[], C:[z]} gives [A,x,y,C,z] with A at 0 and C at 3.
			if (subList != null && subList.size() > 0) {
				mAllItems.add(key);
				// The header was just appended, so its position is size minus one; keys must be
				// Strings for this cast.
				sectionIndex.put((String)key, mAllItems.size() - 1);
				for (FlightCityListItem item : subList) {
					mAllItems.add(item);
				}
			}
		}
		
		mListAdapter.setData(mAllItems);
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * initialize the city type bar
	 * @param dataType 3 or 4, selects the order of the section tabs
	 */
	public void initCityTypeBar(int dataType){
		// 3 and 4 show the same six sections, but 4 moves the domestic-hot tab from first to last;
		// any other value leaves the tabs unlabeled and without listeners. Each label must equal a
		// key passed to setData, because getSectionStart matches the exact string.
		if (dataType == 3) {
			((TextView)findViewById(R.id.type_1_text)).setText("国内热门");
			((TextView)findViewById(R.id.type_1_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("国内热门");
					// ListView positions include header views, so the section offset is shifted by
					// their count. Example: section at 5 with one header view scrolls to position
					// 6.
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_2_text)).setText("国际热门");
			((TextView)findViewById(R.id.type_2_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("国际热门");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_3_text)).setText("亚/大洋洲");
			((TextView)findViewById(R.id.type_3_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("亚/大洋洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_4_text)).setText("欧洲");
			((TextView)findViewById(R.id.type_4_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("欧洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_5_text)).setText("美洲");
			((TextView)findViewById(R.id.type_5_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("美洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_6_text)).setText("非洲");
			((TextView)findViewById(R.id.type_6_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("非洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
		}else if (dataType == 4) {
			((TextView)findViewById(R.id.type_1_text)).setText("国际热门");
			((TextView)findViewById(R.id.type_1_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("国际热门");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_2_text)).setText("亚/大洋洲");
			((TextView)findViewById(R.id.type_2_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("亚/大洋洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_3_text)).setText("欧洲");
			((TextView)findViewById(R.id.type_3_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("欧洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_4_text)).setText("美洲");
			((TextView)findViewById(R.id.type_4_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("美洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_5_text)).setText("非洲");
			((TextView)findViewById(R.id.type_5_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("非洲");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
			
			((TextView)findViewById(R.id.type_6_text)).setText("国内热门");
			((TextView)findViewById(R.id.type_6_text)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int to = getSectionStart("国内热门");
					if (mListView.getHeaderViewsCount() > 0) {
						mListView.setSelectionFromTop(to + mListView.getHeaderViewsCount(), 0);
					}else{
						mListView.setSelectionFromTop(to, 0);
					}
				}
			});
		}
	}
	
	/**
	 * get the position by city type
	 * @param type type of the cities
	 * @return list position of the section header
	 */
	public int getSectionStart(String type){
		// Returns -1 when the type has no section, for example when it was empty or setData has
		// not run yet.
		Integer start = sectionIndex.get(type);
		// -1 means no section: setData has not run, the key was absent, or its list was empty.
		return start != null ? start : -1;
	}
	
	/**
	 * refresh the show list with its original data
	 */
	public void restore() {
		// Searches fill searchResult and leave mAllItems as it was, so this brings the full
		// sectioned list back.
		mListAdapter.setData(mAllItems);
	}
	
	/**
	 * search airports whose short name contains the given text and show them
	 * @param city the text to search
	 * @param airports the airports to search in
	 */
	public void searchItemAsync(final String city , final List<FlightAirport> airports ) {
		// With no airports, the toast names the searched text and the current list is left as it
		// was.
		if(airports == null ){
			Toast.makeText(mActivity.getApplicationContext(), "抱歉，暂未搜索到"+city, Toast.LENGTH_SHORT).show();
			return ;
		}
		
		List<FlightAirport> searchAirports =new ArrayList<FlightAirport>();
		
		for( int i = 0; i <airports.size(); i++ ){
			// Case-sensitive substring match on the short name; airports with an empty or null
			// short name are skipped, and an empty search text matches every other airport.
			if (!TextUtils.isEmpty(airports.get(i).getShortName())
					&& airports.get(i).getShortName().contains(city)) {
				searchAirports.add(airports.get(i));
			}	
		}
		
		// The results have no section headers, so every row is an enabled city row built from the
		// airport's short name and code.
		searchResult.clear();
		for (FlightAirport airport : searchAirports) {
			searchResult.add(
					new FlightCityListItem(airport.getShortName(), airport.getCode(), "2"));
		}
		mListAdapter.setData(searchResult);
	}
	
	/**
	 * search method, always returns an empty list
	 * @param city the city to search
	 * @return an empty list
	 */
	private ArrayList<FlightCityEntity> searchItem(String city) {
		return new ArrayList<FlightCityEntity>(0);
	}

	/**
	 * custom adapter for the list
	 */
	public class InterFlightCityListAdapter extends BaseAdapter {
		/**
		 * Stored by reference, not copied; it is mAllItems or searchResult, depending on which was
		 * set last.
		 */
		protected List<Object> items;
		
		public void setData(List<Object> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		
		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Before the first setData the list reports no rows.
			return items != null ? items.size() : 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Only FlightCityListItem entries can be clicked; the same test decides the row's view
			// type.
			return getItem(position) instanceof FlightCityListItem;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.BaseAdapter#getViewTypeCount()
		 */
		@Override
		public int getViewTypeCount() {
			// Two types make ListView recycle a row only into a row of the same layout, so the
			// convertView reuse below always gets the matching layout.
			return 2;
		}
		
		private static final int ITEM_VIEW_TYPE_INDEX = 0;
	    private static final int ITEM_VIEW_TYPE_CONTENT = 1;
		@Override
		public int getItemViewType(int position) {
	        return isEnabled(position) ? ITEM_VIEW_TYPE_CONTENT : ITEM_VIEW_TYPE_INDEX;
	    }

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent){
	        int type = getItemViewType(position);
			if (type == ITEM_VIEW_TYPE_INDEX) {
				// Anything that is not a FlightCityListItem is drawn as a header and cast to
				// String.
				return getIndexView((String) getItem(position), convertView);
			} else if (type == ITEM_VIEW_TYPE_CONTENT) {
				return getContentView((FlightCityListItem) getItem(position), convertView);
			} else {
				Logger.e("Unknown item view type");
			}
	        return null;
		}
		
		public View getIndexView(String data, View convertView) {
			View v;
			// A recycled view is reused as-is because the view type guarantees it came from the
			// index layout.
			if(convertView != null){
				v= convertView;
			}else{
				// Inflated with no parent, so the root layout parameters from the XML are not
				// applied.
				v = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item_index, null);
			}
			
			TextView indexText = (TextView)v.findViewById(R.id.index_label);
			indexText.setText(data);
			return v;
		}
		
		public View getContentView(FlightCityListItem content, View convertView) {
			View v;
			if(convertView != null){
				v = convertView;
			}else{
				v = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item, null);
			}
			
			TextView cityNameText = (TextView)v.findViewById(R.id.city_name);
			// The row shows only the item's text; the code it carries is not displayed.
			cityNameText.setText(content.getText());
			
			return v;
		}

	}
	
	/**
	 * Store the host activity used for the not-found toast in searchItemAsync.
	 */
	public void setActivity(Activity activity) {
		mActivity=activity;
	}

}
