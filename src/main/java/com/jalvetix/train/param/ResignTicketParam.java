package com.jalvetix.train.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 *改签入参信息
 */
@Data
public class ResignTicketParam  implements Serializable{
  /** 订单号 */
  private String orderCode;
  /**旧车票编号列表*/
  private List<String> ticketCodes;
  /** 新车次号 */
  private String newTrainNumber;
  /** 新乘车日期 */
  private String newDate;
  /** 新座位等级 */
  private String newSeatGrade;
  /**新座位等级中文*/
  private String newSeatGradeName;
  /** 密码 */
  private String password;
  /** 出发站 */
  private String fromStationName;
  /** 目的站 */
  private String toStationName;
  /** 用户申请理由  */
  private String requestReason;
  /**改签理由*/
  private String changeReason;
}
