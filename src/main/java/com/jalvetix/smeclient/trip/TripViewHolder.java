/*
 * Row holder contract: Refresh fills a row from a trip, and getTrip returns that trip.
 */
package com.jalvetix.smeclient.trip;

import com.jalvetix.common.domain.Trip;

interface TripViewHolder
{
    void Refresh(Trip trip);
    Trip getTrip();
}
