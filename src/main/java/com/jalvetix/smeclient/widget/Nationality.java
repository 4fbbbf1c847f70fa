package com.jalvetix.smeclient.widget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

/**
 * A country or region of the nationality list (assets countries.json).
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Nationality implements Serializable {
    private String id;
    private String code;
    private String name;
    private String englishName;
    private String nameSpell;
}
