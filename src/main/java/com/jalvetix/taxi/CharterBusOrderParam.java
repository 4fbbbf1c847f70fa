package com.jalvetix.taxi;

import java.util.List;

import lombok.Data;

/**
 * 预订包车订单参数
 */
@Data
public class CharterBusOrderParam {
    //订单宿主用户的Id
    private String ordererId;

    //用车车型
    private String VendorVehicleType;

    /**
     * 用车时间UTC的毫秒
     */
    private long UseTime;

    //用车时长, 单位小时
    private int UseDuration;

    //用车场景
    private int UseType;

    //用车路线 1:单程, 2:往返
    private int Route;

    //0:不过夜,1:过夜
    private int OutsideStay;

    //联系人姓名
    private String ContactName;

    //联系人手机
    private String ContactPhone;

    //港澳台手机号码
    private String OverSeasContactPhone;

    //联系人邮箱
    private String Email;

    //上车城市
    private String DepartCity;

    //上车地点名称
    private String DepartAddress;

    //上车地点详细信息
    private String DepartDetailAddress;

    //上车地点纬度(google维度, 海外用车下单时必填字段)
    private double DepartLatitude;

    //上车地点经度(google维度, 海外用车下单时必填字段)
    private double DepartLongitude;

    //目的地城市
    private String ArriveCity;

    //目的地地点名称
    private String ArriveAddress;

    //目的地地点详细信息
    private String ArriveDetailAddress;

    //目的地点纬度(google维度, 海外用车下单时必填字段)
    private double ArriveLatitude;

    //目的地点经度(google维度, 海外用车下单时必填字段)
    private double ArriveLongitude;

    //优惠券名称
    private String CouponeName;

    //优惠金额
    private double CouponeAmount;

    //用车商品金额
    private String ProductAmount;

    //用车需支付的总金额
    private String ProductTotalAmount;

    //用户填写的备注信息
    private String Remark;

    //用车的航班号
    private String FligntNo;

    //用车费用说明
    private String PriceMark;

    //附加服务的金额总数
    private double accessorialServiceTotalAmount;

    //附加的服务信息
    private List<AppendService> accessorialService;

    //出差申请单号
    private String businessTripNumber;

    //用车套餐ID
    private String planId;

    //包车类型
    private int CharteredType;

    //包车总数
    private int CharteredCount;

    //是否是出差(Y:是)
    private String forBusiness;

    //标签id
    private List<Integer> tagIds;

    @Data
    private static class AppendService {
        //附加服务名称
        private String name;

        //附加服务计量单位
        private String unit;

        //附加服务价格
        private long amount;

        //附加服务数量
        private int number;
    }
}
