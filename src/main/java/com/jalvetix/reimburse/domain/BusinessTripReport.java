/*
 * A serializable record of one business trip report, with an int id and every other field stored
 * as free text; Lombok @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class BusinessTripReport implements Serializable {

    private int id;
    private String code;
    private String name;    // 姓名
    private String post;    // 职务
    /**
     * The trip time is held as a plain string, so no date format is checked here.
     */
    private String time;    // 出差时间
    private String address; // 出差地点
    private String partner; // 同行人
    private String task;    // 任务
    private String work;    // 工作
    private String question;// 存在的问题
    private String proposal;// 意见和建议
    private String newInfo; // 新领略到的信息
}
