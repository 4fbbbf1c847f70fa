/*
 * Builds a signed XML request that unbinds a bank card, and reads the result code and message from
 * the reply. The constructor writes the header and the card's login name, bind id, pan type and
 * pan. It then writes empty mobile, reserved and response elements in a fixed order, signs the
 * text with sessionKey and keeps the bytes in requestBytes. parseBody fills resultCode and
 * resultMessage from the reply and stops at the root end tag.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class CardUnbindRequest extends BaseRequest {
    public CardUnbindRequest(CommContext commctx, BankCardInfo cardinfo) {
        super(commctx);

        moduleType = UiConstants.MODULE_TYPES[3];

        XmlSerializer xmlserializer = Xml.newSerializer();
        StringWriter stringwriter = new StringWriter();

        // Any exception while building is caught and not rethrown, so requestBytes keeps whatever
        // value BaseRequest gave it.
        try {
            xmlserializer.setOutput(stringwriter);
            xmlserializer.startDocument(encoding, true);
            writeHeader(xmlserializer, MSG_CARD_UNBIND);
            xmlserializer.startTag("", TAG_LOGIN_NAME);
            xmlserializer.text(cardinfo.getLoginName());
            xmlserializer.endTag("", TAG_LOGIN_NAME);
            // the mobile number tag is sent empty
            xmlserializer.startTag("", TAG_MOBILE_NUMBER);
            cardinfo.getMobileNumber();
            xmlserializer.endTag("", TAG_MOBILE_NUMBER);
            xmlserializer.startTag("", TAG_BIND_ID);
            xmlserializer.text(cardinfo.getBindId());
            xmlserializer.endTag("", TAG_BIND_ID);
            xmlserializer.startTag("", TAG_PAN_TYPE);
            xmlserializer.text(cardinfo.getPanType());
            xmlserializer.endTag("", TAG_PAN_TYPE);
            xmlserializer.startTag("", TAG_PAN);
            xmlserializer.text(cardinfo.getPan());
            xmlserializer.endTag("", TAG_PAN);
            xmlserializer.startTag("", TAG_RESERVED);
            xmlserializer.text("");
            xmlserializer.endTag("", TAG_RESERVED);
            xmlserializer.startTag("", TAG_RESERVED_EXT);
            xmlserializer.text("");
            xmlserializer.endTag("", TAG_RESERVED_EXT);
            xmlserializer.startTag("", TAG_RESP_CODE);
            xmlserializer.text("");
            xmlserializer.endTag("", TAG_RESP_CODE);
            xmlserializer.startTag("", TAG_RESP_DESC);
            xmlserializer.text("");
            xmlserializer.endTag("", TAG_RESP_DESC);
            // Closes the root element that writeHeader leaves open; the serializer rejects an end
            // tag that does not match the open element.
            xmlserializer.endTag("", rootTag);
            xmlserializer.endDocument();
            
            // The signature covers the whole finished document; getBytes uses the platform default
            // charset.
            requestBytes = CryptoHelper.signRequest(stringwriter.toString(), sessionKey)
                    .getBytes();
        } catch (Exception exception) {
        }
    }

    @Override
    protected final void parseBody(InputStream is) throws IOException,
            XmlPullParserException {

        XmlPullParser xmlpullparser = Xml.newPullParser();
        xmlpullparser.setInput(is, encoding);

        int eventType = xmlpullparser.getEventType();
        
        boolean end = false;

        // Stops at the end of the document or at the root end tag, whichever comes first; text and
        // other events are skipped.
        while (eventType != XmlPullParser.END_DOCUMENT && !end) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String name = xmlpullparser.getName();

                // Tag names match ignoring case; nextText leaves the parser on the end tag, which
                // the next() below moves past.
                if (name.equalsIgnoreCase(TAG_RESP_CODE)) {
                    this.resultCode = xmlpullparser.nextText();
                }
                else if (name.equalsIgnoreCase(TAG_RESP_DESC)) {
                    this.resultMessage = xmlpullparser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                if (xmlpullparser.getName().equalsIgnoreCase(rootTag)) {
                    end = true;
                }
                break;
            }
            eventType = xmlpullparser.next();
        }
    }
}
