/*
 * Holds the price breakdown for one passenger type in a cabin: ticket and par prices, a discount,
 * refund figures, airport and fuel charges, a total, a vendor commission and a
 * tripleAgreementDiscount. One of two from overloads fills it by copying values out of a domain
 * object. It is Parcelable so FlightCabin can nest it, and writeToParcel and the Parcel
 * constructor share one fixed field order. totalPrice is copied and never computed here, so it
 * holds whatever the source supplied.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinPriceEntity;

public class FlightCabinPrice implements Parcelable {

  public double ticketPrice;

  public double ticketParPrice;

  public double ticketParPriceDiscount;

  public double  stayPercent;
  public double  refundPercent;
  public double  refund;
  public String  refundType;
  public double  airportConstructionFee;
  public double  fuelSurcharge;
  public double  totalPrice;
  public String  passengerType;

  /**
   * Private with only a getter, so outside code can set it only through from or a Parcel; the same
   * holds for tripleAgreementDiscount.
   */
  private double commissionChargeFromVendor;

  private double tripleAgreementDiscount;

  public double getTicketPrice() {
    return ticketPrice;
  }

  public double getTicketParPrice() {
    return ticketParPrice;
  }

  public double getTicketParPriceDiscount() {
    return ticketParPriceDiscount;
  }

  public double getStayPercent() {
    return stayPercent;
  }

  public double getRefundPercent() {
    return refundPercent;
  }

  public double getRefund() {
    return refund;
  }

  public String getRefundType() {
    return refundType;
  }

  public double getAirportConstructionFee() {
    return airportConstructionFee;
  }

  public double getFuelSurcharge() {
    return fuelSurcharge;
  }

  public double getTotalPrice() {
    return totalPrice;
  }

  public String getPassengerType() {
    return passengerType;
  }

  public double getCommissionChargeFromVendor() {
    return commissionChargeFromVendor;
  }

  public double getTripleAgreementDiscount() {
    return tripleAgreementDiscount;
  }

  public FlightCabinPrice() {}

  /**
   * Copies all thirteen fields one by one from the domain price. The argument must not be null,
   * because its first getter is called at once.
   */
  public static FlightCabinPrice from(com.jalvetix.flight.domain.FlightCabinPrice cabinPrice) {
    FlightCabinPrice flightCabinPrice = new FlightCabinPrice();
    flightCabinPrice.ticketPrice = cabinPrice.getTicketPrice();
    flightCabinPrice.ticketParPrice = cabinPrice.getTicketParPrice();
    flightCabinPrice.ticketParPriceDiscount = cabinPrice.getTicketParPriceDiscount();
    flightCabinPrice.stayPercent = cabinPrice.getStayPercent();
    flightCabinPrice.refundPercent = cabinPrice.getRefundPercent();
    flightCabinPrice.refund = cabinPrice.getRefund();
    flightCabinPrice.refundType = cabinPrice.getRefundType();
    flightCabinPrice.airportConstructionFee = cabinPrice.getAirportConstructionFee();
    flightCabinPrice.fuelSurcharge = cabinPrice.getFuelSurcharge();
    flightCabinPrice.totalPrice = cabinPrice.getTotalPrice();
    flightCabinPrice.passengerType = cabinPrice.getPassengerType();
    flightCabinPrice.commissionChargeFromVendor = cabinPrice.getCommissionChargeFromVendor();
    flightCabinPrice.tripleAgreementDiscount = cabinPrice.getTripleAgreementDiscount();
    return flightCabinPrice;
  }

  /**
   * Copies nine of the thirteen fields. stayPercent and refundPercent stay 0.0, and refundType and
   * passengerType stay null, so code that reads them after this path gets those defaults.
   */
  public static FlightCabinPrice from(FlightCabinPriceEntity flightCabinPriceEntity) {
    FlightCabinPrice cabinPrice = new FlightCabinPrice();
    cabinPrice.ticketPrice = flightCabinPriceEntity.getTicketPrice();
    cabinPrice.ticketParPrice = flightCabinPriceEntity.getTicketParPrice();
    cabinPrice.ticketParPriceDiscount = flightCabinPriceEntity.getTicketParPriceDiscount();
    cabinPrice.refund = flightCabinPriceEntity.getRefund();
    cabinPrice.airportConstructionFee = flightCabinPriceEntity.getAirportConstructionFee();
    cabinPrice.fuelSurcharge = flightCabinPriceEntity.getFuelSurcharge();
    cabinPrice.totalPrice = flightCabinPriceEntity.getTotalPrice();
    cabinPrice.commissionChargeFromVendor = flightCabinPriceEntity.getCommissionChargeFromVendor();
    cabinPrice.tripleAgreementDiscount = flightCabinPriceEntity.getTripleAgreementDiscount();
    return cabinPrice;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Fields are written in the order listed, and the reading constructor below must match it field
   * for field; if one value is added or skipped on only one side, every later value is read into
   * the wrong field.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.ticketPrice);
    dest.writeDouble(this.ticketParPrice);
    dest.writeDouble(this.ticketParPriceDiscount);
    dest.writeDouble(this.stayPercent);
    dest.writeDouble(this.refundPercent);
    dest.writeDouble(this.refund);
    // A null string is allowed: Parcel writes a null marker and readString returns null, so the
    // nulls left by the entity path survive a round trip.
    dest.writeString(this.refundType);
    dest.writeDouble(this.airportConstructionFee);
    dest.writeDouble(this.fuelSurcharge);
    dest.writeDouble(this.totalPrice);
    dest.writeString(this.passengerType);
    dest.writeDouble(this.commissionChargeFromVendor);
    dest.writeDouble(this.tripleAgreementDiscount);
  }

  protected FlightCabinPrice(Parcel in) {
    this.ticketPrice = in.readDouble();
    this.ticketParPrice = in.readDouble();
    this.ticketParPriceDiscount = in.readDouble();
    this.stayPercent = in.readDouble();
    this.refundPercent = in.readDouble();
    this.refund = in.readDouble();
    this.refundType = in.readString();
    this.airportConstructionFee = in.readDouble();
    this.fuelSurcharge = in.readDouble();
    this.totalPrice = in.readDouble();
    this.passengerType = in.readString();
    this.commissionChargeFromVendor = in.readDouble();
    this.tripleAgreementDiscount = in.readDouble();
  }

  /**
   * Android finds this under the name CREATOR; FlightCabin also passes it to createTypedArrayList
   * to rebuild its prices list.
   */
  public static final Creator<FlightCabinPrice> CREATOR = new Creator<FlightCabinPrice>() {
    @Override public FlightCabinPrice createFromParcel(Parcel source) {
      return new FlightCabinPrice(source);
    }

    @Override public FlightCabinPrice[] newArray(int size) {
      return new FlightCabinPrice[size];
    }
  };
}
