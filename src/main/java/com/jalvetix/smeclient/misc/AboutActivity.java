/*
 * Reads the installed package's versionName and puts it into the about_version string.
 */
package com.jalvetix.smeclient.misc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the package lookup fails, the stack trace is printed and this empty default still
        // fills the format, so the label shows with a blank version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.about_us);
    }
}
