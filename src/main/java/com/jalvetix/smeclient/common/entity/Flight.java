/*
 * Holds one flight for the client side and passes it between Android components as a Parcelable.
 * Two static from() overloads build it from two different source models. They copy plain values
 * directly and convert airports, airline, airplane type, lowest price and each cabin through those
 * classes' own from() methods. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because Parcel data carries no field names. CREATOR connects that
 * constructor to Android's unparceling. Fields are public and also reachable through plain getters
 * and setters.
 */
package com.jalvetix.smeclient.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvetix.flight.domain.nation_flight.FlightCabinEntity;
import com.jalvetix.flight.domain.nation_flight.FlightEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Flight implements android.os.Parcelable {
    /**
     * Neither from() method fills this, so it stays 0 unless setSortId is called; it is the first
     * value written to and read from the parcel.
     */
    public int sortId;

    public void setAirlineCompany(FlightAirlineCompany airlineCompany) {
      this.airlineCompany = airlineCompany;
    }

    public void setAirplaneType(FlightAirplaneType airplaneType) {
      this.airplaneType = airplaneType;
    }

    public void setArrAirport(FlightAirport arrAirport) {
      this.arrAirport = arrAirport;
    }

    public void setArrDateTime(Date arrDateTime) {
      this.arrDateTime = arrDateTime;
    }

    public void setArrTerminal(String arrTerminal) {
      this.arrTerminal = arrTerminal;
    }

    public void setCabin(FlightCabin cabin) {
      this.cabin = cabin;
    }

    public void setCabins(List<FlightCabin> cabins) {
      this.cabins = cabins;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public void setDepAirport(FlightAirport depAirport) {
      this.depAirport = depAirport;
    }

    public void setDepDateTime(Date depDateTime) {
      this.depDateTime = depDateTime;
    }

    public void setDepTerminal(String depTerminal) {
      this.depTerminal = depTerminal;
    }

    public void setFlightTime(String flightTime) {
      this.flightTime = flightTime;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setLowestAdultCabinPrice(
        FlightCabinPrice lowestAdultCabinPrice) {
      this.lowestAdultCabinPrice = lowestAdultCabinPrice;
    }

    public void setLowestAdultPriceCabinCode(String lowestAdultPriceCabinCode) {
      this.lowestAdultPriceCabinCode = lowestAdultPriceCabinCode;
    }

    public void setLowestAdultPriceCabinName(String lowestAdultPriceCabinName) {
      this.lowestAdultPriceCabinName = lowestAdultPriceCabinName;
    }

    public void setSharedFlightCode(String sharedFlightCode) {
      this.sharedFlightCode = sharedFlightCode;
    }

    public void setSortId(int sortId) {
      this.sortId = sortId;
    }

    public void setStopNum(int stopNum) {
      this.stopNum = stopNum;
    }


    public String getFlightTime() {
      return this.flightTime;
    }

    public int getStopNum() {
      return this.stopNum;
    }

    public String getSharedFlightCode() {
      return this.sharedFlightCode;
    }

    public List<FlightCabin> getCabins() {
      return this.cabins;
    }

    public FlightCabin getCabin() {
        return this.cabin;
    }

    public FlightCabinPrice getLowestAdultCabinPrice() {
      return this.lowestAdultCabinPrice;
    }

    public String getLowestAdultPriceCabinCode() {
      return this.lowestAdultPriceCabinCode;
    }

    public String getLowestAdultPriceCabinName() {
      return this.lowestAdultPriceCabinName;
    }

    public int getSortId() {
        return sortId;
    }

    public String id;
    public String code;
    public Date depDateTime;
    public Date arrDateTime;
    public String depTerminal;
    public String arrTerminal;
    public FlightAirport depAirport;
    public FlightAirport arrAirport;
    /**
     * Kept as a String and copied unchanged; from(FlightEntity) fills it from the source's flyTime
     * field.
     */
    public String flightTime;
    public int stopNum;
    public String sharedFlightCode;
    public FlightAirlineCompany airlineCompany;
    public FlightAirplaneType airplaneType;
    public String lowestAdultPriceCabinCode;
    public String lowestAdultPriceCabinName;
    public FlightCabinPrice lowestAdultCabinPrice;
    /**
     * cabins holds every converted cabin in source order, while cabin is a separate single slot
     * that neither from() method fills.
     */
    public List<FlightCabin> cabins;
    public FlightCabin cabin;

    public String getId() {
        return this.id;
    }

    public String getCode() {
        return code;
    }

    public FlightAirlineCompany getAirlineCompany() {
        return airlineCompany;

    }
    public FlightAirplaneType getAirplaneType() {
        return airplaneType;
    }

    public FlightAirport getArrAirport() {
        return arrAirport;
    }

    public Date getArrDateTime() {
        return arrDateTime;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public FlightAirport getDepAirport() {
        return depAirport;
    }

    public Date getDepDateTime() {
        return depDateTime;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public Flight() {
    }

    /**
     * Copies a flight from the com.jalvetix.flight.domain model. rawFlight and its cabins list
     * must be non-null, because cabins.size() is read without a check. An empty source list gives
     * an empty, non-null cabins list. Nested objects go through their own from() methods, so each
     * one's null handling applies. The single cabin field is never set here and stays null.
     */
    public static Flight from (com.jalvetix.flight.domain.Flight rawFlight)
    {
      Flight flight = new Flight();

      flight.setId(rawFlight.id);
      flight.setCode(rawFlight.code);
      flight.setDepDateTime(rawFlight.depDateTime);
      flight.setArrDateTime(rawFlight.arrDateTime);

      flight.setDepTerminal(rawFlight.depTerminal);
      flight.setArrTerminal(rawFlight.arrTerminal);

      flight.setDepAirport(FlightAirport.from(rawFlight.depAirport));
      flight.setArrAirport(FlightAirport.from(rawFlight.arrAirport));

      flight.setFlightTime(rawFlight.flightTime);
      flight.setStopNum(Integer.valueOf(rawFlight.stopNum));
      flight.setSharedFlightCode(rawFlight.sharedFlightCode);
      flight.setAirlineCompany(FlightAirlineCompany.from(rawFlight.airlineCompany));
      flight.setAirplaneType(FlightAirplaneType.from(rawFlight.airplaneType));
      flight.setLowestAdultPriceCabinCode(rawFlight.lowestAdultPriceCabinCode);
      flight.setLowestAdultPriceCabinName(rawFlight.lowestAdultPriceCabinName);
      flight.setLowestAdultCabinPrice(FlightCabinPrice.from(rawFlight.lowestAdultCabinPrice));
      List<com.jalvetix.flight.domain.FlightCabin> cabinEntityList = rawFlight.cabins;
      // The list is pre-sized to the source count, and each source cabin is converted in iteration
      // order, so index i in both lists refers to the same cabin.
      List<FlightCabin> cabinList = new ArrayList<FlightCabin>(cabinEntityList.size());
      for (com.jalvetix.flight.domain.FlightCabin cabinEntity : cabinEntityList) {
        FlightCabin cabin = new FlightCabin();
        cabin = FlightCabin.from(cabinEntity);
        cabinList.add(cabin);
      }
      flight.setCabins(cabinList);

      return flight;
    }

    /**
     * Builds a Flight from the FlightEntity model. entity and entity.cabins must be non-null,
     * since fields and cabins.size() are read without checks. Unlike the other overload, it does
     * not copy stopNum, sharedFlightCode or lowestAdultPriceCabinName, so they keep 0, null and
     * null; cabin also stays null.
     */
    public static Flight from(FlightEntity entity) {
        Flight flight = new Flight();
        flight.setId(entity.id);
        flight.setCode(entity.code);
        flight.setDepDateTime(entity.depDateTime);
        flight.setArrDateTime(entity.arrDateTime);
        flight.setDepTerminal(entity.depTerminal);
        flight.setArrTerminal(entity.arrTerminal);
        flight.setDepAirport(FlightAirport.from(entity.depAirport));
        flight.setArrAirport(FlightAirport.from(entity.arrAirport));
        // The source calls this value flyTime; it goes into the same flightTime field that the
        // other overload fills from flightTime.
        flight.setFlightTime(entity.flyTime);
        flight.setAirlineCompany(FlightAirlineCompany.from(entity.airlineCompany));
        flight.setAirplaneType(FlightAirplaneType.from(entity.airplaneType));
        flight.setLowestAdultPriceCabinCode(entity.lowestAdultPriceCabinCode);
        flight.setLowestAdultCabinPrice(FlightCabinPrice.from(entity.lowestAdultCabinPrice));
        List<FlightCabinEntity> cabinEntityList = entity.cabins;
        // An empty source list gives an empty, non-null list.
        List<FlightCabin> cabinList = new ArrayList<>(cabinEntityList.size());
        for (FlightCabinEntity cabinEntity : cabinEntityList) {
            FlightCabin cabin = new FlightCabin();
            cabin = FlightCabin.from(cabinEntity);
            cabinList.add(cabin);
        }
        flight.setCabins(cabinList);
        return flight;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one. Adding,
     * removing or reordering a write without the matching read shifts every later field and
     * corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortId);
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeParcelable(this.airlineCompany, flags);
        dest.writeParcelable(this.airplaneType, flags);
        // A null Date is written as -1, and the constructor maps -1 back to null. Otherwise the
        // epoch milliseconds are written: a Date of 1000 ms goes out as 1000 and comes back as new
        // Date(1000).
        dest.writeLong(this.depDateTime != null ? this.depDateTime.getTime() : -1);
        dest.writeLong(this.arrDateTime != null ? this.arrDateTime.getTime() : -1);
        dest.writeString(this.depTerminal);
        dest.writeString(this.arrTerminal);
        dest.writeParcelable(this.depAirport, 0);
        dest.writeParcelable(this.arrAirport, 0);
        dest.writeString(this.flightTime);
        dest.writeInt(this.stopNum);
        dest.writeString(this.sharedFlightCode);
        // writeTypedList writes each cabin's own fields without class names, and
        // createTypedArrayList with FlightCabin.CREATOR reads them back. A null list is written as
        // a -1 count and read back as null.
        dest.writeTypedList(this.cabins);
        dest.writeParcelable(this.cabin, 0);
        dest.writeParcelable(this.lowestAdultCabinPrice, 0);
        dest.writeString(this.lowestAdultPriceCabinCode);
        dest.writeString(this.lowestAdultPriceCabinName);
    }

    /**
     * Restores a Flight from a Parcel filled by writeToParcel, reading values in exactly the
     * written order; CREATOR calls it.
     */
    protected Flight(Parcel in) {
        this.sortId = in.readInt();
        this.id = in.readString();
        this.code = in.readString();
        // readParcelable needs a class loader that can see the nested class, so each nested read
        // passes its own type's loader.
        this.airlineCompany = in.readParcelable(FlightAirlineCompany.class.getClassLoader());
        this.airplaneType = in.readParcelable(FlightAirplaneType.class.getClassLoader());
        long tmpDepDateTime = in.readLong();
        this.depDateTime = tmpDepDateTime == -1 ? null : new Date(tmpDepDateTime);
        long tmpArrDateTime = in.readLong();
        this.arrDateTime = tmpArrDateTime == -1 ? null : new Date(tmpArrDateTime);
        this.depTerminal = in.readString();
        this.arrTerminal = in.readString();
        this.depAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        this.arrAirport = in.readParcelable(FlightAirport.class.getClassLoader());
        this.flightTime = in.readString();
        this.stopNum = in.readInt();
        this.sharedFlightCode = in.readString();
        this.cabins = in.createTypedArrayList(FlightCabin.CREATOR);
        this.cabin = in.readParcelable(FlightCabin.class.getClassLoader());
        this.lowestAdultCabinPrice = in.readParcelable(FlightCabinPrice.class.getClassLoader());
        this.lowestAdultPriceCabinCode = in.readString();
        this.lowestAdultPriceCabinName = in.readString();
    }

    /**
     * Android uses this Creator to rebuild Flight objects and arrays when reading them from a
     * Parcel, for example through readParcelable or createTypedArrayList.
     */
    public static final Creator<Flight> CREATOR = new Creator<Flight>() {
        @Override
        public Flight createFromParcel(Parcel source) {
            return new Flight(source);
        }

        @Override
        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };
}
