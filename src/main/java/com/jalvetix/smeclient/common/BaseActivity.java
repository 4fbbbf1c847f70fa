package com.jalvetix.smeclient.common;

import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jalvetix.smeclient.user.LoginActivity;
import com.lymobility.shanglv.R;

/**
 * Base of every screen: the action-bar title and back arrow, the loading dialog, toasts, the
 * active flag and runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 113;

    protected LoadingBuilder mLoadingBuilder;
    // true from onCreate (screens send their first requests there) and again from onResume, until onPause
    protected boolean mIsActive;

    private PermissionCallBack mPermissionCallBack;

    public interface PermissionCallBack {
        void allowed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingBuilder = new LoadingBuilder(this);
        mIsActive = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Asked once the screen's own onCreate has set what its title shows.
        String title = getActionBarTitle();
        if (title != null) {
            setTitle(title);
        }
        ActionBar bar = getSupportActionBar();
        // Screens with a title are sub-screens: they get the back arrow.
        if (bar != null && title != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The action-bar title; null leaves the default title and no back arrow.
     */
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActive = false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        mLoadingBuilder.showLoadingDialog(true);
    }

    public void showLoadingDialog(String text) {
        mLoadingBuilder.showLoadingDialog(text, true);
    }

    public void showLoadingDialog(OnCancelListener cancelListener) {
        mLoadingBuilder.showLoadingDialog(true, cancelListener);
    }

    public void showLoadingDialog(String text, OnCancelListener cancelListener) {
        mLoadingBuilder.showLoadingDialog(text, true, cancelListener);
    }

    public void dismissLoadingDialog() {
        mLoadingBuilder.endLoadingDialog();
    }

    public boolean isLoading() {
        return mLoadingBuilder.isLoading();
    }

    /**
     * Code 201 is the expired session (the train booking session included): back to the login
     * screen. Returns whether the code was handled.
     */
    public boolean handleTrainExpire(int code) {
        if (code != 201) {
            return false;
        }
        showToast(R.string.core_session_expired);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }

    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setDarkStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void handlePermission(String permission, PermissionCallBack callBack) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.allowed();
        } else {
            mPermissionCallBack = callBack;
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && mPermissionCallBack != null) {
            PermissionCallBack callBack = mPermissionCallBack;
            mPermissionCallBack = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callBack.allowed();
            }
        }
    }
}
