/*
 * Represents one HTTP exchange as a task: the request body, the method (POST by default), extra
 * headers, the collected response bytes, and the result code and message. Base and full URLs come
 * from SCHK lookups. The constructor sets both, and the getters compute them lazily while they are
 * still null.
 */
package com.unionpay.upomp.yidatec;

import com.unionpay.upomp.yidatec.util.SCHK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class HttpTask extends Task {
    private static String reserved;
    /**
     * Static, so each construction rewrites the base URL shared by every instance and by
     * getBaseUrl.
     */
    private static String baseUrl = null;
    public Hashtable headers = new Hashtable();
    private String fullUrl = null;
    protected String method = "POST";
    protected byte[] responseBytes = null;
    protected byte[] requestBytes = null;
    private boolean closed = false;
    public String resultCode = "";
    public String resultMessage = "";
    public String errorTitle = UiConstants.TITLE_ERROR;

    public HttpTask(CommContext context) {
        super(context);
        baseUrl = SCHK.getJniSCHKStringUrl("65888382B479F5E1FA5643D8B947716E800FC473282E86AAA939348E235F17490312005D7512F4A5");
        fullUrl = baseUrl + SCHK.getJniSCHKStringUrl("C1E9E5E8A00EC662BE74CE65D740F06099015890F054FDABB2B74D4ADB101821");
    }

    public void readResponse(InputStream input) throws IOException, XmlPullParserException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        while (true) {
            int b = input.read();
            if (b == -1) {
                break;
            }
            // The cancel flag is checked only after a byte arrives, so a read blocked on the
            // stream does not see it. Once the flag is set, the exception leaves responseBytes
            // unassigned and the partial response is dropped.
            if (this.canceled) {
                throw new IOException("HttpCommunicator closed or msg caceled!");
            }
            buffer.write(b);
        }
        buffer.flush();
        responseBytes = buffer.toByteArray();
        buffer.close();
    }

    public void writeRequest(OutputStream output) throws IOException {
    }

    @Override
    public final void cancel() {
        super.cancel();
    }

    public final String getFullUrl() {
        if (fullUrl == null) {
            fullUrl = getBaseUrl() + SCHK.getJniSCHKString("C1E9E5E8A00EC662BE74CE65D740F06099015890F054FDABB2B74D4ADB101821");
        }
        return fullUrl;
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = SCHK.getJniSCHKString("65888382B479F5E1FA5643D8B947716E800FC473282E86AAA939348E235F17490312005D7512F4A5");
        }
        return baseUrl;
    }

    /**
     * Returns false while requestBytes is null, for instance when a subclass constructor threw
     * before assigning it.
     */
    public final boolean isPost() {
        return requestBytes != null && this.method.equals("POST");
    }

    public final void readInput(InputStream input) {
    }
}
