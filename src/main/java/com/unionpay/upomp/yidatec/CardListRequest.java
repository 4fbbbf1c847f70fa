/*
 * Builds the signed XML request for the current user's bound card list and turns the reply into
 * BankCardInfo objects. The constructor writes the header, the static BaseRequest.userId and empty
 * reply placeholders, signs the text with signKey and keeps only the resulting bytes. parseBody
 * overrides the inherited hook. It copies the response code and description into the inherited
 * result fields and fills cards with one BankCardInfo per closed card element.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class CardListRequest extends BaseRequest {

	private XmlSerializer serializer;

	private StringWriter stringWriter;

	private String xmlString;

	public ArrayList cards;
	
	public CardListRequest(CommContext ctx) {
		super(ctx);
		requestUrl = UiConstants.CARD_LIST_URL;
		serializer = Xml.newSerializer();
		stringWriter = new StringWriter();
		try {
			this.serializer.setOutput(this.stringWriter);
			this.serializer.startDocument(encoding, Boolean.valueOf(true));
			writeHeader(this.serializer, MSG_CARD_LIST);
			serializer.startTag("", userIdTag);
			// userId is a static shared by all requests; a null value is written as an empty
			// element.
			serializer.text(BaseRequest.userId == null ? "" : BaseRequest.userId);
			serializer.endTag("", userIdTag);
			serializer.startTag("", reservedTag);
			serializer.text("");
			serializer.endTag("", reservedTag);
			serializer.startTag("", extraTag);
			serializer.text("");
			serializer.endTag("", extraTag);
			serializer.startTag("", respCodeTag);
			serializer.text("");
			serializer.endTag("", respCodeTag);
			serializer.startTag("", respDescTag);
			serializer.text("");
			serializer.endTag("", respDescTag);
			serializer.endTag("", rootTag);
			serializer.endDocument();
			xmlString = this.stringWriter.toString();
			// requestBytes holds the signed string. If serializing or signing throws, this
			// constructor leaves requestBytes unset.
			String ts = CryptoHelper.signRequest(xmlString, signKey);
			requestBytes = ts.getBytes();
		} catch (Exception e) {
		}
		// Cleanup runs on both paths, because the catch above does not rethrow.
		if (this.stringWriter != null) {
			this.stringWriter.write("");
		}
		// The builder objects are dropped after use; only requestBytes is kept.
		this.xmlString = null;
		this.serializer = null;
		this.stringWriter = null;
		// Only requests a collection; an interrupt during the sleep skips gc, and catching it
		// clears the thread's interrupt flag.
		try {
			Thread.sleep(100L);
			System.gc();
		} catch (InterruptedException e) {
		}
	}

	@Override
	protected final void parseBody(InputStream inputstream)
			throws IOException, XmlPullParserException {
		// A new list is made on every call, so a reply with no card elements leaves cards empty
		// rather than null; before parseBody runs, cards is null.
		cards = new ArrayList();
		BankCardInfo bankCard = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputstream, encoding);
		int eventType = parser.getEventType();
		boolean isEnd = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (isEnd) {
				break;
			}
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (name.equalsIgnoreCase(respCodeTag)) {
					resultCode = parser.nextText();
				} else if (name.equalsIgnoreCase(respDescTag)) {
					resultMessage = parser.nextText();
				} else if (name.equalsIgnoreCase(cardListTag)) {
					// list wrapper: its cards are read one by one
				} else if (name.equalsIgnoreCase(cardTag)) {
					// Each opening card tag starts a fresh object. Card field tags must appear
					// inside a card element, because bankCard is null until the first one opens.
					bankCard = new BankCardInfo();
				} else if (name.equalsIgnoreCase(cardIdTag)) {
					bankCard.setCardId(parser.nextText());
				} else if (name.equalsIgnoreCase(issuerTag)) {
					bankCard.setIssuer(parser.nextText());
				} else if (name.equalsIgnoreCase(cardTypeTag)) {
					bankCard.setCardType(parser.nextText());
				} else if (name.equalsIgnoreCase(cardStatusTag)) {
					bankCard.setCardStatus(parser.nextText());
				} else if (name.equalsIgnoreCase(cardNumberTag)) {
					bankCard.setCardNumber(parser.nextText());
				} else if (name.equalsIgnoreCase(mobileTag)) {
					bankCard.setMobile(parser.nextText());
				} else if (name.equalsIgnoreCase(defaultFlagTag)) {
					// Blank or missing text becomes 0; otherwise the text must be an integer, e.g.
					// "1" gives 1, and non-numeric text throws NumberFormatException out of
					// parseBody.
					String str = parser.nextText();
					if (str != null && str.trim().length() > 0) {
						bankCard.setDefaultFlag(Integer.parseInt(str));
					} else {
						bankCard.setDefaultFlag(0);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				String name2 = parser.getName();
				if (name2.equalsIgnoreCase(rootTag)) {
					isEnd = true;
				} else if (name2.equalsIgnoreCase(cardTag)) {
					// A card is added only when its closing tag arrives, so a reply that ends
					// inside a card never adds that card. bankCard is not reset after adding, so a
					// second closing card tag with no new opening tag would add the same object
					// again.
					if (bankCard != null) {
						cards.add(bankCard);
					}
				}
				break;
			}
			eventType = parser.next();
		}
		parser.setInput(null);
	}
}
