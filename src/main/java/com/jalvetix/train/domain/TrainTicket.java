/*
 * Wraps a TrainOrder ticket with its kind and an optional link to another TrainTicket; the kind
 * can come from getInstance, which maps order type codes to NORMAL, REFUND or RESIGN.
 */
package com.jalvetix.train.domain;

public class TrainTicket {
    private TrainOrder.Ticket ticket;
    private TrainTicketType ticketType;
    /**
     * Null until setRelatedTrainTicket is called, since the constructor leaves it unset.
     */
    private TrainTicket relatedTrainTicket;

    public TrainTicket(TrainOrder.Ticket ticket, TrainTicketType ticketType) {
        this.ticket = ticket;
        this.ticketType = ticketType;
    }

    public TrainOrder.Ticket getTicket() {
        return ticket;
    }

    public void setTicket(TrainOrder.Ticket ticket) {
        this.ticket = ticket;
    }

    public TrainTicketType getTicketType() {
        return ticketType;
    }

    public void setTicketType(TrainTicketType ticketType) {
        this.ticketType = ticketType;
    }

    public TrainTicket getRelatedTrainTicket() {
        return relatedTrainTicket;
    }

    public void setRelatedTrainTicket(TrainTicket relatedTrainTicket) {
        this.relatedTrainTicket = relatedTrainTicket;
    }

    public enum TrainTicketType {
        NORMAL, REFUND, RESIGN;

        /**
         * Matches exact, case-sensitive codes; putting the constant first lets a null type fall
         * through without error, and a null or unknown code returns null, so callers must check
         * before use.
         */
        public static TrainTicketType getInstance(String type) {
            if ("SME_TRAIN_ORDER".equals(type)) {
                return NORMAL;
            }
            if ("SME_TRAIN_REFUND_ORDER".equals(type)) {
                return REFUND;
            }
            if ("SME_TRAIN_CHANGE_ORDER".equals(type)) {
                return RESIGN;
            }
            return null;
        }
    }

}
