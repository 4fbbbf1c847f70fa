package com.jalvetix.smeclient.reimburse.detail.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;

/**
 * Binding model of a price detail dialog: the fee line's display texts and the checked edits of
 * its fees. Each checkAndSet returns false when the amount is refused.
 */
public abstract class PriceDetailItem extends BaseObservable {

    public abstract ReimburseFeeDetail origin();

    public abstract boolean editable();

    public abstract String getTrip();

    public abstract String getTripDate();

    public abstract String getTicketPrice();

    public abstract void setTicketPrice(String ticketPrice);

    public abstract String getInsurancePrice();

    public abstract String getTaxFee();

    public abstract String getServiceFee();

    public abstract String getUpgradeFee();

    public abstract String getResignFee();

    public abstract String getLaundryFee();

    public abstract String getReturnFee();

    public abstract String getTotalCost();

    public abstract boolean checkAndSetTicketPrice(double price, String display);

    public abstract boolean checkAndSetUpgradeFee(double price, String display);

    public abstract boolean checkAndSetResignFee(double price, String display);

    public abstract boolean checkAndSetReturnFee(double price, String display);

    public abstract boolean checkAndSetLaundryFee(double price, String display);
}
