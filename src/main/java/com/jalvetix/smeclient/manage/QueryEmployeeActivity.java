/*
 * Lets the user search the cached employee list and open one employee's details. The full list
 * from SmeCache is loaded once in onCreate and shown unfiltered. Each edit of the query box
 * replaces the adapter's data with searchItem's result, or with the full list when the box is
 * empty. searchItem treats an all-lowercase query as pinyin and checks each employee's
 * space-separated spelling with isStringMatchCondition; any other query is looked for inside the
 * name. Tapping a row opens the detail screen and closes this one.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryEmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Two-letter initials that count as one initial when a query matches exactly them at a
     * syllable's start; isStringMatchCondition also uses them to split a query's "zh", "ch" or
     * "sh" into two separate initials.
     */
    private static final List<String> retroflexInitials = new ArrayList<String>();
    private List<EmployeeListDataDTO> mEmployees;
    private QueryEmployeeListAdapter mAdapter;
    private String mQuery;
    private EditText mQueryEdit;
    private ListView mEmployeeList;
    
    static {
        retroflexInitials.add("zh");
        retroflexInitials.add("ch");
        retroflexInitials.add("sh");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_query_employee_activity);
        
        // initData must run first, because initView hands mEmployees to the adapter.
        initData();
        initView();
    }
    
    private void initData() {
        mEmployees = SmeCache.getEmployeesForQuery();
        mAdapter = new QueryEmployeeListAdapter(this);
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
                mQuery = mQueryEdit.getText().toString();
                // An empty query restores the full list; any other query shows a new list built by
                // searchItem, so the cached list is never filtered in place.
                if (StringUtils.isEmpty(mQuery)) {
                    mAdapter.clear();
                    mAdapter.setData(mEmployees);
                } else {
                    mAdapter.clear();
                    mAdapter.setData(searchItem(mQuery));
                }
            }
        });
        mEmployeeList = (ListView) findViewById(R.id.employee_list);
        mEmployeeList.setOnItemClickListener(this);
        mEmployeeList.setAdapter(mAdapter);
        // Every cached employee is shown before anything is typed.
        mAdapter.setData(mEmployees);
    }
    
    /**
     * Filters the employees by pinyin (lowercase letters) or by name.
     */
    public List<EmployeeListDataDTO> searchItem(String query) {
        // A null or empty query returns this empty list.
        List<EmployeeListDataDTO> searchResult = new ArrayList<EmployeeListDataDTO>(0);
        if (null != query && query.length() > 0) {
            // Only lowercase letters a–z take the pinyin path; digits, capitals or Chinese
            // characters fall through to the name search.
            if (query.matches("[a-z]+")) {// pinyin search
                String[] pinyin;
                PinyinMatch match;
                for (EmployeeListDataDTO employee : mEmployees) {
                    // The spelling is split on single spaces into one syllable per word, e.g.
                    // "zhang san" into ["zhang","san"].
                    pinyin = employee.getNameSpell().split(" ");
                    Logger.e("pinyin.length is " + pinyin.length);
                    Logger.e("pinyin is " + Arrays.toString(pinyin));
                    match = isStringMatchCondition(pinyin, query);
                    // start must be 0, so the query has to begin at the first syllable: "zs" finds
                    // "zhang san", but "san" matches with start 1 and is left out.
                    if (null != match && match.start == 0) {
                        searchResult.add(employee);
                    }
                }
            } else {// Chinese search
                for (EmployeeListDataDTO employee : mEmployees) {
                    // Case-sensitive, and the query may appear anywhere in the name.
                    if (employee.getName().contains(query)) {
                        searchResult.add(employee);
                    }
                }
            }
        } 
        return searchResult;
    }
    
    /**
     * Matches the query against the pinyin syllables; returns null if there is no match.
     */
    public PinyinMatch isStringMatchCondition(String[] pinyin, String query) {
        // Walks the syllables and the query together: each syllable takes a run of query letters
        // (all of it, its first letter, or a zh/ch/sh initial), and the match succeeds once the
        // whole query is used. Example, ["zhang","san"] with "zs": "z" matches in syllable 0, the
        // query backs up to that one letter and moves on, then "s" matches in syllable 1, giving
        // start 0, length 2.
        int pinyinIndex = 0;
        int queryIndex = 0;
        PinyinMatch pinyinMatch = new PinyinMatch();
        while (pinyinIndex < pinyin.length) {
            int subIndex = 0;
            // Count the characters of the current syllable that match the query
            while (subIndex < pinyin[pinyinIndex].length()
                    && queryIndex < query.length()
                    && query.charAt(queryIndex) != ',') {
                if (pinyin[pinyinIndex].charAt(subIndex) != query.charAt(queryIndex)) {
                    break;
                }
                subIndex++;
                queryIndex++;
            }
            
            // The whole query is used, so length counts the syllables from start through the
            // current one.
            if (queryIndex == query.length()) {
                pinyinMatch.length = pinyinIndex - pinyinMatch.start + 1;
                return pinyinMatch;
            }
            // True when this syllable matched at least its first letter.
            boolean pinyinMatchQuery = subIndex > 0;
            // A ',' in the query marks a syllable boundary
            if (query.charAt(queryIndex) == ',') {
                // A comma is skipped and makes the next query letter start the next syllable.
                pinyinIndex++;
                queryIndex++;
            } else if (subIndex == pinyin[pinyinIndex].length() 
                    || (subIndex == 2 
                    && retroflexInitials.contains(pinyin[pinyinIndex].substring(0, 2)))) {
                // The syllable was typed in full, or up to a zh/ch/sh initial, so the query goes
                // on from where it stands; e.g. "zhs" against ["zhang","san"] moves to "san" after
                // "zh".
                pinyinIndex++;
            } else if (!pinyinMatchQuery) {
                // Nothing of this syllable matched after part of the query was used, so the
                // attempt begun at start has failed.
                if (queryIndex != 0) {
                    // Finds the first 'h' in the used part; if it completes a zh/ch/sh pair, a
                    // comma is put before it ("zh" becomes "z,h") and the search restarts at
                    // syllable 0, so the pair is tried as two initials.
                    int index = query.substring(0, queryIndex).indexOf('h');
                    if (index > 0 && 
                            retroflexInitials.contains(query.substring(index - 1, index + 1))) {
                        StringBuilder stringBuilder = new StringBuilder(query);
                        stringBuilder.insert(index, ',');
                        query = stringBuilder.toString();
                        pinyinIndex = 0;
                    } else {
                        // Otherwise retry from the query's first letter at the syllable after the
                        // previous start.
                        pinyinIndex = pinyinMatch.start + 1;
                    }
                    queryIndex = 0;
                } else {
                    // The first query letter does not match here, so move to the next syllable;
                    // the step below moves start along with it.
                    pinyinIndex++;
                }
            } else {
                // Partial match: keep only the first matched letter as this syllable's initial and
                // resume the query right after it, on the next syllable.
                queryIndex = queryIndex - subIndex + 1;
                pinyinIndex++;
            }
            // Whenever the query is back at its first letter, the candidate match begins at the
            // syllable about to be tried.
            if (queryIndex == 0) {
                pinyinMatch.start = pinyinIndex;
            }
        }
        // The syllables ran out before the query did.
        return null;
    }
    
    /**
     * Result of isStringMatchCondition: start is the index of the first matched syllable and
     * length the number of syllables spanned.
     */
    public class PinyinMatch {
        public int start;
        public int length;
        
        public PinyinMatch() {
            start = 0;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmployeeListDataDTO item = (EmployeeListDataDTO) mAdapter.getItem(position);
        Intent intent = new Intent(this, EmployeeDetailActivity.class);
        intent.putExtra("EXTRA_EMPLYEE_ID", item.getId());
        // Tells the detail screen whether the chosen employee is the logged-in user, by comparing
        // ids.
        intent.putExtra("EXTRA_IS_LOGIN_USER", item.getId().equals(SmeCache.getLoginUser().id));
        startActivity(intent);
        // The search screen is closed, so Back from the details does not return to it.
        finish();
    }

    @Override
    protected String getActionBarTitle() {
        return "搜索员工";
    }
}
