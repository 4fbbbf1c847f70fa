/*
 * Holds the price breakdown of one cabin for one passenger type as a Serializable bean. It covers
 * the ticket, airport construction and fuel amounts, the total, the refund amount and rates, the
 * vendor commission, rebates to the customer and TMC, the cost price and the three-party discount,
 * and it is linked to its cabin by cabinId and cabinCode. Each value is stored and returned
 * exactly as given by its setter and getter. Nothing here computes one field from another or
 * checks ranges, so totals and rates are only as consistent as the code that fills them.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

/**
 * 舱位价格
 *
 */
public class FlightCabinPrice implements Serializable {

    /**
     * Fixed at 1L. Changing it makes FlightCabinPrice objects serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 舱等
     */

    private String cabinCode;

    /**
     * 票面价
     */
    private double ticketPrice;

    /**
     * 机建费
     */
    private double airportConstructionFee;

    /**
     * 燃油费
     */
    private double fuelSurcharge;

    /**
     * 总售价
     */
    private double totalPrice;

    /**
     * 旅客类型
     */
    private String passengerType;

    /**
     * 退票类型
     */
    private String refundType;
    
    /**
     * 退票费用
     */
    private double refund;

    /**
     * 退票费率
     */
    private double refundPercent;

    /**
     * 与供应方的佣金费用
     */
    private double commissionChargeFromVendor;

    /**
     * 舱位ID
     *
     * @see FlightCabin#cabinId
     */
    private String cabinId;

    /**
     * 给客户费率
     */
    private double rebateToCustomer;

    /**
     * 成本价格
     */
    private double ticketCostPrice;
    
	/**
	 * 给tmc费率
	 */
	private double rebateToTmc;
	
	 /**
     * 给客户的退票费率
     */
    private double refundPercentToCustomer;
    
    /**
     * 三方协议折扣
     */
    private double tripleAgreementDiscount;
    
    /**
     * Like the other double fields, ticketParPrice, ticketParPriceDiscount and stayPercent start
     * at 0.0, so an unset value cannot be told apart from a real zero.
     */
    private double ticketParPrice;
    
    private double ticketParPriceDiscount;
    
    private double stayPercent;
    
	public double getTripleAgreementDiscount() {
		return tripleAgreementDiscount;
	}

	public void setTripleAgreementDiscount(double tripleAgreementDiscount) {
		this.tripleAgreementDiscount = tripleAgreementDiscount;
	}

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public double getTicketParPrice() {
		return ticketParPrice;
	}

	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	public double getTicketParPriceDiscount() {
		return ticketParPriceDiscount;
	}

	public void setTicketParPriceDiscount(double ticketParPriceDiscount) {
		this.ticketParPriceDiscount = ticketParPriceDiscount;
	}

	public double getStayPercent() {
		return stayPercent;
	}

	public void setStayPercent(double stayPercent) {
		this.stayPercent = stayPercent;
	}

	/**
	 * refundPercent and refund are independent fields: setting the rate does not derive the fee
	 * from ticketPrice, nor the other way round. refundPercentToCustomer is a third, separate
	 * rate.
	 */
	public double getRefundPercent() {
        return refundPercent;
    }

    public void setRefundPercent(double refundPercent) {
        this.refundPercent = refundPercent;
    }
    
    public double getRefund() {
		return refund;
	}

	public void setRefund(double refund) {
		this.refund = refund;
	}

    public double getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public void setAirportConstructionFee(double airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(double fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    /**
     * Returns only the stored total; it is not summed from ticketPrice, airportConstructionFee and
     * fuelSurcharge. With ticketPrice 800, airportConstructionFee 50 and fuelSurcharge 0 set on a
     * new instance, this still gives 0.0 until setTotalPrice(850) is called.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Must be called again whenever a component price changes, since no setter here updates the
     * total.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * passengerType is a free string with no check, so the same type serves adult, child and baby
     * prices. In FlightCabin, the role of a price comes from the field it is stored in.
     */
    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public double getCommissionChargeFromVendor() {
        return commissionChargeFromVendor;
    }

    public void setCommissionChargeFromVendor(double commissionChargeFromVendor) {
        this.commissionChargeFromVendor = commissionChargeFromVendor;
    }

    /**
     * Matches FlightCabin's cabinId only by value. This object holds no reference back to its
     * cabin, so the link travels through serialization as a plain string.
     */
    public String getCabinId() {
        return cabinId;
    }

    public void setCabinId(String cabinId) {
        this.cabinId = cabinId;
    }

    public double getRebateToCustomer() {
        return rebateToCustomer;
    }

    public void setRebateToCustomer(double rebateToCustomer) {
        this.rebateToCustomer = rebateToCustomer;
    }

	public double getTicketCostPrice() {
		return ticketCostPrice;
	}

	public void setTicketCostPrice(double ticketCostPrice) {
		this.ticketCostPrice = ticketCostPrice;
	}

	public double getRebateToTmc() {
		return rebateToTmc;
	}

	public void setRebateToTmc(double rebateToTmc) {
		this.rebateToTmc = rebateToTmc;
	}

	public double getRefundPercentToCustomer() {
		return refundPercentToCustomer;
	}

	public void setRefundPercentToCustomer(double refundPercentToCustomer) {
		this.refundPercentToCustomer = refundPercentToCustomer;
	}

	/**
	 * cabinCode is set on its own and copied from nothing, so it can differ from the owning
	 * FlightCabin's code or cabinCode if callers set them apart.
	 */
	public String getCabinCode() {
		return cabinCode;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

}
