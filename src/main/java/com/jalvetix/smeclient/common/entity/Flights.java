/*
 * Keeps an ordered list of Flight objects behind size, add and get. It is Parcelable, so the whole
 * list can pass between Android components, with each element rebuilt through Flight.CREATOR.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Flights implements Parcelable {

  private List<Flight> flights;

  public Flights() {
    flights = new ArrayList<Flight>();
  }
  protected Flights(Parcel in) {
    flights = in.createTypedArrayList(Flight.CREATOR);
  }

  public int size() {
    return flights.size();
  }

  public void add(Flight flight) {
    flights.add(flight);
  }

  public Flight get(int index) {
    return flights.get(index);
  }

  /**
   * Returns the live list, not a copy, so changes made through it show up in size and get.
   */
  public List<Flight> get() {
    return flights;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.flights);
  }

  public static final Creator<Flights> CREATOR = new Creator<Flights>() {
    @Override public Flights createFromParcel(Parcel source) {
      return new Flights(source);
    }

    @Override public Flights[] newArray(int size) {
      return new Flights[size];
    }
  };
}
