/*
 * Models a flight search reply whose "data" object wraps the results as a JSON string.
 * getNationFlightEntity parses that string into a SearchFlightEntity on first call and caches it.
 * The entity holds the flight list, an id string and a map from a key to a set of flight ids.
 * findRelatedFlights uses that map to filter the list.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.utils.JacksonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NationFlightSearchResponse extends Response {

    private SearchFlightEntity nationFlightSearchEntity;

    @JsonProperty("data")
    private Data data;

    public SearchFlightEntity getNationFlightEntity() {
        // When data is null nothing is cached, so the method returns null and tries again on the
        // next call.
        if (nationFlightSearchEntity == null) {
            if(data != null){
                nationFlightSearchEntity = JacksonUtil.toObject(data.getJsonData(), SearchFlightEntity.class);
            }
        }
        return nationFlightSearchEntity;
    }

    private static class Data{
        private int code;
        private int count;
        private String jsonData;

        public int getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getJsonData() {
            return jsonData;
        }
    }

    public static class SearchFlightEntity{
        @JsonProperty("flights")
        public List<Flight> flights;
        @JsonProperty("flightsId")
        public String flightsId;
        @JsonProperty("routeInfoMap")
        public Map<String,Set<String>> routeInfoMap;

        @JsonProperty("flights")
        public void setFlights(List<Flight> flights) {
            this.flights = flights;
        }

        @JsonProperty("flightsId")
        public void setFlightsId(String flightsId) {
            this.flightsId = flightsId;
        }

        @JsonProperty("routeInfoMap")
        public void setRouteInfoMap(Map<String,Set<String>> routeInfoMap) {
            this.routeInfoMap = routeInfoMap;
        }

        public List<Flight> getFlights() {
            return flights;
        }

        public String getFlightsId() {
            return flightsId;
        }

        public Map<String, Set<String>> getRouteInfoMap() {
            return routeInfoMap;
        }

        /**
         * 根据航班号,获取相关航班的航班信息;
         * @param flightNos
         * @return 相关航班列表
         */
        public List<Flight> findRelatedFlights(String flightNos){
            // Without a route map, the full flight list is returned as it is, not a filtered copy.
            if(routeInfoMap == null){
                return flights;
            }
            Set<String> sets;
            // With no flight number, the map's keys, not its values, become the ids to match.
            if (flightNos == null) {
                //如果不传航班，则获取所有的航班
                sets = routeInfoMap.keySet();
            }else{
                // A key absent from the map yields a null set, which makes the loop below return
                // an empty list.
                sets = routeInfoMap.get(flightNos);
            }
            List<Flight> lists = new ArrayList<>();
            // Keeps the order of flights, e.g. with map {"A"={"1","2"}} and flight ids 1 and 3,
            // findRelatedFlights("A") returns only flight 1.
            for (Flight flight : flights) {
                if(sets != null && sets.contains(flight.id)){
                    lists.add(flight);
                }
            }
            return lists;
        }
    }

}
