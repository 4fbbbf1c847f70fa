package com.jalvetix.train.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * An insurance offered with a train ticket; descUrl is the page that describes it.
 */
@Data
public class InsuranceType implements Serializable {
    private String descUrl;
}
