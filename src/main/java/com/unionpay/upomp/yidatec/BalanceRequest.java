/*
 * Builds a signed XML balance query for one bank card and reads bank details back from the reply.
 * The constructor writes the header, then the user id, mobile number, card number and encrypted
 * PIN. It follows them with empty placeholders for the reply fields, closes the root element,
 * signs the text with signKey and stores the bytes in the inherited requestBytes. parseBody,
 * overriding the inherited hook, takes the response code, description, bank name and bank code
 * from the reply stream. The serializer, writer and unsigned text are only needed during
 * construction, and release drops them afterwards.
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
 * Queries a card's balance with its PIN. The signed XML body is built in the constructor, and
 * the bank name and code from the reply are kept in public fields.
 */
public final class BalanceRequest extends BaseRequest {

	private XmlSerializer serializer;

	private StringWriter stringWriter;

	private String xmlString;

	public String bankName;

	public String bankCode;

	public BalanceRequest(CommContext ctx, BankCardInfo bankCard,
			String pin) {
		super(ctx);
		// The query is posted to the first entry of CARD_BIND_URLS.
		requestUrl = UiConstants.CARD_BIND_URLS[0];
		serializer = Xml.newSerializer();
		stringWriter = new StringWriter();
		try {
			serializer.setOutput(stringWriter);
			// The standalone flag is written as true; the same inherited encoding is later given
			// to the pull parser in parseBody.
			serializer.startDocument(encoding, Boolean.valueOf(true));
			// writeHeader has to open rootTag, because the body below closes rootTag without ever
			// starting it.
			writeHeader(serializer, MSG_BALANCE);
			serializer.startTag("", userIdTag);
			serializer.text(bankCard.getUserId());
			serializer.endTag("", userIdTag);

			serializer.startTag("", mobileTag);
			serializer.text(bankCard.getMobile());
			serializer.endTag("", mobileTag);

			serializer.startTag("", cardNumberTag);
			serializer.text(bankCard.getCardNumber());
			serializer.endTag("", cardNumberTag);

			serializer.startTag("", pinTag);
			// The raw pin is passed only to encryptPin, together with the card number, so only its
			// encrypted form reaches the XML.
			serializer.text(CryptoHelper.encryptPin(bankCard.getCardNumber(),
					pin));
			serializer.endTag("", pinTag);

			// From here every element is sent empty; they mirror the reply fields, such as
			// respDescTag, bankNameTag and bankCodeTag, that parseBody reads back.
			serializer.startTag("", reservedTag);
			serializer.text("");
			serializer.endTag("", reservedTag);

			serializer.startTag("", extraTag);
			serializer.text("");
			serializer.endTag("", extraTag);

			serializer.startTag("", bankNameTag);
			serializer.text("");
			serializer.endTag("", bankNameTag);

			serializer.startTag("", bankCodeTag);
			serializer.text("");
			serializer.endTag("", bankCodeTag);

			serializer.startTag("", holderNameTag);
			serializer.text("");
			serializer.endTag("", holderNameTag);

			serializer.startTag("", certTypeTag);
			serializer.text("");
			serializer.endTag("", certTypeTag);

			serializer.startTag("", certNumberTag);
			serializer.text("");
			serializer.endTag("", certNumberTag);

			serializer.startTag("", expiryTag);
			serializer.text("");
			serializer.endTag("", expiryTag);

			serializer.startTag("", respCodeTag);
			serializer.text("");
			serializer.endTag("", respCodeTag);

			serializer.startTag("", respDescTag);
			serializer.text("");
			serializer.endTag("", respDescTag);

			serializer.endTag("", rootTag);
			serializer.endDocument();
			xmlString = stringWriter.toString();
			// The signed string, not xmlString, becomes the request body.
			String ts = CryptoHelper.signRequest(this.xmlString, signKey);
			requestBytes = ts.getBytes();
		} catch (Exception ex) {
			// Any failure, whether from writeHeader, encryption or signing, surfaces as
			// IllegalStateException with the cause attached, so no caller receives a half-built
			// request object.
			throw new IllegalStateException("card bind request could not be built", ex);
		} finally {
			// release runs whether or not serializing succeeded. On failure requestBytes stays
			// unset.
			release();
		}

	}

	@Override
	protected final void parseBody(InputStream inputstream)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputstream, encoding);
		int eventType = parser.getEventType();
		boolean isEnd = false;
		// Events are read until the document ends or the closing rootTag is seen, whichever comes
		// first; tag names match ignoring case. nextText leaves the parser on the element's
		// END_TAG, and the next() at the bottom moves past it.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Stopping at the closing root tag means anything after the root element is never
			// read.
			if (isEnd) {
				break;
			}
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String text = parser.getName();
				// resultCode and resultMessage go to the inherited fields; bankName and bankCode stay
				// null if the reply lacks them.
				if (text.equalsIgnoreCase(respCodeTag)) {
					resultCode = parser.nextText();
				} else if (text.equalsIgnoreCase(respDescTag)) {
					resultMessage = parser.nextText();
				} else if (text.equalsIgnoreCase(bankNameTag)) {
					bankName = parser.nextText();
				} else if (text.equalsIgnoreCase(bankCodeTag)) {
					bankCode = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				String text2 = parser.getName();
				if (text2.equalsIgnoreCase(rootTag)) {
					isEnd = true;
				}
				break;
			}
			eventType = parser.next();
		}
		parser.setInput(null);
	}

	/**
	 * Drops only the builder state; requestBytes is kept.
	 */
	private void release() {
		// Nulling the fields lets the writer, serializer and unsigned XML be collected. The 100 ms
		// sleep and System.gc() only request a collection; an interrupt during the sleep skips the
		// gc call and is swallowed.
		if (stringWriter != null) {
			stringWriter.write("");
		}
		xmlString = null;
		serializer = null;
		stringWriter = null;
		try {
			Thread.sleep(100L);
			System.gc();
		} catch (InterruptedException e) {
		}
	}
}
