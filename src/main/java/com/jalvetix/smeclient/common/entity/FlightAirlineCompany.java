/*
 * Carries an airline's code, names, service phone and id on the client side and passes it between
 * Android components as a Parcelable. Two from() overloads copy the same five values from two
 * source models through their getters. writeToParcel and the Parcel constructor handle those five
 * strings in one shared order.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.AirlineCompanyEntity;

public class FlightAirlineCompany implements Parcelable {
    public String code;

    public void setCode(String code) {
        this.code = code;
    }


    public String name;

    public void setName(String name) {
        this.name = name;
    }


    public String shortName;

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }



    public String serviceTel;
    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getId() {
        return id;
    }

    public FlightAirlineCompany() {

    }

    /**
     * rawCompany must be non-null, because its getters are called without a check and null throws
     * NullPointerException. Each value is copied as returned, nulls included.
     */
    public static FlightAirlineCompany from
            (com.jalvetix.flight.domain.FlightAirlineCompany rawCompany) {
        FlightAirlineCompany flightAirlineCompany = new FlightAirlineCompany();
        flightAirlineCompany.setCode(rawCompany.getCode());
        flightAirlineCompany.setName(rawCompany.getName());
        flightAirlineCompany.setShortName(rawCompany.getShortName());
        flightAirlineCompany.setServiceTel(rawCompany.getServiceTel());
        flightAirlineCompany.setId(rawCompany.getId());

        return flightAirlineCompany;
    }

    /**
     * Does the same copy as the other overload but from AirlineCompanyEntity; a null entity throws
     * NullPointerException on the first getter call.
     */
    public static FlightAirlineCompany from(AirlineCompanyEntity entity) {
        FlightAirlineCompany company = new FlightAirlineCompany();
        company.setCode(entity.getCode());
        company.setName(entity.getName());
        company.setShortName(entity.getShortName());
        company.setServiceTel(entity.getServiceTel());
        company.setId(entity.getId());
        return company;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, because the Parcel
     * stores only the values, not their names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.serviceTel);
        dest.writeString(this.id);
    }

    protected FlightAirlineCompany(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.shortName = in.readString();
        this.serviceTel = in.readString();
        this.id = in.readString();
    }

    /**
     * Used by readParcelable calls, such as those in Flight, to rebuild the object from its five
     * strings.
     */
    public static final Creator<FlightAirlineCompany> CREATOR = new Creator<FlightAirlineCompany>() {
        @Override
        public FlightAirlineCompany createFromParcel(Parcel source) {
            return new FlightAirlineCompany(source);
        }

        @Override
        public FlightAirlineCompany[] newArray(int size) {
            return new FlightAirlineCompany[size];
        }
    };
}
