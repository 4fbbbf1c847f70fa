/*
 * Shows the logged-in Employee held in SmeCache and opens the edit, password and travel management
 * screens from three views. The labels are filled in onResume rather than onCreate, so after the
 * user comes back from editing they show whatever SmeCache holds by then.
 */
package com.jalvetix.smeclient.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.manage.TravelManagementActivity;
import com.jalvetix.smeclient.user.UpdateEmployeeActivity;
import com.jalvetix.smeclient.user.UpdatePasswordActivity;
import com.lymobility.shanglv.R;

/**
 * The login user's own data, with the ways to edit it and to change the password, and the travel
 * management (employees, travel rules).
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        findViewById(R.id.mine_edit).setOnClickListener(this);
        findViewById(R.id.mine_password).setOnClickListener(this);
        findViewById(R.id.mine_travel_management).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from SmeCache on every resume. With no login user, the labels keep their layout
        // text and no error is raised.
        Employee user = SmeCache.getLoginUser();
        if (user != null) {
            ((TextView) findViewById(R.id.mine_name)).setText(user.getName());
            ((TextView) findViewById(R.id.mine_company)).setText(user.getBelongCompanyName());
            ((TextView) findViewById(R.id.mine_department)).setText(user.deptName);
            ((TextView) findViewById(R.id.mine_mobile)).setText(user.getMobile());
            ((TextView) findViewById(R.id.mine_email)).setText(user.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views and tells them apart by id. A click from any other
        // view does nothing.
        if (v.getId() == R.id.mine_edit) {
            startActivity(new Intent(this, UpdateEmployeeActivity.class));
        } else if (v.getId() == R.id.mine_password) {
            startActivity(new Intent(this, UpdatePasswordActivity.class));
        } else if (v.getId() == R.id.mine_travel_management) {
            startActivity(new Intent(this, TravelManagementActivity.class));
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.mine_title);
    }
}
