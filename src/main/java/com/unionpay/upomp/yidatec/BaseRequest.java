/*
 * writeRequest sends requestBytes unchanged, and buildBody and encrypt are the helpers that make
 * such a signed body. For the reply, readResponse derives the body key from the second
 * '|'-separated part of requestBytes, decrypts the Base64 reply with it, and passes the XML to the
 * subclass's parseBody, which can use readElements and first to pull values out. Static fields
 * hold the login and session values that every request and screen reads and writes through the
 * static accessors, and several accessors share one field. readResponse therefore needs
 * requestBytes to still hold the bytes that were sent.
 */
package com.unionpay.upomp.yidatec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base of every plugin request: the login/session state shared by all screens, the names of the
 * message's elements, the header, the signed body sent as requestBytes, and the reply, which is
 * decrypted with the key carried in the request's envelope before parseBody reads it.
 */
public abstract class BaseRequest extends HttpTask {
    /**
     * Used for the sent bytes, the reply text, the decrypted envelope key, the XML declaration and
     * the reply parser, so changing it affects all five.
     */
    public static final String encoding = "UTF-8";

    /**
     * rootTag and TAG_ROOT hold the same name. writeHeader opens the root through rootTag and
     * buildBody closes it through rootTag.
     */
    public static final String rootTag = "upomp";
    public static final String TAG_ROOT = "upomp";
    /**
     * The root attribute that carries the message name, for example Login.Req.
     */
    public static final String ATTR_NAME = "application";
    public static final String attrName = "device";
    public static final String attrType = "type";
    public static final String attrVersion = "version";
    /**
     * writeHeader puts version="1.0.0" on every message root.
     */
    public static final String VERSION = "1.0.0";

    /* the application names of the messages (the header) */
    public static final String MSG_BIND_CARD = "BindCard.Req";
    public static final String MSG_CARD_UNBIND = "CardUnbind.Req";
    public static final String MSG_LOGIN = "Login.Req";
    public static final String MSG_CHANGE_MOBILE = "ChangeMobile.Req";
    public static final String MSG_USER_CHECK = "UserCheck.Req";
    public static final String MSG_CHANGE_PASSWORD = "ChangePassword.Req";
    public static final String MSG_PAY = "Pay.Req";
    public static final String MSG_BALANCE = "Balance.Req";
    public static final String MSG_USER_QUERY = "UserQuery.Req";
    public static final String MSG_CARD_LIST = "CardList.Req";
    public static final String MSG_REGISTER = "Register.Req";
    public static final String MSG_MERCHANT_ORDER = "MerchantOrder.Req";
    public static final String MSG_CARD_QUERY = "UserQueryTask.Req";

    public static final String CHANGE_PHONE_URL = "/changeMobile";
    public static final String RESET_PASSWORD_URL = "/resetPassword";

    /* keys of the envelope (16 bytes each: the body cipher's key) */
    public static final String secretPrefix = "UPOMP-INIT-KEY01";
    public static final String signKey = "UPOMP-SIGN-KEY01";
    public static final String sharedKey = "UPOMP-USER-KEY01";
    public static final String sessionKey = "UPOMP-CARD-KEY01";
    public static final String SECRET_KEY = "upomp_secret";

