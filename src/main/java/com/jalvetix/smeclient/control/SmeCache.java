package com.jalvetix.smeclient.control;

import com.jalvetix.common.domain.Bank;
import com.jalvetix.common.domain.Company;
import com.jalvetix.common.domain.Customer;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.response.AirportsResponse;
import com.jalvetix.smeclient.widget.Nationality;

import java.util.List;
import java.util.Set;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----
	private static Employee loginUser;
	private static Company company;
	private static boolean business;
	private static boolean privacyProtected;
	private static boolean tripOrderFeeChoose;
	private static int reviewOrderNum;
	private static int unAuditApprovalCount;

	public static Employee getLoginUser() { return loginUser; }
	public static void setLoginUser(Employee user) { loginUser = user; }
	public static boolean isLoginUser(String employeeId) { return loginUser != null && loginUser.id != null && loginUser.id.equals(employeeId); }
	public static Company getCompany() { return company; }
	public static void setCompany(Company c) { company = c; }
	public static boolean isBusiness() { return business; }
	public static void setBusiness(boolean b) { business = b; }
	public static boolean isPrivacyProtected() { return privacyProtected; }
	public static void setPrivacyProtected(boolean b) { privacyProtected = b; }
	public static boolean isTripOrderFeeChoose() { return tripOrderFeeChoose; }
	public static void setTripOrderFeeChoose(boolean b) { tripOrderFeeChoose = b; }
	public static void setReviewOrderNum(int n) { reviewOrderNum = n; }
	public static int getUnAuditApprovalCount() { return unAuditApprovalCount; }
	public static void setUnAuditApprovalCount(int n) { unAuditApprovalCount = n; }

	// ---- common pickers, travellers, employees ----
	private static List<Bank> bankList;
	private static AirportsResponse airportsResponse;
	private static List<Nationality> nationalityList;
	private static List<Passenger> passengersForQuery;
	private static List<EmployeeListDataDTO> employeesForQuery;
	private static Set<Passenger> updateSelectedPassengers;
	private static Customer updatedPassenger;

	public static List<Bank> getBankList() { return bankList; }
	public static void setBankList(List<Bank> list) { bankList = list; }
	public static AirportsResponse getAirportsResponse() { return airportsResponse; }
	public static void setAirportsResponse(AirportsResponse r) { airportsResponse = r; }
	public static List<Nationality> getNationalityList() { return nationalityList; }
	public static void setNationalityList(List<Nationality> list) { nationalityList = list; }
	public static List<Passenger> getPassengersForQuery() { return passengersForQuery; }
	public static void setPassengersForQuery(List<Passenger> list) { passengersForQuery = list; }
	public static List<EmployeeListDataDTO> getEmployeesForQuery() { return employeesForQuery; }
	public static void setEmployeesForQuery(List<EmployeeListDataDTO> list) { employeesForQuery = list; }
	public static Set<Passenger> getUpdateSelectedPassengers() { return updateSelectedPassengers; }
	public static void setUpdateSelectedPassengers(Set<Passenger> set) { updateSelectedPassengers = set; }
	public static Customer getUpdatedPassenger() { return updatedPassenger; }
	public static void setUpdatedPassenger(Customer c) { updatedPassenger = c; }

	// ---- flight ----

	// ---- hotel ----

	// ---- train ----

	// ---- orders, payment, approvals ----

	// ---- applications, budgets, claims ----

	// ---- taxi ----
}
