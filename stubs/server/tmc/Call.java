package tmc;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the TMC stand-in: its method, path parts, query and form pairs (the app sends duplicate keys
 * such as status[] and indexed keys such as param[ordererId]), raw body (JSON for the /tmcs/ paths) and the
 * signed-in user of its session, if any.
 */
public class Call {

    public final TmcServer server;
    public final Store store;
    public final String method, path, body;
    public final Map<String, String> vars = new HashMap<>();
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public Map<String, Object> user;
    String setCookie;

    Call(TmcServer server, String method, String path, String query, String body, String contentType,
         Map<String, Object> user) throws UnsupportedEncodingException {
        this.server = server;
        this.store = server.store;
        this.method = method;
        this.path = path;
        this.body = body;
        this.user = user;
        parse(query);
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** A path part named {name} in the route. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The first value of a query or form pair, or null. */
    public String p(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String p(String name, String otherwise) {
        String value = p(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    public int i(String name, int otherwise) {
        try {
            return Integer.parseInt(p(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Every value of a pair, including indexed keys name[0], name[1]... */
    public List<String> all(String name) {
        List<String> values = new ArrayList<>(params.getOrDefault(name, Collections.<String>emptyList()));
        values.addAll(params.getOrDefault(name + "[]", Collections.<String>emptyList()));
        for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
            values.addAll(params.get(name + "[" + i + "]"));
        }
        return values;
    }

    /** The pairs whose key starts with prefix (param[a] -> a), first value each. */
    public Map<String, Object> group(String prefix) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (e.getKey().startsWith(prefix + "[") && !e.getValue().isEmpty()) {
                m.put(e.getKey().substring(prefix.length() + 1, e.getKey().length() - 1), e.getValue().get(0));
            }
        }
        return m;
    }

    /**
     * The pairs under prefix as one object: param[a]=1, param[b][0][c]=2, param[d][]=3 give
     * {a:1, b:[{c:2}], d:[3]}.
     */
    public Map<String, Object> tree(String prefix) {
        Map<String, Object> root = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix + "[")) {
                continue;
            }
            String[] parts = key.substring(prefix.length() + 1, key.length() - 1).split("\\]\\[", -1);
            Map<String, Object> node = root;
            for (int i = 0; i < parts.length - 1; i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> child = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new LinkedHashMap<>());
                node = child;
            }
            String last = parts[parts.length - 1];
            if (last.isEmpty()) {
                for (String v : e.getValue()) {
                    node.put(String.valueOf(node.size()), v);
                }
            } else {
                node.put(last, e.getValue().get(0));
            }
        }
        return (Map<String, Object>) lists(root);
    }

    /** Objects whose keys are 0, 1, 2... become lists. */
    @SuppressWarnings("unchecked")
    private static Object lists(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> m = (Map<String, Object>) node;
        boolean indexed = !m.isEmpty();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            e.setValue(lists(e.getValue()));
            indexed &= e.getKey().matches("\\d+");
        }
        if (!indexed) {
            return m;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; m.containsKey(String.valueOf(i)); i++) {
            list.add(m.get(String.valueOf(i)));
        }
        return list;
    }

    /** The raw body read as a JSON object (the app's JSON posts), or the form/query pairs' first values. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> json() throws java.io.IOException {
        if (body != null && body.trim().startsWith("{")) {
            return TmcServer.JSON.readValue(body, Map.class);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            m.put(e.getKey(), e.getValue().isEmpty() ? null : e.getValue().get(0));
        }
        return m;
    }

    /** The signed-in user's id, or null. */
    public String userId() {
        return user == null ? null : String.valueOf(user.get("id"));
    }
}
