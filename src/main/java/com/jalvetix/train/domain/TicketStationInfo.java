package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * One end of a train's run: station name, time ("HH:mm"), whether the train starts (first) or ends (last) there.
 */
@Data
public class TicketStationInfo implements Serializable {
    private String name;
    private String time;
    private boolean first;
    private boolean last;

    public boolean getFirst() {
        return first;
    }
}
