/*
 * Shows a dialog listing the cached nationalities, with a search box, a highlighted selection and
 * OK and cancel buttons. Each text change replaces the list adapter with a new one filtered by the
 * typed text, so the highlight resets on every edit. OK passes the highlighted nationality to the
 * listener and closes the dialog; cancel only closes it.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class NationalityDialogPicker extends Dialog {

    /**
     * Reassigned on every search edit; OK reads whichever adapter is current at that moment.
     */
    private CountryListAdapter listAdapter;
    private List<Nationality> nationalityList;

    public NationalityDialogPicker(final Context context, final NationalityPickListener pickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once when the dialog is built; every filter runs against this same list.
        nationalityList = SmeCache.getNationalityList();
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_i18n_nationality_picker, null);
        addContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ListView listView = (ListView) layoutView.findViewById(R.id.list);
        listAdapter = new CountryListAdapter(context, null);
        listAdapter.setOriginalData(nationalityList);
        listView.setAdapter(listAdapter);
        final EditText search = (EditText) layoutView.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh adapter filters the full list again, so each search applies to all
                // nationalities rather than to the previous result.
                listAdapter = new CountryListAdapter(context, String.valueOf(s));
                listAdapter.setOriginalData(nationalityList);
                listView.setAdapter(listAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        layoutView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or no checked item, the dialog still closes but reports no
                // pick.
                if (pickListener != null && listAdapter.getCheckedItem() != null) {
                    pickListener.onNationalityPick(listAdapter.getCheckedItem());
                }
                NationalityDialogPicker.this.dismiss();
            }
        });
        layoutView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NationalityDialogPicker.this.dismiss();

            }
        });
    }

    private static class CountryListAdapter extends BaseListAdapter<Nationality> {

        /**
         * Unfiltered copy of the data; filtered results are built from it and passed to setData.
         */
        private List<Nationality> originalData = new ArrayList<Nationality>();

        private String filter;

        /**
         * Position of the highlighted row within the rows currently shown, which may be filtered.
         */
        private int checkedIndex = 0;

        public CountryListAdapter(Context context, String filter) {
            super(context);
            this.filter = filter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are plain TextViews with 8 dp padding; recycled rows keep these settings
            // and are only rebound.
            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = Util.dp2Px(mContext, 8);
                convertView.setPadding(padding, padding, padding, padding);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getItem(position).getName());
            // The highlight is set as a background colour on every bind, so a recycled view does
            // not keep an old highlight.
            textView.setBackgroundColor(mContext.getResources().getColor(
                    position == checkedIndex ? android.R.color.darker_gray : android.R.color.white));
            // Clicking a row moves the highlight and redraws the list; the pick is reported only
            // when OK is pressed.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public Nationality getCheckedItem() {
            return getItem(checkedIndex);
        }

        /**
         * Copies the given list rather than keeping it, and a null list gives an empty adapter.
         * Filtering runs before checkDefault, so the default row is looked for among the filtered
         * rows.
         */
        public void setOriginalData(List<Nationality> data) {
            originalData.clear();
            if (data != null) {
                originalData.addAll(data);
            }
            doFilter();
            checkDefault();
        }

        /**
         * Highlights the first shown row whose name is "中国大陆". If no shown row has that name, the
         * highlight stays on row 0, as set by doFilter.
         */
        private void checkDefault() {
            int size = getCount();
            for (int i = 0; i < size; i++) {
                if (getItem(i).getName().equals("中国大陆")) {
                    checkedIndex = i;
                    break;
                }
            }
            
        }

        private void doFilter() {
            checkedIndex = 0;
            if (originalData != null) {
                // A null or blank filter shows every nationality; otherwise the trimmed,
                // lower-cased text is used as the key.
                if (filter == null || "".equals(filter.trim())) {
                    setData(originalData);
                } else {
                    setData(filter(filter.trim().toLowerCase()));
                }
            }
        }

        private List<Nationality> filter(String key) {
            List<Nationality> result = new ArrayList<Nationality>();
            for (Nationality unit : originalData) {
                String id = unit.getId();
                String englishName = unit.getEnglishName();
                String code = unit.getCode();
                String nameSpell = unit.getNameSpell();
                String name = unit.getName();
                // Does a case-insensitive substring match on id, English name, code, spelling and
                // name, in that order. The else-if chain adds a nationality at most once, even
                // when several fields match. Example: the key "ch" keeps an entry whose English
                // name is "Chile".
                if (id != null && id.toLowerCase().contains(key)) {
                    result.add(unit);
                } else if (englishName != null && englishName.toLowerCase().contains(key)) {
                    result.add(unit);
                } else if (code != null && code.toLowerCase().contains(key)) {
                    result.add(unit);
                } else if (nameSpell != null && nameSpell.toLowerCase().contains(key)) {
                    result.add(unit);
                } else if (name != null && name.toLowerCase().contains(key)) {
                    result.add(unit);
                }
            }
            return result;
        }
    }

    /**
     * Receives the nationality chosen with OK.
     */
    public interface NationalityPickListener {
        public void onNationalityPick(Nationality nationality);
    }

    public static class Builder {

    }
}
