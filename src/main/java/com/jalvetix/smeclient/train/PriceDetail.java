/*
 * Holds unit prices and counts for a train order and computes its total, with or without
 * insurance. Counts are changed through the setters, plusCount and clearCount, while prices and
 * the selected insurance products are set separately.
 */
package com.jalvetix.smeclient.train;

import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PriceDetail {
    
    private double ticketPrice;
    private int totalCount;
    private double insurancePrice;
    private int insuranceCount;
    private double serviceFee;

    /**
     * The price of each product in this map is charged once per insured person, unless its buy
     * method is "PRESENT".
     */
    private Map<String, InsuranceProduct> selectedInsruanceProducts;

    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }


    public void setSelectedInsruanceProducts(Map<String, InsuranceProduct> selectedInsruanceProducts) {
        this.selectedInsruanceProducts = selectedInsruanceProducts;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public int getInsuranceCount() {
        return insuranceCount;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public Map<String, InsuranceProduct> getSelectedInsruanceProducts() {
        return selectedInsruanceProducts;
    }

    /**
     * Adds one passenger who also takes insurance, so both counts rise together.
     */
    public void plusCount() {
        insuranceCount++;
        totalCount++;
    }

    /**
     * For example, a ticket of 100, a fee of 5 and totalCount 2 give 210, which is returned when
     * include is false. Products priced 20 and 10, with the 10 marked "PRESENT", give 20 ×
     * insuranceCount 2 = 40, so the total is 250. The insurancePrice field plays no part in this
     * sum.
     */
    public double totalPrice(boolean include) {
        double priceTotal = ticketPrice * totalCount + serviceFee * totalCount;
        if (!include) {
            return priceTotal;
        }
        double insuranceTotal = 0;
        if (selectedInsruanceProducts!=null) {
            Iterator<Entry<String, InsuranceProduct>> productIt=selectedInsruanceProducts.entrySet().iterator();
            while(productIt.hasNext()){
            	InsuranceProduct product=productIt.next().getValue();
            	// gifted insurance is not charged
            	if(product.buyMethod!=null && product.buyMethod.equals("PRESENT")){
            		continue;
            	}
            	double price=Double.parseDouble(Double.toString(product.price));
            	insuranceTotal+=price;
            }
            insuranceTotal *= insuranceCount;
        }
        priceTotal += insuranceTotal;
        return priceTotal;
    }

    /**
     * Only the counts are reset. Prices and the selected products remain.
     */
    public void clearCount() {
        insuranceCount = 0;
        totalCount = 0;
    }
}
