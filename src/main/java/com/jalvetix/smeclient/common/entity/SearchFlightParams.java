/*
 * Bundles a flight search request: a type string, two flags and a list of FlightParams legs. It is
 * Parcelable and writes the legs list first, then type and the flags. The Parcel constructor reads
 * them back in exactly that order and rebuilds each leg through FlightParams.CREATOR.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchFlightParams implements Parcelable {

  private String type;

  private boolean isBusiness;

  private boolean isCivilServants;

  /**
   * Starts as an empty list so callers can add legs without a setter; setFlights replaces the
   * reference, and a null list set there is parcelled as -1 and comes back as null.
   */
  private List<FlightParams> flights = new ArrayList<FlightParams>();

  public void setBusiness(boolean business) {
    isBusiness = business;
  }

  public void setCivilServants(boolean civilServants) {
    isCivilServants = civilServants;
  }

  public void setFlights(List<FlightParams> flights) {
    this.flights = flights;
  }

  public void setType(String type) {
    this.type = type;
  }

  public SearchFlightParams() {
  }

  protected SearchFlightParams(Parcel in) {
    this.flights = in.createTypedArrayList(FlightParams.CREATOR);
    this.type = in.readString();
    // Each flag was written below as one byte, 1 or 0; any non-zero byte reads back as true.
    this.isBusiness = in.readByte() != 0;
    this.isCivilServants = in.readByte() != 0;
  }

  public List<FlightParams> getFlights() {
    return flights;
  }

  public String getType() {
    return type;
  }

  public boolean isBusiness() {
    return isBusiness;
  }

  public boolean isCivilServants() {
    return isCivilServants;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.flights);
    dest.writeString(this.type);
    dest.writeByte(this.isBusiness ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isCivilServants ? (byte) 1 : (byte) 0);
  }

  public static final Creator<SearchFlightParams> CREATOR = new Creator<SearchFlightParams>() {
    @Override public SearchFlightParams createFromParcel(Parcel source) {
      return new SearchFlightParams(source);
    }

    @Override public SearchFlightParams[] newArray(int size) {
      return new SearchFlightParams[size];
    }
  };
}
