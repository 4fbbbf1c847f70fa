/*
 * Response whose payload is a list of Trip nested as data.data; the outer class uses Lombok while
 * the static nested Data writes its accessors by hand.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Trip;
import com.jalvetix.core.Response;

import java.util.List;

@lombok.Data
public class GetTripResponse extends Response{
    private Data data;

    public static class Data{
        private List<Trip> data;

        public List<Trip> getData() {
            return data;
        }

        public void setData(List<Trip> data) {
            this.data = data;
        }
    }
}
