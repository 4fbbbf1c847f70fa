/*
 * Holds an airport's id, code, full and short names and a short-name spelling for the client side,
 * and carries it between Android components as a Parcelable. Two from() overloads copy these
 * values from two source models. writeToParcel and the Parcel constructor must handle the five
 * strings in the same order.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.AirportEntity;

public class FlightAirport implements Parcelable {

    public String id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String code;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String fullName;

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String shortName;

    public void setShortNamePinyin(String shortNamePinyin) {
        this.shortNamePinyin = shortNamePinyin;
    }

    public String shortNamePinyin;

    public String getId()
    {
      return this.id;
    }

    public String getCode()
    {
      return this.code;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortNamePinyin()
    {
      return this.shortNamePinyin;
    }

    public FlightAirport() {

    }

    /**
     * rawAirport must be non-null, since its getters are called without a check. Flight.from
     * passes both departure and arrival airports here, so a null one there throws
     * NullPointerException.
     */
    public static FlightAirport from(com.jalvetix.flight.domain.FlightAirport rawAirport)
    {
        FlightAirport flightAirport = new FlightAirport();
        flightAirport.setId(rawAirport.getId());
        flightAirport.setCode(rawAirport.getCode());
        flightAirport.setFullName(rawAirport.getFullName());
        flightAirport.setShortName(rawAirport.getShortName());
        flightAirport.setShortNamePinyin(rawAirport.getShortNamePinyin());

        return flightAirport;
    }

    /**
     * entity must be non-null for the same reason. The value from entity.getMiniName() is stored
     * in shortNamePinyin.
     */
    public static FlightAirport from(AirportEntity entity) {
        FlightAirport airport = new FlightAirport();
        airport.setId(entity.getId());
        airport.setCode(entity.getCode());
        airport.setFullName(entity.getFullName());
        airport.setShortName(entity.getShortName());
        airport.setShortNamePinyin(entity.getMiniName());
        return airport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the reads in the Parcel constructor; Flight nests two of
     * these per flight, one for departure and one for arrival.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.fullName);
        dest.writeString(this.shortName);
        dest.writeString(this.shortNamePinyin);
    }

    protected FlightAirport(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.fullName = in.readString();
        this.shortName = in.readString();
        this.shortNamePinyin = in.readString();
    }

    /**
     * Lets readParcelable in Flight rebuild the departure and arrival airports from the parcel.
     */
    public static final Creator<FlightAirport> CREATOR = new Creator<FlightAirport>() {
        @Override
        public FlightAirport createFromParcel(Parcel source) {
            return new FlightAirport(source);
        }

        @Override
        public FlightAirport[] newArray(int size) {
            return new FlightAirport[size];
        }
    };
}
