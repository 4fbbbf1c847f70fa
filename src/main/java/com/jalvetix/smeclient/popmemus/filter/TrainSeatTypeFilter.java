/*
 * Accepts a schedule by seat or sleeper availability, according to a list of chosen options. A
 * lone ALL passes everything, a null or empty list passes nothing, and equality and hash depend
 * only on the list.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class TrainSeatTypeFilter implements TrainFilter,Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<SeatTypeFilterType> mFilterTypes;
	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule tsp) {
		if(mFilterTypes==null || mFilterTypes.size()==0){
			return false;
		}
		
		//只有“全部”一个条件时，全部通过
		if(mFilterTypes.size()==1 && mFilterTypes.get(0)==SeatTypeFilterType.ALL){
			return true;
		}
		//有座或卧铺任一条件满足即通过
		boolean flag = true;
		// Any chosen option that is available accepts at once: for example, [HAVE_SEAT,
		// HAVE_SLEEPER] with only sleepers left returns true on the second entry.
		for(SeatTypeFilterType fType :mFilterTypes){
			if(fType==SeatTypeFilterType.HAVE_SEAT){
				if(tsp.isSeatAvailable()){
					return true;
				}
				flag = false;
			}
			if(fType==SeatTypeFilterType.HAVE_SLEEPER){
				if(tsp.isSleeperAvailable()){
					return true;
				}
				flag = false;
			}
		}
		// This stays true only when no HAVE_SEAT or HAVE_SLEEPER entry was seen, as with the list
		// [ALL, ALL].
		return flag;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mFilterTypes == null) ? 0 : mFilterTypes.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrainSeatTypeFilter other = (TrainSeatTypeFilter) obj;
		if (mFilterTypes == null ? other.mFilterTypes != null : !mFilterTypes.equals(other.mFilterTypes))
			return false;
		return true;
	}


	public enum SeatTypeFilterType{
		ALL,
		HAVE_SEAT,
		HAVE_SLEEPER
	}
}
