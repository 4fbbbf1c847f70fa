package com.jalvetix.train.param;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.Data;

/**
 * The tickets to insure, sent to the matrix insurance call as one JSON text (tickets_info).
 */
@Data
public class GetInsuranceParam {
    private List<Object> tickets;

    public String getJsonDesc() throws JsonProcessingException {
        return new ObjectMapper().writeValueAsString(tickets);
    }
}
