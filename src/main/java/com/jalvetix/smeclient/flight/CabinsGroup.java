/*
 * Splits a flight's cabins into economy, first and business lists by comparing each cabin's name
 * with localized resource strings. Each list is then sorted by adult ticket price ascending, so
 * index 0 is the cheapest of its class. Callers in the package read the three lists directly.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * 舱等分组（经济舱为一组，商务舱为一组，头等舱为一组）
 */
public class CabinsGroup {
	List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>();
	List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>();
	List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>();
	
	/*
	 * 分组
	 */
	public static CabinsGroup getListByGroup(Context context,List<FlightCabin> list){
		 
		 // Null or empty input returns null rather than an empty group, so callers must check
		 // before reading the lists.
		 if(list==null||list.size()<1)
			 return null;
		 CabinsGroup cabinsGroup = new CabinsGroup();
		 for(FlightCabin cabin : list)
		 {
			 // Names must match exactly, and any name equal to neither string, not only business,
			 // lands in the business list.
			 if(cabin.getName().equals(context.getString(R.string.cabin_economy))){
				 cabinsGroup.mEconomyCabinList.add(cabin);
			 }else if(cabin.getName().equals(context.getString(R.string.cabin_first))){
				 cabinsGroup.mFirstCabinList.add(cabin);
			 }else{
				 cabinsGroup.mBusinessCabinList.add(cabin);
			 }
		 }
		 // A list of zero or one cabin is already in order, so its sort is skipped.
		 if(cabinsGroup.mEconomyCabinList.size()>1)
		 Collections.sort(cabinsGroup.mEconomyCabinList, new Comparator<FlightCabin>() {

			 @Override
			 public int compare(FlightCabin l, FlightCabin r) {
				 // Prices are compared without truncation, so prices less than 1 apart still keep
				 // ascending order. For example, 500.0 sorts before 500.4.
				 return Double.compare(l.getAdultCabinPrice().getTicketPrice(), r.getAdultCabinPrice().getTicketPrice());
			 }
		 });
		 if(cabinsGroup.mFirstCabinList.size()>1)
			 Collections.sort(cabinsGroup.mFirstCabinList, new Comparator<FlightCabin>() {

				 @Override
				 public int compare(FlightCabin l, FlightCabin r) {
					 return Double.compare(l.getAdultCabinPrice().getTicketPrice(), r.getAdultCabinPrice().getTicketPrice());
				 }
			 });
		 if(cabinsGroup.mBusinessCabinList.size()>1)
			 Collections.sort(cabinsGroup.mBusinessCabinList, new Comparator<FlightCabin>() {

				 @Override
				 public int compare(FlightCabin l, FlightCabin r) {
					 return Double.compare(l.getAdultCabinPrice().getTicketPrice(), r.getAdultCabinPrice().getTicketPrice());
				 }
			 });
		 return cabinsGroup;
	}
}
