/*
 * Carries one leg of a flight search: a date and the origin and destination places. Each field is
 * parcelled with writeSerializable, so Calendar and Place travel through Java serialization, and
 * the reading constructor casts them back in the same date, from, to order.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;

public class FlightParams implements Parcelable {
  private Calendar date;
  private Place    fromCity;
  private Place    toCity;

  public void setDate(Calendar date) {
    this.date = date;
  }

  public void setFromCity(Place fromCity) {
    this.fromCity = fromCity;
  }

  public void setToCity(Place toCity) {
    this.toCity = toCity;
  }

  public Calendar getDate() {
    return date;
  }

  public Place getFromCity() {
    return fromCity;
  }

  public Place getToCity() {
    return toCity;
  }

  public FlightParams() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Because writeSerializable accepts these fields directly, Place is a Serializable type; a
    // null field is written as null and read back as null.
    dest.writeSerializable(this.date);
    dest.writeSerializable(this.fromCity);
    dest.writeSerializable(this.toCity);
  }

  protected FlightParams(Parcel in) {
    this.date = (Calendar) in.readSerializable();
    this.fromCity = (Place) in.readSerializable();
    this.toCity = (Place) in.readSerializable();
  }

  public static final Creator<FlightParams> CREATOR = new Creator<FlightParams>() {
    @Override public FlightParams createFromParcel(Parcel source) {
      return new FlightParams(source);
    }

    @Override public FlightParams[] newArray(int size) {
      return new FlightParams[size];
    }
  };
}
