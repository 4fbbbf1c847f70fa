package com.jalvetix.train.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 *提交订单实体类
 */
@Data
public class PurchaseOrderParam implements Serializable {
  /** 乘客信息 */
  private List<TrainPassenger> passengers;
  /** 订单标签列表 */
  private List<OrderTag> selectTags;
  /** 订单密码 */
  private String password;
  /** 列车车次号 */
  private String trainNumber;
  /** 乘车日期 */
  private String date;
  /** 出发站名称 */
  private String fromStationName;
  /** 目的站名称 */
  private String toStationName;
  /** 列车出发站名称 */
  private String trainFromStationName;
  /** 列车目的站名称 */
  private String trainToStationName;
  /** 座位等级 */
  private GetLeftTicketResponse.Seat seat;
  /** 是否因公 */
  private String forBusiness;
  /** 账号username */
  private String accountName;
  /** 账号password */
  private String accountPwd;
  /** 旅客保险信息 */
  private List<PassengerInsurance> passengerInsurances;
  /** 备注 */
  private String remark;
  /** 申请事由 */
  private String requestReason;
  /** 选座座位列表 */
  private String chooseSeats;
  /** 订单类型，默认 2 */
  private int orderType = 2;
  /** 打印类型，默认 1 */
  private int printType = 1;
  /** 商旅申请单编号 */
  private String businessTripNumber;
  /** 计划id */
  private String planId;
  /** 是否抢票 */
  private String isQiangPiao;
  /** 截止抢票时间 */
  private String grabDueTime;
  /** 订票人id */
  private String ordererId;
  /** 列车信息json */
  private String trainInfoJson;
}
