/*
 * Request parameters for a trip budget estimate: the employee ids to cost and the routes, reusing
 * AddApplyParam's route type; both lists start null.
 */
package com.jalvetix.apply;

import java.util.List;

import lombok.Data;

/**
 * 行程预算
 */
@Data
public class ApplyEstimateParam {
    public void setEmployeeIds(List<String> employeeIds) {
        this.employeeIds = employeeIds;
    }

    public void setEstimateRoute(List<AddApplyParam.ApplyRoute> estimateRoute) {
        this.estimateRoute = estimateRoute;
    }

    private List<String> employeeIds;
    private List<AddApplyParam.ApplyRoute> estimateRoute;
}
