/*
 * Lets the user filter the cached passenger list and pick one, returned as
 * EXTRA_PASSENGERS_QUERY_RESULT. Each text change reruns searchItem over the full list: an
 * all-lowercase query is matched against the passenger's space-separated pinyin syllables through
 * isStringMatchCondition, any other query is a substring test on the name.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryPassengerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Two-letter initials zh, ch and sh; a query part may stop after these two letters and still
	 * move on to the next syllable.
	 */
	private static final List<String> retroflexInitials;
	
	static {
		retroflexInitials = new ArrayList<String>();
		retroflexInitials.add("zh");
		retroflexInitials.add("ch");
		retroflexInitials.add("sh");
	}

	private EditText mQueryEdit;
	private ListView mPassengerList;
	private QueryPassengerListAdapter mAdapter;
	private List<Passenger> mPassengers;
	private String mQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_query_passenger_activity);
		initData();
		initView();
	}
	
	private void initData() {
		mPassengers = SmeCache.getPassengersForQuery();
		
		mAdapter = new QueryPassengerListAdapter(this);
	}
	
	private void initView() {
		mQueryEdit = (EditText) findViewById(R.id.query_edit);
		mQueryEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty query shows every passenger again.
				mQuery = mQueryEdit.getText().toString();
				if (StringUtils.isEmpty(mQuery)) {
					mAdapter.clear();
					mAdapter.setData(mPassengers);
				} else {
					mAdapter.clear();
					mAdapter.setData(searchItem(mQuery));
				}
			}
		});
		mPassengerList = (ListView) findViewById(R.id.passenger_list);
		mPassengerList.setOnItemClickListener(this);
		mPassengerList.setAdapter(mAdapter);
		mAdapter.setData(mPassengers);
	}

	public class PinyinMatch {
		public int start;
		public int length;
	}

	public List<Passenger> searchItem(final String query) {
		List<Passenger> matchedPassengers = new ArrayList<Passenger>(0);
		do {
			if ((query == null) || (query.length() <= 0)) {
				break;
			}
			// Only queries of lowercase ASCII letters take the pinyin path; digits, uppercase or
			// Chinese characters use the name substring test.
			if (query.matches("[a-z]+")) {
				for (Passenger passenger : mPassengers) {
					String pinyinArray[] = passenger.namePinyin.split(" ");
					
					Logger.e("pinyin.length is " + pinyinArray.length);
					Logger.e("pinyin is " + Arrays.toString(pinyinArray));
					
					PinyinMatch match = isStringMatchCondition(pinyinArray, query);
					// Requiring start 0 means the match must begin at the first syllable: for
					// zhang san, s fails while zs matches.
					if ((match != null) && (match.start == 0)) {
						matchedPassengers.add(passenger);
					}
				}
			} else {
				for (Passenger passenger : mPassengers) {
					if (passenger.name.contains(query)) {
						matchedPassengers.add(passenger);
					}
				}
			}
		} while (false);
		return matchedPassengers;
	}

	/**
	 * Matches query characters against syllables left to right. After each syllable, a comma skips
	 * to the next one; a fully matched syllable or two-letter retroflex initial continues into the
	 * next; a partial match moves on, resuming the query one character after where this syllable's
	 * match began; no match restarts. For zhang san and zs: z matches and h fails, the partial
	 * branch keeps charIndex 1, s matches san, giving start 0 and length 2.
	 */
	public PinyinMatch isStringMatchCondition(String[] strArray, String str) {
		PinyinMatch match = new PinyinMatch();
		int charIndex = 0;
		int arrayIndex = 0;
		while (arrayIndex < strArray.length) {
			int tempIndex = 0;
			while ((tempIndex < strArray[arrayIndex].length()) && (charIndex < str.length())
					&& (str.charAt(charIndex) != ',')
					&& (strArray[arrayIndex].charAt(tempIndex) == str.charAt(charIndex))) {
				charIndex++;
				tempIndex++;
			}
			// The whole query is consumed, so length counts syllables from start through
			// arrayIndex.
			if (charIndex == str.length()) {
				match.length = (arrayIndex - match.start) + 1;
				return match;
			}
			boolean isMatched = tempIndex > 0;
			if (str.charAt(charIndex) == ',') {
				arrayIndex++;
				charIndex++;
			} else if ((tempIndex == strArray[arrayIndex].length())
					|| ((tempIndex == 2) && (retroflexInitials.contains(strArray[arrayIndex].substring(0, 2))))) {
				arrayIndex++;
			} else if (!isMatched) {
				// On no match, the consumed part of the query is searched for character code 104;
				// if it ends a zh, ch or sh pair, a comma is put inside that pair and matching
				// restarts with the split query.
				String head = str.substring(0, charIndex);
				int index = head.indexOf(104);
				if ((index > 0) && (retroflexInitials.contains(str.substring(index - 1, index + 1)))) {
					StringBuilder builder = new StringBuilder(str);
					builder.insert(index, ',');
					str = builder.toString();
					charIndex = 0;
					arrayIndex = 0;
				} else {
					// Otherwise the query restarts at its first character against the syllable
					// after the current start.
					arrayIndex = match.start + 1;
					charIndex = 0;
				}
			} else {
				charIndex = (charIndex - tempIndex) + 1;
				arrayIndex++;
			}
			// Whenever the query position is back at 0, the current syllable becomes the start of
			// the new attempt.
			if (charIndex == 0) {
				match.start = arrayIndex;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the currently filtered list, not the full one.
		Passenger selectedPassenger = (Passenger) mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("EXTRA_PASSENGERS_QUERY_RESULT", selectedPassenger);
		setResult(RESULT_OK, intent);
		finish();
	}
	
    @Override
    protected String getActionBarTitle() {
	    return "搜索乘客";
    }

}
