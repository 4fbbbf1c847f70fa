/*
 * Describes a response that carries one charter-bus sub-order: the inherited `Response` part wraps
 * a single nested `CharterBusOrder` record held in `data`. Both classes are plain serializable
 * data holders. Lombok `@Data` generates accessors, `equals`, `hashCode` and `toString` for them,
 * and the public fields can also be read or written directly. Neither class has logic, so any
 * checks on codes, amounts or times fall to whoever fills or reads the object.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;

import lombok.Data;

/**
 * <pre>
 * 包车单条约车子单对象
 * </pre>
 */
@Data
public class CharterBusOrderResult extends Response implements Serializable {

    public CharterBusOrder data;

    @Data
    public static class CharterBusOrder implements Serializable {

        /**
         * 自增ID
         */
        public int id;

        /**
         * 用户id
         */
        public String ordererId;

        /**
         * 所属公司Id
         */
        public int belongCompanyId;
        /**
         * 所属tmcId
         */
        public int belongTmcId;

        /**
         * 车型
         */
        public int carTypeCode;

        /**
         * 车型名称
         */
        public String carTypeName;

        /**
         * 用车时间
         */
        public long useTime;

        /**
         * 用车时长
         */
        public int useDuration;

        /**
         * 用车类型 1:市内用车，2:省内用车，3:跨省用车
         */
        public int useType;

        /**
         * 用车模式 1:单程，2:往返 3:日租 4:半日租
         */
        public int route;

        /**
         * 中途是否可下车 1:不可下车，0:中途可下车
         */
        public int outsideStay;

        /**
         * 联系人名称
         */
        public String contactName;

        /**
         * 联系人手机
         */
        public String contactPhone;

        /**
         * 联系人海外手机
         */
        public String overseaContactPhone;

        /**
         * 联系人email
         */
        public String email;

        /**
         * 出发城市
         */
        public String depCityCode;

        /**
         * 出发城市名
         */
        public String depCityName;

        /**
         * 出发地
         */
        public String depAddr;

        /**
         * 出发纬度
         */
        public String depLatitude;

        /**
         * 出发经度
         */
        public String depLongitude;

        /**
         * 目的城市
         */
        public String arrCityCode;

        /**
         * 目的城市名
         */
        public String arrCityName;

        /**
         * 目的地
         */
        public String arrAddr;

        /**
         * 目的纬度
         */
        public String arrLatitude;

        /**
         * 目的经度
         */
        public String arrLongitude;

        /**
         * 优惠券名称
         */
        public String couponeName;

        /**
         * 优惠款总额
         */
        public float couponeAmount;

        /**
         * 商品总金额
         */
        public float productAmount;

        /**
         * 商品款项总额 各项费用金额之和
         */
        public String prodcutTotalAmount;

        /**
         * 备注
         */
        public String remak;

        /**
         * 航班号
         */
        public String flightNum;

        /**
         * 价格标示符(交易吞吐量)
         */
        public String priceMark;

        /**
         * 单价
         */
        public String price;

        /**
         * 增补服务费金额
         */
        public float addServiceAmount;

        /**
         * 第三方订单号
         */
        public String vendorOrderTempId;

        /**
         * 产品Id
         */
        public String productId;

        /**
         * 包车类型 1:时租，2:日租，3:次租，4:半日租
         */
        public int charteredType;

        /**
         * 包车次数
         */
        public int charterNumber;

        /**
         * 乘客人数
         */
        public int personQuantity;

        /**
         * 包车行李件数
         */
        public int baggageNum;

        /**
         * 创建时间
         */
        public long createTime;

        /**
         * 更新时间
         */
        public long updateTime;

        /**
         * 用车起始时间
         */
        public long useTimeStart;

        /**
         * 用车结束时间
         */
        public long useTimeEnd;

        /**
         * 用车起始地点
         */
        public String useLocationStart;

        /**
         * 用车结束地点
         */
        public String useLocationEnd;

        /**
         * 临时订单备注
         */
        public String tempOrderRemark;

        /**
         * 套餐详情
         */
        public String packageDetail;

        /**
         * 免费取消时长
         */
        public int freeCancelMinite;

        /**
         * 客户支付总金额
         */
        public long totalAmount;

        /**
         * 运营商公里费
         */
        public long kmCost;

        /**
         * 运营商小时费
         */
        public long hourCost;

        /**
         * 订单编号
         */
        public String orderCode;

        /**
         * 订单人名称
         */
        public String ordererName;

        /**
         * 订单人手机
         */
        public String ordererMobile;

        /**
         * 子单状态
         */
        public int status;

        /**
         * 子单状态描述
         */
        public String statusDesc;

        /**
         * 调度电话
         */
        public String dispatcherPhone;

        /**
         * 供应商电话(国内供应商用1，国外供应商在此填写)
         */
        public String vendorTelForeign;

        /**
         * 微信号
         */
        public String wechartAccount;

        /**
         * 司机ID
         */
        public String driverId;

        /**
         * 司机姓名
         */
        public String driverName;

        /**
         * 司机手机
         */
        public String driverPhone;

        /**
         * 车牌号
         */
        public String carNum;

        /**
         * 车型品牌
         */
        public String carTypeBrand;

        /**
         * 收费公里
         */
        public int distanceLength;

        /**
         * 收费时长
         */
        public int timeLength;

        /**
         * 超收费公里数(km)
         */
        public int overDistanceLength;

        /**
         * 超收费时间(min)
         */
        public int overTimeLength;

        /**
         * 包车结束时间
         */
        public long serviceEndTime;

        /**
         * 包车总服务费(元)
         */
        public int orderAmount;

        /**
         * 套餐价(元)
         */
        public int fixedFee;

        /**
         * 增补服务费(元)
         */
        public int accessorialServiceFee;

        /**
         * 面值(元) 给用户举例优惠券得面值金额
         */
        public int faceFee;

        /**
         * 优惠券价(元) 实际优惠的金额
         */
        public int couponFee;

        /**
         * 支出 招标模式下为已付，询价模式下为最终报价
         */
        public String expenditure;

        /**
         * 出差单号
         */
        public String businessTripNumber;

        /**
         * 是否发生更改
         */
        public boolean ifChang;

    }

}
