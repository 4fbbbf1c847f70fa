/*
 * Writes the card id, the encrypted secret and the text as XML elements, signs the document and
 * keeps only its bytes in requestBytes. After building, the constructor nulls its serializer,
 * writer and XML text, clears both secrets in the PasswordResetInfo, and asks for a collection and
 * pauses. All of this runs on success and on failure, and only then is a failure rethrown as
 * IllegalStateException. parseBody later sets resultCode, resultMessage and three reply fields,
 * matching tag names without regard to case.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the signed query request from a PasswordResetInfo in the constructor. parseBody reads the
 * reply, and its tags reuse the request's names.
 */
public final class CardQueryRequest extends BaseRequest {
    /**
     * parseBody fills these three from the reply's cardIdTag, cardSecretTag and textTag elements,
     * in that order; they stay null until a reply is parsed.
     */
    private String orderNumber;
    private String orderTime;
    private String orderAmount;
    private XmlSerializer serializer;
    private String queryXml;

    private StringWriter writer;

    public CardQueryRequest(CommContext ctx, PasswordResetInfo cardInfo) {
        super(ctx);
        this.commandId = UiConstants.CARD_QUERY_COMMAND;
        this.serializer = Xml.newSerializer();
        this.writer = new StringWriter();
        // Keeps a build failure so the cleanup below runs before the failure is rethrown.
        Exception buildFailure = null;
        try {
            this.serializer.setOutput(this.writer);
            // writeHeader must leave the root element open, since the endTag for rootTag below
            // closes it.
            this.serializer.startDocument(encoding, true);
            writeHeader(this.serializer, BaseRequest.MSG_CARD_QUERY);
            this.serializer.startTag("", cardIdTag);
            this.serializer.text(cardInfo.cardId);
            this.serializer.endTag("", cardIdTag);
            this.serializer.startTag("", cardSecretTag);
            this.serializer.text(CryptoHelper.encryptData(cardInfo.secret));
            this.serializer.endTag("", cardSecretTag);
            this.serializer.startTag("", textTag);
            // The text is encoded with the platform default charset and decoded with encoding, so
            // it stays unchanged only where both charsets agree on its characters.
            this.serializer.text(new String(cardInfo.text.getBytes(), encoding));
            this.serializer.endTag("", textTag);
            // The status, system type, enterprise id and response elements go out empty; parseBody
            // reads the response ones back from the reply.
            this.serializer.startTag("", requestStatusTag);
            this.serializer.text("");
            this.serializer.endTag("", requestStatusTag);
            this.serializer.startTag("", sysTypeTag);
            this.serializer.text("");
            this.serializer.endTag("", sysTypeTag);
            this.serializer.startTag("", entIdTag);
            this.serializer.text("");
            this.serializer.endTag("", entIdTag);
            this.serializer.startTag("", respCodeTag);
            this.serializer.text("");
            this.serializer.endTag("", respCodeTag);
            this.serializer.startTag("", respDescTag);
            this.serializer.text("");
            this.serializer.endTag("", respDescTag);
            this.serializer.endTag("", rootTag);
            this.serializer.endDocument();
            this.queryXml = this.writer.toString();
            // The signed text replaces the unsigned one, and requestBytes holds it in the platform
            // default charset.
            this.queryXml = CryptoHelper.signRequest(this.queryXml, signKey);
            this.requestBytes = this.queryXml.getBytes();
        } catch (Exception e) {
            buildFailure = e;
        }

        // Drop the plain request text and the card secrets once the request is built
        if (this.writer != null) {
            this.writer.write("");
        }
        this.queryXml = null;
        this.serializer = null;
        this.writer = null;
        // An interrupt during the 100 ms pause is swallowed, and catching it clears the thread's
        // interrupt flag.
        try {
            System.gc();
            Thread.sleep(100L);
        } catch (InterruptedException e1) {

        }
        // This runs on both the success path and the failure path, so the caller's
        // PasswordResetInfo has both secrets cleared either way.
        cardInfo.secret = null;
        cardInfo.secondSecret = null;
        if (buildFailure != null) {
            throw new IllegalStateException("Could not build the query request", buildFailure);
        }
    }

    /**
     * nextText leaves the parser on the element's end tag, so the next() at the end of the loop
     * steps past it; a child tag inside a matched element makes nextText throw
     * XmlPullParserException.
     */
    @Override
    protected final void parseBody(InputStream is) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, encoding);
        int event = parser.getEventType();
        boolean finish = false;
        while((event != XmlPullParser.END_DOCUMENT)
                && (!finish)) {
            switch (event) {
                default:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equalsIgnoreCase(respCodeTag)) {
                        this.resultCode = parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(respDescTag)) {
                        this.resultMessage = parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(cardIdTag)) {
                        this.orderNumber= parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(cardSecretTag)) {
                        this.orderTime = parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(textTag)) {
                        this.orderAmount = parser.nextText();
                    }
                break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase(rootTag)) {
                        finish = true;
                    }
            }
            event = parser.next();
        }
        parser.setInput(null);
    }
}
