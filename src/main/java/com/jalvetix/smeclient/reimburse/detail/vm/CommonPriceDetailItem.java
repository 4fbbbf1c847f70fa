/*
 * View-model for the price breakdown of one fee detail, comparing an edited detail with its
 * original. Getters format amounts through PriceDiscountFormat. The editable amounts are cached as
 * display strings in the wrapper, so after an accepted edit the text the user typed is shown
 * verbatim. Each checkAndSet method accepts a value only if it does not exceed the original's,
 * writes it into feeDetail, and calls notifyChange either way. getTotalCost rebuilds the total
 * from the original total plus the fee differences.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.util.PriceDiscountFormat;

public class CommonPriceDetailItem extends PriceDetailItem {

    private final boolean editable;
    /**
     * feeDetail is changed by accepted edits, while originFeeDetail is only read, as the cap and
     * the baseline. Both are package-visible so the subclasses in this package can read them.
     */
    final ReimburseFeeDetail feeDetail;
    final ReimburseFeeDetail originFeeDetail;

    public CommonPriceDetailItem(boolean editable, ReimburseFeeDetail feeDetail, ReimburseFeeDetail originFeeDetail) {
        this.editable = editable;
        this.feeDetail = feeDetail;
        this.originFeeDetail = originFeeDetail;
    }

    @Override
    public ReimburseFeeDetail origin() {
        return feeDetail;
    }

    @Override
    public boolean editable() {
        return editable;
    }

    @Override
    public String getTrip() {
        // Joins both cities with no empty check; BusPriceDetailItem overrides this to drop an
        // empty side.
        return feeDetail.getFromCity() + " - " + feeDetail.getEndCity();
    }

    @Override
    public String getTripDate() {
        return feeDetail.getStartDate() + " 至 " + feeDetail.getEndDate();
    }

    @Override
    public String getTicketPrice() {
        // The value is formatted from the detail once. After that the cached string is returned,
        // including raw input stored by checkAndSetTicketPrice.
        if (null == wrapper.ticketPrice) {
            wrapper.ticketPrice = PriceDiscountFormat.getPrice(feeDetail.getTicketPrice());
        }
        return wrapper.ticketPrice;
    }

    // Ticket price changes go through checkAndSetTicketPrice.
    @Override
    public void setTicketPrice(String ticketPrice) {
    }

    @Override
    public String getInsurancePrice() {
        // The insurance, tax and service fees have no checkAndSet method here, so they are
        // formatted fresh on each call instead of being cached.
        return PriceDiscountFormat.getPrice(feeDetail.getSafePrice());
    }

    @Override
    public String getTaxFee() {
        return PriceDiscountFormat.getPrice(feeDetail.getAirportPrice());
    }

    @Override
    public String getServiceFee() {
        return PriceDiscountFormat.getPrice(feeDetail.getServicePrice());
    }

    @Override
    public String getUpgradeFee() {
        if (null == wrapper.upgradePrice) {
            wrapper.upgradePrice = PriceDiscountFormat.getPrice(feeDetail.getUpgradePrice());
        }
        return wrapper.upgradePrice;
    }

    @Override
    public String getResignFee() {
        if (null == wrapper.resignFee) {
            wrapper.resignFee = PriceDiscountFormat.getPrice(feeDetail.getChangedPrice());
        }
        return wrapper.resignFee;
    }

    @Override
    public String getLaundryFee() {
        if (null == wrapper.laundryFee) {
            wrapper.laundryFee = PriceDiscountFormat.getPrice(feeDetail.getHotelLaundryPrice());
        }
        return wrapper.laundryFee;
    }

    @Override
    public String getReturnFee() {
        if (null == wrapper.returnFee) {
            wrapper.returnFee = PriceDiscountFormat.getPrice(feeDetail.getCancelPrice());
        }
        return wrapper.returnFee;
    }

    @Override
    public String getTotalCost() {
        // The difference covers only the upgrade, change and cancel fees. Example: original total
        // 500, upgrade lowered from 100 to 60 and cancel fee from 20 to 0: changed = -40 - 20 =
        // -60, so the total is 440.
        double changed = feeDetail.getUpgradePrice() - originFeeDetail.getUpgradePrice()
                + feeDetail.getChangedPrice() - originFeeDetail.getChangedPrice()
                + feeDetail.getCancelPrice() - originFeeDetail.getCancelPrice();
        double total = originFeeDetail.getTotalPrice() + changed;
        return PriceDiscountFormat.getPrice(total);
    }

    @Override
    public boolean checkAndSetTicketPrice(double price, String display) {
        // A value equal to the original is accepted. When a value is rejected, neither the detail
        // nor the cached display changes, but notifyChange still fires, so bound views re-read the
        // old cached value.
        boolean validate = price <= originFeeDetail.getTicketPrice();
        if (validate) {
            feeDetail.setTicketPrice(price);
            wrapper.ticketPrice = display;
        }
        notifyChange();
        return validate;
    }

    @Override
    public boolean checkAndSetUpgradeFee(double price, String display) {
        boolean validate = price <= originFeeDetail.getUpgradePrice();
        if (validate) {
            feeDetail.setUpgradePrice(price);
            wrapper.upgradePrice = display;
        }
        notifyChange();
        return validate;
    }

    @Override
    public boolean checkAndSetResignFee(double price, String display) {
        boolean validate = price <= originFeeDetail.getChangedPrice();
        if (validate) {
            feeDetail.setChangedPrice(price);
            wrapper.resignFee = display;
        }
        notifyChange();
        return validate;
    }

    @Override
    public boolean checkAndSetReturnFee(double price, String display) {
        boolean validate = price <= originFeeDetail.getCancelPrice();
        if (validate) {
            feeDetail.setCancelPrice(price);
            wrapper.returnFee = display;
        }
        notifyChange();
        return validate;
    }

    @Override
    public boolean checkAndSetLaundryFee(double price, String display) {
        boolean validate = price <= originFeeDetail.getHotelLaundryPrice();
        if (validate) {
            feeDetail.setHotelLaundryPrice(price);
            wrapper.laundryFee = display;
        }
        notifyChange();
        return validate;
    }

    /**
     * Display strings for the editable fees. Null means the field has not been formatted yet, so
     * the getter formats it from feeDetail.
     */
    class Wrapper {
        String ticketPrice;
        String upgradePrice;
        String resignFee;
        String laundryFee;
        String returnFee;
    }
    final Wrapper wrapper = new Wrapper();

}
