/*
 * Builds and signs a login-password change request from a ChangeRequest, and parses the reply that
 * echoes the user's profile. The constructor writes the header, the user name, mobile and email as
 * plain text, then the two secrets separately encrypted, then empty placeholders and the closing
 * root tag. It signs the text with sharedKey into requestBytes and then clears its helper fields.
 * parseBody later walks the reply and stores the result code and message, plus profile values, in
 * private fields.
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
 * Sends a login password change from a ChangeRequest and reads the echoed profile back.
 */
public final class ChangePasswordRequest extends BaseRequest
{

	public ChangePasswordRequest(CommContext context,
			ChangeRequest changeRequest)
	{
		super(context);
		this.requestCode = UiConstants.CHANGE_PASSWORD_REQUEST_CODE;
		this.serializer = Xml.newSerializer();
		this.xmlWriter = new StringWriter();
		try
		{
			this.serializer.setOutput(this.xmlWriter);
			this.serializer.startDocument(encoding, Boolean.valueOf(true));
			// writeHeader has to run right after startDocument, because the root element it leaves
			// open is closed near the end of this block.
			writeHeader(this.serializer, MSG_CHANGE_PASSWORD);
			this.serializer.startTag("", TAG_USER_NAME);
			this.serializer.text(changeRequest.primaryValue);
			this.serializer.endTag("", TAG_USER_NAME);
			this.serializer.startTag("", TAG_MOBILE);
			this.serializer.text(changeRequest.mobile);
			this.serializer.endTag("", TAG_MOBILE);
			this.serializer.startTag("", TAG_EMAIL);
			this.serializer.text(changeRequest.email);
			this.serializer.endTag("", TAG_EMAIL);
			// primarySecret and secondarySecret are each encrypted on their own call; every other
			// value is written as given.
			this.serializer.startTag("", TAG_ID_TYPE);
			this.serializer.text(CryptoHelper
					.encryptData(changeRequest.primarySecret));
			this.serializer.endTag("", TAG_ID_TYPE);
			this.serializer.startTag("", TAG_ID_NO);
			this.serializer.text(CryptoHelper
					.encryptData(changeRequest.secondarySecret));
			this.serializer.endTag("", TAG_ID_NO);
			// Phone, PIN, result code and result message go out empty; parseBody fills the result
			// pair from the reply.
			this.serializer.startTag("", TAG_PHONE);
			this.serializer.text("");
			this.serializer.endTag("", TAG_PHONE);
			this.serializer.startTag("", TAG_PIN);
			this.serializer.text("");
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
			// The whole XML text is signed with sharedKey, and getBytes() uses the platform
			// default charset rather than encoding.
			this.requestBytes = CryptoHelper.signRequest(this.xmlText,
					sharedKey).getBytes();
		} catch (Exception e) {
			// The stack trace is printed, and then construction is stopped with the original
			// exception kept as the cause.
			e.printStackTrace();
			throw new IllegalStateException("User info request could not be built", e);
		}
		// Clears the references to the unsigned XML, the serializer and the writer, so only
		// requestBytes keeps the signed body.
		if (this.xmlWriter != null)
			this.xmlWriter.write("");
		this.xmlText = null;
		this.serializer = null;
		this.xmlWriter = null;
		try {
			// Blocks for 100 ms and then requests a garbage collection; an interrupt skips the gc
			// call.
			Thread.sleep(100L);
			System.gc();
		} catch (InterruptedException e) {
		}
	}

	@Override
	protected final void parseBody(InputStream stream)
			throws IOException, XmlPullParserException
	{
		boolean finished = false;
		XmlPullParser parser;
		int j;
		// Each known START_TAG reads its element text with nextText, which leaves the parser on
		// that element's END_TAG. Tag names compare case-insensitively.
		parser = Xml.newPullParser();
		parser.setInput(stream, encoding);

		// 1 is XmlPullParser.END_DOCUMENT; the loop also stops after rootTag's end tag sets
		// finished.
		for (j = parser
				.getEventType(); ((j != 1) && (!finished)); j = parser
				.next()) {
			
			switch(j){
	
			case XmlPullParser.START_TAG:
				String str;
				str = parser.getName();
				// Every matched branch leaves the switch. The TAG_PIN branch reaches the break
				// after the if chain, which has the same effect, and unknown tags are skipped.
				if (str.equalsIgnoreCase(TAG_RESULT_CODE)) {
					this.resultCode = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_RESULT_MESSAGE)) {
					this.resultMessage = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_MESSAGE)) {
					this.userName = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_USER_NAME)) {
					this.merchantName = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_MOBILE)) {
					this.mobile = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_EMAIL)) {
					this.email = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_ID_TYPE)) {
					this.idType = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_ID_NO)) {
					this.idNo = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_PHONE)) {
					this.phone = parser.nextText();
					break;
				} else if (str.equalsIgnoreCase(TAG_PIN)) {
					this.pin = parser.nextText();
				} else {
					break;
				}
				break;
				
			case XmlPullParser.END_TAG:
				if (parser.getName().equalsIgnoreCase(rootTag)) {
					finished = true;
				}
				break;
			}
			
		}
		// Detaches the parser from the stream; the stream is not closed here.
		parser.setInput(null);
	}

	private String email;
	private String phone;
	private String pin;
	private String idType;
	private String idNo;
	private String mobile;
	private String merchantName;
	private String userName;
	private String xmlText;
	private XmlSerializer serializer;
	private StringWriter xmlWriter;
}
