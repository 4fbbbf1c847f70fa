/*
 * Serializable car type holding an id, a seat count and a type name; Lombok generates its
 * accessors.
 */
package com.jalvetix.smeclient.taxi;

import java.io.Serializable;

import lombok.Data;

/**
 * 车型信息
 */
@Data
public class TaxiType implements Serializable {

    private int id;

    private int seatNum;

    private String carTypeName;
}
