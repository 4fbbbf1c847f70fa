/*
 * Holds a company's profile and feature switches as Lombok @Data beans, so accessors, equals,
 * hashCode and toString are generated for every field, including the nested CompanyConfig. Both
 * classes implement Serializable, so a Company serializes together with its config. Each boolean
 * flag reads false until it is set.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 公司
 */
@Data
public class Company implements Serializable {
    /**
     * 公司id
     */
    private String id;
    /**
     * 公司名称
     */
    private String name;
    /**
     * 公司简称
     */
    private String shortName;
    /**
     * 公司地址
     */
    private String address;
    /**
     * 联系人
     */
    private String contactName;
    /**
     * 联系电话
     */

    private String contactTel;
    /**
     * 公共邮箱
     */
    private String email;
    /**
     * 所属TMC的id
     */
    private String belongTmcId;
    /**
     * 是否可以使用公务舱（商旅舱）
     */
    private boolean canUseCsPrice;
    /**
     * 是否需要设置接单手续费，true 接单商家搜索，false 直接搜索
     */
    private boolean tripOrderFeeChoose;
    /**
     * 接单类型 false 传统商旅， true mice商旅
     */
    private boolean tripOrderType;

    /**
     * For a boolean field whose name starts with "is", Lombok drops the prefix, generating
     * isPrivacyProtection() as the getter and setPrivacyProtection(boolean) as the setter.
     */
    private boolean isPrivacyProtection;
    /**
     * 公司开关配置等
     */
    private CompanyConfig companyConfig;

    /**
     * Adds a setter named after the full field name, next to the setPrivacyProtection(boolean)
     * that Lombok generates.
     */
    public void setIsPrivacyProtection(boolean isPrivacyProtection) {
        this.isPrivacyProtection = isPrivacyProtection;
    }

    /**
     * A static nested class, so it can be created without a Company; it must stay Serializable for
     * Company serialization to succeed.
     */
    @Data
    public static class CompanyConfig implements Serializable {
        /**
         * 是否显示出差申请模块
         */
        private boolean openTripApply;
        /**
         * 是否显示订单所属项目模块
         */
        private boolean openOrderChooseProject;
        /**
         * 出差申请是否需要选择项目
         */
        private boolean openTripApplyChooseProject;
        /**
         * 是否显示国际机票功能
         */
        private boolean openi18Flight;
        /**
         * 是否显示创建出差申请功能
         */
        private boolean addTripApply;
        /**
         * 是否显示出差报告功能
         */
        private boolean tripReport;
        /**
         * 是否显示报销管理功能
         */
        private boolean openReimburse;
        /**
         * 是否开启审批预算
         */
        private boolean openBudget;
        /**
         * 公司接单是否需要选择费用归属项目
         * true 公司接单选择费用归属项目、
         * false 公司接单不做费用归属项目
         */
        private boolean tripOrderFeeProjectChoose;

    }
}
