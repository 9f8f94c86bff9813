// Stand-in for the app's backend: lookup and admin calls under /stub/ for tests (they can't reach its statics).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

class Admin {

    static JsonObject handle(String call, Map<String, String> query) throws Exception {
        synchronized (Api.class) {
            String id = query.containsKey("id") ? query.get("id") : "";
            JsonObject reply = new JsonObject();
            switch (call) {
                case "otp":
                    reply.addProperty("otp", Store.otps.get(id));
                    return reply;
                case "account":
                case "set":
                    JsonObject account = Store.accounts.containsKey(id) ? Store.accounts.get(id) : Store.members.get(id);
                    if (account == null) {
                        reply.addProperty("error", "no account " + id);
                        return reply;
                    }
                    if (call.equals("set")) {
                        for (Map.Entry<String, String> e : query.entrySet()) {
                            if (!e.getKey().equals("id")) {
                                account.addProperty(e.getKey(), e.getValue());
                            }
                        }
                    }
                    return account.deepCopy();
                case "member":
                    JsonObject member = Store.members.get(id);
                    if (member == null) {
                        reply.addProperty("error", "no member " + id);
                        return reply;
                    }
                    return member.deepCopy();
                case "records":
                    reply.add(query.get("name"), Store.records(query.get("name")).deepCopy());
                    return reply;
                case "media":
                    // the MD5 of what the media object decrypts to
                    S3.media(query.get("name"));
                    reply.addProperty("md5", S3.plainMd5.get(query.get("name")));
                    return reply;
                case "transactions":
                    JsonArray list = new JsonArray();
                    for (JsonObject txn : Store.transactions.values()) {
                        list.add(txn.deepCopy());
                    }
                    reply.add("transactions", list);
                    return reply;
                case "expire":
                    Iterator<Map.Entry<String, String>> tokens = Store.tokens.entrySet().iterator();
                    int removed = 0;
                    while (tokens.hasNext()) {
                        if (tokens.next().getValue().equals(id)) {
                            tokens.remove();
                            removed++;
                        }
                    }
                    reply.addProperty("expired", removed);
                    return reply;
                case "reset":
                    Store.load(Store.seedFile);
                    reply.addProperty("reset", true);
                    return reply;
                default:
                    reply.addProperty("error", "no such call " + call);
                    return reply;
            }
        }
    }
}
