package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * H5 page of the flight_refund route.
 */
public class FlightRefundWebActivity extends HybridActivity {
}