    /* intent and bundle keys; a value written under one name and read under another shares one key */
    public static final String KEY_TOKEN = "upomp.fast.password";
    public static final String KEY_DEVICE_ID = "upomp.deviceId";
    public static final String KEY_PHONE = "upomp.phone";
    public static final String KEY_USER_ID = "upomp.userId";
    public static final String KEY_SESSION_ID = "upomp.sessionId";
    public static final String KEY_CARD_NUMBER = "upomp.fast.user";
    public static final String KEY_VALID_CODE = "upomp.fast.code";
    public static final String KEY_SMS_CODE = "upomp.fast.message";
    public static final String EXTRA_TRANSACTION_ID = KEY_CARD_NUMBER;
    public static final String EXTRA_MERCHANT_ID = KEY_TOKEN;
    public static final String EXTRA_ORDER_DATE = KEY_VALID_CODE;
    public static final String EXTRA_USER_TIP = KEY_SMS_CODE;
    public static final String EXTRA_MESSAGE = "upomp.login.message";
    /**
     * These three extra keys have the same text as the element names TAG_MOBILE_NUMBER, smsCodeTag
     * and verifyCodeTag.
     */
    public static final String EXTRA_ORDER_NO = "mobileNumber";
    public static final String EXTRA_MERCHANT_NAME = "smsCode";
    public static final String EXTRA_AMOUNT = "verifyCode";
    public static final String EXTRA_STATUS = "upomp.login.status";
    public static final String KEY_ACCOUNT_NO = "upomp.account.no";
    public static final String KEY_ACCOUNT_NAME = "upomp.account.name";
    public static final String KEY_ACCOUNT_TYPE = "upomp.account.type";
    public static final String EXTRA_CARD_TYPE = "upomp.reset.account";
    public static final String EXTRA_BANK_NAME = "upomp.reset.token";
    public static final String EXTRA_CARD_NUMBER = "upomp.reset.phone";
    public static final String EXTRA_ACCOUNT_ID = EXTRA_CARD_TYPE;
    public static final String EXTRA_SESSION_TOKEN = EXTRA_BANK_NAME;
    public static final String EXTRA_PHONE_NUMBER = EXTRA_CARD_NUMBER;

