/*
 * Holds one flight's status record as a plain serializable value: schedule, estimated and actual
 * times, airports, terminals, gates, weather, aircraft and punctuality figures, codeshare numbers
 * and stopovers. Every scalar value, including times, temperatures, distances, rates and the
 * numeric check-in status codes, is kept as an unparsed String, so nothing here checks format,
 * range or time zone. Callers fill and read it through the public fields or the accessors Lombok
 * generates. The list fields hold shared flight numbers, stopover airports and their codes, and
 * seat or power entries; they start null rather than empty.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates a getter and setter for each field, plus equals, hashCode and toString over all
 * of them, lists included. Two records are equal only when every field matches, and changing a
 * list after the object is placed in a hash set or map changes its hash. No serialVersionUID is
 * declared, so Java serialization derives one from the class shape, and adding or removing a field
 * breaks reading previously serialized data. Serializing also needs each element in
 * seatOrPowerInfos to be serializable at runtime.
 */
@Data
public class FlightStatus implements Serializable {

    /***
     * 航空公司二字码
     */
    public String airlineCode;

    /***
     * 航空公司名称
     */
    public String airlineName;

    /***
     * 实际到达时间
     */
    public String ata;

    /***
     * 实际起飞时间
     */
    public String atd;

    /***
     * 行李轮盘号
     */
    public String carousel;

    /***
     * 值机柜台
     */
    public String ckiCounter;

    /***
     * 出发机场名称
     */
    public String deptAirportName;

    /***
     * 出发城市
     */
    public String deptCity;

    /***
     * 出发城市代码
     */
    public String deptCityCode;

    /***
     * 出发日期
     */
    public String deptFlightDate;

    /***
     * 登机口（登机口为空，也可以查询飞行动态，代表航班未起飞是没有登机口信息的）
     */
    public String deptGate;

    /***
     * 出发地温度 ℃
     */
    public String deptTemp;

    /***
     * 起飞航站楼  （起飞航站楼为空，也可以查询飞行动态，代表航班未起飞是没有起飞航站楼的）
     */
    public String deptTerminal;

    /***
     * 出发时区
     */
    public String deptTimeZone;

    /***
     * 出发地天气
     */
    public String deptWeather;

    /***
     * 起飞机位    （起飞机位为空，也可以查询飞行动态，代表航班未起飞是没有起飞机位的）
     */
    public String deptlandPos;

    /***
     * 到达机场名称
     */
    public String destAirportName;

    /***
     * 到达城市
     */
    public String destCity;

    /***
     * 到达城市代码
     */
    public String destCityCode;

    /***
     * 到达日期
     */
    public String destFlightDate;

    /***
     * 落地机位  （落地机位为空，也可以查询飞行动态，代表航班未起飞是没有落地机位的）
     */
    public String destLandPOS;

    /***
     * 到达地温度 ℃
     */
    public String destTemp;

    /***
     * 落地航站楼  （落地航站楼为空，也可以查询飞行动态，代表航班未起飞是没有落地航站楼的）
     */
    public String destTerminal;

    /***
     * 到达时区
     */
    public String destTimeZone;

    /***
     * 到达地天气
     */
    public String destWeather;

    /***
     * 航班号
     */
    public String flightNo;

    /***
     * 航班状态
     */
    public String flightStatus;

    /***
     * 航班子状态
     */
    public String flightSubStatus;

    /***
     * 飞行距离
     */
    public String flyDistance;

    /***
     * 飞行时间（分钟）
     */
    public String flyTime;

    /***
     * 餐食信息
     */
    public String meal;

    /***
     * 机龄
     */
    public String planeAge;

    /***
     * 机型编码
     */
    public String planeType;

    /***
     * 准点率
     */
    public String punctualityRate;

    /***
     * 共享航班号列表
     */
    public List<String> sharedNos;

    /***
     * 计划到达 :
     */
    public String sta;

    /***
     * 计划起飞
     */
    public String std;

    /***
     * 起飞晚点统计
     */
    public String depAvgDelayTime;

    /***
     * 取消率
     */
    public String cancelRate;

    /***
     * 登机门正常率
     */
    public String depOnBridgeRate;

    /***
     * 座位电源信息
     */
    public List<SeatOrPowerInfos> seatOrPowerInfos;

    /***
     * 实际起飞时间
     */
    public String actualDeptDate;

    /***
     * 实际降落时间
     */
    public String actualDestDate;

    /***
     * 目的地备降机场
     */
    public String alternateAirport;

    /***
     * 1：正在办理、2：关闭柜台即将执行、3：登机、4：登机结束、5-延误另行通知、6：起飞、7：预计值机、8：预计值机结束、9：预计登机、10：预计登机结束
     */
    public String ckiStatus;

    /***
     * 延误原因
     */
    public String delayReason;

    /***
     * 出发地备降机场批复时间
     */
    public String deptAlternateTime;

    /***
     * 目的地备降机场批复时间
     */
    public String destAlternateTime;

    /***
     * 出发地协调时
     */
    public String estimateDeptDate;

    /***
     * 到达地协调时
     */
    public String estimateDestDate;

    /***
     * 预计到达时间
     */
    public String eta;

    /***
     * 预计起飞时间
     */
    public String etd;

    /***
     * 行李第一件托运时间到最后一件行李托运时间与计划起飞时间差，来评估登机繁忙程度
     */
    public String gateWalkingTime;

    /***
     * 主/共享航班号
     */
    public String hostFlightNo;

    /***
     * 是否民航
     */
    public String isCivil;

    /***
     * 飞机注册号
     */
    public String planeRegNo;

    /***
     * 预计起飞
     */
    public String preActOffDate;

    /***
     * 预计降落
     */
    public String preActOnnDate;

    /***
     * 预计到达
     */
    public String preArrDate;

    /**
     * Like every time field in this class, it holds the raw String as supplied. The class does not
     * check its format, time zone or relation to the other time fields.
     */
    public String preAta;

    /***
     * 预计起飞
     */
    public String preAtd;

    /***
     * 预计出发城市
     */
    public String preDeptCity;

    /***
     * 预计出发城市名称
     */
    public String preDeptCityName;

    /***
     * 预计出发时区
     */
    public String preDeptTimeZone;

    /***
     * 预计到达城市
     */
    public String preDestCity;

    /***
     * 预计到达城市名称
     */
    public String preDestCityName;

    /***
     * 预计降落
     */
    public String preEstArrDate;

    /***
     * 预计起飞
     */
    public String preEstDepDate;

    /***
     * 预计到达
     */
    public String preEta;

    /***
     * 预计起飞
     */
    public String preEtd;

    /***
     * 预计起飞
     */
    public String preFlightDate;

    /***
     * 实际飞行航班号
     */
    public String preFlightNo;

    /***
     * 飞行状态
     */
    public String preFlightStatus;

    /***
     * 飞行状态描述
     */
    public String preFlightStatusDesc;

    /***
     * 预计起降/飞行时间
     */
    public String preSchDate;

    /***
     * 预计到达
     */
    public String preSta;

    /***
     * 预计起飞
     */
    public String preStd;

    /***
     * 经停机场
     */
    public List<String> stopairport;

    /***
     * 经停机场三字码
     */
    public List<String> stopairportCode;

    /***
     * 是否有wifi
     */
    public String wifi;


}
