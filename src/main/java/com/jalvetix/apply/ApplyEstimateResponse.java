/*
 * Models the estimate-price response as a chain of nested holders: the response carries
 * ApplyEstimateData, which wraps ApplyEstimatePrice with integer totals and a list of
 * EstimatePrice entries. Lombok @Data generates accessors and equality, alongside the hand-written
 * getters.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ApplyEstimateResponse extends Response {

	/**
	 * The price sits two levels down, so a caller reads getData().getData() to reach the totals.
	 */
	private ApplyEstimateData data;
	
	public ApplyEstimateData getData() {
		return data;
	}

	@Data
	public static class ApplyEstimateData {
		
		private ApplyEstimatePrice data;
	
		public ApplyEstimatePrice getData() {
			return data;
		}
		
	}
	
	@Data
	public static class ApplyEstimatePrice {
		
		/**
		 * The flight, train and hotel totals and the overall total are plain ints, so they carry
		 * no fractional amounts.
		 */
		private int totalAllPrice;
		private int totalFlightPrice;
		private int totalTrainPrice;
		private int totalHotelPrice;
		private List<EstimatePrice> estimatePrices;
		
		public int getTotalAllPrice() {
			return totalAllPrice;
		}

		public int getTotalFlightPrice() {
			return totalFlightPrice;
		}

		public int getTotalTrainPrice() {
			return totalTrainPrice;
		}

		public int getTotalHotelPrice() {
			return totalHotelPrice;
		}

		public List<EstimatePrice> getEstimatePrices() {
			return estimatePrices;
		}


	}
	
	/**
	 * Each entry names a tool and gives separate integer flight, train and hotel prices.
	 */
	@Data
	public static class EstimatePrice {
		private String tool;
		private int flightPrice;
		private int trainPrice;
		private int hotelPrice;
		
		public String getTool() {
			return tool;
		}

		public int getFlightPrice() {
			return flightPrice;
		}

		public int getTrainPrice() {
			return trainPrice;
		}

		public int getHotelPrice() {
			return hotelPrice;
		}

	}

}
