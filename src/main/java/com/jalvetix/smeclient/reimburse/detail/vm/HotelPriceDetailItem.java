/*
 * Hotel variant of the price item. The ticket-price slot holds the nightly room price, the trip
 * label shows only the destination city, and it adds getters for hotel name, nights and rooms. The
 * total scales the room-price change by nights and rooms.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.util.PriceDiscountFormat;

public class HotelPriceDetailItem extends CommonPriceDetailItem {
    public HotelPriceDetailItem(boolean editable, ReimburseFeeDetail feeDetail, ReimburseFeeDetail originFeeDetail) {
        super(editable, feeDetail, originFeeDetail);
    }

    @Override
    public String getTicketPrice() {
        if (null == wrapper.ticketPrice) {
            // The room price is cached in the ticketPrice slot, so the inherited ticket-price
            // getter and edit path work on the room price.
            wrapper.ticketPrice = PriceDiscountFormat.getPrice(feeDetail.getHotelRoomPrice());
        }
        return wrapper.ticketPrice;
    }

    @Override
    public String getTrip() {
        return feeDetail.getEndCity();
    }

    public String getHotelName() {
        return feeDetail.getHotelName();
    }

    public String getHotelDays() {
        // String.valueOf turns the numeric counts into text for the layout.
        return String.valueOf(feeDetail.getHotelDays());
    }

    public String getHotelRoomNum() {
        return String.valueOf(feeDetail.getHotelRoomNums());
    }

    @Override
    public String getServiceFee() {
        return PriceDiscountFormat.getPrice(feeDetail.getServicePrice());
    }

    @Override
    public String getTotalCost() {
        // Example: room price lowered from 300 to 250, 2 nights, 1 room gives -50 × 2 × 1 = -100.
        // With no other changes and an original total of 600, the result is 500. Nights and rooms
        // are read from feeDetail.
        double change = (feeDetail.getHotelRoomPrice() - originFeeDetail.getHotelRoomPrice()) * feeDetail.getHotelDays() * feeDetail.getHotelRoomNums()
                + feeDetail.getUpgradePrice() - originFeeDetail.getUpgradePrice()
                + feeDetail.getHotelLaundryPrice() - originFeeDetail.getHotelLaundryPrice()
                + feeDetail.getCancelPrice() - originFeeDetail.getCancelPrice();
        return PriceDiscountFormat.getPrice(originFeeDetail.getTotalPrice() + change);
    }

    @Override
    public boolean checkAndSetTicketPrice(double price, String display) {
        // The cap is the original room price; an accepted value replaces both the room price and
        // the cached display.
        boolean validate = price <= originFeeDetail.getHotelRoomPrice();
        if (validate) {
            feeDetail.setHotelRoomPrice(price);
            wrapper.ticketPrice = display;
        }
        notifyChange();
        return validate;
    }


}
