package upomp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.upomp.yidatec.AesCipher;
import com.unionpay.upomp.yidatec.BaseRequest;
import com.unionpay.upomp.yidatec.PinBlockHelper;
import com.unionpay.upomp.yidatec.util.NativeMmm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands for the UnionPay plugin's payment gateway: a small HTTP server on this machine speaking the
 * plugin's message protocol. A request is "base64(merchant)|base64(AES-CBC(key))|base64(AES-ECB(xml,
 * key))|base64(digest)"; the reply is base64(AES-ECB(xml, key)) with the same key. The root element's
 * "application" attribute names the message. It keeps sessions, registered users with their bound
 * cards and a balance per card; SMS codes are SMS_CODE, image codes IMAGE_CODE; payments answer
 * unpaid; a merchant order missing a field is refused (ORDER_REFUSED). Start: new
 * GatewayServer().start() (free port), then System.setProperty("upomp.host", server.url()).
 */
public class GatewayServer {
    public static final String SMS_CODE = "123456";
    public static final String IMAGE_CODE = "8888";
    public static final String UNPAID_CODE = "3101";
    public static final String UNPAID_MESSAGE = "Order not paid";
    /** a merchant order without its id, time or amount */
    public static final String ORDER_REFUSED = "3001";
    private static final String OK = "0000";
    public static final String USER = "demouser";
    /** the PIN a newly bound debit card gets at the stand-in bank */
    public static final String PIN_OF_NEW_CARDS = "123456";
    /** the PIN block keys of the init secret (src/main/assets/upomp_secret.xml: signKey, signature) */
    private static final String PIN_KEY = "UPOMP-PIN-KEY-01";
    private static final String PIN_IV = "UPOMP-PIN-IV-001";
    public static final String PASSWORD = "abc123";
    /** session token -> user name of the plugin account logged in on it */
    final Map<String, String> sessions = new HashMap<>();

    private final HttpServer server;
    private final AtomicInteger sequence = new AtomicInteger(1000);
    /** user name -> {password, mobile, email, real name, id number} */
    public final Map<String, String[]> users = new HashMap<>();
    /** user name -> cards: {bindId, bank, type "00"/"01", number, mobile, default flag, balance, PIN} */
    public final Map<String, List<String[]>> cards = new HashMap<>();
    /** reset token of a forgotten password -> user name */
    final Map<String, String> resets = new HashMap<>();
    /** application names of the messages received, in order */
    public final List<String> received = new ArrayList<>();
    /** the fields of the last message received */
    public Map<String, String> lastFields;

