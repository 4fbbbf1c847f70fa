/*
 * Plain aircraft-type record of four strings; @Data adds accessors.
 */
package com.jalvetix.flight.domain.nation_flight;

import lombok.Data;

/**
 * 机型
 */
@Data
public class AirplaneTypeEntity {

    private String id;
    private String code;
    private String name;
    private String description;
}
