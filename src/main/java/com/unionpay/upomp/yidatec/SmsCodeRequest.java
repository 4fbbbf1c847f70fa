package com.unionpay.upomp.yidatec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the gateway to send an SMS verification code to a mobile number; type tells what for (1 register, 2 change phone, 3 card payment, 4 fast payment, 5 bind card, 6 forgotten password, 7 change password).
 */
public final class SmsCodeRequest extends BaseRequest {
    public String result = "";
    public String phone = "";
    public String type = "";

    public SmsCodeRequest(CommContext context, String phone, String type) {
        super(context);
        try {
            requestBytes = buildBody("SmsCode.Req", sharedKey, TAG_PHONE, phone, TAG_TYPE, type);
        } catch (IOException e) {
        }
    }

    @Override
    protected void parseBody(InputStream input) throws IOException, XmlPullParserException {
        Map<String, List<String>> reply = readElements(input);
        resultCode = first(reply, TAG_RESULT_CODE);
        resultMessage = first(reply, TAG_RESULT_MESSAGE);
        result = first(reply, TAG_RESULT);
        phone = first(reply, TAG_PHONE);
        type = first(reply, TAG_TYPE);
    }
}
