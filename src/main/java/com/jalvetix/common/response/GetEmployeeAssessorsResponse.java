package com.jalvetix.common.response;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.core.Response;

import java.util.Map;

// Fully qualified because the nested class is also named Data
@lombok.Data
public class GetEmployeeAssessorsResponse extends Response {

    /**
     * Data here is the nested class below, not the Lombok annotation.
     */
    private Data data;

    /**
     * Non-static inner class: each instance needs an enclosing GetEmployeeAssessorsResponse.
     */
    @lombok.Data
    public class Data {
        private Map<String, AssessorDTO> data;
    }
}
