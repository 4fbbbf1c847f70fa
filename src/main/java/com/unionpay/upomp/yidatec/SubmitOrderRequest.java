/*
 * Builds and reads the order submission exchange. The constructor writes the order's fields as XML
 * under a root typed SubmitOrder.Req and adds an RSA signature over a parameter string made from
 * the same fields. It then appends the extra info and URL-encodes the whole document as the
 * request body. parseBody reads the full reply, URL-decodes it and parses it into a fresh
 * OrderInfo in the order field. The result code and message go on the request itself.
 */
package com.unionpay.upomp.yidatec;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class SubmitOrderRequest extends BaseRequest {
    /**
     * Null until parseBody meets the reply's root start tag; each reply replaces it with a new
     * OrderInfo.
     */
    public OrderInfo order;

    public SubmitOrderRequest(CommContext context, OrderInfo orderInfo) {
        super(context);
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument(this.encoding, true);
            // The root is opened here directly, and its type and version attributes are set before
            // any child element, because XmlSerializer only accepts attributes right after a start
            // tag.
            serializer.startTag("", BaseRequest.rootTag);
            serializer.attribute("", BaseRequest.attrType, "SubmitOrder.Req");
            serializer.attribute("", BaseRequest.attrVersion, "1.0.0");
            serializer.startTag("", BaseRequest.tagOrderNo);
            serializer.text(orderInfo.orderNo);
            serializer.endTag("", BaseRequest.tagOrderNo);
            serializer.startTag("", BaseRequest.tagMerchantId);
            serializer.text(orderInfo.merchantId);
            serializer.endTag("", BaseRequest.tagMerchantId);
            serializer.startTag("", BaseRequest.tagAmount);
            serializer.text(orderInfo.amount);
            serializer.endTag("", BaseRequest.tagAmount);
            serializer.startTag("", BaseRequest.tagCurrency);
            serializer.text(orderInfo.currency);
            serializer.endTag("", BaseRequest.tagCurrency);
            serializer.startTag("", BaseRequest.tagOrderDate);
            serializer.text(orderInfo.orderDate);
            serializer.endTag("", BaseRequest.tagOrderDate);
            serializer.startTag("", BaseRequest.tagProductName);
            serializer.text(orderInfo.productName);
            serializer.endTag("", BaseRequest.tagProductName);
            serializer.startTag("", BaseRequest.tagNotifyUrl);
            serializer.text(orderInfo.notifyUrl);
            serializer.endTag("", BaseRequest.tagNotifyUrl);
            serializer.startTag("", BaseRequest.tagFrontUrl);
            serializer.text(orderInfo.frontUrl);
            serializer.endTag("", BaseRequest.tagFrontUrl);
            // the signed parameter string leaves out the front url
            ParamBuilder builder = new ParamBuilder();
            // The seven values written as elements above feed the signature in the same order;
            // ParamBuilder decides how they are joined.
            builder.add(BaseRequest.tagOrderNo, orderInfo.orderNo);
            builder.add(BaseRequest.tagMerchantId, orderInfo.merchantId);
            builder.add(BaseRequest.tagAmount, orderInfo.amount);
            builder.add(BaseRequest.tagCurrency, orderInfo.currency);
            builder.add(BaseRequest.tagOrderDate, orderInfo.orderDate);
            builder.add(BaseRequest.tagProductName, orderInfo.productName);
            builder.add(BaseRequest.tagNotifyUrl, orderInfo.notifyUrl);
            String paramStr = builder.toString();
            // The sign element sits after the front url and before the extra element, so the
            // receiver gets the fields, then the signature, then the extra info.
            serializer.startTag("", BaseRequest.tagSign);
            serializer.text(CryptoHelper.rsaSign(paramStr));
            serializer.endTag("", BaseRequest.tagSign);
            serializer.startTag("", BaseRequest.tagExtra);
            serializer.text(orderInfo.extraInfo);
            serializer.endTag("", BaseRequest.tagExtra);
            serializer.endTag("", BaseRequest.rootTag);
            serializer.endDocument();
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into plus signs, so '<' is sent as %3C and a space as '+'.
            this.requestBytes = URLEncoder.encode(writer.toString()).getBytes();
        } catch (Exception e) {
            // A null orderInfo throws on its first field access and ends up here; the error is
            // logged and requestBytes stays unassigned by this constructor.
            Log.e("SubmitOrderRequest", "failed to build SubmitOrder request", e);
        }
    }

    @Override
    protected final void parseBody(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // The whole reply is buffered first because it must be URL-decoded as one string before
        // the XML parser can read it.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        while (true) {
            int b = input.read();
            if (b == -1) {
                break;
            }
            buffer.write(b);
        }
        buffer.flush();
        // Bytes are read as UTF-8 and then URL-decoded, so %3Corder%3E becomes <order> and any '+'
        // becomes a space.
        String body = URLDecoder.decode(new String(buffer.toByteArray(), "utf-8"));
        buffer.close();
        parser.setInput(new StringReader(body));
        boolean rootEnd = false;
        int eventType = parser.getEventType();
        // Event codes 1, 2 and 3 are END_DOCUMENT, START_TAG and END_TAG; parsing stops after the
        // root's end tag.
        while (eventType != 1) {
            if (rootEnd) {
                break;
            }
            if (eventType == 2) {
                String name = parser.getName();
                // The reply's root element must match rootTag, because only its start creates the
                // OrderInfo. A field tag met while order is still null would throw a
                // NullPointerException out of parseBody.
                if (name.equalsIgnoreCase(BaseRequest.rootTag)) {
                    this.order = new OrderInfo();
                } else if (name.equalsIgnoreCase(BaseRequest.tagResultCode)) {
                    this.resultCode = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagResultMessage)) {
                    this.resultMessage = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagBankCode)) {
                    // Fields the reply omits stay at their OrderInfo defaults, and tag names are
                    // matched without regard to case.
                    this.order.bankCode = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagBankName)) {
                    this.order.bankName = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagBankId)) {
                    this.order.bankId = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagOrderNo)) {
                    this.order.orderNo = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagMerchantId)) {
                    this.order.merchantId = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagAmount)) {
                    this.order.amount = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagCurrency)) {
                    this.order.currency = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagOrderDate)) {
                    this.order.orderDate = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagPayType)) {
                    this.order.payType = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagPayAmount)) {
                    this.order.payAmount = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagFeeAmount)) {
                    this.order.feeAmount = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagFeeRate)) {
                    this.order.feeRate = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagDiscount)) {
                    this.order.discount = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagBalance)) {
                    this.order.balance = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagExpireDate)) {
                    this.order.expireDate = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagValidUntil)) {
                    this.order.validUntil = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagExtraA)) {
                    this.order.extraA = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagExtraB)) {
                    this.order.extraB = parser.nextText();
                }
            } else if (eventType == 3) {
                if (parser.getName().equalsIgnoreCase(BaseRequest.rootTag)) {
                    rootEnd = true;
                }
            }
            eventType = parser.next();
        }
    }
}
