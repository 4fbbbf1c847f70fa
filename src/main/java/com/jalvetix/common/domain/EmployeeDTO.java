/*
 * Holds an employee's profile, login, department, company, certificate and role data as a
 * serializable Lombok bean with generated accessors, equals, hashCode and toString. A nested
 * extension object carries extra per-employee values. Cloning gives a shallow copy, and the roles
 * string answers the special-user check.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 员工通用信息
 */
@Data
@ToString
@EqualsAndHashCode
public class EmployeeDTO implements Serializable, Cloneable {

    private String id;

    private String name;

    /**
     * 姓名拼音
     */
    private String namePinYin;

    private String mobile;
    /**
     * 性别
     */
    private String gender;

    private String birthday;

    private String email;

    /**
     * 是否可以登录
     */
    private boolean canLogin;

    private String assessor;

    /**
     * 最低评估折扣
     */
    private double lowestAssessDiscount;

    private boolean acceptSmsNotice;

    /**
     * 密码
     */
    private String password;
    /**
     * 向导完成的步骤索引
     */
    private int guideCompletedStepIndex;

    /**
     * 部门id
     */
    private int departmentId;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 用户角色
     */
    private String roles;

    /**
     * 所属公司Id
     */
    private int belongCompanyId;

    /**
     * 员工证件列表
     */
    private List<CertificateDTO> certificates;
    /**
     * 是否是vip权限
     */
    private boolean isVip;

    /**
     * 所属公司名称
     */
    private String belongCompanyName;

    /**
     * 员工所属的tmcId
     */
    private String belongTmcId;

    /**
     * Starts as a new instance, so getExtend() returns non-null until a caller sets null.
     */
    private EmployeeExtend extend = new EmployeeExtend();

    @Data
    @ToString
    @EqualsAndHashCode
    public static class EmployeeExtend implements Serializable {
        private int allowancesDay;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same certificates list and
     * extend object with the original.
     */
    @Override
    public EmployeeDTO clone() throws CloneNotSupportedException {
        return (EmployeeDTO) super.clone();
    }

    /**
     * 是否是特殊用户
     */
    public boolean isSpecialUser() {
        // Roles is one string, so this is a substring match; null roles yields false.
        return roles != null && roles.contains("ROLE_SPECIAL_USER");
    }
}
