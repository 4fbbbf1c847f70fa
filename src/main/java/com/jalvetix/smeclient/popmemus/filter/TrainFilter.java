package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

/**
 * One rule of the train list filter.
 */
public interface TrainFilter {
    boolean isAccept(GetLeftTicketResponse.TrainSchedule schedule);
}