    /* element names */
    public static final String TAG_AMOUNT = "amount";
    public static final String TAG_BANK = "bank";
    public static final String TAG_BIND_ID = "bindId";
    public static final String TAG_CARD_NO = "cardNo";
    public static final String TAG_CARD_TYPE = "cardType";
    public static final String TAG_CLIENT_ID = "clientId";
    public static final String TAG_CURRENCY = "currency";
    public static final String TAG_CVN2 = "cvn2";
    public static final String TAG_DEFAULT_FLAG = "defaultFlag";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_ENCRYPTED_VALUE = "encryptedValue";
    public static final String TAG_EXPIRY_DATE = "expiryDate";
    public static final String TAG_EXTRA = "extra";
    public static final String TAG_ID_LIST = "idList";
    public static final String TAG_ID_NO = "idNo";
    public static final String TAG_ID_TYPE = "idType";
    public static final String TAG_INFO = "info";
    public static final String TAG_ITEM = "item";
    public static final String TAG_LIST = "list";
    public static final String TAG_LOGIN_NAME = "loginName";
    public static final String TAG_MERCHANT_ID = "merchantId";
    public static final String TAG_MERCHANT_NAME = "merchantName";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_MOBILE = "mobile";
    public static final String TAG_MOBILE_MAC = "mobileMac";
    public static final String TAG_MOBILE_NUMBER = "mobileNumber";
    public static final String TAG_NAME = "name";
    public static final String TAG_NUMBER = "number";
    public static final String TAG_ORDER_ID = "orderId";
    public static final String TAG_ORDER_TIME = "orderTime";
    public static final String TAG_PAN = "pan";
    public static final String TAG_PAN_TYPE = "panType";
    public static final String TAG_PAY_STATUS = "payStatus";
    public static final String TAG_PHONE = "phone";
    public static final String TAG_PIN = "pin";
    public static final String TAG_REMARK = "remark";
    public static final String TAG_RESERVED = "reserved";
    public static final String TAG_RESERVED_EXT = "reservedExt";
    public static final String TAG_RESP_CODE = "respCode";
    public static final String TAG_RESP_DESC = "respDesc";
    public static final String TAG_RESULT = "result";
    public static final String TAG_RESULT_CODE = "resultCode";
    public static final String TAG_RESULT_MESSAGE = "resultMessage";
    public static final String TAG_SIGNATURE = "signature";
    public static final String TAG_SIGN_KEY = "signKey";
    public static final String TAG_STATUS = "status";
    public static final String TAG_TYPE = "type";
    public static final String TAG_USER_NAME = "userName";
    /**
     * Several lowerCamel names repeat TAG_ constants with the same text. For example, bindIdTag
     * and TAG_BIND_ID are both bindId, so either one matches the same element in readElements.
     */
    public static final String accountNumberTag = "accountNumber";
    public static final String accountTypeTag = "accountType";
    public static final String backEndUrlTag = "backEndUrl";
    public static final String bankCodeTag = "bankCode";
    public static final String bankIdTag = "bankId";
    public static final String bankNameTag = "bankName";
    public static final String bindIdTag = "bindId";
    public static final String bindStatusTag = "bindStatus";
    public static final String bindTimeTag = "bindTime";
    public static final String cardBankTag = "cardBank";
    public static final String cardIdTag = "cardId";
    public static final String cardLevelTag = "cardLevel";
    public static final String cardListTag = "cardList";
    public static final String cardNumberTag = "cardNumber";
    public static final String cardSecretTag = "cardSecret";
    public static final String cardStatusTag = "cardStatus";
    public static final String cardTag = "card";
    public static final String cardTypeTag = "cardType";
    public static final String certNumberTag = "certNumber";
    public static final String certTypeTag = "certType";
    public static final String cvn2Tag = "cvn2";
    public static final String defaultFlagTag = "defaultFlag";
    public static final String emailTag = "email";
    public static final String entIdTag = "entId";
    public static final String expiryDateTag = "expiryDate";
    public static final String expiryTag = "expiry";
    public static final String extraTag = "extra";
    public static final String holderNameTag = "holderName";
    public static final String infoTag = "info";
    public static final String issuerTag = "issuer";
    public static final String loginIdTag = "loginId";
    public static final String maskedCardNumberTag = "maskedCardNumber";
    public static final String merchantIdTag = "merchantId";
    public static final String merchantNameTag = "merchantName";
    public static final String merchantOrderAmountTag = "merchantOrderAmount";
    public static final String merchantOrderDescTag = "merchantOrderDesc";
    public static final String merchantOrderIdTag = "merchantOrderId";
    public static final String merchantOrderTimeTag = "merchantOrderTime";
    public static final String merchantPublicCertTag = "merchantPublicCert";
    public static final String mobileNumberTag = "mobileNumber";
    public static final String mobileTag = "mobile";
    public static final String noteTag = "note";
    public static final String passwordTag = "password";
    public static final String pinTag = "pin";
    public static final String requestDataTag = "requestData";
    public static final String requestIdTag = "requestId";
    public static final String requestStatusTag = "requestStatus";
    public static final String requestTimeTag = "requestTime";
    public static final String requestTypeTag = "requestType";
    public static final String reservedTag = "reserved";
    public static final String respCodeTag = "respCode";
    public static final String respDescTag = "respDesc";
    public static final String resultCodeTag = "resultCode";
    public static final String resultMessageTag = "resultMessage";
    public static final String secretTag = "secret";
    public static final String sessionIdTag = "sessionId";
    public static final String signTag = "sign";
    public static final String smsCodeTag = "smsCode";
    public static final String sysTypeTag = "sysType";
    public static final String tagAmount = "amount";
    public static final String tagBalance = "balance";
    public static final String tagBankCode = "bankCode";
    public static final String tagBankId = "bankId";
    public static final String tagBankName = "bankName";
    public static final String tagCurrency = "currency";
    public static final String tagDevice = "device";
    public static final String tagDiscount = "discount";
    public static final String tagExpireDate = "expireDate";
    public static final String tagExtra = "extra";
    public static final String tagExtraA = "extraA";
    public static final String tagExtraB = "extraB";
    public static final String tagFeeAmount = "feeAmount";
    public static final String tagFeeRate = "feeRate";
    public static final String tagFrontUrl = "frontUrl";
    public static final String tagMerchantId = "merchantId";
    public static final String tagNotifyUrl = "notifyUrl";
    public static final String tagOrderDate = "orderDate";
    public static final String tagOrderNo = "orderNo";
    public static final String tagPayAmount = "payAmount";
    public static final String tagPayType = "payType";
    public static final String tagProductName = "productName";
    public static final String tagReserved1 = "reserved1";
    public static final String tagResult = "result";
    public static final String tagResultCode = "resultCode";
    public static final String tagResultMessage = "resultMessage";
    public static final String tagSecret = "secret";
    public static final String tagSessionId = "sessionId";
    public static final String tagSign = "sign";
    public static final String tagValidUntil = "validUntil";
    public static final String textTag = "text";
    public static final String transTimeoutTag = "transTimeout";
    public static final String typeTag = "type";
    public static final String userIdTag = "userId";
    public static final String userNameTag = "userName";
    public static final String verifyCodeTag = "verifyCode";

