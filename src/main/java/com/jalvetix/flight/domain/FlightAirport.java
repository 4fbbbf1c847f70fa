/*
 * Serializable airport record with three-letter code, names and spellings, and a hot flag for
 * which @Data generates isHotBoolean.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 机场
 */
@Data
public class FlightAirport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /** 三字码 */
    private String code;

    private String fullName;

    private String shortName;

    private String shortNamePinyin;

    private String nameSpell;

    /** 热门机场 */
    private boolean hotBoolean;
}
