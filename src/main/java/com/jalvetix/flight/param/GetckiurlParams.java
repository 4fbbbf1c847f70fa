package com.jalvetix.flight.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 获取checkin url请求参数
 */
@Data
public class GetckiurlParams implements Serializable {
    //证件号码
    String certNo;
    //证件类型
    String certType;
    //航班号
    String flightNo;
    //手机号
    String mobile;
    //用户ID
    String userid;
    //票号
    String ticketCode;
}