    /* the login and session state shared by the screens. The login reply is stored under the names
     * of the order query (merchant id, message, status, order no.) and read by the account screens
     * under others (phone, device id, user id, session id): one value each. */
    private static String token = "";
    /** the login name (merchant id) */
    private static String phone = "";
    /** the real name (message); before login the device id of the init exchange */
    private static String deviceId = "";
    /** the login mobile number (status) */
    public static String userId = "";
    /** the id number (order no.); before login the session id of the init exchange */
    private static String session = "";
    /**
     * Changed only through setLoggedIn.
     */
    private static boolean loggedIn = false;
    private static boolean orderReady = false;
    /**
     * envelopeKey passes appName and appVersion to AesCipher.decrypt together with the encoded
     * key. They are private with getters only, so nothing here changes them.
     */
    private static String appName = "UPOMP-YIDATEC-AP";
    private static String appVersion = "UPOMP-VER-1.0.00";

    /**
     * These instance fields are separate from the static session and deviceId. The static
     * getSessionId and getDeviceId2 read the static fields, not these.
     */
    public String sessionId = "";
    public String deviceId2 = "";
    public String requestType;
    public String requestCode;
    public String commandId;
    public String moduleType;
    public String requestUrl;

    public BaseRequest(CommContext context) {
        super(context);
    }

    /**
     * Called by readResponse with a stream over the already decrypted XML.
     */
    protected abstract void parseBody(InputStream input) throws IOException, XmlPullParserException;

    /** Opens the root element with the message's application name; the caller closes it. */
    public static void writeHeader(XmlSerializer serializer, String application) throws IOException {
        // No XML declaration is written here; buildBody writes it before calling this. For Pay.Req
        // the root opens as upomp with application="Pay.Req" and version="1.0.0".
        serializer.startTag("", rootTag);
        serializer.attribute("", ATTR_NAME, application);
        serializer.attribute("", attrVersion, VERSION);
    }

    @Override
    public void writeRequest(OutputStream output) throws IOException {
        // With a null stream or null requestBytes nothing is written.
        if (output != null && requestBytes != null) {
            output.write(requestBytes);
            output.flush();
        }
    }

    /** Reads the reply, decrypts it with the key of this request's envelope, then parses it. */
    @Override
    public void readResponse(InputStream input) throws IOException, XmlPullParserException {
        // The superclass read comes first because the lines below work on responseBytes.
        super.readResponse(input);
        // The key comes from the request that was sent, not from the reply.
        String key = envelopeKey();
        // The reply text is trimmed before Base64 decoding, so surrounding whitespace or a
        // trailing newline does not reach the decoder. The decoded bytes are then decrypted with
        // the envelope key.
        byte[] xml = CryptoHelper.decryptBytes(CryptoHelper.decodeBase64(new String(responseBytes, encoding).trim()), key);
        // A failed decryption raises an IOException whose message is UiConstants.exceptionTag, the
        // same as a failed envelope key.
        if (xml == null) {
            throw new IOException(UiConstants.exceptionTag);
        }
        // parseBody reads the decrypted bytes from memory and never sees the Base64 or cipher
        // layer.
        parseBody(new ByteArrayInputStream(xml));
    }

    private String envelopeKey() throws IOException {
        // Example: for body text a|b|c, the part b is used. Text without '|' splits into one part,
        // and parts[1] then throws ArrayIndexOutOfBoundsException.
        String[] parts = new String(requestBytes, encoding).split("\\|");
        // All whitespace is removed first, so line breaks inside the encoded part do not reach the
        // decoder.
        byte[] key = AesCipher.decrypt(CryptoHelper.decodeBase64(parts[1].replaceAll("\\s", "")), appName, appVersion);
        if (key == null) {
            throw new IOException(UiConstants.exceptionTag);
        }
        // The decrypted key bytes are read as UTF-8 text, and readResponse passes that text to
        // CryptoHelper.decryptBytes.
        return new String(key, encoding);
    }

