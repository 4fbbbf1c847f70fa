/*
 * The constructor serializes every field into one XML message, signs it and keeps only the signed
 * bytes in requestBytes. It then clears its working fields and rethrows any build error. parseBody
 * walks the reply with a pull parser, filling a new OrderInfo and mirroring most fields into the
 * session object returned by SplashActivity.getSession().
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the signed pay request from an OrderInfo plus the merchant fields held in the
 * shared session. It parses the reply into result and into that session.
 */
public final class PayRequest extends BaseRequest {
	/**
	 * These three hold the message only while the constructor runs, and all are set to null before
	 * it returns.
	 */
	private String xml;
	private StringWriter writer;
	private XmlSerializer serializer;
	/**
	 * Stays null until parseBody meets the reply's root start tag.
	 */
	public OrderInfo result;

	public PayRequest(CommContext context, OrderInfo info) {
		super(context);

		// Picks the alert title from the order type. For any type other than "1", "2" or "3",
		// errorTitle keeps its earlier value. A null type throws here, before the try block.
		if (info.type.equals("1"))
			errorTitle = UiConstants.CARD_PAYMENT_TITLE;
		else if (info.type.equals("2"))
			errorTitle = UiConstants.TYPE_2_TITLE;
		else if (info.type.equals("3"))
			errorTitle = UiConstants.TYPE_3_TITLE;
		this.serializer = Xml.newSerializer();
		this.writer = new StringWriter();
		// A build error is held rather than thrown at once, so the clearing steps below run on
		// both paths.
		RuntimeException failure = null;
		try {
			this.serializer.setOutput(this.writer);
			this.serializer.startDocument(encoding, true);
			// writeHeader starts the MSG_PAY message. The root element closed at the end is never
			// opened in this method, so the header must leave it open.
			writeHeader(this.serializer, MSG_PAY);
			serializer.startTag("", typeTag);
			serializer.text(new StringBuilder(String.valueOf(info.type))
					.toString());
			serializer.endTag("", typeTag);
			serializer.startTag("", userNameTag);
			serializer.text(info.userName);
			serializer.endTag("", userNameTag);
			serializer.startTag("", passwordTag);
			// The password is written only after encryptData, and the PIN further on only after
			// encryptPin, which takes the card number as well as the PIN.
			serializer.text(CryptoHelper.encryptData(info.password));
			serializer.endTag("", passwordTag);
			serializer.startTag("", mobileNumberTag);
			serializer.text(info.mobileNumber);
			serializer.endTag("", mobileNumberTag);
			serializer.startTag("", smsCodeTag);
			serializer.text(info.smsCode);
			serializer.endTag("", smsCodeTag);
			serializer.startTag("", emailTag);
			serializer.text(info.email);
			serializer.endTag("", emailTag);
			serializer.startTag("", cardNumberTag);
			serializer.text(info.cardNumber);
			serializer.endTag("", cardNumberTag);
			serializer.startTag("", pinTag);
			serializer.text(CryptoHelper.encryptPin(info.cardNumber,
					info.pin));
			serializer.endTag("", pinTag);
			serializer.startTag("", cvn2Tag);
			serializer.text(info.cvn2);
			serializer.endTag("", cvn2Tag);
			serializer.startTag("", expiryDateTag);
			serializer.text(info.expiryDate);
			serializer.endTag("", expiryDateTag);
			serializer.startTag("", merchantIdTag);
			// The merchant fields here come from the shared session, not from info.
			// QueryRequest.parseBody is one place that fills them.
			serializer.text(SplashActivity.getSession().merchantId);
			serializer.endTag("", merchantIdTag);
			serializer.startTag("", merchantOrderIdTag);
			serializer.text(SplashActivity.getSession().merchantOrderId);
			serializer.endTag("", merchantOrderIdTag);
			serializer.startTag("", merchantOrderTimeTag);
			serializer.text(SplashActivity.getSession().merchantOrderTime);
			serializer.endTag("", merchantOrderTimeTag);
			serializer.startTag("", merchantOrderAmountTag);
			serializer.text(SplashActivity.getSession().merchantOrderAmount);
			serializer.endTag("", merchantOrderAmountTag);
			serializer.startTag("", merchantNameTag);
			serializer.text(SplashActivity.getSession().merchantName);
			serializer.endTag("", merchantNameTag);
			serializer.startTag("", merchantOrderDescTag);
			serializer.text(SplashActivity.getSession().merchantOrderDesc);
			serializer.endTag("", merchantOrderDescTag);
			serializer.startTag("", transTimeoutTag);
			serializer.text(SplashActivity.getSession().transTimeout);
			serializer.endTag("", transTimeoutTag);
			serializer.startTag("", backEndUrlTag);
			serializer.text(SplashActivity.getSession().backEndUrl);
			serializer.endTag("", backEndUrlTag);
			serializer.startTag("", signTag);
			serializer.text(SplashActivity.getSession().sign);
			serializer.endTag("", signTag);
			serializer.startTag("", merchantPublicCertTag);
			serializer.text(SplashActivity.getSession().merchantPublicCert);
			serializer.endTag("", merchantPublicCertTag);
			serializer.startTag("", sessionIdTag);
			serializer.text(info.sessionId);
			serializer.endTag("", sessionIdTag);
			serializer.startTag("", loginIdTag);
			serializer.text(info.loginId);
			serializer.endTag("", loginIdTag);
			serializer.startTag("", bindIdTag);
			serializer.text(info.bindId);
			serializer.endTag("", bindIdTag);
			serializer.startTag("", bankIdTag);
			serializer.text(info.bankId);
			serializer.endTag("", bankIdTag);
			serializer.startTag("", cardBankTag);
			serializer.text(info.cardBank);
			serializer.endTag("", cardBankTag);
			serializer.startTag("", cardLevelTag);
			serializer.text(info.cardLevel);
			serializer.endTag("", cardLevelTag);
			serializer.startTag("", maskedCardNumberTag);
			serializer.text(info.maskedCardNumber);
			serializer.endTag("", maskedCardNumberTag);
			serializer.startTag("", defaultFlagTag);
			serializer.text(info.defaultFlag);
			serializer.endTag("", defaultFlagTag);
			serializer.startTag("", bindStatusTag);
			serializer.text(info.bindStatus);
			serializer.endTag("", bindStatusTag);
			serializer.startTag("", bindTimeTag);
			serializer.text(info.bindTime);
			serializer.endTag("", bindTimeTag);

			// Result code and message are sent empty; parseBody reads their values from the reply.
			serializer.startTag("", resultCodeTag);
			serializer.text("");
			serializer.endTag("", resultCodeTag);
			serializer.startTag("", resultMessageTag);
			serializer.text("");
			serializer.endTag("", resultMessageTag);

			serializer.endTag("", rootTag);
			this.serializer.endDocument();
			this.xml = this.writer.toString();
			// The whole document is signed with signKey. The signed text, encoded in the
			// platform's default charset, becomes requestBytes.
			requestBytes = CryptoHelper.signRequest(xml, signKey).getBytes();
		} catch (Exception ex) {
			// Any exception from serializing or signing, IOException included, is wrapped with its
			// cause kept.
			failure = new IllegalStateException("bank card info request could not be built", ex);
		}
		// drop the plain request text before collecting garbage
		if (this.writer != null)
			this.writer.write("");
		this.xml = null;
		this.serializer = null;
		this.writer = null;
		try {
			// System.gc() only asks for a collection, which the runtime may skip. An interrupt
			// during the pause skips the call, and the interrupt is swallowed.
			Thread.sleep(100);
			System.gc();
		} catch (InterruptedException e) {

		}
		// Thrown only after the fields are nulled, so a failed build keeps no serialized text in
		// this object.
		if (failure != null)
			throw failure;
	}

