/*
 * Serializable city record holding an id and a name, with Lombok-generated accessors.
 */
package com.jalvetix.smeclient.taxi;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxiCity implements Serializable {

    private int id;
    private String cityName;

}
