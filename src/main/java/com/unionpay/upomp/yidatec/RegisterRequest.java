/*
 * Builds a signed registration message in the constructor. The fields of the RegisterMessage plus
 * the given sysType and entId are written as XML elements, the secret is encrypted, the document
 * is signed and its bytes are kept in requestBytes. Identifying fields are copied onto this object
 * as they are written, for later use by parseBody, which reads the response code and description
 * and the echoed request fields and stops at the end of the root element. A build failure is
 * thrown straight from the catch, so the cleanup and the pause after it run only on success.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class RegisterRequest extends BaseRequest {
    private XmlSerializer serializer;
    /**
     * requestId, requestData, requestTime, requestStatus and requestType hold the values sent,
     * copied from the message as each element is written; parseBody compares the echoed text
     * against the first four.
     */
    private String requestId;
    /**
     * Holds the unsigned and then the signed XML text; it is nulled once requestBytes is set.
     */
    private String requestXml;
    private String requestData;
    private String requestTime;
    private String requestStatus;
    private String requestType;

    private StringWriter writer;

    public RegisterRequest(CommContext ctx, RegisterMessage request, String sysType, String entId) {
        super(ctx);
        this.commandId = UiConstants.REGISTER_COMMAND;
        serializer = Xml.newSerializer();
        this.writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument(encoding, true);
            // writeHeader must leave the root element open, because the endTag for rootTag below
            // closes it.
            writeHeader(serializer, BaseRequest.MSG_REGISTER);
            serializer.startTag("", requestIdTag);
            requestId = request.requestId;
            serializer.text(request.requestId);
            serializer.endTag("", requestIdTag);
            serializer.startTag("", secretTag);
            // The secret is written only in its encrypted form.
            serializer.text(CryptoHelper.encryptData(request.secret));
            serializer.endTag("", secretTag);
            serializer.startTag("", requestTimeTag);
            requestTime = request.requestTime;
            serializer.text(request.requestTime);
            serializer.endTag("", requestTimeTag);
            serializer.startTag("", requestTypeTag);
            requestType = request.requestType;
            serializer.text(request.requestType);
            serializer.endTag("", requestTypeTag);
            serializer.startTag("", infoTag);
            // info is written as given, while requestData, note and text are first encoded with
            // the platform default charset and then decoded with encoding.
            serializer.text(request.info);
            serializer.endTag("", infoTag);
            serializer.startTag("", requestStatusTag);
            requestStatus = request.requestStatus;
            serializer.text(request.requestStatus);
            serializer.endTag("", requestStatusTag);
            serializer.startTag("", requestDataTag);
            requestData = request.requestData;
            serializer.text(new String(request.requestData.getBytes(), encoding));
            serializer.endTag("", requestDataTag);
            serializer.startTag("", noteTag);
            serializer.text(new String(request.note.getBytes(), encoding));
            serializer.endTag("", noteTag);
            serializer.startTag("", textTag);
            serializer.text(new String(request.text.getBytes(), encoding));
            serializer.endTag("", textTag);
            // sysType and entId come from the constructor arguments, not from the message.
            serializer.startTag("", sysTypeTag);
            serializer.text(sysType);
            serializer.endTag("", sysTypeTag);
            serializer.startTag("", entIdTag);
            serializer.text(entId);
            serializer.endTag("", entIdTag);
            // The response code and description are sent empty; the reply carries them back.
            serializer.startTag("", respCodeTag);
            serializer.text("");
            serializer.endTag("", respCodeTag);
            serializer.startTag("", respDescTag);
            serializer.text("");
            serializer.endTag("", respDescTag);
            serializer.endTag("", rootTag);
            serializer.endDocument();
            requestXml = writer.toString();
            requestXml = CryptoHelper.signRequest(requestXml, signKey);
            // Set only when every step above succeeds. Any exception is rethrown by the catch, so
            // no request object is returned without its requestBytes.
            requestBytes = requestXml.getBytes();
        } catch (Exception e) {
            // Discards the partial text before rethrowing; writer and serializer are not nulled on
            // this path.
            requestXml = null;
            throw new IllegalStateException("Payment request could not be built", e);
        }

        // Drop the plain request text and give the collector a chance to reclaim it
        if (writer != null) {
            writer.write("");
        }
        requestXml = null;
        writer = null;
        serializer = null;
        // Here the 100 ms pause comes before the collection request; an interrupt during it is
        // swallowed, and catching it clears the thread's interrupt flag.
        try {
            Thread.sleep(100L);
            System.gc();
        } catch (InterruptedException e) {

        }
    }

    /**
     * Walks parser events until the root end tag or the end of the document; tag names are
     * compared without regard to case, and unknown tags are skipped.
     */
    @Override
    protected final void parseBody(InputStream is) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(is, encoding);

        int event = parser.getEventType();
        boolean finish = false;
        while ((event != XmlPullParser.END_DOCUMENT) && (!finish)) {
            switch (event) {
                default:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equalsIgnoreCase(respCodeTag)) {
                        resultCode = parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(respDescTag)) {
                        resultMessage = parser.nextText();
                    }
                    else if (tag.equalsIgnoreCase(requestDataTag)) {
                        // nextText consumes the element's text and leaves the parser on its end
                        // tag, so the next() below steps past it; an element with child tags makes
                        // nextText throw XmlPullParserException.
                        String echoed = parser.nextText();
                        if ((echoed != null) && (echoed.equals(requestData)))
                            requestData = echoed;
                    }
                    else if (tag.equalsIgnoreCase(requestIdTag)) {
                        String echoed = parser.nextText();
                        if ((echoed  != null) && (echoed.equals(requestId)))
                            requestId = echoed;
                    }
                    else if (tag.equalsIgnoreCase(requestTimeTag)) {
                        String echoed = parser.nextText();
                        if ((echoed != null) && (echoed.equals(requestTime)))
                            requestTime = echoed;
                    }
                    else if (tag.equalsIgnoreCase(requestStatusTag)) {
                        String echoed = parser.nextText();
                        if ((echoed != null) && (echoed.equals(requestStatus)))
                            requestStatus = echoed;
                    }
                    else if (tag.equalsIgnoreCase(sysTypeTag)) {
                        String echoed = parser.nextText();
                        if ((echoed != null) && (echoed.equals(null)))
                            echoed = null;
                    }
                    else if (tag.equalsIgnoreCase(entIdTag)) {
                        String echoed = parser.nextText();
                        if ((echoed != null) && (echoed.equals(null)))
                            echoed = null;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase(rootTag))
                        finish = true;
                    break;
            }
            event = parser.next();
        }
        // Detaches the parser; the stream itself is not closed here.
        parser.setInput(null);
    }
}
