/*
 * Builds a signed XML account-lookup message from a PasswordResetInfo and parses the reply into
 * public card fields. The constructor writes a header, then the user's name, mobile number,
 * account type, account number and email, then empty placeholders. It signs that text with signKey
 * and stores the bytes in requestBytes. parseBody later streams the reply and copies chosen tags
 * into the result and card fields until it reaches the root end tag.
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
 * Sends an account lookup built from a PasswordResetInfo and reads the card's type, number and
 * related fields from the reply.
 */
public final class UserQueryRequest extends BaseRequest {
    /**
     * parseBody fills this from the reply's mobileNumberTag element.
     */
    public String bankName;
    public String cardType;
    public String cardNumber;
    /**
     * parseBody fills this from the reply's smsCodeTag element.
     */
    private String expiryDate;

    public UserQueryRequest(CommContext context, PasswordResetInfo request) {
        super(context);
        this.errorTitle = UiConstants.CARD_INFO_TITLE;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // The second argument is the standalone flag of the XML declaration.
            serializer.startDocument(encoding, true);
            // writeHeader must open the root element, because the serializer rejects the unmatched
            // endTag for rootTag further down.
            BaseRequest.writeHeader(serializer, MSG_USER_QUERY);
            serializer.startTag("", userNameTag);
            // The five user values are written as given, in this order, with no trimming or
            // checks.
            serializer.text(request.userName);
            serializer.endTag("", userNameTag);
            serializer.startTag("", mobileNumberTag);
            serializer.text(request.mobileNumber);
            serializer.endTag("", mobileNumberTag);
            serializer.startTag("", accountTypeTag);
            serializer.text(request.accountType);
            serializer.endTag("", accountTypeTag);
            serializer.startTag("", accountNumberTag);
            serializer.text(request.accountNumber);
            serializer.endTag("", accountNumberTag);
            serializer.startTag("", emailTag);
            serializer.text(request.email);
            serializer.endTag("", emailTag);
            // Session id, login id, result code and message are all sent empty.
            serializer.startTag("", sessionIdTag);
            serializer.text("");
            serializer.endTag("", sessionIdTag);
            serializer.startTag("", loginIdTag);
            serializer.text("");
            serializer.endTag("", loginIdTag);
            serializer.startTag("", resultCodeTag);
            serializer.text("");
            serializer.endTag("", resultCodeTag);
            serializer.startTag("", resultMessageTag);
            serializer.text("");
            serializer.endTag("", resultMessageTag);
            // Closing rootTag balances the root element opened by writeHeader. endDocument then
            // flushes the writer before its text is signed.
            serializer.endTag("", rootTag);
            serializer.endDocument();
            // requestBytes holds the signed text in the platform default charset. On any exception
            // it is not assigned by this constructor.
            this.requestBytes = CryptoHelper.signRequest(writer.toString(), signKey).getBytes();
        } catch (Exception ex) {
        }
    }

    @Override // com.unionpay.upomp.yidatec.BaseRequest
    protected final void parseBody(InputStream in) throws IOException, XmlPullParserException {
        // The reply is read in the same encoding the request declares. The loop stops at
        // END_DOCUMENT or at the root end tag, whichever comes first, so anything after the root
        // is never read.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, encoding);
        int type = parser.getEventType();
        boolean done = false;
        while (type != XmlPullParser.END_DOCUMENT && !done) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Unrecognized tags are skipped. A tag that appears twice keeps its last
                    // value, and a missing tag leaves its field null.
                    if (name.equalsIgnoreCase(resultCodeTag)) {
                        // nextText leaves the parser on the element's end tag, so the next() at
                        // the bottom of the loop moves past it.
                        this.resultCode = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(resultMessageTag)) {
                        this.resultMessage = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(cardTypeTag)) {
                        this.cardType = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(mobileNumberTag)) {
                        this.bankName = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(smsCodeTag)) {
                        this.expiryDate = parser.nextText();
                        break;
                    } else if (name.equalsIgnoreCase(accountNumberTag)) {
                        // The reply's accountNumberTag, the same tag sent in the request, is
                        // stored as cardNumber.
                        this.cardNumber = parser.nextText();
                        break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the root end tag stops the loop. Every other end tag just falls through
                    // to next().
                    if (parser.getName().equalsIgnoreCase(rootTag)) {
                        done = true;
                        break;
                    }
                    break;
            }
            // Because the parser advances at the end of the loop, the first event checked is its
            // initial one, which matches neither case.
            type = parser.next();
        }
    }
}
