/*
 * Combines up to four optional filters into one test and resets them to their defaults. isAccept
 * asks each non-null filter about the same schedule and returns true only when every one accepts,
 * so an absent filter counts as accepting. Both clearFilter variants replace the choices of each
 * present list-based filter with a single ALL entry, which those filters read as passing
 * everything. Only the boolean variant also resets the train type filter.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import lombok.Data;

@Data
public class TrainIntegralFilter implements TrainFilter,Serializable {

	private static final long serialVersionUID = 1L;
	
	private TrainSeatTypeFilter seatTypeFilter;
	private TrainStartTimeFilter startTimeFilter;
	private TrainArriveTimeFilter arriveTimeFilter;
	private TrainTypeFilter trainTypeFilter;
	

	/**
	 * Every present filter is called even after one rejects, and the results are ANDed at the end,
	 * so with all four fields null any schedule is accepted.
	 */
	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule tsp) {
		boolean seatTypeFilterAccep = true;
		boolean startTimeFilterAccep = true;
		boolean arriveTimeFilterAccep = true;
		boolean trainTypeFilterAccep = true;
		
		if(seatTypeFilter!=null){
			seatTypeFilterAccep = seatTypeFilter.isAccept(tsp);
		}
		if(startTimeFilter!=null){
			startTimeFilterAccep = startTimeFilter.isAccept(tsp);
		}
		if(arriveTimeFilter!=null){
			arriveTimeFilterAccep = arriveTimeFilter.isAccept(tsp);
		}
		if(trainTypeFilter!=null){
			trainTypeFilterAccep = trainTypeFilter.isAccept(tsp);
		}
		return seatTypeFilterAccep&&startTimeFilterAccep&&arriveTimeFilterAccep&&trainTypeFilterAccep ;
	}

	/**
	 * 清除所有的筛选条件，恢复成初始状态下的默认条件
	 */
	public void clearFilter(boolean dongchehoppertoarrive){
		if(this.seatTypeFilter!=null){
			// The list is cleared and refilled in place, so the filter must already hold a
			// non-null list or this throws NullPointerException.
			this.seatTypeFilter.getMFilterTypes().clear();
			this.seatTypeFilter.getMFilterTypes().add(TrainSeatTypeFilter.SeatTypeFilterType.ALL);
		}
		
		if(this.startTimeFilter!=null){
			this.startTimeFilter.getMFilterTypes().clear();
			this.startTimeFilter.getMFilterTypes().add(TrainStartTimeFilter.TrainStartTimeFilterType.ALL);
		}
		
		if(this.arriveTimeFilter!=null){
			this.arriveTimeFilter.getMFilterTypes().clear();
			this.arriveTimeFilter.getMFilterTypes().add(TrainArriveTimeFilter.TrainArriveTimeFilterType.ALL);
		}
		
		if(this.trainTypeFilter!=null){
			// When true, the train type goes back to DONGCHE, which keeps numbers starting with D
			// or G, instead of ALL.
			if(dongchehoppertoarrive){
				this.trainTypeFilter.setFilterType(TrainTypeFilter.TrainTypeFilterType.DONGCHE);
			}else{
				this.trainTypeFilter.setFilterType(TrainTypeFilter.TrainTypeFilterType.ALL);
			}
			
		}
	}
	/**
	 * 清除所有的筛选条件，恢复成初始状态下的默认条件
	 */
	public void clearFilter(){
		if(this.seatTypeFilter!=null){
			this.seatTypeFilter.getMFilterTypes().clear();
			this.seatTypeFilter.getMFilterTypes().add(TrainSeatTypeFilter.SeatTypeFilterType.ALL);
		}
		
		if(this.startTimeFilter!=null){
			this.startTimeFilter.getMFilterTypes().clear();
			this.startTimeFilter.getMFilterTypes().add(TrainStartTimeFilter.TrainStartTimeFilterType.ALL);
		}
		
		if(this.arriveTimeFilter!=null){
			this.arriveTimeFilter.getMFilterTypes().clear();
			this.arriveTimeFilter.getMFilterTypes().add(TrainArriveTimeFilter.TrainArriveTimeFilterType.ALL);
		}
	}

}
