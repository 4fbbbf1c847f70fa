/*
 * Response payload for one apply order's detail, nested as data, then businessTripOrder, then the
 * detail fields. The detail reuses AddApplyParam's route, traveller and assessor types, so a route
 * or traveller has one shape in requests and in this detail. It carries its own AssessLog entries
 * for the approval history. Lombok generates getters, equals, hashCode and toString, and skips any
 * setter of the same name already written by hand, so the explicit setters here are the ones used.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 申请列表详情
 */
@lombok.Data
@lombok.EqualsAndHashCode(callSuper = false)
public class ApplyDetailResponse extends Response {

    /**
     * Typed as the nested Data class, not lombok.Data; importing lombok.Data would clash with that
     * name, so every annotation in this file is written fully qualified.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    @lombok.Data
    public static class Data {
        private ApplyDetail businessTripOrder;

        public void setBusinessTripOrder(ApplyDetail businessTripOrder) {
            this.businessTripOrder = businessTripOrder;
        }
    }

    @lombok.Data
    public static class ApplyDetail implements Serializable {
        /**
         * These lists, like the other lists below, stay null until their setter runs, so callers
         * must check before iterating.
         */
        private List<AddApplyParam.ApplyRoute> tripList;
        private List<AddApplyParam.ApplyTraveller> empList;

        public void setApplyProjectId(String applyProjectId) {
            this.applyProjectId = applyProjectId;
        }

        public void setApplyProjectName(String applyProjectName) {
            this.applyProjectName = applyProjectName;
        }

        public void setAssessorList(List<AddApplyParam.ApplyAssessor> assessorList) {
            this.assessorList = assessorList;
        }

        public void setCcEmps(List<AddApplyParam.ApplyTraveller> ccEmps) {
            this.ccEmps = ccEmps;
        }

        public void setCcEmpsUser(List<AddApplyParam.ApplyTraveller> ccEmpsUser) {
            this.ccEmpsUser = ccEmpsUser;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDepId(String depId) {
            this.depId = depId;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public void setEmpList(List<AddApplyParam.ApplyTraveller> empList) {
            this.empList = empList;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEstimatePrice(String estimatePrice) {
            this.estimatePrice = estimatePrice;
        }

        public void setLogList(List<AssessLog> logList) {
            this.logList = logList;
        }

        public void setOaWipeCode(String oaWipeCode) {
            this.oaWipeCode = oaWipeCode;
        }

        public void setOperation(boolean operation) {
            this.operation = operation;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTravellerName(String travellerName) {
            this.travellerName = travellerName;
        }

        public void setTripDayNumber(int tripDayNumber) {
            this.tripDayNumber = tripDayNumber;
        }

        public void setTripList(List<AddApplyParam.ApplyRoute> tripList) {
            this.tripList = tripList;
        }

        private List<AddApplyParam.ApplyTraveller> ccEmps;

        private List<AddApplyParam.ApplyTraveller> ccEmpsUser;
        private List<AddApplyParam.ApplyAssessor> assessorList;//审批数据
        /**
         * Approval history entries, each holding an operation, a remark and a creation time as
         * strings.
         */
        private List<AssessLog> logList;
        private String oaWipeCode;
        /**
         * Dates and times here are plain strings, and nothing in this class parses them or checks
         * their format.
         */
        private String startDate;
        private String endDate;// 结束日期
        private String status;// 状态

        private String travellerName;
        private String employeeId;
        private String createTime;
        private String remark;
        private String depId;
        /**
         * Starts as an empty string, so reading it before any setter call yields "" rather than
         * null; projectName and applyProjectName follow the same rule, while the other strings
         * start as null.
         */
        private String depName = "";
        private String estimatePrice;

        /**
         * Primitives default to false and 0 when never set, so an unset tripDayNumber cannot be
         * told apart from a stored zero.
         */
        private boolean operation;
        private int tripDayNumber;
        private String projectId;
        private String projectName = "";

        private String applyProjectId;
        private String applyProjectName = "";
    }

    /**
     * One approval log entry; all three fields are strings and stay null until set.
     */
    @lombok.Data
    public static class AssessLog implements Serializable {
        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        private String operation;
        private String remark;
        private String createTime;
    }
}
