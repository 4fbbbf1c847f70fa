package com.unionpay.upomp.yidatec.util;

/**
 * Stands for the plugin's native library libmmm.so (the natives of SCHK). A plain Java stand-in:
 * it decodes nothing. Asked for the plugin's hidden server address, it gives the address of the
 * host setting (system property upomp.host, e.g. http://127.0.0.1:PORT) and the stand-in gateway's
 * path; the stored secret is kept as it is.
 */
public final class NativeMmm {
    /** The two ciphertexts HttpTask asks for: the server's base address and its path. */
    private static final String BASE_URL_ID = "65888382B479F5E1FA5643D8B947716E800FC473282E86AAA939348E235F17490312005D7512F4A5";
    private static final String PATH_ID = "C1E9E5E8A00EC662BE74CE65D740F06099015890F054FDABB2B74D4ADB101821";
    public static final String GATEWAY_PATH = "/upomp/gateway";

    public static int getnyttttt(byte[] data, int flag, String path) {
        return 0;
    }

    public static String getSCHK() {
        return "";
    }

    public static String getJniSVString(byte[] data, String text) {
        return text;
    }

    public static String getJniVString(byte[] data, String text) {
        return text;
    }

    public static String getJniEncString(String str) {
        return str;
    }

    public static String getJniDecString(String str) {
        return str;
    }

    public static String getJniSCHKString(String str) {
        return getJniSCHKStringUrl(str);
    }

    public static String getJniSCHKStringUrl(String str) {
        if (BASE_URL_ID.equals(str)) {
            return System.getProperty("upomp.host", "");
        }
        if (PATH_ID.equals(str)) {
            return GATEWAY_PATH;
        }
        return "";
    }

    public static void getFileToByte(String path, String filename) {
    }
}
