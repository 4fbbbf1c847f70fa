package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * The fee reply of a ticket change (改签); the booking screen keeps it for the change it submits.
 */
public class ResignFeeData implements Serializable {
}
