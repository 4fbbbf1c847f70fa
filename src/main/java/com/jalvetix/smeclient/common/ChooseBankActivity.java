/*
 * Shows banks in a searchable, indexed DiaoListView and returns the tapped bank's name to the
 * caller. Banks come from SmeCache, or from a GET_BANK request through FlightController when the
 * cache is empty. prepareData turns them into one 全部 section. An empty query restores that full
 * map and any other text runs the list's async search. Back clears a non-empty query before it
 * leaves the screen.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.response.GetBankResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.diao.DiaoListAdapter;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.common.diao.DiaoListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能描述：选择银行
 */
@SuppressWarnings("unchecked")
public class ChooseBankActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra key under which the chosen bank name is returned with RESULT_OK.
     */
    public static final String EXTRA_BANK_NAME = "extra_bank_name";
    private DiaoListView mBankListView;
    /**
     * Full bank data as a single 全部 section. It stays null until cached or fetched banks arrive,
     * and it is the map an empty query restores.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> mBankItemMap;
    private EditText mBankQueryEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize UI
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.very_light_gray_color)));
        bar.setIcon(R.drawable.ab_back_gray_icon);
        setContentView(R.layout.common_choose_bank);
        // initData runs before initView, so a cached map is already set when the list view
        // receives it. A fetched map arrives later through the success callback.
        initData();
        initView();
    }

    private void initView() {
        mBankListView = (DiaoListView) findViewById(R.id.bank_list_view);
        mBankListView.setOnItemClickListener(this);
        mBankListView.setAdapter(new BankListAdapter());
        mBankListView.setData(mBankItemMap);
        mBankQueryEdit = (EditText) findViewById(R.id.bank_query_edit);
        mBankQueryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                queryBankList(s.toString());
            }
        });
    }

    private void getBankList() {
        showLoadingDialog(getString(R.string.data_loading));
        FlightController.call(false, ClientService.SmeService.GET_BANK, new ControllerListener<GetBankResponse>() {
            @Override
            public void succeed(GetBankResponse result) {
                // On success the list is cached for later screens and rendered. fail and
                // occurException only close the dialog, which leaves the list without data.
                final List<Bank> bankList = result.data;
                SmeCache.setBankList(bankList);
                mBankItemMap = prepareData(bankList);
                mBankListView.setData(mBankItemMap);
                dismissLoadingDialog();
            }

            @Override
            public void fail(int errorCode, String errorMsg, GetBankResponse orgData) {
                dismissLoadingDialog();
            }

            @Override
            public void occurException(Exception e) {
                dismissLoadingDialog();
            }
        });
    }

    private void initData() {
        List<Bank> bankList = SmeCache.getBankList();
        // A null or empty cache starts the request; otherwise the cached list is used directly.
        if (bankList == null || bankList.isEmpty()) {
            getBankList();
        } else {
            mBankItemMap = prepareData(bankList);
        }
    }

    private void queryBankList(String keyword) {
        // An empty keyword shows the full map again instead of searching.
        if (StringUtils.isEmpty(keyword)) {
            mBankListView.setData(mBankItemMap);
        } else {
            mBankListView.searchItemAsync(keyword);
        }
    }

    /**
     * Wraps each bank in a BankListItem under the single key 全部, in input order. Banks [A, B] give
     * {全部: [A, B]}, and an empty list gives {全部: []}.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends Bank> bankList) {
        LinkedHashMap<String, List<? extends DiaoListItem>> itemMap = new LinkedHashMap<String, List<? extends DiaoListItem>>();
        List<DiaoListItem> bankItemList = new ArrayList<DiaoListItem>();
        DiaoListItem itemAux = null;
        for (Bank bank : bankList) {
            itemAux = new BankListItem(bank);
            bankItemList.add(itemAux);
        }
        itemMap.put("全部", bankItemList);
        return itemMap;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getContentView stores each row's name TextView as the view tag, so the tag gives the
        // shown name without looking up the item.
        TextView tv = (TextView) view.getTag();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_BANK_NAME, String.valueOf(tv.getText()));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A non-empty query is cleared first, and through the TextWatcher that restores the full
        // list. Only an empty query lets back close the screen.
        if (StringUtils.isNotEmpty(String.valueOf(mBankQueryEdit.getText()))) {
            mBankQueryEdit.setText(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getActionBarTitle() { // title
        return "选择银行";
    }

    /**
     * List entry for one bank: its name is displayed, its pinyin is used for search, and no short
     * pinyin is given.
     */
    class BankListItem extends DiaoListItem {
        private Bank bank;

        public BankListItem(Bank bank) {
            this.bank = bank;
        }

        public Bank getBank() {
            return this.bank;
        }

        @Override
        public String getText() {
            return bank.getName();
        }

        @Override
        public String getPinyin() {
            return bank.getPinyin();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }
    }

    /**
     * Inflates index and bank rows and keeps each row's TextView as its tag, so recycled rows skip
     * findViewById.
     */
    class BankListAdapter extends DiaoListAdapter implements Filterable {
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public View getIndexView(String indexStr, View content) {
            if (content == null) {
                content = inflater.inflate(R.layout.common_city_list_item_index, null);
                content.setTag(content.findViewById(R.id.index_label));
            }
            TextView tv = (TextView) content.getTag();
            tv.setText(indexStr);
            return content;
        }

        @Override
        public View getContentView(DiaoListItem item, View content) {
            if (content == null) {
                content = inflater.inflate(R.layout.common_bank_list_item, null);
                content.setTag(content.findViewById(R.id.bank_name));
            }
            BankListItem bankItem = (BankListItem) item;
            Bank bank = bankItem.getBank();
            TextView tv = (TextView) content.getTag();
            tv.setText(bank.getName());
            return content;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // A null or empty constraint returns the adapter's current items unchanged.
                    if (constraint == null || StringUtils.isEmpty(constraint.toString())) {
                        results.values = items;
                        results.count = items.size();
                    } else {
                        // The keyword is lowercased and tested as a prefix of the bank name, or of
                        // the pinyin with spaces removed. For example, "zh" matches the pinyin
                        // "zhong guo" through "zhongguo".
                        String keyword = constraint.toString().toLowerCase();
                        List<DiaoListItem> values = new ArrayList<DiaoListItem>();
                        // Matching starts from the full bank list, not from an earlier result.
                        List<?> source = items;
                        if (mBankItemMap != null) {
                            source = mBankItemMap.get("全部");
                        }
                        for (Object item : source) {
                            if (item instanceof DiaoListItem) {
                                // Every DiaoListItem in the source must be a BankListItem for this
                                // cast to hold.
                                BankListItem bankItem = (BankListItem) item;
                                Bank bank = bankItem.getBank();
                                if (bank.getName().startsWith(keyword) || bank.getPinyin().replace(" ", "").startsWith(keyword)) {
                                    values.add(bankItem);
                                }
                            }
                        }
                        results.values = values;
                        results.count = values.size();
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the adapter's items with the result and reattaches the adapter to
                    // the list view; an empty result also invalidates the data set.
                    items = (List) results.values;
                    if (items == null || items.isEmpty()) {
                        mBankListView.setAdapter(BankListAdapter.this);
                        BankListAdapter.this.notifyDataSetInvalidated();
                    } else {
                        mBankListView.setAdapter(BankListAdapter.this);
                    }
                }
            };
        }
    }
}
