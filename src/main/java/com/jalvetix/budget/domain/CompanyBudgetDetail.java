/*
 * Plain data holder for one company budget entry, a department or project budget for one year,
 * with that year's amounts, accumulated amounts, tag, owner, parent link and date strings. Its
 * category field uses CompanyBudgetType, which Jackson reads and writes as an integer code.
 */
package com.jalvetix.budget.domain;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. Primitive
 * numeric fields default to 0, while warnPrice, a boxed Double, stays null until it is set.
 */
@Data
@ToString
public class CompanyBudgetDetail implements Serializable {
    private int id;
    
    private int belongCompanyId;
    
    /** 创建人 */
    private int createId;
    
    /** 部门 */
    private int depId;
    
    /** 部门、项目 */
    private CompanyBudgetType dataType;


    /** 名称 */
    private String name;

    /** 标签id */
    private int tagId;
    
    /** 标签名称 */
    private String tagName;
    
    /** 负责人id */
    private String masterId;
    
    /** 负责人 */
    private String masterName;
    
    /** 关联信息 */
    private String linkInfo;
    
    /** 预算年份 */
    private int year;
    
    /** 总额 */
    private double totalPrice;
    
    /** 剩余 */
    private double surplusPrice;
    
    /** 订单制作中 */
    private double orderMakePrice;
    
    /** 其他制作中 */
    private double otherMakePrice;
    
    /** 累计总额 */
    private double totalSumPrice;
    
    /** 累计剩余 */
    private double surplusSumPrice;
    
    /** 累计订单制作中 */
    private double orderMakeSumPrice;
    
    /** 累计其他制作中 */
    private double otherMakeSumPrice;
    
    /** 父id */
    private int parentId;
    
    /** 父名称 */
    private String parentName;
    
    /** 最后一次设置预算额时间 */
    private String lastSetPriceDate;
    
    /** 创建时间 */
    private String createDate;
    
    /** 更新时间 */
    private String updateDate;
    
    /** 删除状态 */
    private boolean delStatus;
    
    /** 预警金额 */
    private Double warnPrice;
    
}
