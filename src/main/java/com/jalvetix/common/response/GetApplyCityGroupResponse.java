/*
 * Response carrying a list of city groups, nested so callers reach it as data.data.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class GetApplyCityGroupResponse extends Response {

    public ApplyCityGroupData data;

    /**
     * The inner classes have no Lombok annotation, so their public fields are read directly.
     */
    public static class ApplyCityGroupData {
        public List<ApplyCityGroup> data;
    }

    public static class ApplyCityGroup {
        public String id;
        public int dataType;
        public String siteName;
        public String groupCode;
        public int validity;
    }


}
