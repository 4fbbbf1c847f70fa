/*
 * Builds a notice that lists each failed travel-rule check as a bullet, grouped by passenger, with
 * a line after each group naming that passenger as over the rules. toMessage first indexes
 * passengers by id, then gathers every rule datum whose canPass is false under its passenger id,
 * and walks those groups in HashMap order, which is not fixed.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.response.TravelRuleCheckingResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelRuleNotice {

    private List<TravelRuleCheckingResponse.TravelRuleData> rules;
    private List<Passenger> passengers;

    public TravelRuleNotice(List<TravelRuleCheckingResponse.TravelRuleData> rules,
                            List<Passenger> passengers) {
        this.rules = rules;
        this.passengers = passengers;
    }

    public String toMessage() {
        Map<String, Passenger> passengerMap = mapPassengerById();
        Map<String, List<TravelRuleCheckingData>> resultMap = mapResultByPassengerId();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<TravelRuleCheckingData>> entry : resultMap.entrySet()) {
            for (TravelRuleCheckingData result : entry.getValue()) {
                builder.append("●  ");
                builder.append(result.message);
                builder.append("\n");
            }
            String passengerId = entry.getKey();
            // A group whose id matches no passenger still adds its bullets but gets no name line.
            if (!passengerMap.containsKey(passengerId)) {
                continue;
            }
            Passenger passenger = passengerMap.get(passengerId);
            builder.append(passenger.name);
            builder.append("超规");
            // This line is reached only after a group exists, which needs at least one rule, so
            // rules.get(0) has an element, and the first rule's flag decides the note for every
            // passenger.
            builder.append(isSelfFunded() ? "，超规部分需自费" : "");
            builder.append("\n\n");
        }

        // Output ending in a name line loses one of its two trailing newlines; otherwise, as when
        // nothing failed or the last group had no matching passenger, the bare self-funded note is
        // appended.
        if (builder.length() >= 2
                && "\n\n".equals(builder.substring(builder.length() - 2))) {
            builder.delete(builder.length() - 2, builder.length() - 1);
        } else {
            builder.append("超规部分需自费");
        }
        return builder.toString();
    }

    private Map<String, Passenger> mapPassengerById() {
        Map<String, Passenger> map = new HashMap<>();
        for (Passenger passenger : passengers) {
            map.put(passenger.id, passenger);
        }
        return map;
    }

    private Map<String, List<TravelRuleCheckingData>> mapResultByPassengerId() {
        Map<String, List<TravelRuleCheckingData>> map = new HashMap<>();
        for (TravelRuleCheckingResponse.TravelRuleData rule : rules) {
            for (TravelRuleCheckingData datum : rule.getData()) {
                if (datum.canPass) {
                    continue;
                }
                // Data without a passenger are grouped under the null key, which HashMap accepts.
                String passengerId = datum.passenger == null ?
                        null : datum.passenger.getPassengerId();
                if (!map.containsKey(passengerId)) {
                    map.put(passengerId, new ArrayList<TravelRuleCheckingData>());
                }
                map.get(passengerId).add(datum);
            }
        }
        return map;
    }

    private boolean isSelfFunded() {
        return rules.get(0).isSelfFunded();
    }
}
