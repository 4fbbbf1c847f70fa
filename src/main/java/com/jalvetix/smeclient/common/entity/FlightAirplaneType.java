/*
 * Holds an airplane type's codes, name, descriptions, producer code and id for the client side and
 * sends it between Android components as a Parcelable. Both from() overloads assign fields
 * directly rather than through setters. Both return an empty object rather than null when given
 * null. writeToParcel and the Parcel constructor must process the seven strings in the same order.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.jalvetix.flight.domain.nation_flight.AirplaneTypeEntity;

public class FlightAirplaneType implements Parcelable {
    public String code;

    public String fullCode;

    public String name;

    public String shortDescription;

    public String description;

    public String producerCode;

    public String id;

    public String getCode() {
        return code;
    }

    public String getFullCode() {
      return fullCode;
    }

    public String getName() {
      return name;
    }

    public String getShortDescription() {
      return shortDescription;
    }

    public String getDescription() {
      return description;
    }

    public String getProducerCode() {
      return producerCode;
    }

    public String getId() {
      return id;
    }

    public FlightAirplaneType() {

    }

    /**
     * A null rawType produces an object whose fields are all null, after an error is logged under
     * the tag "test". Callers therefore always get a non-null result.
     */
    public static FlightAirplaneType from(com.jalvetix.flight.domain.FlightAirplaneType rawType)
    {
        FlightAirplaneType flightAirplaneType = new FlightAirplaneType();
        if(rawType != null){
            flightAirplaneType.code = rawType.getCode();
            flightAirplaneType.fullCode = rawType.getFullCode();
            flightAirplaneType.name = rawType.getName();
            flightAirplaneType.shortDescription = rawType.getShortDescription();
            flightAirplaneType.description = rawType.getDescription();
            flightAirplaneType.producerCode = rawType.getProducerCode();
            flightAirplaneType.id = rawType.getId();
        } else {
            Log.e("test", "FlightAirplaneType rawType == null");
        }

        return flightAirplaneType;
    }

    /**
     * Copies only code, name, description and id, so fullCode, shortDescription and producerCode
     * stay null. A null entity quietly gives an all-null object, without the log entry that the
     * other overload writes.
     */
    public static FlightAirplaneType from(AirplaneTypeEntity entity) {
        FlightAirplaneType type = new FlightAirplaneType();
        if (entity != null) {
            type.code = entity.getCode();
            type.name = entity.getName();
            type.description = entity.getDescription();
            type.id = entity.getId();
        }
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings in a fixed order that the constructor below reads back in the same
     * order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.fullCode);
        dest.writeString(this.name);
        dest.writeString(this.shortDescription);
        dest.writeString(this.description);
        dest.writeString(this.producerCode);
        dest.writeString(this.id);
    }

    protected FlightAirplaneType(Parcel in) {
        this.code = in.readString();
        this.fullCode = in.readString();
        this.name = in.readString();
        this.shortDescription = in.readString();
        this.description = in.readString();
        this.producerCode = in.readString();
        this.id = in.readString();
    }

    /**
     * Lets readParcelable in Flight rebuild the airplane type from its seven strings.
     */
    public static final Creator<FlightAirplaneType> CREATOR = new Creator<FlightAirplaneType>() {
        @Override
        public FlightAirplaneType createFromParcel(Parcel source) {
            return new FlightAirplaneType(source);
        }

        @Override
        public FlightAirplaneType[] newArray(int size) {
            return new FlightAirplaneType[size];
        }
    };
}