    /** A message of elements given as name, value pairs, signed with the key: the request body. */
    protected static byte[] buildBody(String application, String key, String... elements) throws IOException {
        // The serializer writes into a StringWriter, so the whole message is built in memory
        // before it is signed.
        XmlSerializer serializer = android.util.Xml.newSerializer();
        java.io.StringWriter writer = new java.io.StringWriter();
        serializer.setOutput(writer);
        // With standalone true, the declaration states UTF-8 encoding and standalone yes, ahead of
        // the root.
        serializer.startDocument(encoding, true);
        writeHeader(serializer, application);
        // Elements come as name, value pairs, so the array length must be even; an odd length
        // makes elements[i + 1] throw ArrayIndexOutOfBoundsException on the last name. Example:
        // "loginName", "u1", "pin", null gives a loginName element holding u1 and an empty pin
        // element.
        for (int i = 0; i < elements.length; i += 2) {
            serializer.startTag("", elements[i]);
            serializer.text(elements[i + 1] == null ? "" : elements[i + 1]);
            serializer.endTag("", elements[i]);
        }
        // The root closes only after every pair, so all elements sit directly under the root with
        // no nesting.
        serializer.endTag("", rootTag);
        serializer.endDocument();
        // The XML text is signed with the caller's key by CryptoHelper.signRequest, and the signed
        // text as UTF-8 bytes is the result.
        return CryptoHelper.signRequest(writer.toString(), key).getBytes(encoding);
    }

    /** A sensitive field as sent (CryptoHelper.encryptData). */
    protected static String encrypt(String value) throws IOException {
        try {
            // A null value is encrypted as the empty string.
            return CryptoHelper.encryptData(value == null ? "" : value);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // IOExceptions pass through unchanged and any other exception is wrapped, so callers
            // only handle IOException.
            throw new IOException(e);
        }
    }

    /** The text of each element of a reply, by name; repeated elements are listed in order. */
    protected static java.util.Map<String, java.util.List<String>> readElements(InputStream input) throws IOException, XmlPullParserException {
        // Being a HashMap, the map keeps no order between names; only the values under one name
        // keep document order.
        java.util.Map<String, java.util.List<String>> elements = new java.util.HashMap<String, java.util.List<String>>();
        org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setInput(input, encoding);
        String name = null;
        for (int type = parser.getEventType(); type != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == org.xmlpull.v1.XmlPullParser.START_TAG) {
                // name tracks only the innermost open element. Example: list holding two item
                // elements with a and b maps item to [a, b] and records nothing under list.
                name = parser.getName();
            } else if (type == org.xmlpull.v1.XmlPullParser.END_TAG) {
                // Clearing on every end tag drops text that follows a child inside its parent. In
                // an a element holding a b element with x and then the text y, only x is recorded.
                name = null;
            } else if (type == org.xmlpull.v1.XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                // Names carry no depth, so the same element name at different levels shares one
                // list.
                if (!elements.containsKey(name)) {
                    elements.put(name, new java.util.ArrayList<String>());
                }
                elements.get(name).add(parser.getText());
            }
        }
        return elements;
    }

    protected static String first(java.util.Map<String, java.util.List<String>> elements, String name) {
        java.util.List<String> values = elements.get(name);
        // A missing element and an element with no text both give "", since readElements records
        // nothing for an element without text. With repeated elements only the first value is
        // returned.
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public static String getToken() { return token; }
    public static void setToken(String value) { token = value; }
    /**
     * Reads the static deviceId, the field setMessage also writes, not the instance field
     * deviceId2.
     */
    public static String getDeviceId2() { return deviceId; }
    public static void setDeviceId2(String value) { deviceId = value; }
    public static String getPhone() { return phone; }
    public static void setPhone(String value) { phone = value; }
    public static String getUserId() { return userId; }
    /**
     * userId is public, so it can also be changed without this setter.
     */
    public static void setUserId(String value) { userId = value; }
    public static String getSessionId() { return session; }
    public static void setSessionId(String value) { session = value; }
    public static boolean isLoggedIn() { return loggedIn; }
    public static void setLoggedIn(boolean value) { loggedIn = value; }
    /**
     * getMerchantId and getPhone share one field: after setMerchantId("m1"), getPhone() returns
     * "m1".
     */
    public static String getMerchantId() { return phone; }
    public static void setMerchantId(String value) { phone = value; }
    /**
     * Example: after setOrderNo("n1"), getSessionId() returns "n1", and setMessage and setStatus
     * likewise replace what getDeviceId2 and getUserId return.
     */
    public static void setMessage(String value) { deviceId = value; }
    public static void setStatus(String value) { userId = value; }
    public static void setOrderNo(String value) { session = value; }
    public static void setOrderReady(boolean value) { orderReady = value; }
    public static String getAppName() { return appName; }
    public static String getAppVersion() { return appVersion; }
}