	@Override
	protected final void parseBody(InputStream in) throws IOException,
			XmlPullParserException {
		// Reads start and end tags until the root closes or the document ends. Text events and
		// unknown tags are passed over one event at a time.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, encoding);
		int type = parser.getEventType();
		boolean done = false;
		while (type != XmlPullParser.END_DOCUMENT && !done) {
			switch (type) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Each root start tag replaces result with a fresh OrderInfo. Field tags must come
				// inside the root, since result is null until then.
				if (name.equalsIgnoreCase(rootTag)) {
					result = new OrderInfo();
				} else if (name.equalsIgnoreCase(resultCodeTag)) {
					this.resultCode = parser.nextText();
					// Result code and message are kept on this request and also copied into the
					// session, without touching result.
					SplashActivity.getSession().resultCode = this.resultCode;
				} else if (name.equalsIgnoreCase(resultMessageTag)) {
					this.resultMessage = parser.nextText();
					SplashActivity.getSession().resultMessage = this.resultMessage;
				} else if (name.equalsIgnoreCase(typeTag)) {
					// type, userName, mobileNumber and the merchant fields go only into result.
					// From sessionId on, each value also overwrites the matching session field.
					result.type = parser.nextText();
				} else if (name.equalsIgnoreCase(userNameTag)) {
					result.userName = parser.nextText();
				} else if (name.equalsIgnoreCase(mobileNumberTag)) {
					result.mobileNumber = parser.nextText();
				} else if (name.equalsIgnoreCase(merchantIdTag)) {
					result.merchantId = parser.nextText();
				} else if (name.equalsIgnoreCase(merchantOrderIdTag)) {
					result.merchantOrderId = parser.nextText();
				} else if (name.equalsIgnoreCase(merchantOrderTimeTag)) {
					result.merchantOrderTime = parser.nextText();
				} else if (name.equalsIgnoreCase(merchantOrderAmountTag)) {
					result.merchantOrderAmount = parser.nextText();
				} else if (name.equalsIgnoreCase(merchantNameTag)) {
					result.merchantName = parser.nextText();
				} else if (name.equalsIgnoreCase(sessionIdTag)) {
					result.sessionId = parser.nextText();
					SplashActivity.getSession().sessionId = result.sessionId;
				} else if (name.equalsIgnoreCase(loginIdTag)) {
					result.loginId = parser.nextText();
					SplashActivity.getSession().loginId = result.loginId;
				} else if (name.equalsIgnoreCase(bindIdTag)) {

					result.bindId = parser.nextText();
					SplashActivity.getSession().bindId = result.bindId;
				} else if (name.equalsIgnoreCase(bankIdTag)) {
					result.bankId = parser.nextText();
					SplashActivity.getSession().bankId = result.bankId;
				} else if (name.equalsIgnoreCase(cardBankTag)) {
					result.cardBank = parser.nextText();
					SplashActivity.getSession().cardBank = result.cardBank;
				} else if (name.equalsIgnoreCase(cardLevelTag)) {
					result.cardLevel = parser.nextText();
					SplashActivity.getSession().cardLevel = result.cardLevel;
				} else if (name.equalsIgnoreCase(maskedCardNumberTag)) {
					result.maskedCardNumber = parser.nextText();
					SplashActivity.getSession().maskedCardNumber = result.maskedCardNumber;
				} else if (name.equalsIgnoreCase(defaultFlagTag)) {
					result.defaultFlag = parser.nextText();
					SplashActivity.getSession().defaultFlag = result.defaultFlag;
				} else if (name.equalsIgnoreCase(bindStatusTag)) {
					result.bindStatus = parser.nextText();
					SplashActivity.getSession().bindStatus = result.bindStatus;
				} else if (name.equalsIgnoreCase(bindTimeTag)) {
					result.bindTime = parser.nextText();
					SplashActivity.getSession().bindTime = result.bindTime;
				}
				break;
			case XmlPullParser.END_TAG:
				// Parsing stops at the root's end tag, so anything after it is never read.
				if (parser.getName().equalsIgnoreCase(rootTag)) {
					done = true;
				}
				break;
			}
			// After nextText the parser sits on that field's end tag, so next() steps past it
			// without a second read.
			type = parser.next();
		}
		// Clears the parser's input; this method does not close in.
		parser.setInput(null);
	}

}
