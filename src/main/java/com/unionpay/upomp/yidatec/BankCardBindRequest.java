/*
 * Builds the signed bind-card request at construction and parses the server's reply. The
 * constructor writes the card details from BankCardInfo as XML in a fixed tag order after the
 * shared header. It signs that XML with CryptoHelper.signRequest using the inherited session key
 * and stores the result in requestBytes. parseBody later picks the response code and description
 * out of the reply.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class BankCardBindRequest extends BaseRequest {
	private XmlSerializer serializer;
	private StringWriter writer;
	private String xmlText;

	public BankCardBindRequest(CommContext commCtx, BankCardInfo bankCardInfo) {
		super(commCtx);

		moduleType = UiConstants.BIND_CARD;

		serializer = Xml.newSerializer();
		writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// encoding comes from BaseRequest and is also used to read the reply, so the request
			// and the response share one charset.
			serializer.startDocument(encoding, true);
			writeHeader(serializer, MSG_BIND_CARD);

			serializer.startTag("", TAG_LOGIN_NAME);
			serializer.text(bankCardInfo.getLoginName());
			serializer.endTag("", TAG_LOGIN_NAME);

			serializer.startTag("", TAG_MOBILE_NUMBER);
			serializer.text(bankCardInfo.getMobileNumber());
			serializer.endTag("", TAG_MOBILE_NUMBER);

			serializer.startTag("", TAG_MOBILE_MAC);
			serializer.text(bankCardInfo.getMobileMac());
			serializer.endTag("", TAG_MOBILE_MAC);

			serializer.startTag("", TAG_PAN_TYPE);
			serializer.text(bankCardInfo.getPanType());
			serializer.endTag("", TAG_PAN_TYPE);

			// Client id, the reserved fields and the response fields are written empty; parseBody
			// reads the same response tags back from the reply.
			serializer.startTag("", TAG_CLIENT_ID);
			serializer.text("");
			serializer.endTag("", TAG_CLIENT_ID);

			serializer.startTag("", TAG_PAN);
			serializer.text(bankCardInfo.getPan());
			serializer.endTag("", TAG_PAN);

			// the PIN is only sent for card type "00"
			serializer.startTag("", TAG_PIN);
			if ("00".equals(bankCardInfo.getPanType()))
				serializer.text(CryptoHelper.encryptPin(bankCardInfo
						.getPan(), bankCardInfo.getPin()));
			else
				serializer.text("");
			serializer.endTag("", TAG_PIN);

			serializer.startTag("", TAG_CVN2);
			serializer.text(bankCardInfo.getCvn2());
			serializer.endTag("", TAG_CVN2);

			serializer.startTag("", TAG_EXPIRY_DATE);
			serializer.text(bankCardInfo.getExpiryDate());
			serializer.endTag("", TAG_EXPIRY_DATE);

			serializer.startTag("", TAG_DEFAULT_FLAG);
			serializer.text(String.valueOf(bankCardInfo.getDefaultFlag()));
			serializer.endTag("", TAG_DEFAULT_FLAG);

			serializer.startTag("", TAG_RESERVED);
			serializer.text("");
			serializer.endTag("", TAG_RESERVED);

			serializer.startTag("", TAG_RESERVED_EXT);
			serializer.text("");
			serializer.endTag("", TAG_RESERVED_EXT);

			serializer.startTag("", TAG_RESP_CODE);
			serializer.text("");
			serializer.endTag("", TAG_RESP_CODE);

			serializer.startTag("", TAG_RESP_DESC);
			serializer.text("");
			serializer.endTag("", TAG_RESP_DESC);

			// Every field above is opened and closed in pairs, so this end tag must match the
			// element still open from writeHeader.
			serializer.endTag("", rootTag);
			serializer.endDocument();

			xmlText = writer.toString();

			// getBytes uses the platform default charset; if signRequest caught an error it
			// returns "", and requestBytes is then empty.
			requestBytes = CryptoHelper.signRequest(xmlText,
					sessionKey).getBytes();

		} catch (Exception exception) {
			// Any failure while serializing aborts construction, so an object that exists always
			// has requestBytes assigned.
			throw new IllegalStateException(
					"Unable to build bind card request", exception);
		}

		if (writer != null)
			writer.write("");
		xmlText = null;
		serializer = null;
		writer = null;

		try {

            // Blocks the constructing thread for 100 ms before asking for a collection; an
            // interrupt during the sleep is ignored.
            Thread.sleep(100);

            System.gc();
		} catch (final InterruptedException t) {
		}
	}

	/**
	 * Scans the reply until the closing root tag or the end of the document. Tags are matched
	 * ignoring case and other elements are skipped. A field whose tag never appears keeps its
	 * earlier value.
	 */
	@Override
	protected final void parseBody(InputStream is) throws IOException,
			XmlPullParserException {

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, encoding);

		int eventType = parser.getEventType();
		// flag to indicate parse end
		boolean end = false;

		// parse loop
		while (eventType != XmlPullParser.END_DOCUMENT && !end) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				if (name.equalsIgnoreCase(TAG_RESP_CODE)) {
					// nextText consumes through the matching end tag, so the next() at the bottom
					// of the loop continues after this element.
					resultCode = parser.nextText();
				}
				else if (name.equalsIgnoreCase(TAG_RESP_DESC)) {
					resultMessage = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equalsIgnoreCase(rootTag)) {
					end = true;
				}
				break;
			}
			eventType = parser.next();
		}

		// free parser
		parser.setInput(null);
	}
}
