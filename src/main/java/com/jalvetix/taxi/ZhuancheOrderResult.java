/*
 * Holds a car-service order response: the Response base plus one order in data, which carries its
 * add-on services as a list. Lombok @Data generates getters, setters, equals, hashCode and
 * toString for each class, and the fields are also public, so callers can read them directly.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ZhuancheOrderResult extends Response implements Serializable {
    /**
     * Stays null until set, so check it before reading order fields.
     */
    public ZhuancheOrder data;

    @Data
    public static class ZhuancheOrder implements Serializable {
        public int id;
        public String ordererId;
        public int belongCompanyId;//所属公司
        public int belongTmcId;//所属tmc
        public String contactName;//用车人
        public String contactMobile;//手机
        public int useType;//用车类型
        public int pattenerType;//计价类型
        public int cityCode;//服务城市编码
        public String cityName;//城市
        public int bookCarType;//接机类型(用车类型)
        public String carTypeName;//用车车型
        public String depAddr;//出发地
        /**
         * Coordinates are kept as strings, so they must be parsed before any distance math.
         */
        public String depLongititude;//出发地经度
        public String depLatitude;//出发地纬度
        public String arrAddr;//目的地
        public String arrLongititude;//目的地经度
        public String arrLatitude;
        public long useTime;//用车时间
        public String flightCode;//航班号
        public String fixedCode;//固定码
        public String discountCode;//优惠券
        public String discountName;//优惠券名称
        /**
         * The discount is a float while price is a String, so comparing them needs price parsed
         * first.
         */
        public float discountAmount;//优惠金额
        public String price;//用车费用
        public String priceMark;//价格说明
        public String vendorOrderId;
        public int status;//订单状态
        public String statusDesc;//订单描述
        public String driverId;//司机工号
        public String driverName;//司机名称
        public String driverPhone;//司机电话
        public int driverStatus;//司机状态
        public String carNum;//车牌号
        public String carTypeBrand;//车型信息
        public String carType;//车型
        public String carRemark;//车备注
        public long createTime;
        public long updateTime;
        /**
         * Defaults to null, not an empty list, so guard before iterating.
         */
        public List<BusAddService> addServices;//附加服务
        public String ordererName;
        public String orderCode;
        public String ordererMobile;
        public int distance;//里程信息
        public int timeLength;//时长信息
        public String businessTripNumber;//出差号
        public boolean ifChang;//是否支持修改
    }

    /**
     * One add-on service row of an order; servicePrice is a long, unlike the order's String price.
     */
    @Data
    public static class BusAddService implements Serializable {
        public int id;
        public int serviceNum;
        public int busOrderId;
        public String serviceCode;
        public String serviceName;
        public long servicePrice;
    }
}
