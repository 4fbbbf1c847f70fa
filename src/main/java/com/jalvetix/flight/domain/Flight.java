/*
 * Carries one flight as a Serializable data object: its id, code, airline, aircraft, departure and
 * arrival airports, terminals and times, stops, shared code, and cabins together with the lowest
 * adult fare. Lombok @Data generates accessors, equals, hashCode and toString over all fields,
 * which are also public and can be written directly. Jackson writes depDateTime and arrDateTime as
 * "yyyy-MM-dd HH:mm:ss" strings in the Asia/Shanghai zone, whatever the server's default zone is.
 * cabins lists the offered cabins, while cabin, lowestAdultCabinPrice and the three
 * lowestAdultPriceCabin fields describe a single one. Nothing here computes or cross-checks these
 * fields, so the code that fills a Flight must keep them consistent.
 */
package com.jalvetix.flight.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.Getter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 航班
 */
@Data
public class Flight implements Serializable {

    /**
     * Fixed at 1L, so Java serialization accepts streams written before fields changed. Changing
     * this value makes earlier serialized Flight objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** 排序因子 */
    @Getter
    public int sortId;

    /**
     * 航班ID
     */
    @Getter
    public String id;

    /**
     * 航班号
     */
    @Getter
    public String code;

    /**
     * ---------航空公司---------
     */
    @Getter
    public FlightAirlineCompany airlineCompany;

    /**
     * ---------连带飞机信息---------
     */
    @Getter
    public FlightAirplaneType airplaneType;

    /**
     * ---------起飞日期时间（时区-北京标准时间）---------
     */
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date depDateTime;

    /**
     * 到达日期时间（时区-北京标准时间）
     */
    @Getter
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", shape = JsonFormat.Shape.STRING, timezone = "Asia/Shanghai")
    public Date arrDateTime;

    /**
     * 起飞航站楼
     */
    @Getter
    public String depTerminal;

    /**
     * 到达航站楼
     */
    @Getter
    public String arrTerminal;

    /**
     * 起飞机场
     */
    @Getter
    public FlightAirport depAirport;

    /**
     * 到达机场
     */
    @Getter
    public FlightAirport arrAirport;

    /**
     * 航程时间
     */
    @Getter
    public String flightTime;

    /**
     * 经停次数
     */
    @Getter
    public int stopNum;

    /**
     * 共享航班
     */
    @Getter
    public String sharedFlightCode;

    /**
     * 舱位列表
     */
    @Getter
    public List<FlightCabin> cabins;

    /**
     * 舱位
     */
    @Getter
    public FlightCabin cabin;

    /**
     * 成人最低舱位价格
     *
     * @see FlightCabinPrice
     */
    @Getter
    public FlightCabinPrice lowestAdultCabinPrice;

    /**
     * 最低成人价格的舱位CODE
     *
     * @see #cabin
     */
    @Getter
    public String lowestAdultPriceCabinCode;

    /**
     * 最低成人价格的舱位名称
     *
     * @see #cabin
     */
    @Getter
    public String lowestAdultPriceCabinName;

    /**
     * 舱位Y价格
     */
    @Getter
    public double cabinYPrice;

    /** 飞行时间 */
    @Getter
    public String flyTime;
    
    /** 最低价对应的舱位id*/
    @Getter
    public String lowestAdultPriceCabinId;

}
