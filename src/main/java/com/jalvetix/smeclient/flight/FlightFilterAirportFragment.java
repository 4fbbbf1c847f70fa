/*
 * Fragment that listens for clicks on views but takes no action on any of them.
 */
package com.jalvetix.smeclient.flight;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

public class FlightFilterAirportFragment extends Fragment implements OnClickListener
{

	@Override
	public void onClick(View v)
	{

	}
}
