/*
 * Plain holder for one payment's data, with every field a public String that starts empty.
 * PayRequest builds its XML from an instance's user, card and binding fields, takes the merchant
 * fields from the shared session instead, and parses the reply into a fresh instance.
 */
package com.unionpay.upomp.yidatec;

/**
 * One merchant order and its payment: the merchant's order as started, the payment form as sent to
 * the gateway, the gateway's answer, and the result handed back to the merchant.
 */
public class OrderInfo {
    /**
     * PayRequest picks its error title from "1", "2" or "3" here; a null value makes its
     * constructor throw.
     */
    public String type = "";
    public String userName = "";
    /**
     * PayRequest sends this only after CryptoHelper.encryptData.
     */
    public String password = "";
    public String mobileNumber = "";
    public String smsCode = "";
    public String email = "";
    public String cardNumber = "";
    /**
     * Sent encrypted together with cardNumber through CryptoHelper.encryptPin.
     */
    public String pin = "";
    public String cvn2 = "";
    public String expiryDate = "";
    /**
     * PayRequest reads the merchant fields from the session's instance, not from the one it is
     * given.
     */
    public String merchantId = "";
    public String merchantOrderId = "";
    public String merchantOrderTime = "";
    public String merchantOrderAmount = "";
    public String merchantName = "";
    public String merchantOrderDesc = "";
    public String transTimeout = "";
    public String backEndUrl = "";
    public String sign = "";
    public String merchantPublicCert = "";
    /**
     * PayRequest sends result code and message empty; its parser stores the reply's values both on
     * the request and in the session.
     */
    public String resultCode = "";
    public String resultMessage = "";
    public String querySign = "";
    /**
     * The reply's session id, login id and binding fields below are copied into the shared session
     * as well as into the result.
     */
    public String sessionId = "";
    public String loginId = "";
    public String bindId = "";
    public String bankId = "";
    public String cardBank = "";
    public String cardLevel = "";
    public String maskedCardNumber = "";
    public String defaultFlag = "";
    public String bindStatus = "";
    public String bindTime = "";
    public String orderNo = "";
    public String amount = "";
    public String currency = "";
    public String orderDate = "";
    public String productName = "";
    public String notifyUrl = "";
    public String frontUrl = "";
    public String extraInfo = "";
    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";
    public String payType = "";
    public String payAmount = "";
    public String feeAmount = "";
    public String feeRate = "";
    public String discount = "";
    public String balance = "";
    public String expireDate = "";
    public String validUntil = "";
    public String extraA = "";
    public String extraB = "";
    public String status = "";
    public String data = "";
    public String transactionId = "";
    public String verifyCode = "";
    public String validateCode = "";
    public String fourthValue = "";
    public String orderTime = "";
    public String cardNo = "";
    public String remark = "";
    public String extra = "";
    public String orderAmount = "";
    public String orderId = "";
    public String transactionDate = "";
    public String respCode = "";
    public String respMsg = "";
}
