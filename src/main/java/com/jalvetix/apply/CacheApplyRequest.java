/*
 * Flattens an AddApplyParam into form-style key/value pairs and wraps them in a GET Request for
 * /detail/cacheBusinessTripOrder.json. Every key sits under detail[...]. Single fields come first,
 * then one bracket-indexed group for each trip route, each traveller and each ccEmpsUser entry,
 * with the index taken from the item's list position.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CacheApplyRequest {

    /**
     * Builds the request without sending it. The trip, traveller and cc lists must be non-null
     * because size() is called on each; an empty list adds no keys for its group.
     */
    public static Request sme(AddApplyParam param) throws IllegalAccessException {
        PairSet pairs = new PairSet();
        pairs.put("detail[tripDayNumber]", param.getTripDayNumber());
        pairs.put("detail[travellerName]", param.getTravellerName());
        pairs.put("detail[employeeId]", param.getEmployeeId());
        pairs.put("detail[remark]", param.getRemark());
        // Department id and name are each sent twice, under departmentId/departmentName here and
        // under depId/depName below, so both key spellings reach the server.
        pairs.put("detail[departmentId]", param.getDepId());
        pairs.put("detail[departmentName]", param.getDepName());
        pairs.put("detail[projectId]", param.getProjectId());
        pairs.put("detail[projectName]", param.getProjectName());
        pairs.put("detail[depId]", param.getDepId());
        pairs.put("detail[depName]", param.getDepName());
        pairs.put("detail[estimatePrice]", param.getEstimatePrice());
        pairs.put("detail[applyProjectId]", param.getApplyProjectId());
        pairs.put("detail[applyProjectName]", param.getApplyProjectName());

        // Keys nest the list index, so the second route's tool becomes detail[tripList][1][tool],
        // and a route's position in the list fixes its index.
        for (int i = 0; i < param.getTripList().size(); i++) {
            AddApplyParam.ApplyRoute applyRoute = param.getTripList().get(i);
            pairs.put("detail[tripList][" + i + "][tool]", applyRoute.getTool());
            pairs.put("detail[tripList][" + i + "][toolCode]", applyRoute.getToolCode());
            pairs.put("detail[tripList][" + i + "][startDate]", applyRoute.getStartDate());
            pairs.put("detail[tripList][" + i + "][endDate]", applyRoute.getEndDate());
            pairs.put("detail[tripList][" + i + "][fromCity]", applyRoute.getFromCity());
            pairs.put("detail[tripList][" + i + "][endCity]", applyRoute.getEndCity());
            pairs.put("detail[tripList][" + i + "][fromCityCode]", applyRoute.getFromCityCode());
            pairs.put("detail[tripList][" + i + "][endCityCode]", applyRoute.getEndCityCode());
            pairs.put("detail[tripList][" + i + "][remark]", applyRoute.getRemark());
        }

        for (int i = 0; i < param.getEmpList().size(); i++) {
            AddApplyParam.ApplyTraveller applyTraveller = param.getEmpList().get(i);
            pairs.put("detail[empList][" + i + "][travellerName]", applyTraveller.getTravellerName());
            // The key traveller_code keeps its underscore, unlike the camelCase keys around it;
            // renaming it would change what the server receives.
            pairs.put("detail[empList][" + i + "][traveller_code]", applyTraveller.getTraveller_code());
            pairs.put("detail[empList][" + i + "][employeeId]", applyTraveller.getEmployeeId());
            pairs.put("detail[empList][" + i + "][depId]", applyTraveller.getDepId());
            pairs.put("detail[empList][" + i + "][depName]", applyTraveller.getDepName());
        }

        // Copied employees reuse the ApplyTraveller shape, so each one gets the same five keys as
        // a traveller, only under ccEmpsUser.
        for (int i = 0; i < param.getCcEmpsUser().size(); i++) {
            AddApplyParam.ApplyTraveller applyTraveller = param.getCcEmpsUser().get(i);
            pairs.put("detail[ccEmpsUser][" + i + "][travellerName]", applyTraveller.getTravellerName());
            pairs.put("detail[ccEmpsUser][" + i + "][traveller_code]", applyTraveller.getTraveller_code());
            pairs.put("detail[ccEmpsUser][" + i + "][employeeId]", applyTraveller.getEmployeeId());
            pairs.put("detail[ccEmpsUser][" + i + "][depId]", applyTraveller.getDepId());
            pairs.put("detail[ccEmpsUser][" + i + "][depName]", applyTraveller.getDepName());
        }
        return new Request("GET","/detail/cacheBusinessTripOrder.json",pairs);
    }
}
