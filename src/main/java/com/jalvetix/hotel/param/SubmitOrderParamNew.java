package com.jalvetix.hotel.param;

import java.util.List;

import lombok.Data;

/**
 * 新增酒店预订参数对象
 */
@Data
public class SubmitOrderParamNew {
    //	城市三字码(astar)
    private String cityCode;
    //	入住人ID树杈，如果有多段，用英文逗号间隔(多个入住人请用英文逗号隔开)
    private List<String> guestIds;
    //	入住人类型树杈，如果有多个入住人，每个入住人对应一个类型,类型取自静态数据接口，用英文逗号隔开(多个入住人的类型，请跟ID树杈顺序对应，并用英文逗号隔开)
    private List<String> guestTypes;
    //	酒店id
    private String hotelId;
    //	源酒店id，(源中酒店编号)
    private String sourceHotelId;
    //	价格代码,俗称产品id
    private String rateCode;
    //	房型代码
    private String roomCode;
    //	入住日期
    private String dateCheckIn;
    //	退房日期
    private String dateCheckOut;
    //	房间数量
    private String numOfRooms;
    //	单价
    private String unitPrice;
    //	总价
    private String totalPrice;
    //	最晚到店时间
    private String arrivalLatestTime;
    //	来源
    private String source;
    //	标签ID数组，请手动编辑JSONARRAY格式,json串用urlencode之后传送
    private List<String> tagIds;
    //	联系人手机号码
    private String contactMobile;
    //	联系人姓名
    private String contactName;
    //	信用卡号码-加密
    private String number;
    //	信用卡CVV码
    private String cvv;
    //	信用卡年份
    private String expirationYear;
    //	信用卡月份,2位
    private String expirationMonth;
    //	持卡人姓名
    private String holderName;
    //	身份证件类型
    private String idType;
    //	身份证号码
    private String idNo;
    //	是否为公务
    private String forBusiness;
    //	备注
    private String remark;
    //	超标原因
    private String requestReason;
    //	担保价
    private double guaranteePrice;
    //	信用卡号,与 加密的number 取一
    private String creditCardNumber;
    //	信用卡cvv 与 cvv 取一
    private String creditCardCvv;
    //	信用卡持卡人证件类型
    private String holderIdType;
    //	信用卡持卡人证件号码
    private String holderIdNo;
    //	1 为国际版 默认，0，1
    private String intHotel;
    //	成人数(1-9)
    private String adultNum;
    //	儿童数量(0-9)
    private int childNum;
    //	儿童年龄(逗号分割)
    private String childAges;
    //	房间数
    private int roomNum;
    //	astar返回
    private String useCache;
    //	业务流水号即因公出行系统中的出差申请单号（请不要传递带引号的。如果是因私出行请传递“无”）
    private String businessTripNumber;
    //	产品ID
    private String planId;
}
