/*
 * Holds one business trip report as plain text fields. No field is parsed or checked here.
 */
package com.jalvetix.reimburse.domain;

import lombok.Data;

import java.io.Serializable;

@Data
public class ReimburseReport implements Serializable {
    /**
     * 出差人
     */
    private String name;
    /**
     * 出差人岗位
     */
    private String post;
    /**
     * 出差时间
     */
    private String time;
    /**
     * 出差地点
     */
    private String address;
    /**
     * 合作伙伴
     */
    private String partner;
    /**
     * 主要任务及完成情况
     */
    private String task;
    /**
     * 本周落实事项继续跟进或安排：
     */
    private String work;
    /**
     * 待协调解决的问题
     */
    private String question;
    /**
     * 建议
     */
    private String proposal;
    /**
     * 新增用户及新签（含续签）合同（即新用户）信息
     */
    private String newInfo;
}
