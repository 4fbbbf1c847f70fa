/*
 * Builds a signed user-check request from an id, a phone and a PIN, and reads the reply's result
 * fields back. Unlike the login and change requests, the serializer and writer here are locals. So
 * nothing is cleared after signing, and the constructor returns without sleeping. parseBody fills
 * resultCode, resultMessage and the public result, while merchantId only remembers the id that was
 * sent.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class UserCheckRequest extends BaseRequest
{

	/**
	 * Holds the TAG_RESULT text from the reply; it stays null if the reply has no such element.
	 */
	public String result;

	private String merchantId;

	public UserCheckRequest(CommContext context, String id,
			String phone, String pin)
	{
		super(context);
		this.requestCode = UiConstants.USER_CHECK_REQUEST_CODE;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter xmlWriter = new StringWriter();
		try
		{
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument(encoding, Boolean.valueOf(true));
			writeHeader(xmlSerializer, MSG_USER_CHECK);
			xmlSerializer.startTag("", TAG_MERCHANT_ID);
			// The id is remembered so that parseBody can compare the echoed merchant id with it.
			merchantId = id;
			xmlSerializer.text(id);
			xmlSerializer.endTag("", TAG_MERCHANT_ID);
			// Result, result code and result message go out empty; parseBody reads them back from
			// the reply.
			xmlSerializer.startTag("", TAG_RESULT);
			xmlSerializer.text("");
			xmlSerializer.endTag("", TAG_RESULT);
			xmlSerializer.startTag("", TAG_PHONE);
			xmlSerializer.text(phone);
			xmlSerializer.endTag("", TAG_PHONE);
			xmlSerializer.startTag("", TAG_PIN);
			xmlSerializer.text(pin);
			xmlSerializer.endTag("", TAG_PIN);
			xmlSerializer.startTag("", TAG_RESULT_CODE);
			xmlSerializer.text("");
			xmlSerializer.endTag("", TAG_RESULT_CODE);
			xmlSerializer.startTag("", TAG_RESULT_MESSAGE);
			xmlSerializer.text("");
			xmlSerializer.endTag("", TAG_RESULT_MESSAGE);
			xmlSerializer.endTag("", rootTag);
			xmlSerializer.endDocument();
			// The whole XML text is signed with sharedKey, and getBytes() uses the platform
			// default charset rather than encoding.
			String requestText = CryptoHelper.signRequest(
					xmlWriter.toString(), sharedKey);
			requestBytes = requestText.getBytes();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to build request body", e);
		}
	}

	@Override
	protected final void parseBody(InputStream stream)
			throws IOException, XmlPullParserException {
		boolean finished = false;
		XmlPullParser xmlPullParser;
		int j;
		xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(stream, encoding);

		// The loop ends at END_DOCUMENT or once rootTag's end tag sets finished. Matched tags
		// consume their text with nextText, which leaves the parser on the element's END_TAG.
		for (j = xmlPullParser
				.getEventType(); ((j != XmlPullParser.END_DOCUMENT) && (!finished)); j = xmlPullParser
				.next()) {
			
			switch(j){
			case XmlPullParser.START_TAG:
				String tagName;
				tagName = xmlPullParser.getName();
				if (tagName.equalsIgnoreCase(TAG_RESULT_CODE)) {
					resultCode = xmlPullParser.nextText();
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_RESULT_MESSAGE)) {
					resultMessage = xmlPullParser.nextText();
					break;
				}
	
				if (tagName.equalsIgnoreCase(TAG_RESULT)) {
					result = xmlPullParser.nextText();
					break;
				}
	
				// An echoed id equal to the one sent leaves merchantId unchanged; a different id
				// is ignored.
				if (tagName.equalsIgnoreCase(TAG_MERCHANT_ID)) {
					String content = xmlPullParser.nextText();
					if (content != null && content.equals(merchantId)) {
						merchantId = content;
						break;
					}
					break;
				}
	
				// Phone and PIN echoes are read with nextText only to move the parser past them;
				// nothing is stored.
				if (tagName.equalsIgnoreCase(TAG_PHONE)) {
					String content = xmlPullParser.nextText();
					if (content != null) {
						if (content.equals(null)) {
							break;
						}
						break;
					}
					break;
				}
				if (tagName.equalsIgnoreCase(TAG_PIN)) {
					String content = xmlPullParser.nextText();
					if (content != null) {
						if (content.equals(null)) {
							break;
						}
						break;
					}
				}
				break;
			// Any other end tag is passed over.
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equalsIgnoreCase(rootTag)) {
					finished = true;
				}
			}
		}
	}

}
