package com.jalvetix.smeclient.train;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * Hybrid (H5) page of a train ticket refund, opened by its route.
 */
public class TrainRefundWebActivity extends HybridActivity {
}
