/*
 * Accepts a schedule by train kind using a single chosen mode. A null mode or ALL passes
 * everything, and equality and hash depend only on the mode.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@AllArgsConstructor
@Getter
@Setter
public class TrainTypeFilter implements TrainFilter,Serializable {

	private static final long serialVersionUID = 1L;
	
	private TrainTypeFilterType filterType;

	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule tsp) {
		if(filterType == null){
			return true;
		}
		if(filterType == TrainTypeFilterType.ALL){
			return true;
		}else if(filterType == TrainTypeFilterType.DONGCHE){
			String trainnumber = tsp.getNumber();
			if(StringUtils.isEmpty(trainnumber)){
				return false;
			}else{
				// DONGCHE keeps only numbers starting with D or G; a null or empty number is
				// rejected.
				return (trainnumber.startsWith("D")||trainnumber.startsWith("G"))?true:false;
				
			}	
		}else{
			// Any other mode, here PASS_STATION, needs the departure station's first flag and the
			// arrival station's last flag both to equal "1".
			GetLeftTicketResponse.Station from = tsp.getFrom();
			GetLeftTicketResponse.Station to = tsp.getTo();
			
			return ("1".equals(from.getFirst())&&"1".equals(to.getLast()))?true:false;
		}
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filterType == null) ? 0 : filterType.hashCode());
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
		TrainTypeFilter other = (TrainTypeFilter) obj;
		// Enum constants are singletons, so comparing by reference is enough.
		if (filterType != other.filterType)
			return false;
		return true;
	}



	public enum TrainTypeFilterType{
		ALL,
		DONGCHE,
		PASS_STATION
	}

}
