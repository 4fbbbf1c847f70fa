/*
 * Holds one cabin of a flight for the client side: identifiers, seat count, rule texts, an
 * isTriple flag and prices per passenger type, each a FlightCabinPrice. Two static from methods
 * copy a cabin out of one of two domain types, and turn each nested price into a FlightCabinPrice
 * with the matching FlightCabinPrice.from overload. The class is Parcelable, so a cabin can travel
 * in Android Intents or Bundles. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, and nested prices are rebuilt through FlightCabinPrice's own CREATOR.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinEntity;
import com.jalvetix.flight.domain.nation_flight.FlightCabinPriceEntity;

import java.util.ArrayList;
import java.util.List;

public class FlightCabin implements Parcelable {

  /**
   * Neither from method fills sortId, so it stays 0 unless setSortId is called, yet it is still
   * parcelled as the first value.
   */
  public int sortId;

  public String  code;

  public String  cabinId;

  public String  name;

  public boolean canAutoIssue;

  public int     avaiTicketNum;

  public FlightCabinPrice adultCabinPrice;

  public FlightCabinPrice childCabinPrice;

  public FlightCabinPrice babyCabinPrice;

  /**
   * Kept apart from the three single-price fields; both from methods build it as a new ArrayList
   * rather than sharing the source list.
   */
  public List<FlightCabinPrice> prices;

  public String changeRule;

  public String refundRule;

  public String endorsementRule;

  public boolean isTriple;

  public void setAdultCabinPrice(FlightCabinPrice adultCabinPrice) {
    this.adultCabinPrice = adultCabinPrice;
  }

  public void setAvaiTicketNum(int avaiTicketNum) {
    this.avaiTicketNum = avaiTicketNum;
  }

  public void setBabyCabinPrice(FlightCabinPrice babyCabinPrice) {
    this.babyCabinPrice = babyCabinPrice;
  }

  public void setCabinId(String cabinId) {
    this.cabinId = cabinId;
  }

  public void setCanAutoIssue(boolean canAutoIssue) {
    this.canAutoIssue = canAutoIssue;
  }

  public void setChangeRule(String changeRule) {
    this.changeRule = changeRule;
  }

  public void setChildCabinPrice(FlightCabinPrice childCabinPrice) {
    this.childCabinPrice = childCabinPrice;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setEndorsementRule(String endorsementRule) {
    this.endorsementRule = endorsementRule;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrices(List<FlightCabinPrice> prices) {
    this.prices = prices;
  }

  public void setRefundRule(String refundRule) {
    this.refundRule = refundRule;
  }

  public void setSortId(int sortId) {
    this.sortId = sortId;
  }

  public void setTriple(boolean triple) {
    isTriple = triple;
  }

  public int getSortId() {
    return sortId;
  }

  public String getCode() {
    return code;
  }

  public String getCabinId() {
    return cabinId;
  }

  public String getName() {
    return name;
  }

  public boolean isCanAutoIssue() {
    return canAutoIssue;
  }

  public int getAvaiTicketNum() {
    return avaiTicketNum;
  }

  public FlightCabinPrice getAdultCabinPrice() {
    return adultCabinPrice;
  }

  public FlightCabinPrice getChildCabinPrice() {
    return childCabinPrice;
  }

  public FlightCabinPrice getBabyCabinPrice() {
    return babyCabinPrice;
  }

  public List<FlightCabinPrice> getPrices() {
    return prices;
  }

  public String getChangeRule() {
    return changeRule;
  }

  public String getRefundRule() {
    return refundRule;
  }

  public String getEndorsementRule() {
    return endorsementRule;
  }

  public boolean isTriple() {
    return isTriple;
  }

  public FlightCabin() {}

  /**
   * Copies every field except sortId from the domain cabin. Each nested price is handed straight
   * to FlightCabinPrice.from, which calls a getter at once, so a null adult, child or baby price
   * throws NullPointerException.
   */
  public static FlightCabin from(com.jalvetix.flight.domain.FlightCabin flightCabin) {
    FlightCabin cabin = new FlightCabin();
    cabin.code = flightCabin.getCode();
    cabin.cabinId = flightCabin.getCabinId();
    cabin.name = flightCabin.getName();
    cabin.canAutoIssue = flightCabin.isCanAutoIssue();
    cabin.avaiTicketNum = flightCabin.getAvaiTicketNum();
    cabin.changeRule = flightCabin.getChangeRule();
    cabin.refundRule = flightCabin.getRefundRule();
    cabin.endorsementRule = flightCabin.getEndorsementRule();
    cabin.isTriple = flightCabin.getIsTriple();

    cabin.adultCabinPrice = FlightCabinPrice.from(flightCabin.getAdultCabinPrice());
    cabin.childCabinPrice = FlightCabinPrice.from(flightCabin.getChildCabinPrice());
    cabin.babyCabinPrice = FlightCabinPrice.from(flightCabin.getBabyCabinPrice());

    // The source list must not be null, since its size() is called on the next line; an empty list
    // gives an empty prices list.
    List<com.jalvetix.flight.domain.FlightCabinPrice> sourcePrices = flightCabin.getPrices();
    // Sized to the source so the loop never grows the array; three source prices give three
    // converted prices in the same order.
    List<FlightCabinPrice> prices = new ArrayList<FlightCabinPrice>(sourcePrices.size());
    for (com.jalvetix.flight.domain.FlightCabinPrice flightCabinPrice : sourcePrices) {
      prices.add(FlightCabinPrice.from(flightCabinPrice));
    }
    cabin.prices = prices;

    return cabin;
  }

  /**
   * Same mapping from the nation-flight entity, with two differences: canAutoIssue is not copied
   * and stays false, and isTriple is read from the entity's public field instead of a getter.
   */
  public static FlightCabin from(FlightCabinEntity flightCabinEntity) {
    FlightCabin cabin = new FlightCabin();
    cabin.code = flightCabinEntity.getCode();
    cabin.cabinId = flightCabinEntity.getCabinId();
    cabin.name = flightCabinEntity.getName();
    cabin.avaiTicketNum = flightCabinEntity.getAvaiTicketNum();
    cabin.changeRule = flightCabinEntity.getChangeRule();
    cabin.refundRule = flightCabinEntity.getRefundRule();
    cabin.endorsementRule = flightCabinEntity.getEndorsementRule();
    cabin.adultCabinPrice = FlightCabinPrice.from(flightCabinEntity.getAdultCabinPrice());
    cabin.childCabinPrice = FlightCabinPrice.from(flightCabinEntity.getChildCabinPrice());
    cabin.babyCabinPrice = FlightCabinPrice.from(flightCabinEntity.getBabyCabinPrice());
    cabin.isTriple = flightCabinEntity.isTriple;

    // A null list from getPrices() throws NullPointerException at size(); each entity is converted
    // by the entity overload of FlightCabinPrice.from.
    List<com.jalvetix.flight.domain.nation_flight.FlightCabinPriceEntity> flightCabinPriceEntities = flightCabinEntity.getPrices();
    List<FlightCabinPrice> prices = new ArrayList<FlightCabinPrice>(flightCabinPriceEntities.size());
    for (FlightCabinPriceEntity entity : flightCabinPriceEntities) {
      prices.add(FlightCabinPrice.from(entity));
    }
    cabin.prices = prices;

    return cabin;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This write order is the parcel layout: sortId, code, cabinId, name, canAutoIssue,
   * avaiTicketNum, the three prices, the list, the three rules, then isTriple. The Parcel
   * constructor reads the same sequence, so adding or moving a field means changing both methods
   * together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.sortId);
    dest.writeString(this.code);
    dest.writeString(this.cabinId);
    dest.writeString(this.name);
    // Booleans travel as one byte: true is written as 1 and false as 0, and the reader treats any
    // non-zero byte as true.
    dest.writeByte(this.canAutoIssue ? (byte) 1 : (byte) 0);
    dest.writeInt(this.avaiTicketNum);
    // writeParcelable stores the price's class name before its data and writes a null marker for a
    // null field, so a cabin with no child price comes back with childCabinPrice null.
    dest.writeParcelable(this.adultCabinPrice, 0);
    dest.writeParcelable(this.childCabinPrice, 0);
    dest.writeParcelable(this.babyCabinPrice, 0);
    // writeTypedList writes -1 for a null list, which createTypedArrayList turns back into null.
    // Otherwise it writes the count and then each element without a class name, so the reader must
    // supply FlightCabinPrice.CREATOR.
    dest.writeTypedList(this.prices);
    dest.writeString(this.changeRule);
    dest.writeString(this.refundRule);
    dest.writeString(this.endorsementRule);
    dest.writeByte(this.isTriple ? (byte) 1 : (byte) 0);
  }

  protected FlightCabin(Parcel in) {
    this.sortId = in.readInt();
    this.code = in.readString();
    this.cabinId = in.readString();
    this.name = in.readString();
    this.canAutoIssue = in.readByte() != 0;
    this.avaiTicketNum = in.readInt();
    // The class loader of FlightCabinPrice resolves the class name that writeParcelable stored for
    // each price.
    this.adultCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
    this.childCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
    this.babyCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
    this.prices = in.createTypedArrayList(FlightCabinPrice.CREATOR);
    this.changeRule = in.readString();
    this.refundRule = in.readString();
    this.endorsementRule = in.readString();
    this.isTriple = in.readByte() != 0;
  }

  /**
   * Android finds this field by its name CREATOR to rebuild single cabins and arrays of cabins
   * from a Parcel.
   */
  public static final Creator<FlightCabin> CREATOR = new Creator<FlightCabin>() {
    @Override public FlightCabin createFromParcel(Parcel source) {
      return new FlightCabin(source);
    }

    @Override public FlightCabin[] newArray(int size) {
      return new FlightCabin[size];
    }
  };
}
