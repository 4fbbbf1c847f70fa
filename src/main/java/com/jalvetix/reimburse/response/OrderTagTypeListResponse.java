/*
 * Holds the order tag types returned by the server, nested as data.data; here the wrapper itself
 * extends Response.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.OrderTagType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class OrderTagTypeListResponse extends Response {

    @Data
    public static class Wrapper extends Response {
        private List<OrderTagType> data = new ArrayList<>();

    }

    /**
     * Both levels start non-null, so a newly built response exposes an empty tag list rather than
     * null.
     */
    private Wrapper data = new Wrapper();
}
