/*
 * Saves a full employee record by id by turning an EmployeeDTO into form parameters. Boolean and
 * gender fields become short codes, and other values become strings. Roles and certificates are
 * spread over repeated [] keys, and the same id also goes into the path.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class UpdateEmployeeByIdRequest {
    public static Request sme(EmployeeDTO employee) {
        PairSet parameters = new PairSet();
        parameters.put("id", employee.getId());
        parameters.put("name", employee.getName());
        parameters.put("namePinYin", employee.getNamePinYin());
        parameters.put("mobile", employee.getMobile());
        // Any gender other than exactly "MALE", null included, is sent as "W".
        parameters.put("gender", "MALE".equals(employee.getGender()) ? "M" : "W");
        parameters.put("birthday", employee.getBirthday());
        parameters.put("email", employee.getEmail());
        parameters.put("canLogin", employee.isCanLogin() ? "Y" : "N");
        parameters.put("assessor", employee.getAssessor());
        parameters.put("lowestAssessDiscount", String.valueOf(employee.getLowestAssessDiscount()));
        parameters.put("acceptSMSNotice", employee.isAcceptSmsNotice() ? "Y" : "N");
        parameters.put("guideCompletedStepIndex", String.valueOf(employee.getGuideCompletedStepIndex()));
        // When a getter returns a null object, String.valueOf sends the text "null" instead of
        // leaving the key out.
        parameters.put("departmentId", String.valueOf(employee.getDepartmentId()));
        parameters.put("departmentName", String.valueOf(employee.getDeptName()));

        // Roles arrive as one ";"-separated string. For example, "ADMIN;USER" puts roles[] twice,
        // once per value. A null roles string throws NullPointerException at split.
        String roles = employee.getRoles();
        String[] rolArray = roles.split(";");
        for (String role : rolArray) {
            parameters.put("roles[]", role);
        }

        parameters.put("belongCompanyId", String.valueOf(employee.getBelongCompanyId()));

        // Code and type are put as a pair per certificate, so both arrays keep the same order.
        for (int i = 0; i < employee.getCertificates().size(); i++) {
            parameters.put("certificateCode[]", employee.getCertificates().get(i).getCode());
            parameters.put("certificateType[]", employee.getCertificates().get(i).getType());
        }

        // isVip is sent as "true" or "false", not in the Y/N form the other flags use.
        parameters.put("isVip", String.valueOf(employee.isVip()));
        parameters.put("belongCompanyName", String.valueOf(employee.getBelongCompanyName()));
        parameters.put("belongTmcId", String.valueOf(employee.getBelongTmcId()));

        String path = "/sme/employee/" + employee.getId() + ".json";
        return new Request("POST", path, parameters);
    }

}
