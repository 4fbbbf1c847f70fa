/*
 * Holds a business-trip application as Lombok data beans: header fields such as dates, department,
 * project and estimate, plus lists of routes, travellers and copied users. The nested route type
 * can check whether its required fields are filled, and AddApplyRequest passes an instance of the
 * outer class to a parameter converter.
 */
package com.jalvetix.apply;

import com.jalvetix.utils.TxtUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AddApplyParam {

    private String oaWipeCode;
    private String startDate;
    private String employeeId;
    private String remark;
    private String depId;
    private String depName;
    private String tripDayNumber;
    private String travellerName;
    private String status;
    private String projectId;
    private String projectName;
    private String applyProjectId;
    private String applyProjectName;
    private List<ApplyRoute> tripList;
    private ArrayList<ApplyTraveller> empList;
    private ArrayList<ApplyTraveller> ccEmpsUser;
    private String assessorList;
    private String estimatePrice;

    @Data
    public static class ApplyRoute implements Serializable {
		private String fromCity;
        private String endCity;
        private String startDate;
        private String endDate;
        private String tool;
        private String toolCode;
        private String remark;
        private String fromCityCode;
        private String endCityCode;
        private String planId;
        /**
         * For a boolean field named isUpdate, Lombok generates the accessors isUpdate and
         * setUpdate, so the explicit setter below adds the setIsUpdate name as well.
         */
        private boolean isUpdate;

        public void setIsUpdate(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        /**
         * True when any one of tool, fromCity, endCity, startDate or endDate is empty according to
         * TxtUtils.isEmpty; the city codes, remark and planId are not checked.
         */
        public boolean hasEmpty() {
            return TxtUtils.isEmpty(tool)
                    || TxtUtils.isEmpty(fromCity)
                    || TxtUtils.isEmpty(endCity)
                    || TxtUtils.isEmpty(startDate)
                    || TxtUtils.isEmpty(endDate) ;
        }
    }
    @Data
    public static class ApplyTraveller implements Serializable {
        private String travellerName;
        private String traveller_code;
        private String employeeId;
        private String depId;
        private String depName;
    }
    @Data
    public static class ApplyAssessor implements Serializable {
        private String assessorId;
        private String assessorName;
        private String index;
    }
}
