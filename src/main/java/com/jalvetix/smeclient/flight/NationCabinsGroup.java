/*
 * Three package-visible lists, one per cabin class, filled by other code. Each starts empty, never
 * null, so items can be added without a check.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.common.entity.FlightCabin;

import java.util.ArrayList;
import java.util.List;

/*
 * 舱等分组（经济舱、商务舱、头等舱各一组），同 CabinsGroup，成员为 Parcelable 的舱位
 */
public class NationCabinsGroup {
	List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>();
	List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>();
	List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>();
}
