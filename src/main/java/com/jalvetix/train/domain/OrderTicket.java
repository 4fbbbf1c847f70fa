package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * A ticket of a train Order.
 */
public class OrderTicket implements Serializable {
}
