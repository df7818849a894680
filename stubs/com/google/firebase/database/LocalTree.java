// Part of the stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the in-process store.
// Values are kept as the database keeps them: maps of children, String, Boolean, Long (whole numbers), Double; a
// list is stored as children "0", "1", ... and read back as a List. Listeners are told on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class LocalTree {
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final DatabaseReference reference;
        final ValueEventListener listener;
        boolean removed = false;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }
    }

    /**
     * Empty segments are dropped and no character is rejected, unlike Firebase, which throws a
     * DatabaseException for a path containing '.', '#', '$', '[' or ']'.
     */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(new DatabaseReference(query.database, query.path), listener);
        registrations.add(registration);
        deliver(registration, read(query.path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.reference.path.equals(path)) {
                registration.removed = true;
                it.remove();
            }
        }
    }

    synchronized DataSnapshot snapshot(Query query) {
        return new DataSnapshot(new DatabaseReference(query.database, query.path), read(query.path));
    }

    void set(String path, Object value) {
        Object stored = toStored(value);
        synchronized (this) {
            List<Registration> concerned = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                if (related(registration.reference.path, path)) {
                    concerned.add(registration);
                    before.add(read(registration.reference.path));
                }
            }
            write(path, stored);
            for (int i = 0; i < concerned.size(); i++) {
                Object after = read(concerned.get(i).reference.path);
                if (!Objects.equals(before.get(i), after)) deliver(concerned.get(i), after);
            }
        }
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.reference, value);
        mainHandler.post(() -> {
            if (!registration.removed) registration.listener.onDataChange(snapshot);
        });
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    @SuppressWarnings("unchecked")
    private void write(String path, Object stored) {
        if (path.isEmpty()) {
            root.clear();
            // A value other than a map written at the root is dropped, which leaves the root
            // empty, whereas Firebase can hold a single primitive value at the root.
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
            return;
        }
        String[] parts = path.split("/");
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            chain.add(node);
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (stored == null) return;
                next = new HashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (stored == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], stored);
        // A parent left without children no longer exists.
        for (int i = chain.size() - 1; i >= 0 && node.isEmpty(); i--) {
            chain.get(i).remove(parts[i]);
            node = chain.get(i);
        }
    }

    @SuppressWarnings("unchecked")
    private Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String part : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<String, Object>) node).get(part);
            }
        }
        return toRead(node);
    }

    /** A copy of a stored value as the database hands it out. */
    @SuppressWarnings("unchecked")
    private static Object toRead(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<String, Object> map = (Map<String, Object>) stored;
        if (map.isEmpty()) return null;
        int max = -1;
        boolean allIndexes = true;
        for (String key : map.keySet()) {
            try {
                int index = Integer.parseInt(key);
                if (index < 0 || !key.equals(String.valueOf(index))) { allIndexes = false; break; }
                max = Math.max(max, index);
            } catch (NumberFormatException e) {
                allIndexes = false;
                break;
            }
        }
        // Children keyed 0..n with at least half the indexes present come back as a list.
        if (allIndexes && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toRead(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) copy.put(entry.getKey(), toRead(entry.getValue()));
        return copy;
    }

    /** Converts a value given to setValue into its stored form; null (or an empty map or list) means no value. */
    private static Object toStored(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue());
                // Any key is turned into a string and no key is checked, unlike Firebase, which
                // rejects maps with non-string keys and keys containing '/', '.', '#', '$', '[' or
                // ']'.
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Iterable || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Iterable) for (Object item : (Iterable<?>) value) items.add(item);
            else for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                Object child = toStored(items.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        // Other objects go through Gson, which reads fields, private ones included, where Firebase
        // maps public getters and fields. A class that the two read differently is stored with
        // other children here than in Firebase.
        return fromJson(new Gson().toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element instanceof JsonObject) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) map.put(entry.getKey(), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (element instanceof JsonArray) {
            Map<String, Object> map = new HashMap<>();
            JsonArray array = (JsonArray) element;
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) return number(primitive.getAsDouble());
        return primitive.getAsString();
    }

    private static Object number(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) return (long) d;
            return d;
        }
        return number.longValue();
    }
}
