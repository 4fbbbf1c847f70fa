/*
 * Reply to a traveller save whose data holds only the traveller's id.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

/**
 * 添加或修改常用旅客: the traveller's id.
 */
public class AddCustomerResponse extends Response {
    public Data data;

    public static class Data {
        public String id;
    }
}
