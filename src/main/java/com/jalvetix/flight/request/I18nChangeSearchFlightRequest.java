/*
 * Builds a GET that searches flights for changing international tickets. It sends the employee id,
 * one ticketIds[] entry per ticket id and the date string, and ticketIds must be non-null.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class I18nChangeSearchFlightRequest {

    public static Request sme(String employeeId, List<String> ticketIds, String dateStr) {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        for (String ticketId : ticketIds) {
            params.put("ticketIds[]", ticketId);
        }
        params.put("dateStr", dateStr);
        
        return new Request("GET", "/detail/i18nFlightChangeSearch.json", params);
    }
}
