/*
 * Shows grouped items in a ListView with a letter bar for jumping to sections, and searches them
 * by text or pinyin. setData flattens the groups into allItems, a mix of header strings and
 * DiaoListItem rows, and records each header's position in sectionIndex for the bar. The last
 * group is instead regrouped into A–Z sections and kept in allEntities, the only items searchItem
 * looks at. searchItemAsync searches on a new thread and posts the list to mHandler, which shows
 * the results and hides the bar until restore() brings back allItems. setAdapter must come before
 * any of these, since they all use listAdapter.
 */
package com.jalvetix.smeclient.common.diao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiaoListView extends FrameLayout {

    private static final int MESSAGE_FINISH_SEARCH = 1;

    private QuickAlphabeticBar alphabeticBar;
    private ListView listView;

    private List<Object> allItems = new ArrayList<Object>();
    private List<Object> searchResult = new ArrayList<Object>();
    private List<DiaoListItem> allEntities = new ArrayList<DiaoListItem>();

    private DiaoListAdapter listAdapter;

    /**
     * Insertion order keeps the bar's labels in list order: group names first, then letters.
     */
    private HashMap<String, Integer> sectionIndex = new LinkedHashMap<String, Integer>();

    private static final List<String> retroflexInitials = new ArrayList<String>();
    /**
     * The no-argument constructor binds it to the looper of the thread building this view, so the
     * search thread's results are applied to the adapter there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_FINISH_SEARCH) {
                searchResult.clear();
                ArrayList<DiaoListItem> cities = (ArrayList<DiaoListItem>) msg.obj;
                for (DiaoListItem city : cities) {
                    searchResult.add(city);
                }
                listAdapter.setData(searchResult);
                hideAlphabeticBar();
            }
        }
    };

    static {
        retroflexInitials.add("zh");
        retroflexInitials.add("ch");
        retroflexInitials.add("sh");
    }

    public DiaoListView(Context context, AttributeSet atts) {
        super(context, atts);
        View containerView = inflate(context, R.layout.common_diao_list_view, null);
        this.addView(containerView);

        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        alphabeticBar.init((TextView) findViewById(R.id.fast_position));

        listView = (ListView) findViewById(R.id.list_view);

        alphabeticBar.setParent(this);

        hideAlphabeticBar();
    }

    public void setAdapter(DiaoListAdapter adapter) {
        this.listAdapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void smoothScrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }

    public void setData(
            LinkedHashMap<String, List<? extends DiaoListItem>> data) {
        // A null map is ignored and the current list stays as it is.
        if (data == null)
            return;
        allEntities = new ArrayList<DiaoListItem>();
        allItems.clear();
        sectionIndex.clear();
        int index = 0;
        for (String group : data.keySet()) {
            index++;
            // Only the last group in iteration order gets letter sections and becomes searchable;
            // for {"Hot": [a, b], "All": [c]} with c's pinyin "chang", allItems is ["Hot", a, b,
            // "C", c] and sectionIndex is {Hot=0, C=3}.
            if (index == data.size()) { // 最后一个
                allEntities.clear();
                allEntities.addAll(data.get(group));
                splitDataByFirstLetter(data.get(group));
                showAlphabeticBar();
            } else {
                List<? extends DiaoListItem> items = data.get(group);
                // An earlier group with a null or empty list gets no header and no label on the
                // bar.
                if (items != null && items.size() > 0) {
                    allItems.add(group);
                    sectionIndex.put(group, allItems.size() - 1);
                    allItems.addAll(items);
                }
            }
        }
        listAdapter.setData(allItems);
        listAdapter.notifyDataSetChanged();
        alphabeticBar.refresh(sectionIndex.keySet().toArray(
                new String[] {}));
    }

    /**
     * Items whose trimmed pinyin is null, shorter than two characters, or starts with anything but
     * a letter a–z or A–Z get no section, yet stay in allEntities for search. Sections come out in
     * A–Z order whatever the input order, and input order is kept within a section.
     */
    private void splitDataByFirstLetter(List<? extends DiaoListItem> lastData) {
        Map<String, List<DiaoListItem>> firstLetterResult = new HashMap<String, List<DiaoListItem>>();
        for (int i = 0; i < lastData.size(); i++) {
            DiaoListItem entity = lastData.get(i);
            String pinyin = entity.getPinyin();
            if (pinyin == null)
                continue;
            pinyin = pinyin.trim();
            if (pinyin.length() <= 1) { // 如果为空或只有一个字母，忽略
                continue;
            }
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            List<DiaoListItem> sectionItemList = firstLetterResult.get(firstLetter);
            if (sectionItemList == null) {
                sectionItemList = new ArrayList<DiaoListItem>();
                firstLetterResult.put(firstLetter, sectionItemList);
            }
            sectionItemList.add(entity);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            String section = String.valueOf((char) i);
            if (firstLetterResult.keySet().contains(section)) {
                allItems.add(String.valueOf((char) i));
                sectionIndex.put(section, allItems.size() - 1);
                List<DiaoListItem> sectionItemList = firstLetterResult.get(section);
                if (sectionItemList != null)
                    allItems.addAll(sectionItemList);
            }
        }
    }

    public void restore() {
        listAdapter.setData(allItems);
        showAlphabeticBar();
    }

    public int getSectionStart(String section) {
        // Returns the allItems index of a header; a label missing from sectionIndex makes the
        // Integer unboxing throw NullPointerException.
        return sectionIndex.get(section);
    }

    public ArrayList<DiaoListItem> searchItem(final String query) {
        ArrayList<DiaoListItem> result = new ArrayList<DiaoListItem>();
        if (query == null || query.length() <= 0)
            return result;
        // Lowercase-only queries must match from the first syllable, falling back to a substring
        // of the short pinyin. Queries with capitals, digits or Chinese characters get a substring
        // test on getText().
        if (query.matches("[a-z]+")) { // 全小写进行单词匹配
            for (DiaoListItem cityItem : allEntities) {
                Logger.e("cityItem.getPinyin() is " + cityItem.getPinyin());
                if (cityItem.getPinyin() == null)
                    continue;
                String[] pinyin = cityItem.getPinyin().split(" ");
                Logger.e("pinyin.length is " + pinyin.length);
                Logger.e("pinyin is " + Arrays.toString(pinyin));
                PinyinMatch pm = isStringMatchCondition(pinyin, query);
                if (pm == null || pm.start != 0) {
                    if (cityItem.getShortPinyin() != null
                            && cityItem.getShortPinyin().contains(query)) { // 匹配首字母简拼
                        result.add(cityItem);
                    }
                } else {
                    result.add(cityItem);
                }
            }
        } else {
            for (DiaoListItem cityItem : allEntities) {
                if (cityItem.getText().contains(query))
                    result.add(cityItem);
            }
        }
        return result;
    }

    public void searchItemAsync(final String query) {
        // Each call starts a fresh thread, and its result reaches the list only through mHandler.
        Thread search = new Thread() {
            @Override
            public void run() {
                ArrayList<DiaoListItem> result = searchItem(query);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MESSAGE_FINISH_SEARCH;
                mHandler.sendMessage(msg);
            }
        };
        search.start();
    }

    /**
     * start is the index of the first matched syllable, length the number of syllables the match
     * covers.
     */
    public class PinyinMatch {
        public int start;
        public int length;
    }

    /**
     * Greedily walks the space-split syllables, letting each be matched in full, by its zh/ch/sh
     * initial, or by just its first letter. ["bei", "jing"] matches "beij" and "bj" alike, both
     * with start 0 and length 2. A ',' in the condition forces a move to the next syllable, and
     * null comes back once the syllables run out before the condition does.
     */
    public PinyinMatch isStringMatchCondition(String[] pinyinList, String condition) {
        PinyinMatch pm = new PinyinMatch();
        int start = 0;
        int startIndex = 0;
        while (start < pinyinList.length) {
            int len = 0;
            int i;
            // Counts how many characters of the current syllable agree with the condition from
            // startIndex, stopping at a ',' or at either end.
            for (len = i = 0; i < pinyinList[start].length()
                    && (startIndex < condition.length())
                    && condition.charAt(startIndex) != ','
                    && pinyinList[start].charAt(i) == condition.charAt(startIndex); i++, startIndex++, len++)
                ;
            if (startIndex == condition.length()) {
                pm.length = start - pm.start + 1;
                return pm;
            }
            boolean noMatch = (len <= 0);
            if (condition.charAt(startIndex) == ',') { // 手动分词
                start++;
                startIndex++;
            } else if (len == pinyinList[start].length()
                    || (len == 2 && retroflexInitials.contains(pinyinList[start]
                            .substring(0, 2)))) { // 当前字符串完全匹配成功或匹配了翘舌声母
                start++;
            } else { // 当前字符串部分匹配
                if (!noMatch) {
                    // A partial match keeps only its first character, treating the syllable as
                    // abbreviated to its initial: for "bj" against "bei", startIndex goes back to
                    // 1 and 'j' is tried against "jing".
                    startIndex = startIndex - len + 1;
                    start++;
                } else {
                    // Nothing matched here: if the first h of the consumed prefix follows z, c or
                    // s, a ',' goes before it and matching restarts at syllable 0, so "shan"
                    // becomes "s,han" and matches ["shi", "han"]. Otherwise matching restarts one
                    // syllable after the last attempt's start.
                    int pos = condition.substring(0, startIndex).indexOf('h');
                    if (pos > 0
                            && retroflexInitials.contains(condition.substring(
                                    pos - 1, pos + 1))) { // 在翘舌声母的h前插入分隔符后从头重新匹配
                        StringBuilder tmp = new StringBuilder(condition);
                        tmp.insert(pos, ',');
                        condition = tmp.toString();
                        start = 0;
                    } else {
                        start = pm.start + 1;
                    }
                    startIndex = 0;
                }
            }
            // startIndex 0 marks a fresh attempt, so the syllable it begins at is recorded as the
            // match start.
            if (startIndex == 0) {
                pm.start = start;
            }
        }
        return null;
    }

    private void showAlphabeticBar() {
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    private void hideAlphabeticBar() {
        alphabeticBar.setVisibility(View.GONE);
    }

    /**
     * Header views take ListView positions, so they shift the positions used by
     * smoothScrollToPosition relative to the allItems indexes from getSectionStart.
     */
    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void removeHeaderView(View view) {
        listView.removeHeaderView(view);
    }

}
