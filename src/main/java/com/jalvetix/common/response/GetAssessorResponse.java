/*
 * Response carrying assessor entries nested as data.data; the inner classes lack Lombok
 * annotations, so fields are read directly.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetAssessorResponse extends Response {

    public AssessorData data;

    public static class AssessorData {
        public List<Assessor> data;
    }

    public static class Assessor {
        public String assessorId;
        public String assessorMobile;
        public String assessorName;
        /**
         * assessorType is an int code whose values are not defined here.
         */
        public int assessorType;
    }
}
