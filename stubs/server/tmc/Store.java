package tmc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The TMC stand-in's memory: the data files of stubs/server/tmc/data (users, company, cities, stations, airports,
 * seed orders...; one file a collection, named by the file) are read at start, and what the app creates is added
 * here, so that later calls list, approve, cancel or change it. Nothing is written back to the files.
 */
public class Store {

    private final Map<String, Object> data = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(90000);

    Store() throws IOException {
        File dir = new File(System.getProperty("tmc.data", "stubs/server/tmc/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("TMC stand-in: no data files in " + dir.getAbsolutePath());
        }
        for (File f : files) {
            data.put(f.getName().replace(".json", ""), TmcServer.JSON.readValue(f, Object.class));
        }
    }

    /** A data file's whole content (an object or a list). */
    public synchronized Object get(String name) {
        return data.get(name);
    }

    /** The rows of a collection; an unknown name starts an empty one. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose key equals value (compared as text), or null. */
    public synchronized Map<String, Object> find(String name, String key, Object value) {
        for (Map<String, Object> row : list(name)) {
            if (row.get(key) != null && Objects.equals(String.valueOf(row.get(key)), String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key equals value (compared as text). */
    public synchronized List<Map<String, Object>> where(String name, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list(name)) {
            if (Objects.equals(String.valueOf(row.get(key)), String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row; it gets a new id unless it has one. */
    public synchronized Map<String, Object> add(String name, Map<String, Object> row) {
        if (row.get("id") == null || "".equals(row.get("id"))) {
            row.put("id", newId());
        }
        list(name).add(row);
        return row;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
