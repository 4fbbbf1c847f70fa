/*
 * Carries one bound card between screens as a Parcelable. writeToParcel writes four strings and
 * then the type as text, and CREATOR reads them back in the same order through the public
 * constructor.
 */
package com.unionpay.upomp.yidatec;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bound card as the fast-pay card chooser shows it.
 */
public class BankCard implements Parcelable {
    public String bankName;
    public String cardNumber;
    public String mobileNumber;
    public String cardTypeCode;
    public int type;
    public int defaultFlag;

    public BankCard(String bankName, String cardNumber, String mobileNumber, String cardTypeCode, String type) {
        this.bankName = bankName;
        this.cardNumber = cardNumber;
        this.mobileNumber = mobileNumber;
        this.cardTypeCode = cardTypeCode;
        // Only the text "1" gives type 1, and null or any other text gives 0. defaultFlag always
        // starts equal to type.
        this.type = "1".equals(type) ? 1 : 0;
        this.defaultFlag = this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bankName);
        out.writeString(cardNumber);
        out.writeString(mobileNumber);
        out.writeString(cardTypeCode);
        // defaultFlag is not written here. It is rebuilt from type when CREATOR calls the
        // constructor, so it comes back equal to type.
        out.writeString(String.valueOf(type));
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            // The reads must follow the write order: bank name, card number, mobile, card type
            // code, then type.
            return new BankCard(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
