/*
 * Shows a passenger notes screen with a fixed action bar title and the text of one string
 * resource.
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class I18nFlightPassengerNotesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_passenger_notes);
        TextView textView = (TextView) findViewById(R.id.notes);
        // Html.fromHtml turns the resource's markup into styled text, so tags in the string render
        // instead of showing literally.
        textView.setText(Html.fromHtml(getString(R.string.i18n_flight_passenger_notes)));
    }

    @Override
    protected String getActionBarTitle() {
        return "注意事项";
    }
}
