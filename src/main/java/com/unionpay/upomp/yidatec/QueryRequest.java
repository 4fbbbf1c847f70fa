/*
 * Builds a signed query for one merchant order from an OrderInfo. The reply's merchant fields are
 * written straight into the session returned by SplashActivity.getSession(), the same fields
 * PayRequest puts into its message. The constructor serializes, signs and stores requestBytes, and
 * parseBody consumes the reply stream.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class QueryRequest extends BaseRequest {
    private boolean completed = false;

    public QueryRequest(CommContext context, OrderInfo info) {
        super(context);
        // errorTitle is the alert title used when the reply status is not 200.
        this.errorTitle = UiConstants.QUERY_TITLE;
        this.completed = false;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument(encoding, true);
            // MSG_MERCHANT_ORDER selects the header. The root element it leaves open is closed
            // after the result fields.
            BaseRequest.writeHeader(serializer, MSG_MERCHANT_ORDER);
            serializer.startTag("", merchantIdTag);
            serializer.text(info.merchantId);
            serializer.endTag("", merchantIdTag);
            serializer.startTag("", merchantOrderIdTag);
            serializer.text(info.merchantOrderId);
            serializer.endTag("", merchantOrderIdTag);
            serializer.startTag("", merchantOrderTimeTag);
            serializer.text(info.merchantOrderTime);
            serializer.endTag("", merchantOrderTimeTag);
            serializer.startTag("", merchantOrderAmountTag);
            serializer.text(info.merchantOrderAmount);
            serializer.endTag("", merchantOrderAmountTag);
            // Name, description, timeout, back-end URL and certificate are sent empty. Only the
            // id, order id, time, amount and signature carry values from info, and the reply's
            // copies of all these fill the session.
            serializer.startTag("", merchantNameTag);
            serializer.text("");
            serializer.endTag("", merchantNameTag);
            serializer.startTag("", merchantOrderDescTag);
            serializer.text("");
            serializer.endTag("", merchantOrderDescTag);
            serializer.startTag("", transTimeoutTag);
            serializer.text("");
            serializer.endTag("", transTimeoutTag);
            serializer.startTag("", backEndUrlTag);
            serializer.text("");
            serializer.endTag("", backEndUrlTag);
            serializer.startTag("", signTag);
            // querySign is a signature carried in info. The finished document is then signed again
            // as a whole with signKey.
            serializer.text(info.querySign);
            serializer.endTag("", signTag);
            serializer.startTag("", merchantPublicCertTag);
            serializer.text("");
            serializer.endTag("", merchantPublicCertTag);
            serializer.startTag("", resultCodeTag);
            serializer.text("");
            serializer.endTag("", resultCodeTag);
            serializer.startTag("", resultMessageTag);
            serializer.text("");
            serializer.endTag("", resultMessageTag);
            serializer.endTag("", rootTag);
            serializer.endDocument();
            // The signed text, encoded in the platform's default charset, is what the request
            // sends.
            this.requestBytes = CryptoHelper.signRequest(writer.toString(), signKey).getBytes();
        } catch (Exception ex) {
            // A build error is thrown at once, wrapped with its cause. Serializer and writer are
            // locals, so nothing is left to clear.
            throw new IllegalStateException("Unable to build query request", ex);
        }
    }

    @Override // com.unionpay.upomp.yidatec.BaseRequest
    protected final void parseBody(InputStream in) throws IOException, XmlPullParserException {
        // No result object is built. Each known tag's text overwrites the session field directly,
        // and root start tags are skipped.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, encoding);
        int type = parser.getEventType();
        boolean done = false;
        while (type != XmlPullParser.END_DOCUMENT && !done) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equalsIgnoreCase(rootTag)) {
                        break;
                    } else if (name.equalsIgnoreCase(resultCodeTag)) {
                        // resultCode and resultMessage stay on this request and are not copied
                        // into the session.
                        this.resultCode = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(resultMessageTag)) {
                        this.resultMessage = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantIdTag)) {
                        // Fields are stored as they appear, before any check of resultCode. A
                        // reply with merchantId "M1" sets the session's merchantId to "M1"
                        // whatever result code follows.
                        SplashActivity.getSession().merchantId = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantOrderIdTag)) {
                        SplashActivity.getSession().merchantOrderId = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantOrderTimeTag)) {
                        SplashActivity.getSession().merchantOrderTime = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantOrderAmountTag)) {
                        SplashActivity.getSession().merchantOrderAmount = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantNameTag)) {
                        SplashActivity.getSession().merchantName = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantOrderDescTag)) {
                        SplashActivity.getSession().merchantOrderDesc = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(transTimeoutTag)) {
                        SplashActivity.getSession().transTimeout = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(backEndUrlTag)) {
                        SplashActivity.getSession().backEndUrl = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(signTag)) {
                        SplashActivity.getSession().sign = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(merchantPublicCertTag)) {
                        SplashActivity.getSession().merchantPublicCert = parser.nextText();
                        break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Parsing stops at the root's end tag, so anything after it is not read.
                    if (parser.getName().equalsIgnoreCase(rootTag)) {
                        done = true;
                        break;
                    }
                    break;
            }
            // After nextText the parser is on the field's end tag, and next() moves past it.
            type = parser.next();
        }
    }
}
