/*
 * Entry screen for the taxi section, where each tapped tile or text opens another screen and the
 * service text places a phone call. The plane and train tiles open the same transfer screen, told
 * apart by an extra. The call goes out at once when CALL_PHONE is granted. Otherwise permission is
 * requested with code 103, and the call is made in the result callback once it is granted. A
 * static list of activities is emptied whenever this screen is created or re-entered with a new
 * intent.
 */
package com.jalvetix.smeclient.taxi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class TaxiMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key, passed as true when the order list is opened from this screen.
     */
    public static final String IS_FROM_MAIN = "is_from_main";

    /**
     * Static, so it outlives any one activity instance; this class only ever clears it.
     */
    public static List<Activity> mTaxiActs = new ArrayList<>();//收集专车流程中的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_main);
        initView();

        // Cleared after the views are set up, so a fresh entry starts with no pages held from an
        // earlier run.
        mTaxiActs.clear();
    }

    private void initView() {
        findViewById(R.id.layout_taxi).setOnClickListener(this);
        findViewById(R.id.layout_daily).setOnClickListener(this);
        findViewById(R.id.layout_plane).setOnClickListener(this);
        findViewById(R.id.layout_train).setOnClickListener(this);
        findViewById(R.id.taxi_orders_txv).setOnClickListener(this);
        findViewById(R.id.taxi_server_txv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.layout_taxi:
                intent = new Intent(this, TaxiActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_daily:
                intent = new Intent(this, TaxiForDaysActivity.class);
                startActivity(intent);
                break;

            // 接送机 / 接送站: the transfer price screen, by its type
            case R.id.layout_plane:
            case R.id.layout_train:
                intent = new Intent(this, TaxiForPlaneActivity.class);
                intent.putExtra(TaxiForPlaneActivity.ACT_TYPE, view.getId() == R.id.layout_plane
                        ? TaxiForPlaneActivity.TYPE_PLANE : TaxiForPlaneActivity.TYPE_TRAIN);
                startActivity(intent);
                break;

            case R.id.taxi_orders_txv:
                intent = new Intent(this, TaxiOrderListActivity.class);
                intent.putExtra(IS_FROM_MAIN, true);
                startActivity(intent);
                break;
            case R.id.taxi_server_txv:
                // The number comes from the cached login user; a null or empty value falls back to
                // the fixed number below.
                String server = SmeCache.getLoginUser().getCsTel();
                if(TextUtils.isEmpty(server)){
                    server = "4000000000";
                }
                // ACTION_CALL dials without asking the user, so it needs CALL_PHONE at runtime;
                // starting it without the grant throws a SecurityException.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+server));
                    startActivity(intent);
                }else{

                    String[] premission = new String[]{Manifest.permission.CALL_PHONE};
                    // Request code 103 must match the check in onRequestPermissionsResult, which
                    // then places the call.
                    ActivityCompat.requestPermissions(this, premission, 103);
                }
                break;
        }
    }

    /**
     * 6.0权限管理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant for request 103 places the call; an empty grantResults array from an
        // interrupted request, or a denial, does nothing.
        if(requestCode==103 && grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // Same lookup and fallback as in onClick, so both paths dial the same number.
            String server = SmeCache.getLoginUser().getCsTel();
            if(TextUtils.isEmpty(server)){
                server = "4000000000";
            }
            Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+server));
            startActivity(intent);
        }
    }

    /**
     *重新进入时，清空页面列表
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is re-entered this way, onCreate does not run, so the list is
        // cleared here too.
        mTaxiActs.clear();
    }

    @Override
    protected String getActionBarTitle() {
        return "出行专车";
    }
}
