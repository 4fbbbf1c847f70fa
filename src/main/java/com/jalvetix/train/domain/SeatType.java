package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * A seat class of a train as the prepare-order reply lists it; handed on to the seat screen as an extra.
 */
public class SeatType implements Serializable {
}
