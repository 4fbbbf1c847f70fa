/*
 * Holds one traveller's data in public mutable fields, some of which also get Lombok getters and
 * setters, and implements Serializable. Identity for equals and hashCode rests on id alone.
 * isSamePassenger instead compares name and certificate, so two records with different ids can
 * still describe the same person. SimplePassenger.from copies a subset of these fields.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Passenger implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Getter @Setter public String id;
	@Getter @Setter public String type;
	@Getter @Setter public String name;
	public String namePinyin;
	@Setter public String mobile;
	
	@Getter @Setter public String certificateType;
	@Getter @Setter public String certificateCode;
	
	public String gender;
	@Getter public String birthday;
	public String passengerBirthday;
	public String passengerSourceType;
	public String passengerId;

	public String passengerNeedAddToContacts;
	
	@Getter @Setter public String sourceType;
	public String needInsurance;
	public boolean canOrderFor;
	public boolean hasSettled;
	public String seatNumber;

	public boolean isVip;
	public List<Certificate> certificates;
	public String passengerType;
	public String tripPlanId;
	public boolean needSendMsg;
	
	/**
	 * 是否设置了航班隐私
	 */
	public boolean flightPrivateDefault;
	
	public String deptName;
	
	public String status;
	public String statusstatusDesc;
	
	public int relateOrderId;
	
	public int totalSize;
	
	public String departmentId;

	public int ticketId;

	@Override
	public String toString() {
		// Prints only some of the fields; seatNumber, certificates, status and the rest are left
		// out.
		return "Passenger [id=" + id + ", name=" + name + ", namePinyin=" + namePinyin + ", mobile=" + mobile
				+ ", certificateType=" + certificateType + ", certificateCode=" + certificateCode + ", gender="
				+ gender + ", birthday=" + birthday + ", passengerBirthday=" + passengerBirthday
				+ ", passengerNeedAddToContacts=" + passengerNeedAddToContacts + ", sourceTypes=" + sourceType
				+ ", needInsurance=" + needInsurance + ", canOrderFor=" + canOrderFor + "]";
	}

	@Override
	public int hashCode() {
		// The hash depends on id only, which keeps it consistent with equals; with a null id the
		// result is 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a Passenger even when
		// the ids match.
		if (getClass() != obj.getClass())
			return false;
		Passenger other = (Passenger) obj;
		// Two null ids count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	
	/**
	 * Compares name, certificate type and certificate code, where null matches only null; id is
	 * ignored, so passengers with different ids can still match.
	 */
	public boolean isSamePassenger(Passenger other) {
		
		if (this == other)
			return true;
		if (other == null)
			return false;
		
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (certificateType == null) {
			if (other.certificateType != null)
				return false;
		} else if (!certificateType.equals(other.certificateType))
			return false;
		if (certificateCode == null) {
			if (other.certificateCode != null)
				return false;
		} else if (!certificateCode.equals(other.certificateCode))
			return false;
		return true;
	}
	
	/**
	 * A single certificate type and code pair; the certificates list can hold several of these
	 * alongside the top-level certificateType and certificateCode.
	 */
	public static class Certificate implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public String type;
		public String code;
		
		
	}
}
