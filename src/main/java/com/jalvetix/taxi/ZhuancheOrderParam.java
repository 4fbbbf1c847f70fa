package com.jalvetix.taxi;

import java.util.List;

import lombok.Data;

/**
 * Numeric codes are primitive int, so an unset useType, patternType, cityCode or carType reads as
 * 0. useTime is a Long because a value such as 201606140930 exceeds the int maximum 2147483647; it
 * is null when unset.
 */
@Data
public class ZhuancheOrderParam {
  /**
   * 下单人id(对应：app里用户的employeeId）
   */
  private String ordererId;

  /**
   * 创建人id（INSERTSYS、APP、第三方id）
   */
  private String creatorID;

  /**
   * 订单使用类型  1：按次  3：按小时
   */
  private int useType;

  /**
   * 服务类型   1：接机  2：送机  3：接站  4：送站
   */
  private int patternType;

  /**
   * 城市编号（对应服务器表：a_address_district 里的字段districtId）
   */
  private int cityCode;

  /**
   * 城市名称
   */
  private String cityName;
  /**
   * 指定车型  0：计价器打表 1：五座商务  2：七座商务  3：豪华车  3-5：公务车  6-16：中型、大型车
   */
  private int carType;

  //====以下属性为主动接口所需参数=============
  /**
   * 出发地详细地址
   */
  private String depAddr;

  /**
   * 出发地经度
   */
  private String depLongititude;

  /**
   * 出发地纬度
   */
  private String depLatitude;

  /**
   * 目的地详细地址
   */
  private String arrAddr;

  /**
   * 目的地经度
   */
  private String arrLongititude;

  /**
   * 目的地纬度
   */
  private String arrLatitude;

  /**
   * 联系人
   */
  private String contactName;

  /**
   * 联系人电话
   */
  private String contactMobile;
  //====以上属性为主动接口所需参数=============

  /**
   * 用车时间（格式：yyyyMMddHHmm  例：201606140930
   */
  private Long useTime;

  /**
   * 航班号(接机时填写)
   */
  private String flightNum;

  /**
   * 价格标识号（预估接口返回）
   */
  private String priceMark;

  /**
   * 预估价格（可选）  打表接口可不传
   */
  private String price;

  /**
   * 是否为公事用车   1：公务。   2：私事。   0：不用选
   */
  private String forBusiness;

  /**
   * 增值服务列表（可选）
   */
  private List<AddService> addServiceList;

  /**
   * 标签集合（可选）  适用于打发票，用于公司交易定制功能
   */
  private List<Integer> tagIds;

  /**
   * 出差单号（可选）
   */
  private String businessTripNumber;

  /**
   * 行程计划ID
   */
  private String planId;

  /**
   * One optional extra service and how many are ordered; an unset count reads as 0.
   */
  @Data
  private static class AddService{
    private String serviceCode;
    private int count;
  }

}
