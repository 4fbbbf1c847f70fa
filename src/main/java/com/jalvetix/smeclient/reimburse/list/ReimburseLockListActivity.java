/*
 * Reuses the reimbursement list screen to show only approved claims. It pins the search to the OK
 * status, locks the status choice and turns on allOrder. It hides the create and lock-list
 * buttons. Tapping a row opens the claim's detail screen in LOCK mode instead of the parent's
 * default handling.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;
import com.lymobility.shanglv.R;

public class ReimburseLockListActivity extends ReimburseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run after super.onCreate, so they change the inherited searchParam once the parent
        // has set it up.
        searchParam.setStatus(ReimburseStatus.OK);
        // With this flag set, ReimburseParamItem.isStatusSelectable returns false, so the search
        // dialog cannot change the pinned status.
        searchParam.setStatusDisabled(true);
        searchParam.setAllOrder(true);
        findViewById(R.id.new_button).setVisibility(View.GONE);
        findViewById(R.id.lock_list_button).setVisibility(View.GONE);
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index: a tap at position 3 reads
                // adapter item 2.
                ReimburseList reimburse = mAdapter.getItem(position - 1);
                final Intent intent = new Intent(ReimburseLockListActivity.this, ReimburseDetailActivity.class);
                // The detail screen receives the claim code and a mode under these extra keys,
                // which must match what it reads.
                intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", reimburse.getCode());
                intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.LOCK);
                startActivity(intent);
            }
        };
    }

    @Override
    protected String getActionBarTitle() {
        return "锁定报销单";
    }
}
