/*
 * Builds and signs the XML body of a mobile-number change from a ChangeRequest, then reads the
 * server's reply back into this object. The constructor does all the writing in one pass: the
 * header, the given values, four empty placeholders and the closing root tag. It then signs the
 * text with sharedKey into requestBytes. parseBody runs later on the reply stream and fills
 * resultCode, resultMessage, respCode and private fields until the root end tag is reached. The
 * serializer, writer and XML text fields are only used during construction and are cleared before
 * it returns.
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
 * Mobile number change request built from a ChangeRequest; only primarySecret is encrypted on the
 * way out.
 */
public final class ChangeMobileRequest extends BaseRequest {

	public ChangeMobileRequest(CommContext ctx, ChangeRequest changeRequest) {
		super(ctx);
		requestCode = UiConstants.CHANGE_MOBILE_REQUEST_CODE;
		serializer = Xml.newSerializer();
		xmlWriter = new StringWriter();

		try {
			serializer.setOutput(xmlWriter);
			serializer.startDocument(encoding, Boolean.valueOf(true));

			writeHeader(serializer, MSG_CHANGE_MOBILE);

			serializer.startTag("", TAG_USER_NAME);
			serializer.text(changeRequest.primaryValue);
			serializer.endTag("", TAG_USER_NAME);

			serializer.startTag("", TAG_ENCRYPTED_VALUE);
			serializer
					.text(CryptoHelper.encryptData(changeRequest.primarySecret));
			serializer.endTag("", TAG_ENCRYPTED_VALUE);

			serializer.startTag("", TAG_CARD_NO);
			serializer.text(changeRequest.mobile);
			serializer.endTag("", TAG_CARD_NO);

			serializer.startTag("", TAG_RESP_CODE);
			serializer.text(changeRequest.responseCode);
			serializer.endTag("", TAG_RESP_CODE);

			serializer.startTag("", TAG_MERCHANT_NAME);
			serializer.text(changeRequest.email);
			serializer.endTag("", TAG_MERCHANT_NAME);

			// These four elements go out empty; parseBody reads the result code and message back
			// from the reply.
			serializer.startTag("", TAG_PHONE);
			serializer.text("");
			serializer.endTag("", TAG_PHONE);

			serializer.startTag("", TAG_PIN);
			serializer.text("");
			serializer.endTag("", TAG_PIN);

			serializer.startTag("", TAG_RESULT_CODE);
			serializer.text("");
			serializer.endTag("", TAG_RESULT_CODE);

			serializer.startTag("", TAG_RESULT_MESSAGE);
			serializer.text("");
			serializer.endTag("", TAG_RESULT_MESSAGE);

			// rootTag is closed here but never opened in this constructor, so writeHeader has to
			// leave it open; the order header, body, then end tag must hold.
			serializer.endTag("", rootTag);
			serializer.endDocument();

			xmlText = xmlWriter.toString();
			// The signature covers the whole XML text, and getBytes() uses the platform default
			// charset rather than encoding.
			requestBytes = CryptoHelper.signRequest(xmlText, sharedKey).getBytes();
		} catch (Exception e) {
			// Any failure, including one from encryption or signing, stops construction, so no
			// half-built request object is returned.
			throw new IllegalStateException("Could not build password request", e);
		}

		// Drops the references to the unsigned XML text, the serializer and the writer, so that
		// after construction only requestBytes holds the body.
		if (xmlWriter != null)
			xmlWriter.write("");
		this.xmlText = null;
		this.serializer = null;
		this.xmlWriter = null;

		try {
			// Blocks the calling thread for 100 ms and then requests a garbage collection; if the
			// sleep is interrupted, the gc call is skipped.
			Thread.sleep(100);
			System.gc();
		} catch (InterruptedException e) {
		}
	}

	@Override
	protected final void parseBody(InputStream in) throws IOException,
			XmlPullParserException {
		// For each START_TAG with a known name, nextText consumes the element's text and leaves
		// the parser on its END_TAG. Names compare case-insensitively, and unknown tags are passed
		// over.
		XmlPullParser received = Xml.newPullParser();
		received.setInput(in, encoding);

		boolean flag = false;

		// Stops at END_DOCUMENT or once the end tag of rootTag sets flag, so anything after the
		// root element is not processed.
		for (int event = received.getEventType(); (event != XmlPullParser.END_DOCUMENT)
				&& flag == false; event = received.next()) {
			String tag;
			switch (event) {
			default:
				break;

			case XmlPullParser.START_TAG:
				tag = received.getName();
				if (tag.equalsIgnoreCase(TAG_RESULT_CODE)) {
					resultCode = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_RESULT_MESSAGE)) {
					resultMessage = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_MESSAGE)) {
					merchantName = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_USER_NAME)) {
					userName = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_ENCRYPTED_VALUE)) {
					oldPassword = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_CARD_NO)) {
					newPassword = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_RESP_CODE)) {
					respCode = received.nextText();
				} else if (tag.equalsIgnoreCase(TAG_EMAIL)) {
					confirmPassword = received.nextText();
				}
				break;

			case XmlPullParser.END_TAG:
				if (received.getName().equalsIgnoreCase(rootTag)) {
					flag = true;
				}
				break;

			}
		}

		// Detaches the parser from its input; the stream itself is not closed here.
		received.setInput(null);
	}

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	/**
	 * respCode is the one reply value here that is public besides the inherited result code and
	 * message.
	 */
	public String respCode;

	/** Whether the user stays logged in after the change. */
	public boolean loggedIn = true;

	private String merchantName;
	private String userName;
	private String xmlText;
	private XmlSerializer serializer;
	private StringWriter xmlWriter;
}
