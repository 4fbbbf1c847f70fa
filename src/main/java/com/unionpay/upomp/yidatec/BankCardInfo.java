/*
 * Holds one card's data as strings that default to empty. Several getters return the same field
 * under the names used by the messages, so the bind and balance code can read it either way. Being
 * Serializable lets it travel in a Bundle to the balance result screen. release clears the secrets
 * typed on the bind screen.
 */
package com.unionpay.upomp.yidatec;

import java.io.Serializable;

/**
 * One bank card of the plugin user: as listed by the gateway, as typed on the bind screen, and the
 * outcome of binding it or querying its balance.
 */
public class BankCardInfo implements Serializable {
    /**
     * Copied from the shared login state when the object is created, so a later change of userId
     * does not reach an existing card.
     */
    private String loginName = BaseRequest.getUserId();
    private String cardId = "";
    private String issuer = "";
    private String cardType = "";
    private String cardStatus = "";
    private String cardNumber = "";
    private String mobile = "";
    private String smsCode = "";
    private String cvn = "";
    private String expiryDate = "";
    private String idNumber = "";
    private String bankCode = "";
    private int defaultFlag;
    private int agreement;
    private boolean bindSuccess;
    private String balance = "";
    private String rawBalance = "";

    public String getLoginName() { return loginName; }
    /**
     * Returns the login name captured at construction, not the current BaseRequest userId.
     */
    public String getUserId() { return loginName; }
    public String getBindId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getBankName() { return issuer; }
    public void setIssuer(String issuer) { this.issuer = issuer; }
    public String getCardType() { return cardType; }
    public String getPanType() { return cardType; }
    public String getCardTypeCode() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    /**
     * The default flag as text, for example "1" for flag 1; it has nothing to do with cardType.
     */
    public String getType() { return String.valueOf(defaultFlag); }
    public void setCardStatus(String cardStatus) { this.cardStatus = cardStatus; }
    public String getCardNumber() { return cardNumber; }
    public String getPan() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getMobile() { return mobile; }
    public String getMobileNumber() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    /**
     * mobileMac is the stored sms code.
     */
    public String getMobileMac() { return smsCode; }
    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
    public String getCvn2() { return cvn; }
    /**
     * Null becomes the empty string here and in the expiry and id number setters. The other
     * setters store null as given.
     */
    public void setCvn(String cvn) { this.cvn = cvn == null ? "" : cvn; }
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate == null ? "" : expiryDate; }
    /**
     * getPin returns the id number.
     */
    public String getPin() { return idNumber; }
    public void setIdNumber(String idNumber) { this.idNumber = idNumber == null ? "" : idNumber; }
    /**
     * getCardData returns the bank code.
     */
    public String getCardData() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public int getDefaultFlag() { return defaultFlag; }
    public void setDefaultFlag(int defaultFlag) { this.defaultFlag = defaultFlag; }
    public void setAgreement(int agreement) { this.agreement = agreement; }
    public boolean isBindSuccess() { return bindSuccess; }
    public void setBindSuccess(boolean bindSuccess) { this.bindSuccess = bindSuccess; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getRawBalance() { return rawBalance; }
    public void setRawBalance(String rawBalance) { this.rawBalance = rawBalance; }
    /**
     * True only when the balance text is non-empty; BalanceResultRunnable stores an empty balance
     * when a query does not succeed.
     */
    public boolean hasDetail() { return balance != null && balance.length() > 0; }

    /** Forgets the secrets typed for this card. */
    public void release() {
        // Only these three fields are cleared. The card number and mobile stay.
        idNumber = "";
        cvn = "";
        smsCode = "";
    }
}
