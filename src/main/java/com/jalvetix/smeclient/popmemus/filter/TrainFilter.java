package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

/**
 * A condition on the train list: whether one train passes.
 */
public interface TrainFilter {
	boolean isAccept(GetLeftTicketResponse.TrainSchedule schedule);
}
