/*
 * Holds one train run with its seat availability and a free-text addition as a serializable value;
 * isHaveAvailableTickets reads that availability to say whether seats can be booked.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * @Description 车票
 */
public class TrainSheet implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 车次
     */
    private Train train;
    /**
     * 座位
     */
    private AvailableTicketInfo tickets;
    private String addition;

    public Train getTrain() {
        return train;
    }

    public void setTrain(Train train) {
        this.train = train;
    }

    public AvailableTicketInfo getTickets() {
        return tickets;
    }

    public void setTickets(AvailableTicketInfo tickets) {
        this.tickets = tickets;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * Returns false when no availability has been set; otherwise true only for SEAT_AVAILABLE, so
     * any other status also yields false.
     */
    public boolean isHaveAvailableTickets() {
        if (tickets == null) {
            return false;
        }
        return tickets.getTicketStatus() == AvailableTicketInfo.TicketStatusType.SEAT_AVAILABLE;
    }
}
