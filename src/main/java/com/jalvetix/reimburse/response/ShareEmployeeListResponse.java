/*
 * Response whose nested wrapper holds a list of ReimburseFeeShareInfo records, with
 * Lombok-generated getters and setters at both levels.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

import java.util.List;

import lombok.Data;

@Data
public class ShareEmployeeListResponse extends Response {

    private Wrapper data;

    @Data
    public static class Wrapper {

        private List<ReimburseFeeShareInfo> data;
    }
}
