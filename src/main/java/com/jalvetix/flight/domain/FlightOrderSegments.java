/*
 * Segment that nests further segments of its own type, forming a tree; equals and hashCode include
 * the inherited segment fields too.
 */
package com.jalvetix.flight.domain;

import com.jalvetix.flight.sme.domain.FlightOrderSegment;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 订单航段，联程/往返时带子航段
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FlightOrderSegments extends FlightOrderSegment {

    private static final long serialVersionUID = 1L;

    private List<FlightOrderSegments> childSegments;
}
