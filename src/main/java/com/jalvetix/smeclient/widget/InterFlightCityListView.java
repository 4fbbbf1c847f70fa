/*
 * Shows a sectioned city list inside a frame. setData flattens a map of section names to city
 * items into one list of header strings and items, records where each header sits, and gives that
 * list to the inner adapter. The labels set up by initCityTypeBar jump the list to a header
 * through getSectionStart. searchItemAsync asks I18nFlightController for cities matching a key;
 * the listener or the handler refills the shared searchResult list and points the adapter at it,
 * and restore points the adapter back at the full list.
 */
package com.jalvetix.smeclient.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.flight.response.GetI18nFlightCityListResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class InterFlightCityListView extends FrameLayout {
	
	private static final int MESSAGE_FINISH_SEARCH = 1;
	
	private LinearLayout mCityTypeLayout;
	
	private ListView mListView;
	
	private InterFlightCityListAdapter mListAdapter;
	
	/**
	 * Full flattened list built by setData: each non-empty section adds its name as a String,
	 * followed by its FlightCityListItem entries. It is kept so restore can show it again after a
	 * search.
	 */
	private List<Object> mAllItems = new ArrayList<Object>();

	/**
	 * Rows shown while searching. The handler and the search listener both clear and refill it,
	 * then hand it to the adapter by reference.
	 */
	private List<Object> searchResult = new ArrayList<Object>();
	
	private Context mContext;
	
	//索引选中所在位置
	private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();

	//The activity this view is in
    private Activity mActivity;

    /**
     * Replaces searchResult with the FlightCityEntity objects carried in the obj of a
     * MESSAGE_FINISH_SEARCH message, then shows them; other message codes are ignored. The Handler
     * is bound to the looper of the thread that builds this view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISH_SEARCH: {
                    searchResult.clear();
                    ArrayList<FlightCityEntity> list = (ArrayList<FlightCityEntity>) msg.obj;
                    for (FlightCityEntity orgInfo : list) {
						searchResult.add(orgInfo);
					}
                    
                    mListAdapter.setData(searchResult);
                    break;
                }
            }
        }

    };
    
	public InterFlightCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;

		// The layout is inflated without a parent and then added as this frame's child, so the
		// findViewById calls below search inside it.
		View rootView = inflate(context, R.layout.inter_flight_city_list_view, null);
		addView(rootView);
		
		mCityTypeLayout = (LinearLayout) findViewById(R.id.city_type_layout); 
		mListView = (ListView) findViewById(R.id.list_view);
		
		// The adapter starts with no list, so getCount is 0 until setData, restore or a search
		// supplies one.
		mListAdapter = new InterFlightCityListAdapter();
		mListView.setAdapter(mListAdapter);
	}
	
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
    	mListView.setOnItemClickListener(listener);
    }
	
	/**
	 * Walks the map in its iteration order, so with a LinkedHashMap the sections appear in
	 * insertion order. A null map leaves the list and the index unchanged.
	 */
	public void setData(LinkedHashMap<String, List<? extends FlightCityListItem>> items){
		if(items == null) return;
		
		// Both are cleared together so that no old header position points into the new list.
		mAllItems.clear();
		sectionIndex.clear();
		
		Set<String> keys = items.keySet();
		for(String key : keys){
			List<? extends FlightCityListItem> list = items.get(key);
			// A null or empty section adds neither its header nor an index entry. Example:
			// {A:[x,y], B:[], C:[z]} yields [A, x, y, C, z], with A at 0 and C at 3.
			if(list != null && list.size()>0){
				mAllItems.add(key);
				// The header was just appended, so its position is the size minus one.
				sectionIndex.put(key, mAllItems.size()-1);
				
				for(FlightCityListItem item : list){
					mAllItems.add(item);
				}
			}
		}
								
		mListAdapter.setData(mAllItems);
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Only counts 3 and 4 change anything; any other value leaves the six labels and their
	 * listeners as they are. Both branches fill the same six text views, and count 4 moves the
	 * first section label to the last slot. Each label text must equal a key passed to setData,
	 * because its listener looks the section up by that exact string.
	 */
	public void initCityTypeBar(int cityTypeCount) {		
		if(cityTypeCount == 3){
			((TextView) this.findViewById(R.id.type_1_text)).setText("国内热门");
			((TextView) this.findViewById(R.id.type_1_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("国内热门");
					// sectionIndex holds positions in the adapter data, while ListView positions
					// count header views first, so the header count is added. Example: with one
					// header view and a section starting at 5, list position 6 is selected and its
					// top is placed at offset 0.
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_2_text)).setText("国际热门");
			((TextView) this.findViewById(R.id.type_2_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("国际热门");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_3_text)).setText("亚/大洋洲");
			((TextView) this.findViewById(R.id.type_3_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("亚/大洋洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_4_text)).setText("欧洲");
			((TextView) this.findViewById(R.id.type_4_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("欧洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_5_text)).setText("美洲");
			((TextView) this.findViewById(R.id.type_5_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("美洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});

			((TextView) this.findViewById(R.id.type_6_text)).setText("非洲");
			((TextView) this.findViewById(R.id.type_6_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("非洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
		} else if(cityTypeCount == 4){
			((TextView) this.findViewById(R.id.type_1_text)).setText("国际热门");
			((TextView) this.findViewById(R.id.type_1_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("国际热门");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});			
			((TextView) this.findViewById(R.id.type_2_text)).setText("亚/大洋洲");
			((TextView) this.findViewById(R.id.type_2_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("亚/大洋洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_3_text)).setText("欧洲");
			((TextView) this.findViewById(R.id.type_3_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("欧洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_4_text)).setText("美洲");
			((TextView) this.findViewById(R.id.type_4_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("美洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_5_text)).setText("非洲");
			((TextView) this.findViewById(R.id.type_5_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int startPosition = getSectionStart("非洲");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
			
			((TextView) this.findViewById(R.id.type_6_text)).setText("国内热门");
			((TextView) this.findViewById(R.id.type_6_text)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The section that takes the first slot in the three-type layout is reached
					 // from the sixth label here, using the same header offset.
					 int startPosition = getSectionStart("国内热门");
					if(mListView.getHeaderViewsCount() > 0){
						mListView.setSelectionFromTop(startPosition + mListView.getHeaderViewsCount(), 0);
					} else{
						mListView.setSelectionFromTop(startPosition, 0);
					}
				}
			});
		}
	}
	
	
	/**
	 * A name never added as a section has no entry and gives -1. Positions refer to mAllItems,
	 * not to search results.
	 */
	public int getSectionStart(String sectionName) {
		Integer start = sectionIndex.get(sectionName);
		return start != null ? start : -1;
	}
	
	 /**
	  * Shows the full sectioned list again after search results replaced it. sectionIndex still
	  * matches, because searching never changes mAllItems.
	  */
	 public void restore(){
		 mListAdapter.setData(mAllItems);
	 }
	
	private ArrayList<FlightCityEntity> searchItem(String key){
		ArrayList<FlightCityEntity> list = new ArrayList<FlightCityEntity>(0);
		return list;
	}
	
	/**
	   * Search flight cities by key asynchronously
	   */
	  public void searchItemAsync(String key) {
	      // The key is passed to I18nFlightController as the request argument. The response goes
	      // to a new GetInterFlightCityListener, which replaces the displayed rows.
	      I18nFlightController.call(
	      false, I18nClientService.SmeService.GET_FLIGHT_CITY_BY_KEY, new GetInterFlightCityListener(), key);
	  }

	  public void setActivity(Activity activity) {
		  mActivity = activity;
	  }

	  private class GetInterFlightCityListener
	          implements ControllerListener<GetI18nFlightCityListResponse> {

        @Override
        public void succeed(GetI18nFlightCityListResponse response) {
        	// A response without data leaves both searchResult and the displayed rows as they
        	// were.
        	if(response.getData() == null) {
        		return;
        	}
            searchResult.clear();
            // Each city is wrapped as a FlightCityListItem, so every search row is an enabled
            // content row with no section headers. getSectionStart positions do not apply to these
            // rows.
            for (FlightCityEntity  city : response.getData().getData()) {
    			searchResult.add(new FlightCityListItem(city));
    		}
            
            mListAdapter.setData(searchResult);
        }

        @Override
        public void fail(int code, String message, GetI18nFlightCityListResponse response) {
            // Reads mActivity, so setActivity must be called before a search can fail.
            Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {
            Toast.makeText(mActivity.getApplicationContext(), R.string.message_search_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
	  
	/**
	 * Serves a mixed list in which String entries render as section headers and FlightCityListItem
	 * entries render as city rows.
	 */
	public class InterFlightCityListAdapter extends BaseAdapter {
		
	    private static final int ITEM_VIEW_TYPE_INDEX = 0;
	    private static final int ITEM_VIEW_TYPE_CONTENT = 1;
	    
	    protected List<Object> items;

	    /**
	     * Keeps the given list itself rather than a copy, so later changes to mAllItems or
	     * searchResult appear on the next refresh. It notifies the ListView at once.
	     */
	    public void setData(List<Object> data){
	    	this.items = data;
	    	notifyDataSetChanged();
	    }

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	    @Override
	    public int getViewTypeCount() {
	        return 2;
	    }

	    @Override
	    public boolean isEnabled(int position) {
	        // Header strings are disabled, so they cannot be clicked or selected; only
	        // FlightCityListItem rows can.
	        return getItem(position) instanceof FlightCityListItem;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // Because the view type is derived from isEnabled, the ListView recycles header views
	        // only into header rows and city views only into city rows. This keeps the casts in
	        // getView and the view lookups below valid.
	        return (isEnabled(position) ? ITEM_VIEW_TYPE_CONTENT : ITEM_VIEW_TYPE_INDEX);
	    }

	    @Override
	    public final View getView(int position, View convertView, ViewGroup parent) {
	    	int viewType = getItemViewType(position);
	        if (viewType == ITEM_VIEW_TYPE_INDEX) {
	            return getIndexView((String) getItem(position), convertView);
	        } else if (viewType == ITEM_VIEW_TYPE_CONTENT) {
	            return getContentView((FlightCityListItem) getItem(position), convertView);
	        } else {
	            Logger.e("Unknown item view type");
	            return null;
	        }
	    }

	    /**
	     * Build index item view
	     * 
	     * @param indexStr Index text for binding
	     * @param convertView Views that should be reused
	     */
	    public View getIndexView(String indexStr, View convertView) {
	        View view;
	        // The view type guarantees that a recycled view already has the index layout, so only
	        // its label is rebound.
	        if (convertView != null) {
	            view = convertView;
	        } else {
	        	view = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item_index, null);
	        }

	        (((TextView)view.findViewById(R.id.index_label))).setText(indexStr);

	        return view;
	    }

	    /**
	     * Build content item view
	     * 
	     * @param item Item for binding
	     * @param convertView Views that should be reused
	     */
	    public View getContentView(FlightCityListItem item, View convertView) {
	        View view;
	        if (convertView != null) {
	            view = convertView;
	        } else {
	        	// Inflated without a parent; only the city name from item.getText() is bound.
	        	view = LayoutInflater.from(mContext).inflate(R.layout.common_city_list_item, null);
	        }

	        (((TextView)view.findViewById(R.id.city_name))).setText(item.getText());
	        
	        return view;
	    }
	}

}
