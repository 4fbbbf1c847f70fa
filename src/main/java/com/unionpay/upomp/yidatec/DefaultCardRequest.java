/*
 * Sends a CardDefault.Req body built from the session key and the card's login name and bind id,
 * and keeps only the result code and message of the reply.
 */
package com.unionpay.upomp.yidatec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes a bound card the default card.
 */
public final class DefaultCardRequest extends BaseRequest {

    public DefaultCardRequest(CommContext context, BankCardInfo card) {
        super(context);
        try {
            // An IOException while building the body is caught and ignored, so this constructor
            // then leaves requestBytes unassigned.
            requestBytes = buildBody("CardDefault.Req", sessionKey, TAG_LOGIN_NAME, card.getLoginName(), TAG_BIND_ID, card.getBindId());
        } catch (IOException e) {
        }
    }

    @Override
    protected void parseBody(InputStream input) throws IOException, XmlPullParserException {
        Map<String, List<String>> reply = readElements(input);
        // Only these two tags are read from the parsed elements; any other reply content is
        // dropped.
        resultCode = first(reply, TAG_RESULT_CODE);
        resultMessage = first(reply, TAG_RESULT_MESSAGE);

    }
}
