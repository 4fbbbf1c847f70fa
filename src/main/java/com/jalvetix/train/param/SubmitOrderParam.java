/*
 * Carries everything a train order submission needs: the chosen train and stations, session and
 * verification values, two passenger lists, selected order tags and service fees, and the
 * orderer's employee ID. Plain getters and setters hold the state. The only logic is in the two
 * JSON helpers, which serialize a passenger list with Jackson. Passengers are kept in the nested
 * CustomerList and Customer types, whose public fields Jackson writes directly.
 */
package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.ServiceFee;

import java.util.List;

public class SubmitOrderParam {
    private String           trainId;

    private String           trainNumber;

    /**
     * Travel date kept as a raw string; nothing here checks its format.
     */
    private String           date;

    private String           fromStationName;

    private String           toStationName;

    private String           trainFromStationCode;  // 出发站code

    private String           trainFromStationName;  // 出发站名称

    private String           trainToStationCode;  // 到达站code

    private String           trainToStationName;  // 到达站名称

    /**
     * Times and duration are stored as strings exactly as supplied; nothing here parses or
     * validates them.
     */
    private String           trainDepatureTime;  // 出发时间

    private String           trainArrivalTime; // 到达时间

    private String           trainDuration;    // 历时

    /**
     * Session token, extra data, password and verification code pass through unchanged as strings.
     */
    private String           utoken;

    private String           addition;

    private String           password;

    private String           verifyCode;

    /**
     * Employees and outside customers are held in separate lists of the same CustomerList shape,
     * and each list has its own JSON helper.
     */
    private CustomerList     passengerEmployees;

    private CustomerList     passengerCustomers;
    
    /**
     * Tags and fees are lists of shared com.jalvetix.common.domain types; the setters store the
     * given list reference as is.
     */
    private List<OrderTag>   selectTags;
    
    private List<ServiceFee> serviceFees;
    
    private String ordererEmployeeId;

    public String getOrdererEmployeeId() {
		return ordererEmployeeId;
	}

	public void setOrdererEmployeeId(String ordererEmployeeId) {
		this.ordererEmployeeId = ordererEmployeeId;
	}

	public List<OrderTag> getSelectTags() {
		return selectTags;
	}

	public void setSelectTags(List<OrderTag> selectTags) {
		this.selectTags = selectTags;
	}

	public List<ServiceFee> getServiceFees() {
		return serviceFees;
	}

	public void setServiceFees(List<ServiceFee> serviceFees) {
		this.serviceFees = serviceFees;
	}

	public CustomerList getPassengerEmployees() {
        return passengerEmployees;
    }

    public void setPassengerEmployees(CustomerList passengerEmployees) {
        this.passengerEmployees = passengerEmployees;
    }

    public CustomerList getPassengerCustomers() {
        return passengerCustomers;
    }

    public void setPassengerCustomers(CustomerList passengerCustomers) {
        this.passengerCustomers = passengerCustomers;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getTrainFromStationCode() {
        return trainFromStationCode;
    }

    public void setTrainFromStationCode(String trainFromStationCode) {
        this.trainFromStationCode = trainFromStationCode;
    }

    public String getTrainFromStationName() {
        return trainFromStationName;
    }

    public void setTrainFromStationName(String trainFromStationName) {
        this.trainFromStationName = trainFromStationName;
    }

    public String getTrainToStationCode() {
        return trainToStationCode;
    }

    public void setTrainToStationCode(String trainToStationCode) {
        this.trainToStationCode = trainToStationCode;
    }

    public String getTrainToStationName() {
        return trainToStationName;
    }

    public void setTrainToStationName(String trainToStationName) {
        this.trainToStationName = trainToStationName;
    }

    public String getTrainDepatureTime() {
        return trainDepatureTime;
    }

    public void setTrainDepatureTime(String trainDepatureTime) {
        this.trainDepatureTime = trainDepatureTime;
    }

    public String getTrainArrivalTime() {
        return trainArrivalTime;
    }

    public void setTrainArrivalTime(String trainArrivalTime) {
        this.trainArrivalTime = trainArrivalTime;
    }

    public String getTrainDuration() {
        return trainDuration;
    }

    public void setTrainDuration(String trainDuration) {
        this.trainDuration = trainDuration;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Creates a new ObjectMapper on each call and serializes passengerEmployees, so one passenger
     * gives {"passengers":[{"name":...,...}]}. A null list field is written as JSON null, and a
     * null passengerEmployees yields the string "null".
     */
    public String getPassengerEmployeesAsJson() throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.writeValueAsString(this.passengerEmployees);
    }

    /**
     * Works like the employee helper but for passengerCustomers; serialization failures reach the
     * caller as JsonProcessingException.
     */
    public String getPassengerCustomersAsJson() throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.writeValueAsString(this.passengerCustomers);
    }

    /**
     * Wrapper that gives the JSON a top-level passengers array instead of a bare array.
     */
    public static class CustomerList {
        public List<Customer> passengers;
    }

    /**
     * One passenger; every field, including seatPrice and insurance, is a public string that
     * Jackson writes under its field name.
     */
    public static class Customer {
        public String name;

        public String mobile;

        public String seatName;

        public String seatType;

        public String seatPrice;

        public String id;

        public String type;

        public String insurance;

        /**
         * Certificate type and code are kept together as strings.
         */
        public String certificateType;

        public String certificateCode;
    }
}
