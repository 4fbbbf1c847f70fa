/*
 * Sends a StoredCardList.Req with the given code under the type tag, and turns every name element
 * in the reply into a StoredCardItem in banks.
 */
package com.unionpay.upomp.yidatec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the gateway which kinds of stored-value card it accepts.
 */
public final class StoredCardListRequest extends BaseRequest {
    /**
     * The list starts empty and only grows in parseBody, with one item for each name in reply
     * order.
     */
    public java.util.ArrayList<StoredCardItem> banks = new java.util.ArrayList<StoredCardItem>();

    public StoredCardListRequest(CommContext context, String code) {
        super(context);
        try {
            // An IOException here is swallowed, so the request body may be left unbuilt.
            requestBytes = buildBody("StoredCardList.Req", sharedKey, TAG_TYPE, code);
        } catch (IOException e) {
        }
    }

    @Override
    protected void parseBody(InputStream input) throws IOException, XmlPullParserException {
        Map<String, List<String>> reply = readElements(input);
        resultCode = first(reply, TAG_RESULT_CODE);
        resultMessage = first(reply, TAG_RESULT_MESSAGE);
        List<String> names = reply.get(TAG_NAME);
        // A reply with no name elements leaves banks empty rather than null.
        if (names != null) {
            for (String name : names) {
                StoredCardItem item = new StoredCardItem();
                item.displayName = name;
                banks.add(item);
            }
        }
    }
}
