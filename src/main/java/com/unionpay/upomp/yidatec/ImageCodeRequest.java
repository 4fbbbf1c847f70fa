/*
 * Builds an "ImageCode.Req" body from the card number and phone, signed with sharedKey, then reads
 * the reply's result code, message and info element into public fields.
 */
package com.unionpay.upomp.yidatec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the gateway for a new image verification code: the reply gives the image's path.
 */
public final class ImageCodeRequest extends BaseRequest {
    public String path = "";
    public String code = "";
    public String responseCode = "";

    public ImageCodeRequest(CommContext context, String cardNo, String phone) {
        super(context);
        try {
            // An IOException while building is ignored, so requestBytes is not assigned.
            requestBytes = buildBody("ImageCode.Req", sharedKey, TAG_CARD_NO, cardNo, TAG_PHONE, phone);
        } catch (IOException e) {
        }
    }

    @Override
    protected void parseBody(InputStream input) throws IOException, XmlPullParserException {
        Map<String, List<String>> reply = readElements(input);
        resultCode = first(reply, TAG_RESULT_CODE);
        resultMessage = first(reply, TAG_RESULT_MESSAGE);
        // responseCode mirrors resultCode, and code mirrors path, so each pair holds the same
        // value.
        responseCode = resultCode;
        path = first(reply, TAG_INFO);
        code = path;
    }
}
