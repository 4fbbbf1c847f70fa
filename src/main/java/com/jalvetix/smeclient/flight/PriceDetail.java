/*
 * Holds the passenger counts and unit prices for a flight order and works out the order total.
 * Setters load prices and may set counts directly, while the plus methods add one passenger and
 * keep the related counts in step. Both total methods share the same base sum: fares per type,
 * airport fee and fuel per adult, service fee and off-hours surcharge per passenger, and poundage
 * per adult. They differ only in where insurance comes from. clearCount zeroes the counts but
 * keeps prices and the insurance selection.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.flight.response.FlightInsuranceResponse.InsruanceCategory.InsuranceProduct;

import java.util.Map;
import java.util.Map.Entry;

public class PriceDetail {

    private double adultPrice;
    private int adultCount;
    private double childPrice;
    private int childCount;
    private double babyPrice;
    private int babyCount;
    private int airportConstructionFee;//机建费
    private int acfCount;//成人机建费数量
    private int fuelSurcharge;//燃油费
    private int fsCount;//成人 燃油费数量
    /**
     * Count of all passengers, kept in step by the plus methods; the totals use the three separate
     * counts instead.
     */
    private int totalCount;
    /**
     * Per-person insurance price, used only by totalPrice(true).
     */
    private double insurancePrice;
    private int insuranceCount;//保险 数量
    private double serviceFee;//服务费
    private double nonwokingTimeSurcharge;//非工作时间附加费
    private double adultTieHangPoundage;//成人铁行手续费
    /**
     * Selected insurance products, used only by totalPriceOfPlaceOrder.
     */
    private Map<String, InsuranceProduct> selectedInsruanceProducts;

    public void setAcfCount(int acfCount) {
        // This count can be set apart from adultCount, but the next plusAdultCount resets it to
        // adultCount.
        this.acfCount = acfCount;
    }
    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }
    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }
    public void setAdultTieHangPoundage(double adultTieHangPoundage) {
        this.adultTieHangPoundage = adultTieHangPoundage;
    }
    public void setAirportConstructionFee(int airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }
    public void setBabyCount(int babyCount) {
        this.babyCount = babyCount;
    }
    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
    public void setChildPrice(double childPrice) {
        this.childPrice = childPrice;
    }
    public void setFsCount(int fsCount) {
        this.fsCount = fsCount;
    }
    public void setFuelSurcharge(int fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }
    public void setInsuranceCount(int insuranceCount) {
        this.insuranceCount = insuranceCount;
    }
    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }
    public void setNonwokingTimeSurcharge(double nonwokingTimeSurcharge) {
        this.nonwokingTimeSurcharge = nonwokingTimeSurcharge;
    }
    public void setSelectedInsruanceProducts(
    		Map<String, InsuranceProduct> selectedInsruanceProducts) {
        this.selectedInsruanceProducts = selectedInsruanceProducts;
    }
    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public double getAdultPrice() {
        return adultPrice;
    }
    public double getAdultTieHangPoundage() {
        return adultTieHangPoundage;
    }
    public int getAdultCount() {
        return adultCount;
    }
    public double getChildPrice() {
        return childPrice;
    }
    public int getChildCount() {
        return childCount;
    }
    public double getBabyPrice() {
        return babyPrice;
    }
    public int getBabyCount() {
        return babyCount;
    }
    public int getAirportConstructionFee() {
        return airportConstructionFee;
    }
    public int getAcfCount() {
        return acfCount;
    }
    public int getFuelSurcharge() {
        return fuelSurcharge;
    }
    public int getFsCount() {
        return fsCount;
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
    public double getNonwokingTimeSurcharge() {
        return nonwokingTimeSurcharge;
    }
    public Map<String, InsuranceProduct> getSelectedInsruanceProducts() {
        return selectedInsruanceProducts;
    }
    //增加1个成人
    public void plusAdultCount() {
        // Airport fee and fuel counts follow adults only, so children and babies never raise them.
        adultCount++;
        totalCount++;
        insuranceCount++;
        acfCount = adultCount;
        fsCount = adultCount;
    }
    //增加1个儿童
    public void plusChildCount() {
        // A child adds to the total and insurance counts but not to the airport fee or fuel
        // counts.
        childCount++;
        totalCount++;
        insuranceCount++;
    }
    //增加1个婴儿
    public void plusBabyCount() {
        babyCount++;
        totalCount++;
        insuranceCount++;
    }
    //withInsurance 为 true 时含保险
    public double totalPrice(boolean withInsurance) {
        // For example, 2 adults at 1000, 1 child at 500, an airport fee of 50, fuel of 20 and a
        // service fee of 10 give 2000 + 500 + 100 + 40 + 30 = 2670, before surcharge and poundage.
        double total = adultPrice*adultCount + childPrice*childCount + babyPrice*babyCount +
                airportConstructionFee*acfCount + fuelSurcharge*fsCount +
                serviceFee*(adultCount + childCount + babyCount) + 
                nonwokingTimeSurcharge*(adultCount + childCount + babyCount) +
                adultTieHangPoundage*adultCount;
        // With an insurance price of 30 and an insurance count of 3, 90 is added on top.
        return withInsurance ? total + insurancePrice*insuranceCount : total;
    }
    
    public double totalPriceOfPlaceOrder() {
        double total = adultPrice*adultCount + childPrice*childCount + babyPrice*babyCount +
                airportConstructionFee*acfCount + fuelSurcharge*fsCount +
                serviceFee*(adultCount + childCount + babyCount) + 
                nonwokingTimeSurcharge*(adultCount + childCount + babyCount) +
                adultTieHangPoundage*adultCount;
        
        // Insurance is the sum of per-person product prices, skipping "PRESENT" products, times
        // insuranceCount; products of 20 and 30 for 3 people add 150. With no selection, no
        // insurance is added.
        if(selectedInsruanceProducts != null) {
			double price = 0;
			for(Entry<String, InsuranceProduct> item: selectedInsruanceProducts.entrySet()) {
                InsuranceProduct insruance = item.getValue();
                if (insruance.buyMethod != null && insruance.buyMethod.equals("PRESENT")) {
                    continue;
                }
                price += Double.parseDouble(Double.toString(insruance.price));
			}
            total +=  price * insuranceCount;
		}

        return total;
    }
    
    
    //置零
    public void clearCount() {
        // Unit prices and the insurance selection are left as they are, so the object can be
        // refilled with new counts.
        adultCount = 0;
        childCount = 0;
        babyCount = 0;
        acfCount = 0;
        fsCount = 0;
        insuranceCount = 0;
        totalCount = 0;
    }
}
