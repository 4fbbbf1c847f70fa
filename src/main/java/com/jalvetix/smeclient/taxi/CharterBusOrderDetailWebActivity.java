package com.jalvetix.smeclient.taxi;

/**
 * The rental (包车) order detail page of the hybrid route rent_order_detail; it pays and returns like the transfer
 * order detail page.
 */
public class CharterBusOrderDetailWebActivity extends BusOrderDetailWebActivity {
}
