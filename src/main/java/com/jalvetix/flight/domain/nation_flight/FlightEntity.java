/*
 * Holds one flight's data as Jackson reads it from or writes it to JSON: airports, terminals,
 * departure and arrival times, airline, aircraft type, the cabin list and the lowest adult fare
 * cabin. Each property is a public field paired with a setter and a getter. The field and the
 * setter carry the same JSON name, so Jackson maps the same key whichever one it uses. The fields
 * are public, so code can also assign them directly without going through the setters. No method
 * checks or derives anything; values come out exactly as they went in.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * 核心基础数据实体类
 * 用于存放和机票相关的基础字段数据
 */
public class FlightEntity {

    //最低成人价格舱位ID
    @JsonProperty("lowestAdultPriceCabinId")
    public String lowestAdultPriceCabinId;

    //到达机场
    @JsonProperty("arrAirport")
    public AirportEntity arrAirport;

    //最低成人价格舱位CODE
    @JsonProperty("lowestAdultPriceCabinCode")
    public String lowestAdultPriceCabinCode;

    //出发机场
    @JsonProperty("depAirport")
    public AirportEntity depAirport;

    //最低成人价格舱位
    @JsonProperty("lowestAdultCabinPrice")
    public FlightCabinPriceEntity lowestAdultCabinPrice;

    //出发航站楼
    @JsonProperty("depTerminal")
    public String depTerminal;

    //出发时间
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" ,timezone = "Asia/Shanghai",shape = JsonFormat.Shape.STRING)
    @JsonProperty("depDateTime")
    public Date depDateTime;

    //到达时间
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" ,timezone = "Asia/Shanghai",shape = JsonFormat.Shape.STRING)
    @JsonProperty("arrDateTime")
    public Date arrDateTime;

    //飞行时间
    @JsonProperty("flyTime")
    public String flyTime;

    //航班CODE
    @JsonProperty("code")
    public String code;

    //航空公司
    @JsonProperty("airlineCompany")
    public AirlineCompanyEntity airlineCompany;

    //航班ID
    @JsonProperty("id")
    public String id;

    //航班飞机类型
    @JsonProperty("airplaneType")
    public AirplaneTypeEntity airplaneType;

    //到达航站楼
    @JsonProperty("arrTerminal")
    public String arrTerminal;

    //舱位信息集合
    @JsonProperty("cabins")
    public List<FlightCabinEntity> cabins;

    //Y舱价格
    @JsonProperty("cabinYPrice")
    public int cabinYPrice;

    /**
     * When Jackson reads JSON it fills airlineCompany through this setter, and the annotation
     * keeps the key identical to the field's.
     */
    @JsonProperty("airlineCompany")
    public void setAirlineCompany(AirlineCompanyEntity airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    @JsonProperty("airplaneType")
    public void setAirplaneType(AirplaneTypeEntity airplaneType) {
        this.airplaneType = airplaneType;
    }

    @JsonProperty("arrAirport")
    public void setArrAirport(AirportEntity arrAirport) {
        this.arrAirport = arrAirport;
    }

    /**
     * The setter has the same pattern and zone as the field, so a string read here is parsed the
     * same way the field is written. A time of 08:30:00 is taken as Shanghai time, which is 00:30
     * UTC, whatever the server's default zone.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" ,timezone = "Asia/Shanghai",shape = JsonFormat.Shape.STRING)
    @JsonProperty("arrDateTime")
    public void setArrDateTime(Date arrDateTime) {
        this.arrDateTime = arrDateTime;
    }

    @JsonProperty("arrTerminal")
    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    /**
     * The value is a primitive int, so when the JSON has no cabinYPrice this setter is not called
     * and the value stays 0. A stored 0 therefore cannot be told apart from a missing price.
     */
    @JsonProperty("cabinYPrice")
    public void setCabinYPrice(int cabinYPrice) {
        this.cabinYPrice = cabinYPrice;
    }

    /**
     * Stores the given list reference without copying it, and a null from JSON is kept as null.
     */
    @JsonProperty("cabins")
    public void setCabins(List<FlightCabinEntity> cabins) {
        this.cabins = cabins;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("depAirport")
    public void setDepAirport(AirportEntity depAirport) {
        this.depAirport = depAirport;
    }

    /**
     * Same format as setArrDateTime. A string that does not match yyyy-MM-dd HH:mm:ss makes
     * Jackson fail the read of the whole object.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" ,timezone = "Asia/Shanghai",shape = JsonFormat.Shape.STRING)
    @JsonProperty("depDateTime")
    public void setDepDateTime(Date depDateTime) {
        this.depDateTime = depDateTime;
    }

    @JsonProperty("depTerminal")
    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    @JsonProperty("flyTime")
    public void setFlyTime(String flyTime) {
        this.flyTime = flyTime;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The lowest adult price, its cabin code and its cabin id are each set on their own. Nothing
     * here checks that they name the same cabin, or a cabin that is in cabins.
     */
    @JsonProperty("lowestAdultCabinPrice")
    public void setLowestAdultCabinPrice(FlightCabinPriceEntity lowestAdultCabinPrice) {
        this.lowestAdultCabinPrice = lowestAdultCabinPrice;
    }

    @JsonProperty("lowestAdultPriceCabinCode")
    public void setLowestAdultPriceCabinCode(String lowestAdultPriceCabinCode) {
        this.lowestAdultPriceCabinCode = lowestAdultPriceCabinCode;
    }

    @JsonProperty("lowestAdultPriceCabinId")
    public void setLowestAdultPriceCabinId(String lowestAdultPriceCabinId) {
        this.lowestAdultPriceCabinId = lowestAdultPriceCabinId;
    }

    /**
     * Getters return the stored references. A caller that changes a returned Date or List also
     * changes this object.
     */
    public AirportEntity getArrAirport() {
        return arrAirport;
    }

    public String getLowestAdultPriceCabinCode() {
        return lowestAdultPriceCabinCode;
    }

    public AirportEntity getDepAirport() {
        return depAirport;
    }

    public FlightCabinPriceEntity getLowestAdultCabinPrice() {
        return lowestAdultCabinPrice;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public Date getDepDateTime() {
        return depDateTime;
    }

    public String getLowestAdultPriceCabinId() {
        return lowestAdultPriceCabinId;
    }

    public Date getArrDateTime() {
        return arrDateTime;
    }

    public String getFlyTime() {
        return flyTime;
    }

    public String getCode() {
        return code;
    }

    public AirlineCompanyEntity getAirlineCompany() {
        return airlineCompany;
    }

    public String getId() {
        return id;
    }

    public AirplaneTypeEntity getAirplaneType() {
        return airplaneType;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    /**
     * Returns null, not an empty list, when no cabins were set.
     */
    public List<FlightCabinEntity> getCabins() {
        return cabins;
    }

    /**
     * Returns 0 when no Y cabin price was set.
     */
    public int getCabinYPrice() {
        return cabinYPrice;
    }
}
