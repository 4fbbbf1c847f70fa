/*
 * Builds a ResetPassword.Req body from the account id, session token, verification code and new
 * password, and reads back only the result code and message.
 */
package com.unionpay.upomp.yidatec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets a new login password after the account was identified (forgotten password, step 2).
 */
public final class ResetPasswordRequest extends BaseRequest {

    public ResetPasswordRequest(CommContext context, PasswordResetInfo info) {
        super(context);
        try {
            // Only the new password goes through encrypt. An IOException while building is
            // swallowed, so this constructor then leaves requestBytes unset.
            requestBytes = buildBody("ResetPassword.Req", sharedKey, TAG_USER_NAME, info.accountId, TAG_INFO, info.sessionToken, TAG_SIGNATURE, info.verifyCode, TAG_ENCRYPTED_VALUE, encrypt(info.newPassword));
        } catch (IOException e) {
        }
    }

    @Override
    protected void parseBody(InputStream input) throws IOException, XmlPullParserException {
        Map<String, List<String>> reply = readElements(input);
        // Nothing else in the reply is kept.
        resultCode = first(reply, TAG_RESULT_CODE);
        resultMessage = first(reply, TAG_RESULT_MESSAGE);

    }
}
