/*
 * Request with one flag; Lombok generates isCivilServants() and setCivilServants().
 */
package com.jalvetix.flight.param;

import lombok.Data;

/**
 * 获取机票保险信息
 */
@Data
public class GetFlightInsuranceParam {

    private boolean isCivilServants;
}
