/*
 * Response holding two lists of people, employeeDtoList and ccDtoList, that share the Approvals
 * shape, plus a count.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetApprovalsResponse extends Response {

    private ApprovalsData data;

    @Data
    public static class ApprovalsData {
        public List<Approvals> employeeDtoList;
        public List<Approvals> ccDtoList;
        /**
         * count is private, unlike the public lists, so it is read through the Lombok getter.
         */
        private int count;
    }

    @Data
    public static class Approvals {
        public String id;
        public String name;
        public String mobile;
        /**
         * The birthday is kept as a raw string and is not parsed here.
         */
        public String birthday;
        public String departmentId;
    }
}
