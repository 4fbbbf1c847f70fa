package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * One guest of a hotel order; ifChang is set while the guest's stay can still be changed or cancelled.
 * Equality is identity, so a selection set keeps two guests of the same name apart.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelOrderGuestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String guestName;
    private boolean ifChang;
}
