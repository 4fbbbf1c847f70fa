package com.jalvetix.smeclient.train;

import com.jalvetix.smeclient.common.hybrid.HybridActivity;

/**
 * Hybrid (H5) page of a train ticket change, opened by its route.
 */
public class TrainResignWebActivity extends HybridActivity {
}
