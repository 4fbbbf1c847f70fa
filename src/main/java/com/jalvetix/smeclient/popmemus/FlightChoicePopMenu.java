/*
 * Single-choice list screen shared by the flight menus. Subclasses supply the options, the row to
 * check on opening and a hook that stores the tapped row. A tap stores the position, returns that
 * option's text under "extra_selected_sort_type" with RESULT_OK, and finishes the screen.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lymobility.shanglv.R;

/**
 * Shared body of the flight pop menus: a single-choice list whose checked row is the menu's
 * remembered check id; a tap returns the row text under "extra_selected_sort_type".
 */
abstract class FlightChoicePopMenu extends PopMenuBase {

    protected abstract String[] getOptions();

    protected abstract int getCheckId();

    protected abstract void onChecked(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_pop_menu);
        // The array is kept in a final local, so the click listener returns text from the same
        // array the adapter shows; position indexes both the same way.
        final String[] options = getOptions();
        ListView listView = (ListView) findViewById(R.id.pop_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, options));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored check id is used as an index into options; a subclass static that was never
        // set is 0, so the first row is checked.
        listView.setItemChecked(getCheckId(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before finish, so the next opening of the same menu type
                // checks this row again.
                onChecked(position);
                Intent intent = new Intent();
                intent.putExtra("extra_selected_sort_type", options[position]);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
