/*
 * Offers search suggestions by running an AMap POI keyword search in the hotel city cached in
 * SmeCache and returning the hits as rows of a MatrixCursor. The constructor registers the
 * authority and query mode with the inherited recent-suggestions provider. query uses only the
 * first selection argument as the keyword and ignores projection, selection and sort order. The
 * search runs synchronously inside query, and each row carries the POI title as both display and
 * query text plus its coordinates as strings.
 */
package com.jalvetix.smeclient.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	public final static String AUTHORITY = "com.jalvetix.sme.provider.HotelSearchSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;
	public final static String COLUMN_LAT = "lat";
	public final static String COLUMN_LON = "lon";

	public List<PoiItem> mSuggestionItems = new ArrayList<PoiItem>();

	public HotelSearchSuggestionProvider() {
		// Registers this provider's authority and DATABASE_MODE_QUERIES with the base
		// recent-suggestions provider before any query arrives.
		setupSuggestions(AUTHORITY, MODE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The typed text arrives as the first selection argument; an empty string returns no
		// cursor at all, so no suggestions are shown.
		String newSelection = selectionArgs[0];
		if (newSelection != null && newSelection.length() == 0) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_QUERY, COLUMN_LAT, COLUMN_LON });

		// Searches with an empty type filter inside the city name of the cached selected hotel
		// city, so SmeCache must already hold that city.
		Query query = new Query(newSelection, "", SmeCache.getSelectHotelCity().getName());
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		try {
			PoiSearch poiSearch = new PoiSearch(getContext(), query);
			PoiResult poiresult = poiSearch.searchPOI();
			Logger.e("startQueryDest() -- result.getPageCount() is " + poiresult.getPageCount());
			// Rows are added only when the search reports at least one page; otherwise the cursor
			// is returned with its columns but no rows.
			if (poiresult.getPageCount() > 0) {
				int i = 0;
				for (PoiItem poi : poiresult.getPois()) {
					LatLonPoint latLonPoint = poi.getLatLonPoint();
					// A POI without a LatLonPoint keeps -1 for both coordinates, so readers of the
					// lat and lon columns must treat -1 as missing.
					double lat = -1.0f;
					double lon = -1.0f;
					if (latLonPoint != null) {
						lat = latLonPoint.getLatitude();
						lon = latLonPoint.getLongitude();
					}

					// The _ID is a running index from 0, and the title fills both the display and
					// query columns, so picking a suggestion submits that title as the query.
					cursor.addRow(new String[] { String.valueOf(i++), poi.getTitle(), poi.getTitle(), Double.toString(lat), Double.toString(lon) });
				}
			}
		} catch (AMapException e) {
			e.printStackTrace();
		}
		// After an AMapException the cursor still comes back, holding whatever rows were added
		// before the failure, possibly none.
		return cursor;
	}

}
