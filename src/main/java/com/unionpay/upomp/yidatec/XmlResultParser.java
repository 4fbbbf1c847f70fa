/*
 * Parses a result document, by default the secret text kept in SecretStore, into the fields of a
 * pay session. These are the version, a source name, two ResultItem records chosen by whether a
 * tag sits inside the bank element, message and detail, an id list, a list of items and a key
 * pair. parse with an empty string loads the stored text first. The getters reparse from storage
 * whenever loaded is set but the value they return is still empty.
 */
package com.unionpay.upomp.yidatec;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public final class XmlResultParser {
    public String version = Constants.DEFAULT_VERSION;
    public String sourceName = "";
    /**
     * Receives the name, number and type values found inside the bank element; bankInfo receives
     * those found outside it.
     */
    private ResultItem cardInfo = new ResultItem(this);
    private String resultType = "";
    private ResultItem bankInfo = new ResultItem(this);
    public String message = "";
    private String resultDetail = "";
    private String idList = "";
    private String signKey = "";
    private String signature = "";
    private Vector items = new Vector();
    /**
     * Set as soon as non-empty text is parsed, even if parsing later fails, and cleared only when
     * the stored text is empty.
     */
    public boolean loaded = false;
    /**
     * Assigned only when the input equals EMPTY_RESULT; every other path returns whatever value it
     * already holds.
     */
    public String result = "";

    public XmlResultParser() {
        // A new instance starts from the stored secret, if any.
        parse("");
    }

    public final ResultItem getCardInfo() {
        // Reparses from storage while the code is still empty, so when the stored text never
        // supplies one, each call parses again.
        if (this.loaded && this.cardInfo.code.equals("")) {
            parse("");
        }
        return this.cardInfo;
    }

    public final ResultItem getBankInfo() {
        if (this.loaded && this.bankInfo.code.equals("")) {
            parse("");
        }
        return this.bankInfo;
    }

    public final Vector getItems() {
        if (this.loaded && this.items.size() == 0) {
            parse("");
        }
        return this.items;
    }

    public final String parse(String xmlString) {
        if (xmlString.equals("")) {
            xmlString = SecretStore.loadSecret();
        }
        // EMPTY_RESULT only sets result and leaves loaded and all parsed fields as they were.
        if (xmlString.equals(Constants.EMPTY_RESULT)) {
            this.result = Constants.EMPTY_RESULT;
            return this.result;
        } else if (!xmlString.equals("")) {
            this.loaded = true;
            // Only items is cleared; other fields keep values from an earlier parse when the new
            // text lacks their tags.
            this.items.clear();
            XmlPullParser xmlPullParser = Xml.newPullParser();
            InputStream is = null;
            try {
                is = new ByteArrayInputStream(xmlString.getBytes());
                boolean rootEnd = false;
                boolean inBank = false;
                boolean inItem = false;
                xmlPullParser.setInput(is, "utf-8");
                int eventType = xmlPullParser.getEventType();
                // The loop also stops at the root's end tag, so anything after it is ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (rootEnd) {
                        break;
                    }
                    String current;
                    if (eventType == XmlPullParser.START_TAG) {
                        current = xmlPullParser.getName();
                        if (current.equalsIgnoreCase(BaseRequest.TAG_ROOT)) {
                            // version becomes null if the root has no version attribute, since
                            // getAttributeValue returns null for a missing attribute.
                            this.version = xmlPullParser.getAttributeValue(null, BaseRequest.attrVersion);
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_BANK)) {
                            this.sourceName = xmlPullParser.getAttributeValue(null, BaseRequest.attrVersion);
                            inBank = true;
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_NAME)) {
                            if (inBank) {
                                this.cardInfo.title = xmlPullParser.nextText();
                            } else {
                                this.bankInfo.title = xmlPullParser.nextText();
                            }
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_NUMBER)) {
                            if (inBank) {
                                this.cardInfo.amount = xmlPullParser.nextText();
                            } else {
                                this.bankInfo.amount = xmlPullParser.nextText();
                            }
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_TYPE)) {
                            if (inBank) {
                                this.cardInfo.code = xmlPullParser.nextText();
                            } else {
                                this.bankInfo.code = xmlPullParser.nextText();
                            }
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_MESSAGE)) {
                            // The message element's version attribute is read as the result type;
                            // its text is not.
                            this.resultType = xmlPullParser.getAttributeValue(null, BaseRequest.attrVersion);
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_INFO)) {
                            this.message = xmlPullParser.nextText();
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_EXTRA)) {
                            this.resultDetail = xmlPullParser.nextText();
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_ID_LIST)) {
                            // Starting an id list drops any ids collected by an earlier one.
                            this.idList = "";
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_ITEM)) {
                            String value = xmlPullParser.nextText();
                            // An item inside the list element goes to items; any other item is
                            // appended to idList followed by a comma.
                            if (inItem) {
                                Vector vector = this.items;
                                vector.add(value);
                            } else {
                                this.idList = this.idList + value + ",";
                            }
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_SIGN_KEY)) {
                            this.signKey = xmlPullParser.nextText();
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_SIGNATURE)) {
                            this.signature = xmlPullParser.nextText();
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_LIST)) {
                            inItem = true;
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        current = xmlPullParser.getName();
                        if (current.equalsIgnoreCase(BaseRequest.TAG_ROOT)) {
                            rootEnd = true;
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_BANK)) {
                            inBank = false;
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_ID_LIST)) {
                            // drop the trailing separator
                            if (this.idList.endsWith(",")) {
                                // "a,b," (length 4) becomes "a,b". A single one-character id such
                                // as "7," becomes "7".
                                this.idList = this.idList.substring(0, this.idList.length() - 1);
                            }
                        } else if (current.equalsIgnoreCase(BaseRequest.TAG_LIST)) {
                            inItem = false;
                        }
                    }
                    eventType = xmlPullParser.next();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                // Any exception while parsing is swallowed after the stream is closed, so fields
                // set before the error stay and loaded remains true.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                // Throwables that are not Exceptions, such as Errors, are rethrown after the
                // stream is closed.
                throw th;
            }
        } else {
            // With no stored text, loaded is cleared so the getters stop reparsing; parsed fields
            // keep their old values.
            this.loaded = false;
        }
        return this.result;
    }

    /** The keys of the PIN block cipher: key and initial vector, from the init secret. */
    public static final class Keys {
        /**
         * Filled by getKeys from the sign key element's text.
         */
        public String macKey;
        /**
         * Filled by getKeys from the signature element's text.
         */
        public String pinKey;
    }

    public final Keys getKeys() {
        if (this.loaded && this.signKey.equals("")) {
            parse("");
        }
        // A new Keys object is built on each call, so changing it does not alter this parser.
        Keys keys = new Keys();
        keys.macKey = this.signKey;
        keys.pinKey = this.signature;
        return keys;
    }
}
