/*
 * Serializable train order model. An order holds identifiers, string status fields, totals and a
 * list of Ticket, and each Ticket holds one Passenger and one SeatInfo. Besides plain accessors,
 * the order decides whether it can be cancelled or paid purely from its status string. Each ticket
 * decides refundability from its refundable flag. Amounts on the order are strings while ticket
 * prices are doubles, so callers convert as needed.
 */
package com.jalvetix.matrix.train.domain;

import java.io.Serializable;
import java.util.List;

public class MatrixOrderInfo implements Serializable {

	/**
	 * Serialization version; changing the field layout incompatibly without changing it lets stale
	 * serialized orders load with mismatched data.
	 */
	private static final long serialVersionUID = 1L;
	
	private String seq_no;

	private String trade_no;

	private String number;

	private List<Ticket> tickets;

	private String uid;

	/**
	 * Drives isAbleToCancel and isAbleToPay, compared case-sensitively against fixed codes; a null
	 * value counts as both cancellable and payable.
	 */
	private String status;
	/**
	 * Kept apart from status and not read by isAbleToCancel, isAbleToPay or toString.
	 */
	private String orderStatus;
	/**
	 * Held as a string, unlike the double prices on each Ticket, so callers must parse it before
	 * doing arithmetic.
	 */
	private String totalPrice;
	private String balance;

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}
	
	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}

	public String getSeq_no() {
		return seq_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
	}

	public List<Ticket> getTickets() {
		return tickets;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
    public String getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus)
    {
        this.orderStatus = orderStatus;
    }


    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getIsComplete() {
        return isComplete;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; it is not printed by
     * toString.
     */
    private String isComplete;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Prints only seq_no, trade_no, number, tickets, uid and status, leaving out orderStatus,
     * totalPrice, balance and isComplete. Tickets print through Ticket.toString, which nests
     * Passenger and SeatInfo output.
     */
    public String toString() {
	        return "MatrixOrderInfo [seq_no=" + seq_no + ", trade_no=" + trade_no + ", number=" + number + ", tickets="
	                   + tickets + ", uid=" + uid + ", status=" + status + "]";
	    }
	    
	    /**
	     * Checks status against a list of blocking codes: it returns false when status equals any
	     * listed code exactly, and true otherwise, including for null or unknown codes. For
	     * example, "TR" gives false while "tr" gives true, because equals is case-sensitive.
	     * Calling equals on the literal keeps a null status from throwing.
	     */
	    public boolean isAbleToCancel()
	    {
	        return !"CFR".equals(status)
	                && !"H".equals(status)
	                && !"OS".equals(status)
                    && !"FFR".equals(status)
                    && !"FS".equals(status)
                    && !"FS".equals(status)
                    && !"SBC".equals(status)
                    && !"TR".equals(status)
                    && !"RF".equals(status);
	    }
	    
	    /**
	     * Requires everything isAbleToCancel requires, plus status not "Y". So "Y" is cancellable
	     * but not payable, and every code blocked for cancelling is blocked here too.
	     */
	    public boolean isAbleToPay()
	    {
	        return isAbleToCancel() && !"Y".equals(status);
	    }

	

	public static class SeatInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String type;

		private String number;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}
		
		public String toString() {
	        return "SeatInfo [type=" + type + ", number=" + number
	                + "]";
	    }
		
	}


	/**
	 * Traveller details carried on each Ticket, including certificate and optional insurance
	 * fields, all stored as unchecked strings.
	 */
	public static class Passenger implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		private String mobile;

		private String cert_type;

		private String cert_number;

		private String passenger_type;
		
		private String insuranceName;

		private String insuranceStatus;

		private String insuranceAmount;
		
		private String insuranceNumber;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setCert_type(String cert_type) {
			this.cert_type = cert_type;
		}

		public String getCert_type() {
			return cert_type;
		}

		public void setCert_number(String cert_number) {
			this.cert_number = cert_number;
		}

		public String getCert_number() {
			return cert_number;
		}
		
		public void setPassenger_type(String passenger_type) {
            this.passenger_type = passenger_type;
        }
		
		public String getPassenger_type() {
            return passenger_type;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public String getInsuranceName() {
            return insuranceName;
        }

        public String getInsuranceStatus() {
			return insuranceStatus;
		}

		public void setInsuranceStatus(String insuranceStatus) {
			this.insuranceStatus = insuranceStatus;
		}

		public void setInsuranceNumber(String insuranceNumber) {
			this.insuranceNumber = insuranceNumber;
		}

		public String getInsuranceNumber() {
			return insuranceNumber;
		}

		public void setInsuranceAmount(String insuranceAmount) {
			this.insuranceAmount = insuranceAmount;
		}

		public String getInsuranceAmount() {
			return insuranceAmount;
		}

		/**
		 * Prints every field except insuranceNumber.
		 */
		public String toString() {
		        return "Passenger [name=" + name + ", mobile=" + mobile
		                + ", cert_type=" + cert_type + ", cert_number="
		                + cert_number + ", passenger_type=" + passenger_type + ", insuranceName=" + insuranceName
                        + ", insuranceStatus=" + insuranceStatus
                        + ", insuranceAmount=" + insuranceAmount +  "]";
		    }
		
	}


	/**
	 * One passenger's leg of the order: train, date, time, stations, prices, the Passenger, the
	 * SeatInfo and per-ticket status flags.
	 */
	public static class Ticket implements Serializable {

		private static final long serialVersionUID = 1L;

		private String key;

		private String train_number;

		private String date;

		private String time;

		/**
		 * This and payment_price default to 0.0 when never set, so an unset price reads the same
		 * as a zero price.
		 */
		private double ticket_price;

		private double payment_price;

		private String from_station;

		private String to_station;

		private Passenger passenger;

		private String status;
		/**
		 * Only the exact string "Y" here makes isAbleToRefund true; changeable has no matching
		 * derived check.
		 */
		private String refundable;
		private String changeable;
		private String balance;

		private SeatInfo seat;


		public void setKey(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public void setTrain_number(String train_number) {
			this.train_number = train_number;
		}

		public String getTrain_number() {
			return train_number;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getDate() {
			return date;
		}

        public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
		
		public void setTicket_price(double ticket_price) {
			this.ticket_price = ticket_price;
		}

		public double getTicket_price() {
			return ticket_price;
		}

		public void setPayment_price(double payment_price) {
			this.payment_price = payment_price;
		}

		public double getPayment_price() {
			return payment_price;
		}

		public void setFrom_station(String from_station) {
			this.from_station = from_station;
		}

		public String getFrom_station() {
			return from_station;
		}

		public void setTo_station(String to_station) {
			this.to_station = to_station;
		}

		public String getTo_station() {
			return to_station;
		}

		public Passenger getPassenger() {
			return passenger;
		}

		public void setPassenger(Passenger passenger) {
			this.passenger = passenger;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public SeatInfo getSeat() {
			return seat;
		}

		public void setSeat(SeatInfo seat) {
			this.seat = seat;
		}

		public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalance() {
            return balance;
        }
        
        public void setRefundable(String refundable)
        {
            this.refundable = refundable;
        }
        
        public String getRefundable()
        {
            return refundable;
        }
        
        public String getChangeable() {
            return changeable;
        }

        public void setChangeable(String changeable) {
            this.changeable = changeable;
        }

        /**
         * Leaves out refundable, changeable and balance; passenger and seat print through their
         * own toString, or as null when unset.
         */
        public String toString() {
            return "Ticket [key=" + key
                    + ", train_number=" + train_number
                    + ", date=" + date
                    + ", time="
                    + time + ", ticket_price=" + ticket_price
                    + ", payment_price=" + payment_price
                    + ", from_station=" + from_station
                    + ", to_station=" + to_station
                    + ", passenger=" + passenger
                    + ", status=" + status
                    + ", seat=" + seat + "]";
        }
        
        /**
         * Returns true only when refundable equals "Y". Null, "N", "y" and any other value give
         * false without throwing.
         */
        public boolean isAbleToRefund()
        {
            if ("Y".equals(refundable))
            {
                return true;
            }
            
            return false;
        }
	}
}
