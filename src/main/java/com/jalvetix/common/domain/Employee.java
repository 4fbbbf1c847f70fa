package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 登录用户 (the data of LoginResponse): a passenger with the company, rights and settings of the employee.
 * Kept in SmeCache and stored with Preference.putObject.
 */
@Getter
@Setter
public class Employee extends Passenger {

	private static final long serialVersionUID = 1L;

	private String email;
	/**
	 * 用户角色 (ROLE_EMPLOYEE_MANAGE, DEPART_MANAGER ...)
	 */
	private List<String> roles;
	private String belongCompanyId;
	private String belongTmcId;
	private String belongCompanyName;
	/**
	 * 结算周期: "0" 现结
	 */
	private String belongCompanySettlePeriod;
	private String travelRuleId;
	/**
	 * 客服电话
	 */
	private String csTel;
	/**
	 * 保险购买方式: 1 必须购买, 2 不可购买, 3 用户决定
	 */
	private int insuranceMethod;
	private boolean openHotelService;
	private boolean openTrainService;
	private boolean openBusService;
	private boolean canUseCsPrice;
	private boolean canPurchaseInsurance;
	private boolean reimburseCreateRight;
	public String assessorName;
	private Expand expand;

	public boolean getOpenTrainService() {
		return openTrainService;
	}

	public boolean hasReimburseCreateRight() {
		return reimburseCreateRight;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateCode() {
		return certificateCode;
	}

	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}

	public String getGender() {
		return gender;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	/**
	 * 扩展信息, filled from the employee detail after login.
	 */
	public static class Expand implements Serializable {
		private static final long serialVersionUID = 1L;

		public int allowancesDay;
	}
}
