package com.jalvetix.train.domain;

import java.io.Serializable;

/**
 * A train segment of a train Order.
 */
public class OrderTrain implements Serializable {
}
