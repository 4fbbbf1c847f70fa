package com.jalvetix.smeclient.control;

/**
 * The process-wide state: the login user and company, the travel mode, the application (出差申请) context and the
 * search and booking state handed between screens. All members are static.
 */
public class SmeCache {

	// ---- session, company, mode (core) ----

	// ---- common pickers, travellers, employees ----

	// ---- flight ----

	// ---- hotel ----

	// ---- train ----

	// ---- orders, payment, approvals ----

	// ---- applications, budgets, claims ----
	/** The travel application (出差申请) a booking is made for: code, id of the chosen one, plan, dates, travellers. */
	private static String oa_wipe_code;
	private static String oa_wipe_code2;
	private static String oa_wipe_id;
	private static String planId;
	private static String applyStartDate;
	private static String applyEndDate;
	private static String applyType;
	private static String travellerName;
	private static java.util.List<com.jalvetix.common.domain.Passenger> applyPassengers;
	/** The claimant of the expense claim being filled in, and the travellers loaded per order ("type-id"). */
	private static com.jalvetix.common.domain.EmployeeDTO reimburseEmployee;
	private static final java.util.Map<String, java.util.List<com.jalvetix.reimburse.domain.ReimburseFeeShareInfo>> reimburseTravellers = new java.util.HashMap<>();

	public static String getOa_wipe_code() {
		return oa_wipe_code;
	}

	public static void setOa_wipe_code(String oa_wipe_code) {
		SmeCache.oa_wipe_code = oa_wipe_code;
	}

	public static String getOa_wipe_code2() {
		return oa_wipe_code2;
	}

	public static void setOa_wipe_code2(String oa_wipe_code2) {
		SmeCache.oa_wipe_code2 = oa_wipe_code2;
	}

	public static String getOa_wipe_id() {
		return oa_wipe_id;
	}

	public static void setOa_wipe_id(String oa_wipe_id) {
		SmeCache.oa_wipe_id = oa_wipe_id;
	}

	public static String getPlanId() {
		return planId;
	}

	public static void setPlanId(String planId) {
		SmeCache.planId = planId;
	}

	public static String getApplyStartDate() {
		return applyStartDate;
	}

	public static void setApplyStartDate(String applyStartDate) {
		SmeCache.applyStartDate = applyStartDate;
	}

	public static String getApplyEndDate() {
		return applyEndDate;
	}

	public static void setApplyEndDate(String applyEndDate) {
		SmeCache.applyEndDate = applyEndDate;
	}

	public static String getApplyType() {
		return applyType;
	}

	public static void setApplyType(String applyType) {
		SmeCache.applyType = applyType;
	}

	public static String getTravellerName() {
		return travellerName;
	}

	public static void setTravellerName(String travellerName) {
		SmeCache.travellerName = travellerName;
	}

	public static java.util.List<com.jalvetix.common.domain.Passenger> getApplyPassengers() {
		return applyPassengers;
	}

	public static void setApplyPassengers(java.util.List<com.jalvetix.common.domain.Passenger> applyPassengers) {
		SmeCache.applyPassengers = applyPassengers;
	}

	public static com.jalvetix.common.domain.EmployeeDTO getReimburseEmployee() {
		return reimburseEmployee;
	}

	public static void setReimburseEmployee(com.jalvetix.common.domain.EmployeeDTO reimburseEmployee) {
		SmeCache.reimburseEmployee = reimburseEmployee;
	}

	public static java.util.Map<String, java.util.List<com.jalvetix.reimburse.domain.ReimburseFeeShareInfo>> getReimburseTravellers() {
		return reimburseTravellers;
	}

	// ---- taxi ----
}
