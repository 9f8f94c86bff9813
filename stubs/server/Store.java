// Stand-in for the app's backend: its data in memory, seeded from seed.json and changed by the calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the backend's data in static fields. load reads the seed JSON, clears each map and set,
 * and resets the counter. It then indexes accounts by aaratiId and members by jangananaId, and
 * copies the seeded payments into the payments records.
 */
class Store {

    static File seedFile;
    static JsonObject config;
    static JsonArray menuList, schemes, padadhikaris;
    static final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    static final Map<String, JsonObject> members = new LinkedHashMap<>();
    static final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    /** payments, transfers, attendance, logs, uploads, selfies, operators, conversions, changeMobile */
    static final Map<String, JsonArray> records = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, String> otps = new HashMap<>();
    static final Set<String> verified = new HashSet<>();
    static final Map<String, byte[]> objects = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int counter;

    static synchronized void load(File seed) throws IOException {
        seedFile = seed;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        config = root.getAsJsonObject("config");
        menuList = root.getAsJsonArray("menuList");
        schemes = root.getAsJsonArray("schemes");
        padadhikaris = root.getAsJsonArray("padadhikaris");
        accounts.clear();
        members.clear();
        transactions.clear();
        records.clear();
        tokens.clear();
        otps.clear();
        verified.clear();
        objects.clear();
        counter = 0;
        for (JsonElement e : root.getAsJsonArray("accounts")) {
            accounts.put(str(e.getAsJsonObject(), "aaratiId"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("members")) {
            members.put(str(e.getAsJsonObject(), "jangananaId"), e.getAsJsonObject());
        }
        records("payments").addAll(root.getAsJsonArray("payments"));
    }

    static JsonArray records(String name) {
        JsonArray list = records.get(name);
        if (list == null) {
            list = new JsonArray();
            records.put(name, list);
        }
        return list;
    }

    /** The account with this aarti id, or else the one whose adhyaksha has this janaganana id. */
    static JsonObject account(String aartiId, String jangananaId) {
        JsonObject account = accounts.get(aartiId);
        if (account == null && !jangananaId.isEmpty()) {
            for (JsonObject a : accounts.values()) {
                if (jangananaId.equalsIgnoreCase(str(a, "jangananaId"))) {
                    return a;
                }
            }
        }
        return account;
    }

    static JsonObject s3() {
        return config.getAsJsonObject("s3");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static String newOtp() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
