/*
 * Holds one parsed fare: flight id, cabin name and codes, passenger type, par price and total tax.
 * Jackson can fill it through the annotated fields and setters, and InterFlight also fills it by
 * hand from the search response. Only the getters expose the values.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <p> 价格解析实体
 * </p>
 */
public class FlightPriceEntity {

	@JsonProperty("flightId")
	private String flightId;

	@JsonProperty("cabinName")
	private String cabinName;

	@JsonProperty("passengerType")
	private String passengerType;

	/**
	 * Kept as primitives, so an absent value reads as 0.0 rather than null; InterFlight fills both
	 * by parsing strings with Double.valueOf.
	 */
	@JsonProperty("ticketParPrice")
	private double ticketParPrice;

	@JsonProperty("totalTax")
	private double totalTax;

	@JsonProperty
	String CabinCombinedCode;

	@JsonProperty
	String CabinCode;

	@JsonProperty
	public void setCabinCode(String cabinCode) {
		CabinCode = cabinCode;
	}

	@JsonProperty
	public void setCabinCombinedCode(String cabinCombinedCode) {
		CabinCombinedCode = cabinCombinedCode;
	}

	@JsonProperty("cabinName")
	public void setCabinName(String cabinName) {
		this.cabinName = cabinName;
	}

	@JsonProperty("flightId")
	public void setFlightId(String flightId) {
		this.flightId = flightId;
	}

	@JsonProperty("passengerType")
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	@JsonProperty("ticketParPrice")
	public void setTicketParPrice(double ticketParPrice) {
		this.ticketParPrice = ticketParPrice;
	}

	@JsonProperty("totalTax")
	public void setTotalTax(double totalTax) {
		this.totalTax = totalTax;
	}

	public String getFlightId() {
		return flightId;
	}

	public String getCabinName() {
		return cabinName;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public double getTicketParPrice() {
		return ticketParPrice;
	}

	public double getTotalTax() {
		return totalTax;
	}

	/**
	 * When filled by InterFlight, this is the first key of the flight's price object, and it is
	 * then used as the key to read the price and tax.
	 */
	public String getCabinCombinedCode() {
		return CabinCombinedCode;
	}

	public String getCabinCode() {
		return CabinCode;
	}
}
