/*
 * Passenger record for flight booking, built from a Passenger through from(), with certificate
 * details held both as parallel arrays and as a CertificateDTO list. getPreferCertificate picks a
 * certificate from the list by the first certificate type, and getPersonType sorts the holder into
 * BABY, CHILD or ADULT by that certificate's birth date. The certificate list must be set
 * separately before either of these is called.
 */
package com.jalvetix.flight.domain.i18n;

import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Passenger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class PersonEntity implements Serializable {

	private String ownerType;
	private String ownerId;
	private String name;
	private String nameSpell;
	private String birthday;
	private String gender;
	private String passengerType;
	private String nation;
	/**
	 * When built by from(), these arrays hold zero or one element each. Element 0 of the type
	 * array drives getPreferCertificate.
	 */
	private String[] certificateType;
	private String[] certificateCode;
	private String mobile;
	private String issueCountry;
	/**
	 * from() does not fill this list. getPreferCertificate reads element 0 of it, so it must be
	 * set and non-empty first.
	 */
	private List<CertificateDTO> certificates;
	private String expireDate;

	public PersonEntity() {

	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameSpell(String nameSpell) {
		this.nameSpell = nameSpell;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setCertificateType(String[] certificateType) {
		this.certificateType = certificateType;
	}

	public void setCertificateCode(String[] certificateCode) {
		this.certificateCode = certificateCode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCertificates(List<CertificateDTO> certificates) {
		this.certificates = certificates;
	}

	public void setIssueCountry(String issueCountry) {
		this.issueCountry = issueCountry;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public String getName() {
		return name;
	}

	public String getNameSpell() {
		return nameSpell;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public String getNation() {
		return nation;
	}

	public String[] getCertificateType() {
		return certificateType;
	}

	public String[] getCertificateCode() {
		return certificateCode;
	}

	public String getMobile() {
		return mobile;
	}

	public List<CertificateDTO> getCertificates() {
		return certificates;
	}

	public String getIssueCountry() {
		return issueCountry;
	}

	public String getExpireDate() {
		return expireDate;
	}
	
	/**
	 * Copies the passenger's fields. A missing type or code, or the type IDENTITY_CARD, leaves
	 * both certificate arrays empty, so getPreferCertificate then falls back to the first listed
	 * certificate.
	 */
	public static PersonEntity from(Passenger passenger) {
		PersonEntity entity = new PersonEntity();
		entity.setName(passenger.name);
		entity.setBirthday(passenger.birthday);
		entity.setGender(passenger.gender);
		entity.setMobile(passenger.mobile);
		entity.setOwnerId(passenger.id);
		entity.setOwnerType(passenger.sourceType);
		entity.setPassengerType(passenger.type);
		if (passenger.certificateType == null || passenger.certificateCode == null || "IDENTITY_CARD".equals(passenger.certificateType)) {
			entity.setCertificateType(new String[0]);
			entity.setCertificateCode(new String[0]);
		} else {
			entity.setCertificateType(new String[]{passenger.certificateType});
			entity.setCertificateCode(new String[]{passenger.certificateCode});
		}
		return entity;
	}
	
	/**
	 * Returns "" when there is no certificate or no birth date. Otherwise it expects a
	 * year-month-day string split on "-" with numeric parts.
	 */
	public String getPersonType(){
		CertificateDTO createCertificate = this.getPreferCertificate();
		if (createCertificate == null){
			return "";
		}
		
		String birthDay = createCertificate.getBirthDate();
		if (birthDay == null || "".equals(birthDay)) return "";
		String[] birthDayArr=birthDay.split("-");
		Calendar personBirthDay = Calendar.getInstance();
		// Month is reduced by one because Calendar months start at 0. Fields other than year,
		// month and day keep the current time.
		personBirthDay.set(Integer.parseInt(birthDayArr[0]), Integer.parseInt(birthDayArr[1]) -1, Integer.parseInt(birthDayArr[2]));
		
		// Born less than 2 years before now gives BABY, less than 12 years gives CHILD, otherwise
		// ADULT. For example, someone born 5 years ago fails the first test and passes the second,
		// giving CHILD.
		Calendar babyLimitTime = Calendar.getInstance();
		babyLimitTime.add(Calendar.YEAR, -2);
		if (personBirthDay.after(babyLimitTime)){
			return "BABY";
		}	
		Calendar childLimitTime = Calendar.getInstance();
		childLimitTime.add(Calendar.YEAR, -12);
		if (personBirthDay.after(childLimitTime)){
			return "CHILD";
		}
		return "ADULT";
	}

	
	/**
	 * Returns the first certificate whose type equals certificateType[0], or else the first in the
	 * list. The array must be non-null, because its length is read before anything else.
	 */
	public CertificateDTO getPreferCertificate(){
		if (this.certificateType.length == 0){
			return this.certificates.get(0);
		}
		
		for (CertificateDTO certificate : this.certificates){
			if (this.certificateType[0].equals(certificate.getType())){
				return certificate;
			}
		}
	
		return this.certificates.get(0);
	}
	
}
