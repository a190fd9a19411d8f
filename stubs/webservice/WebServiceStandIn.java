/*
 * Stand-in for the app's web service (mobile_android/*.php), which can't be had here. A small HTTP
 * server on loopback that keeps its state in memory, seeded from stubs/seed.json, and answers each
 * request from that state in the shape the app reads. The app's URLs stay as written: point the JVM
 * settings http.proxyHost / http.proxyPort at this server and every http:// request reaches it.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStandIn {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private HttpServer server;

    /** Starts on the given port of the loopback address (0 picks a free one). */
    public static WebServiceStandIn start(int port) throws IOException, JSONException {
        WebServiceStandIn standIn = new WebServiceStandIn();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8));
        for (String table : new String[]{"users", "friends", "lists", "purchases", "messages", "tapes"}) {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray array = seed.getJSONArray(table);
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
            standIn.tables.put(table, rows);
        }
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        standIn.server.createContext("/mobile_android/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in on port " + start(Integer.parseInt(args[0])).port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), query).toString();
        } catch (JSONException e) {
            answer = "{\"success\":0}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String page, Map<String, String> query) throws JSONException {
        JSONObject me = find("users", "id_device", query.get("id_device"));
        switch (page) {
            case "my_friends.php":
            case "my_invitation.php":
            case "me_invitation.php":
                return me == null ? result(0) : result(1).put("response1", friendsPage(page, me.getString("id_user")));
            case "add_friends.php":
                return me == null ? result(0) : result(addFriend(me.getString("id_user"), find("users", "email_user", query.get("email_friends_2"))));
            case "confirm_friends.php": {
                JSONObject record = find("friends", "id_record", query.get("id_record"));
                if (record == null || "1".equals(record.getString("confirmed"))) {
                    return result(0);
                }
                record.put("confirmed", "1");
                return result(1);
            }
            case "del_friends.php":
                return result(tables.get("friends").remove(find("friends", "id_record", query.get("id_record"))) ? 1 : 0);
            case "tapes.php":
                return result(1).put("tapes", tapesAfter(Long.parseLong(query.getOrDefault("id_tape", "0"))));
            case "add_message.php":
                return result(addMessage(query.get("text_message"), query.get("id_user")));
            case "notification.php":
                return me == null ? result(0) : counts(me.getString("id_user"));
            default:
                return result(0);
        }
    }

    private static JSONObject result(int success) throws JSONException {
        return new JSONObject().put("success", success);
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : tables.get(table)) {
            if (row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** my_friends: confirmed friends; my_invitation: invitations I sent; me_invitation: sent to me. */
    private JSONArray friendsPage(String page, String idUser) throws JSONException {
        JSONArray users = new JSONArray();
        for (JSONObject record : tables.get("friends")) {
            boolean confirmed = "1".equals(record.getString("confirmed"));
            boolean iSent = record.getString("id_user_1").equals(idUser);
            boolean toMe = record.getString("id_user_2").equals(idUser);
            String other = null;
            if (page.equals("my_friends.php") && confirmed && (iSent || toMe)) {
                other = record.getString(iSent ? "id_user_2" : "id_user_1");
            } else if (page.equals("my_invitation.php") && !confirmed && iSent) {
                other = record.getString("id_user_2");
            } else if (page.equals("me_invitation.php") && !confirmed && toMe) {
                other = record.getString("id_user_1");
            }
            if (other != null) {
                JSONObject user = find("users", "id_user", other);
                users.put(new JSONObject().put("id_user", other).put("nickname_user", user.getString("nickname_user"))
                        .put("email_user", user.getString("email_user")).put("id_record", record.getString("id_record"))
                        .put("avatar_original", user.getString("avatar_original")).put("avatar_small", user.getString("avatar_small")));
            }
        }
        return users;
    }

    /** 1 invited, 2 already friends, 3 already invited, 4 they had invited you and now you are friends, 5 impossible. */
    private int addFriend(String idUser, JSONObject friend) throws JSONException {
        if (friend == null || friend.getString("id_user").equals(idUser)) {
            return 5;
        }
        String idFriend = friend.getString("id_user");
        for (JSONObject record : tables.get("friends")) {
            boolean iSent = record.getString("id_user_1").equals(idUser) && record.getString("id_user_2").equals(idFriend);
            boolean theySent = record.getString("id_user_1").equals(idFriend) && record.getString("id_user_2").equals(idUser);
            if ((iSent || theySent) && "1".equals(record.getString("confirmed"))) {
                return 2;
            } else if (iSent) {
                return 3;
            } else if (theySent) {
                record.put("confirmed", "1");
                return 4;
            }
        }
        tables.get("friends").add(new JSONObject().put("id_record", nextId("friends", "id_record"))
                .put("id_user_1", idUser).put("id_user_2", idFriend).put("confirmed", "0"));
        return 1;
    }

    private String nextId(String table, String key) throws JSONException {
        long max = 0;
        for (JSONObject row : tables.get(table)) {
            max = Math.max(max, Long.parseLong(row.getString(key)));
        }
        return String.valueOf(max + 1);
    }

    /** Entries above idTape, newest first, each with what the feed shows for its kind. */
    private JSONArray tapesAfter(long idTape) throws JSONException {
        JSONArray tapes = new JSONArray();
        List<JSONObject> rows = tables.get("tapes");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject tape = rows.get(i);
            if (Long.parseLong(tape.getString("id_tape")) <= idTape) {
                continue;
            }
            JSONObject entry = new JSONObject(tape.toString());
            for (String key : new String[]{"id_purchase_tape", "id_list_tape", "id_message_tape"}) {
                entry.put(key, tape.optString(key, "0"));
            }
            JSONObject user = find("users", "id_user", tape.getString("id_user_tape"));
            entry.put("user_name", user == null ? "" : user.getString("nickname_user"));
            String type = tape.getString("type_tape");
            if ("0".equals(type)) {
                entry.put("text_message", find("messages", "id_message", tape.getString("id_message_tape")).getString("text_message"));
            } else if ("1".equals(type)) {
                JSONObject purchase = find("purchases", "id_purchase", tape.getString("id_purchase_tape"));
                for (String key : new String[]{"name_purchase", "comment_purchase", "num_purchase", "unit_purchase",
                        "price_purchase", "total_price_purchase", "currency_purchase"}) {
                    entry.put(key, purchase.getString(key));
                }
            } else {
                JSONObject list = find("lists", "id_list", tape.getString("id_list_tape"));
                entry.put("name_list", list.getString("name_list")).put("comment_list", list.getString("comment_list"));
                int number = 0;
                double total = 0;
                String currency = "";
                for (JSONObject purchase : tables.get("purchases")) {
                    if (purchase.getString("id_list_purchase").equals(list.getString("id_list"))
                            && "0".equals(purchase.getString("delete_purchase"))) {
                        number++;
                        total += Double.parseDouble(purchase.getString("total_price_purchase"));
                        currency = purchase.getString("currency_purchase");
                    }
                }
                entry.put("num_purchase_list", String.valueOf(number)).put("list_purchases_total_price", String.valueOf(total))
                        .put("currency_list", currency);
            }
            tapes.put(entry);
        }
        return tapes;
    }

    private int addMessage(String text, String idUser) throws JSONException {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        String idMessage = nextId("messages", "id_message");
        tables.get("messages").add(new JSONObject().put("id_message", idMessage).put("id_user_message", idUser)
                .put("text_message", text));
        tables.get("tapes").add(new JSONObject().put("id_tape", nextId("tapes", "id_tape")).put("type_tape", "0")
                .put("id_message_tape", idMessage).put("id_user_tape", idUser)
                .put("date_create_tape", String.valueOf(System.currentTimeMillis())));
        return 1;
    }

    /** Counts for the device's user: friends, invitations to them, and the lists of them and their friends. */
    private JSONObject counts(String idUser) throws JSONException {
        int invitations = 0;
        List<String> owners = new ArrayList<>();
        owners.add(idUser);
        for (JSONObject record : tables.get("friends")) {
            boolean confirmed = "1".equals(record.getString("confirmed"));
            if (confirmed && record.getString("id_user_1").equals(idUser)) {
                owners.add(record.getString("id_user_2"));
            } else if (confirmed && record.getString("id_user_2").equals(idUser)) {
                owners.add(record.getString("id_user_1"));
            } else if (!confirmed && record.getString("id_user_2").equals(idUser)) {
                invitations++;
            }
        }
        List<String> lists = new ArrayList<>();
        for (JSONObject list : tables.get("lists")) {
            if (owners.contains(list.getString("id_user"))) {
                lists.add(list.getString("id_list"));
            }
        }
        int purchases = 0;
        int crossed = 0;
        int marked = 0;
        for (JSONObject purchase : tables.get("purchases")) {
            if (lists.contains(purchase.getString("id_list_purchase")) && "0".equals(purchase.getString("delete_purchase"))) {
                purchases++;
                crossed += "1".equals(purchase.getString("cross_purchase")) ? 1 : 0;
                marked += "1".equals(purchase.getString("marker_purchase")) ? 1 : 0;
            }
        }
        return result(1).put("count_friends", owners.size() - 1).put("count_invitation", invitations)
                .put("countListShared", lists.size()).put("countPurchase", purchases)
                .put("countPurchaseCross", crossed).put("countPurchaseMarker", marked);
    }
}
