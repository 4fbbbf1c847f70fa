/*
 * Builds a GET request for the hotel city version, passing null for its parameters.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.Request;

public class GetHotelCityVersionRequest {

    public static Request sme() {
        return new Request("GET", "/sme/hotel/city/version.json", null);
    }

}
