/*
 * Sends a login carrying the user name, the encrypted password, the image code, card number, phone
 * and PIN, signed with sharedKey into requestBytes. The user name is remembered as merchantId for
 * the echo check in parseBody. The reply's status, message and card number end up in public
 * fields.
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
 * Login: the constructor writes and signs the XML body, and parseBody reads the reply fields
 * back into this object.
 */
public final class LoginRequest extends BaseRequest
{

	public String message;

	public LoginRequest(CommContext context,
			String userName, String password, String imageCode, String cardNo, String phone,
			String pin)
	{
		super(context);
		// Field initializers run after super(context) returns and before this line, so defaultCode
		// already holds LOGIN_REQUEST_CODE here.
		this.requestCode = defaultCode;
		this.serializer = Xml.newSerializer();
		this.xmlWriter = new StringWriter();
		try
		{
			this.serializer.setOutput(this.xmlWriter);
			this.serializer.startDocument(encoding, Boolean.valueOf(true));
			writeHeader(this.serializer, MSG_LOGIN);
			this.serializer.startTag("", TAG_MERCHANT_ID);
			// userName is kept as merchantId so parseBody can compare the echoed value against it.
			this.merchantId = userName;
			this.serializer.text(userName);
			this.serializer.endTag("", TAG_MERCHANT_ID);
			this.serializer.startTag("", TAG_ENCRYPTED_VALUE);
			// Only password is encrypted; every other value is written as given.
			this.serializer.text(CryptoHelper.encryptData(password));
			this.serializer.endTag("", TAG_ENCRYPTED_VALUE);
			this.serializer.startTag("", TAG_SIGNATURE);
			this.serializer.text(imageCode);
			this.serializer.endTag("", TAG_SIGNATURE);
			this.serializer.startTag("", TAG_CARD_NO);
			this.serializer.text(cardNo);
			this.serializer.endTag("", TAG_CARD_NO);
			// Status, message, result code and result message go out empty; parseBody fills
			// status, message and the result pair from the reply.
			this.serializer.startTag("", TAG_STATUS);
			this.serializer.text("");
			this.serializer.endTag("", TAG_STATUS);
			this.serializer.startTag("", TAG_MESSAGE);
			this.serializer.text("");
			this.serializer.endTag("", TAG_MESSAGE);
			this.serializer.startTag("", TAG_PHONE);
			this.serializer.text(phone);
			this.serializer.endTag("", TAG_PHONE);
			this.serializer.startTag("", TAG_PIN);
			this.serializer.text(pin);
			this.serializer.endTag("", TAG_PIN);
			this.serializer.startTag("", TAG_RESULT_CODE);
			this.serializer.text("");
			this.serializer.endTag("", TAG_RESULT_CODE);
			this.serializer.startTag("", TAG_RESULT_MESSAGE);
			this.serializer.text("");
			this.serializer.endTag("", TAG_RESULT_MESSAGE);
			this.serializer.endTag("", rootTag);
			this.serializer.endDocument();
			this.xmlText = this.xmlWriter.toString();
			// The whole XML text is signed, and getBytes() uses the platform default charset
			// rather than encoding.
			this.requestBytes = CryptoHelper.signRequest(this.xmlText, sharedKey).getBytes();
		} catch (Exception e) {
			// Any failure, including one from encryption or signing, stops construction with the
			// original exception as the cause.
			throw new IllegalStateException(e);
		}
		// Drops the unsigned XML text, the serializer and the writer, so that after construction
		// only requestBytes keeps the signed body.
		if (this.xmlWriter != null) {
			this.xmlWriter.write("");
		}
		this.xmlText = null;
		this.serializer = null;
		this.xmlWriter = null;
		try {
			// Blocks for 100 ms and then requests a garbage collection; if the sleep is
			// interrupted, the gc call is skipped.
			Thread.sleep(100L);
			System.gc();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Loops until the root end tag or the end of the document.
	 */
	@Override
	protected final void parseBody(InputStream stream)
			throws IOException, XmlPullParserException {
		boolean finished = false;
		XmlPullParser parser;
		int j;
		parser = Xml.newPullParser();
		parser.setInput(stream, encoding);

		// For each known START_TAG, nextText reads the element's text and leaves the parser on its
		// END_TAG. Tag names compare case-insensitively.
		for (j = parser
				.getEventType(); ((j != XmlPullParser.END_DOCUMENT) && (!finished)); j = parser
				.next()) {
			
			switch (j) {
			case XmlPullParser.START_TAG:
				String tagName;
				tagName = parser.getName();
				if (tagName.equalsIgnoreCase(TAG_RESULT_CODE)) {
					this.resultCode = parser.nextText();
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_RESULT_MESSAGE)) {
					this.resultMessage = parser.nextText();
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_MESSAGE)) {
					this.message = parser.nextText();
					break;
				}

				// merchantId keeps the value that was sent: an equal echo leaves it unchanged, and
				// a different echo is ignored.
				if (tagName.equalsIgnoreCase(TAG_MERCHANT_ID)) {
					String content = parser.nextText();
					if (content != null
							&& content.equals(this.merchantId)) {
						this.merchantId = content;
						break;
					}
					break;
				}
				// orderNo ends up holding the card-number text from the reply in every case.
				if (tagName.equalsIgnoreCase(TAG_CARD_NO)) {
					String content = parser.nextText();
					if (content != null && content.equals(this.orderNo))
						this.orderNo = content;
					this.orderNo = content;
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_STATUS)) {
					this.status = parser.nextText();
					break;
				}
				// Phone and PIN echoes are consumed with nextText so the parser moves past them;
				// nothing from them is stored.
				if (tagName.equalsIgnoreCase(TAG_PHONE)) {
					String content = parser.nextText();
					if (content != null) {
						if (content.equals(null)) {
							break;
						}
						break;
					}
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_PIN)) {
					String content = parser.nextText();
					if (content != null) {
						if (content.equals(null)) {
							break;
						}
						break;
					}
				}
				break;
			// Only rootTag's end tag stops the loop; any other end tag is skipped.
			case XmlPullParser.END_TAG:
				if (!parser.getName()
						.equalsIgnoreCase(rootTag)) {
					break;
				}
				finished = true;
				break;
			}
		}
		// Detaches the parser from its input; the stream itself is not closed here.
		parser.setInput(null);
	}

	private String defaultCode = UiConstants.LOGIN_REQUEST_CODE;
	private XmlSerializer serializer;

	private StringWriter xmlWriter;

	private String xmlText;

	public String merchantId;

	public String orderNo;

	public String status;
}
