/*
 * Builds and reads the init exchange. The constructor serializes an XML request whose result
 * element holds the stored session version and whose device element holds the splash screen's
 * device info, leaving the remaining elements empty. It then signs the text with secretPrefix and
 * keeps it as the request body. parseBody walks the reply up to the root end tag and records
 * session id, result code and message. It also stores a value derived from the root's name
 * attribute, and when the secret element has content it saves that content and reloads the shared
 * pay session from it.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.util.SCHK;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class InitRequest extends BaseRequest {
    /**
     * Set by parseBody only when the reply carries a non-empty secret element.
     */
    public boolean hasFile = false;

    public InitRequest(CommContext context) {
        super(context);
        this.hasFile = false;
        this.requestType = Constants.REQUEST_TYPE_INIT;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument(this.encoding, true);
            writeHeader(serializer, this.requestType);
            serializer.startTag("", BaseRequest.tagResult);
            XmlResultParser sessionInfo = ActivityController.getPaySession();
            // A loaded session with an empty version is reparsed from the stored secret before its
            // version is written; parse with an empty string loads that secret.
            if (sessionInfo.loaded && sessionInfo.version.equals("")) {
                sessionInfo.parse("");
            }
            serializer.text(sessionInfo.version);
            serializer.endTag("", BaseRequest.tagResult);
            serializer.startTag("", BaseRequest.tagSessionId);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagSessionId);
            serializer.startTag("", BaseRequest.tagDevice);
            serializer.text(SplashActivity.getInstance().deviceInfo);
            serializer.endTag("", BaseRequest.tagDevice);
            serializer.startTag("", BaseRequest.tagSecret);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagSecret);
            serializer.startTag("", BaseRequest.tagReserved1);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagReserved1);
            serializer.startTag("", BaseRequest.tagPayType);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagPayType);
            serializer.startTag("", BaseRequest.tagPayAmount);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagPayAmount);
            serializer.startTag("", BaseRequest.tagResultCode);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagResultCode);
            serializer.startTag("", BaseRequest.tagResultMessage);
            serializer.text("");
            serializer.endTag("", BaseRequest.tagResultMessage);
            serializer.endTag("", BaseRequest.rootTag);
            serializer.endDocument();
            // Any exception in building or signing is swallowed, leaving requestBytes unassigned
            // by this constructor.
            this.requestBytes = CryptoHelper.signRequest(writer.toString(), this.secretPrefix).getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    protected final void parseBody(InputStream input) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, this.encoding);
        boolean rootEnd = false;
        int eventType = parser.getEventType();
        // Event codes 1, 2 and 3 are XmlPullParser's END_DOCUMENT, START_TAG and END_TAG; the loop
        // also stops after the root's end tag.
        while (eventType != 1) {
            if (rootEnd) {
                break;
            }
            String name;
            if (eventType == 2) {
                name = parser.getName();
                // sessionId and deviceId2 are not declared in this class; each reply that contains
                // their tags overwrites them.
                if (name.equalsIgnoreCase(BaseRequest.tagSessionId)) {
                    sessionId = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagResultCode)) {
                    this.resultCode = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.tagResultMessage)) {
                    this.resultMessage = parser.nextText();
                } else if (name.equalsIgnoreCase(BaseRequest.rootTag)) {
                    // deviceId2 is assigned even when the attribute is absent, and then becomes
                    // null.
                    deviceId2 = parser.getAttributeValue(null, BaseRequest.attrName);
                    // Only a non-empty name attribute is transformed with the bytes of a bundled
                    // resource, Base64-encoded and stored under attrName; an absent one leaves the
                    // stored value untouched.
                    if (!(deviceId2 == null || deviceId2.equals(""))) {
                        String str = SCHK.getJniVString(ValidationUtils.readResourceBytes("/res/drawable-hdpi/upomp_soft_keyboard_shift_popup.png"), deviceId2);
                        SecretStore.putString(BaseRequest.attrName, Base64Codec.encode(str));
                    }
                } else if (!name.equalsIgnoreCase(BaseRequest.tagResult)) {
                    if (name.equalsIgnoreCase(BaseRequest.tagSecret)) {
                        String content = parser.nextText();
                        // An empty secret element changes nothing, so hasFile stays false and the
                        // session keeps its previous data.
                        if (!content.equals("")) {
                            this.hasFile = true;
                            String result = Base64Codec.decodeToString(content);
                            StringBuilder sb = new StringBuilder();
                            sb = sb.append(this.secretPrefix);
                            sb.append(result);
                            // The stored form carries secretPrefix in front of the decoded text,
                            // while the session is parsed from the decoded text alone.
                            SecretStore.saveSecret(sb.toString());
                            XmlResultParser info = ActivityController.getPaySession();
                            info.parse(result);
                        }
                    } else if (name.equalsIgnoreCase(BaseRequest.tagReserved1)) {
                        // Reads past the element's text without keeping it.
                        parser.nextText();
                    } else if (!name.equalsIgnoreCase(BaseRequest.tagPayType) && !name.equalsIgnoreCase(BaseRequest.tagPayAmount)) {
                        name.equalsIgnoreCase(BaseRequest.tagMerchantId);
                    }
                }
            } else if (eventType == 3) {
                if (parser.getName().equalsIgnoreCase(BaseRequest.rootTag)) {
                    rootEnd = true;
                }
            }
            eventType = parser.next();
        }
    }
}
