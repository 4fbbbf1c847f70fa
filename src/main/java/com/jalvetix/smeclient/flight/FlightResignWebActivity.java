package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * H5 page of the flight_resign route.
 */
public class FlightResignWebActivity extends HybridActivity {
}