    public GatewayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(NativeMmm.GATEWAY_PATH, this::message);
        server.createContext("/upomp/image", this::image);
        users.put(USER, new String[] {PASSWORD, "13800138000", "demo@example.com", "Zhang San", "110101199001011234"});
        cards.put(USER, new ArrayList<>());
        cards.get(USER).add(new String[] {"B1", "Bank of Demo", "00", "6222020200112233", "13800138000", "1", "1024.50", "123456"});
    }

    public GatewayServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void image(HttpExchange exchange) throws IOException {
        // a small picture of the code IMAGE_CODE, dark on light (java.awt, headless)
        System.setProperty("java.awt.headless", "true");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(60, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 60, 24);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 18));
        g.drawString(IMAGE_CODE, 8, 19);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", buffer);
        byte[] png = buffer.toByteArray();
        exchange.sendResponseHeaders(200, png.length);
        exchange.getResponseBody().write(png);
        exchange.close();
    }

    private void message(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String[] parts = body.split("\\|");
        Base64.Decoder mime = Base64.getMimeDecoder();
        String key = new String(AesCipher.decrypt(mime.decode(parts[1]), BaseRequest.getAppName(), BaseRequest.getAppVersion()),
                StandardCharsets.UTF_8);
        String xml = new String(ecb(Cipher.DECRYPT_MODE, mime.decode(parts[2]), key), StandardCharsets.UTF_8);
        String reply;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Map<String, String> in = new HashMap<>();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    in.put(n.getNodeName(), n.getTextContent());
                }
            }
            String application = root.getAttribute(BaseRequest.ATTR_NAME);
            synchronized (this) {
                received.add(application);
                lastFields = in;
                reply = answer(application, in, exchange.getRequestHeaders().getFirst("SessionID"));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = Base64.getEncoder().encode(ecb(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8), key));
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        exchange.close();
    }

    /** The reply document of one message. */
    String answer(String application, Map<String, String> in, String session) {
        Map<String, String> out = new LinkedHashMap<>();
        StringBuilder nested = new StringBuilder();
        String rootAttribute = "";
        String user = sessions.get(session);
        switch (application) {
            case "Init.Req":
                out.put(BaseRequest.tagSessionId, "S" + sequence.incrementAndGet());
                ok(out, BaseRequest.tagResultCode, BaseRequest.tagResultMessage);
                rootAttribute = " " + BaseRequest.attrName + "=\"D" + sequence.incrementAndGet() + "\"";
                break;
            case "MerchantOrder.Req": {
                String missing = null;
                for (String tag : new String[] {BaseRequest.merchantIdTag, BaseRequest.merchantOrderIdTag,
                        BaseRequest.merchantOrderTimeTag, BaseRequest.merchantOrderAmountTag}) {
                    out.put(tag, in.get(tag));
                    if (missing == null && (in.get(tag) == null || in.get(tag).isEmpty())) {
                        missing = tag;
                    }
                }
                out.put(BaseRequest.merchantNameTag, "Sample Merchant");
                out.put(BaseRequest.merchantOrderDescTag, "Sample order");
                if (missing != null) {
                    fail(out, BaseRequest.resultCodeTag, BaseRequest.resultMessageTag, ORDER_REFUSED, "Order refused: no " + missing);
                } else {
                    ok(out, BaseRequest.resultCodeTag, BaseRequest.resultMessageTag);
                }
                break;
            }
            case "Pay.Req":
                out.put(BaseRequest.typeTag, in.get(BaseRequest.typeTag));
                if (!in.get(BaseRequest.typeTag).equals("3") && !SMS_CODE.equals(in.get(BaseRequest.smsCodeTag))) {
                    out.put(BaseRequest.resultCodeTag, "3102");
                    out.put(BaseRequest.resultMessageTag, "Wrong SMS code");
                } else {
                    out.put(BaseRequest.resultCodeTag, UNPAID_CODE);
                    out.put(BaseRequest.resultMessageTag, UNPAID_MESSAGE);
                }
                break;
            case "SmsCode.Req":
                out.put(BaseRequest.TAG_RESULT, "1");
                out.put(BaseRequest.TAG_PHONE, in.get(BaseRequest.TAG_PHONE));
                out.put(BaseRequest.TAG_TYPE, smsDigest(session));
                ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                break;
            case "ImageCode.Req":
                out.put(BaseRequest.TAG_INFO, "/upomp/image");
                ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                break;
            case "StoredCardList.Req":
                out.put(BaseRequest.TAG_NAME, "Demo prepaid card");
                ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                break;
            case "Login.Req": {
                String name = in.get(BaseRequest.TAG_MERCHANT_ID);
                String[] account = users.get(name);
                if (!IMAGE_CODE.equals(in.get(BaseRequest.TAG_SIGNATURE))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "2002", "Wrong image code");
                } else if (account == null || !account[0].equals(decrypt(in.get(BaseRequest.TAG_ENCRYPTED_VALUE)))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "2001", "Wrong user name or password");
                } else {
                    sessions.put(session, name);
                    out.put(BaseRequest.TAG_MERCHANT_ID, name);
                    out.put(BaseRequest.TAG_MESSAGE, account[3]);
                    out.put(BaseRequest.TAG_CARD_NO, account[4]);
                    out.put(BaseRequest.TAG_STATUS, account[1]);
                    ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                }
                break;
            }
            case "CardList.Req":
                ok(out, BaseRequest.respCodeTag, BaseRequest.respDescTag);
                nested.append('<').append(BaseRequest.cardListTag).append('>');
                for (String[] card : user == null ? new ArrayList<String[]>() : cards.get(user)) {
                    nested.append(element(BaseRequest.cardTag, element(BaseRequest.cardIdTag, card[0])
                            + element(BaseRequest.issuerTag, card[1]) + element(BaseRequest.cardTypeTag, card[2])
                            + element(BaseRequest.cardStatusTag, "1") + element(BaseRequest.cardNumberTag, card[3])
                            + element(BaseRequest.mobileTag, card[4]) + element(BaseRequest.defaultFlagTag, card[5])));
                }
                nested.append("</").append(BaseRequest.cardListTag).append('>');
                break;
            case "UserCheck.Req":
                out.put(BaseRequest.TAG_RESULT, users.containsKey(in.get(BaseRequest.TAG_MERCHANT_ID)) ? "0" : "1");
                ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                break;
            case "Register.Req": {
                String name = in.get(BaseRequest.requestIdTag);
                if (!SMS_CODE.equals(in.get(BaseRequest.requestTypeTag))) {
                    fail(out, BaseRequest.respCodeTag, BaseRequest.respDescTag, "3102", "Wrong SMS code");
                } else if (users.containsKey(name)) {
                    fail(out, BaseRequest.respCodeTag, BaseRequest.respDescTag, "2003", "User name taken");
                } else {
                    users.put(name, new String[] {decrypt(in.get(BaseRequest.secretTag)), in.get(BaseRequest.requestTimeTag),
                            in.get(BaseRequest.infoTag), in.get(BaseRequest.requestStatusTag), in.get(BaseRequest.noteTag)});
                    cards.put(name, new ArrayList<>());
                    ok(out, BaseRequest.respCodeTag, BaseRequest.respDescTag);
                }
                break;
            }
            case "ChangePassword.Req": {
                String[] account = user == null ? null : users.get(user);
                if (!SMS_CODE.equals(in.get(BaseRequest.TAG_EMAIL))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "3102", "Wrong SMS code");
                } else if (account == null || !account[0].equals(decrypt(in.get(BaseRequest.TAG_ID_TYPE)))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "2001", "Wrong password");
                } else {
                    account[0] = decrypt(in.get(BaseRequest.TAG_ID_NO));
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, OK, "Password changed");
                }
                break;
            }
            case "ChangeMobile.Req": {
                String[] account = user == null ? null : users.get(user);
                if (!SMS_CODE.equals(in.get(BaseRequest.TAG_RESP_CODE))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "3102", "Wrong SMS code");
                } else if (account == null || !account[0].equals(decrypt(in.get(BaseRequest.TAG_ENCRYPTED_VALUE)))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "2001", "Wrong password");
                } else {
                    account[1] = in.get(BaseRequest.TAG_CARD_NO);
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, OK, "Mobile number changed");
                }
                break;
            }
            case "UserQuery.Req": {
                String name = in.get(BaseRequest.userNameTag);
                String[] account = users.get(name);
                if (account == null || !account[1].equals(in.get(BaseRequest.mobileNumberTag))
                        || !SMS_CODE.equals(in.get(BaseRequest.accountTypeTag))) {
                    fail(out, BaseRequest.resultCodeTag, BaseRequest.resultMessageTag, "2004", "Account not found");
                } else {
                    String token = "R" + sequence.incrementAndGet();
                    resets.put(token, name);
                    out.put(BaseRequest.cardTypeTag, name);
                    out.put(BaseRequest.mobileNumberTag, token);
                    out.put(BaseRequest.accountNumberTag, account[1]);
                    ok(out, BaseRequest.resultCodeTag, BaseRequest.resultMessageTag);
                }
                break;
            }
            case "ResetPassword.Req": {
                String name = resets.remove(in.get(BaseRequest.TAG_INFO));
                if (name == null || !name.equals(in.get(BaseRequest.TAG_USER_NAME))) {
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, "2005", "Reset not allowed");
                } else {
                    users.get(name)[0] = decrypt(in.get(BaseRequest.TAG_ENCRYPTED_VALUE));
                    fail(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE, OK, "Password reset");
                }
                break;
            }
            case "BindCard.Req": {
                String pan = in.get(BaseRequest.TAG_PAN);
                if (user == null) {
                    fail(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC, "2006", "Not logged in");
                } else if (!SMS_CODE.equals(in.get(BaseRequest.TAG_MOBILE_MAC))) {
                    fail(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC, "3102", "Wrong SMS code");
                } else {
                    String pin = "00".equals(in.get(BaseRequest.TAG_PAN_TYPE)) ? PIN_OF_NEW_CARDS : "";
                    if (!pin.isEmpty() && !pinBlock(pan, pin).equals(in.get(BaseRequest.TAG_PIN))) {
                        fail(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC, "3103", "Wrong PIN");
                    } else {
                        cards.get(user).add(new String[] {"B" + sequence.incrementAndGet(), "Bank of Demo",
                                in.get(BaseRequest.TAG_PAN_TYPE), pan, in.get(BaseRequest.TAG_MOBILE_NUMBER), "0", "88.00", pin});
                        ok(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC);
                    }
                }
                break;
            }
            case "CardUnbind.Req":
            case "CardDefault.Req": {
                List<String[]> own = user == null ? new ArrayList<String[]>() : cards.get(user);
                String bindId = in.get(BaseRequest.TAG_BIND_ID);
                String[] card = own.stream().filter(c -> c[0].equals(bindId)).findFirst().orElse(null);
                if (card == null) {
                    fail(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC, "3104", "No such card");
                } else {
                    if (application.equals("CardUnbind.Req")) {
                        own.remove(card);
                    } else {
                        own.forEach(c -> c[5] = c == card ? "1" : "0");
                    }
                    ok(out, BaseRequest.TAG_RESP_CODE, BaseRequest.TAG_RESP_DESC);
                    ok(out, BaseRequest.TAG_RESULT_CODE, BaseRequest.TAG_RESULT_MESSAGE);
                }
                break;
            }
            case "Balance.Req": {
                String pan = in.get(BaseRequest.cardNumberTag);
                String[] card = null;
                for (List<String[]> own : cards.values()) {
                    for (String[] c : own) {
                        if (c[3].equals(pan)) {
                            card = c;
                        }
                    }
                }
                if (card == null || !pinBlock(pan, card[7]).equals(in.get(BaseRequest.pinTag))) {
                    fail(out, BaseRequest.respCodeTag, BaseRequest.respDescTag, "3103", "Wrong PIN");
                } else {
                    out.put(BaseRequest.bankNameTag, card[1]);
                    out.put(BaseRequest.bankCodeTag, card[6]);
                    ok(out, BaseRequest.respCodeTag, BaseRequest.respDescTag);
                }
                break;
            }
            default:
                out.put(BaseRequest.resultCodeTag, "9999");
                out.put(BaseRequest.resultMessageTag, "Unknown message " + application);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + BaseRequest.rootTag
                + " " + BaseRequest.ATTR_NAME + "=\"" + application.replace(".Req", ".Rsp") + "\"" + rootAttribute + ">");
        for (Map.Entry<String, String> e : out.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        return xml.append(nested).append("</").append(BaseRequest.rootTag).append('>').toString();
    }

    /** The SMS code as the plugin checks it: base64(MD5(code + session token)), 24 characters. */
    static String smsDigest(String session) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest((SMS_CODE + (session == null ? "" : session)).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest).substring(0, 24);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /** The PIN block the plugin sends for a card and PIN (ISO 9564 format 0 under the init secret's keys). */
    static String pinBlock(String pan, String pin) {
        if (pan.length() == 11) {
            pan = "00" + pan;
        } else if (pan.length() == 12) {
            pan = "0" + pan;
        }
        byte[] block = PinBlockHelper.buildPinBlock(pin);
        byte[] panBlock = PinBlockHelper.parsePanBytes(pan);
        for (int i = 0; i < 8; i++) {
            block[i] ^= panBlock[i];
        }
        return Base64.getEncoder().encodeToString(AesCipher.encrypt(block, PIN_KEY, PIN_IV));
    }

    /** A sensitive field as the plugin sends it (CryptoHelper.encryptData). */
    static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        byte[] plain = AesCipher.decrypt(Base64.getMimeDecoder().decode(value), BaseRequest.getAppName(), BaseRequest.getAppVersion());
        return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
    }

    private static void fail(Map<String, String> out, String codeTag, String messageTag, String code, String message) {
        out.put(codeTag, code);
        out.put(messageTag, message);
    }

    private static void ok(Map<String, String> out, String codeTag, String messageTag) {
        out.put(codeTag, OK);
        out.put(messageTag, "OK");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] ecb(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
