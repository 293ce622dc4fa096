/*
 * Stand-in for the app's web API (the android-apis/*.php paths that the app calls under its
 * several host names), so that the app runs and is tested on this machine. It is not the real
 * service: it keeps users, adverts, towns and messages in memory, seeded from seed.txt beside this
 * file, filters and counts them, stores what registration, new and edited adverts send, and serves
 * the advert images it keeps (every seed image is placeholder.png). It routes by path alone; the
 * JVM's http.proxyHost / http.proxyPort point the app's host names at it.
 *
 * Run alone: java stubs/webapi/WebApiStub.java PORT [VERSION_CODE]
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Predicate;

public class WebApiStub {
    static final Path DATA = Paths.get("stubs", "webapi");
    /** Version code that getVersion.php answers; the app's own is 1, a higher one offers the update. */
    public static volatile int versionCode = 1;

    static HttpServer server;
    static List<String[]> towns, users, adverts, messages;
    static Map<String, byte[]> images;
    static int lastAdvert, lastImage;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        if (args.length > 1) {
            versionCode = Integer.parseInt(args[1]);
        }
        System.out.println("stand-in web API on port " + args[0] + ", version code " + versionCode);
    }

    /** Loads the seed data afresh, and listens on the port unless it already does. */
    public static synchronized void start(int port) throws IOException {
        towns = new ArrayList<>();
        users = new ArrayList<>();
        adverts = new ArrayList<>();
        messages = new ArrayList<>();
        images = new HashMap<>();
        images.put("placeholder.png", Files.readAllBytes(DATA.resolve("placeholder.png")));
        versionCode = 1;
        lastAdvert = 0;
        for (String line : Files.readAllLines(DATA.resolve("seed.txt"))) {
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            }
            String[] f = line.split("\t");
            String[] record = java.util.Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "town": towns.add(record); break;
                case "user": users.add(record); break;
                case "message": messages.add(record); break;
                default:
                    // an advert's four images follow its fields
                    String[] ad = java.util.Arrays.copyOf(record, 13);
                    java.util.Arrays.fill(ad, 9, 13, "placeholder.png");
                    adverts.add(ad);
                    lastAdvert = Math.max(lastAdvert, Integer.parseInt(ad[0]));
            }
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", WebApiStub::handle);
            server.start();
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String imageBase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/android-apis/images/";
        byte[] body;
        synchronized (WebApiStub.class) {
            body = path.contains("/images/") ? images.get(name) : answer(name, p, imageBase);
        }
        ex.getResponseHeaders().set("Content-Type", path.contains("/images/") ? "image/*" : "text/html; charset=UTF-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }

    static byte[] answer(String name, Map<String, String> p, String imageBase) {
        String text;
        String category = category(p.get("category"));
        switch (name) {
            case "getVersion.php":
                text = "[{\"Verion_Name\":\"1." + (versionCode - 1) + "\",\"Version_code\":\"" + versionCode
                        + "\",\"Update_date\":\"2026-08-01\"}]";
                break;
            case "getAdverts.php":
                text = adverts(a -> a[1].equals(category), imageBase);
                break;
            case "getAdvertsLocations.php":
                text = adverts(a -> a[1].equals(category) && a[8].equalsIgnoreCase(p.get("town")), imageBase);
                break;
            case "fetchMerchantAd.php":
                text = adverts(a -> a[7].equals(p.get("merchant")), imageBase);
                break;
            case "getTowns.php":
                StringJoiner list = new StringJoiner(",", "[", "]");
                for (String[] t : towns) {
                    // category 0 or none counts the adverts of every category
                    long postings = adverts.stream().filter(a -> a[8].equalsIgnoreCase(t[1])
                            && (category.isEmpty() || category.equals("0") || a[1].equals(category))).count();
                    list.add(json("ID", t[0], "Location_Name", t[1], "County_Name", t[2], "Postings", "" + postings));
                }
                text = list.toString();
                break;
            case "customerRegister.php":
                if (missing(p, "username", "user_phone", "password")) {
                    text = "404";
                } else if (user(p.get("user_phone")) != null) {
                    text = "200";
                } else {
                    users.add(new String[]{p.get("user_phone"), p.get("username"), p.getOrDefault("user_mail", ""), p.get("password")});
                    text = "100";
                }
                break;
            case "customerLogin.php":
                String[] u = user(p.get("user_phone"));
                if (missing(p, "user_phone", "password")) {
                    text = "404";
                } else if (u == null || !u[3].equals(p.get("password"))) {
                    text = "300";
                } else {
                    text = json("User_Phone", u[0], "User_Name", u[1], "User_Email", u[2], "User_Pic", imageBase + "placeholder.png",
                            "User_Adverts", "" + adverts.stream().filter(a -> a[7].equals(u[0])).count(),
                            "User_Messages", "" + messages.stream().filter(m -> m[0].equals(u[0])).count());
                }
                break;
            case "newAdvert.php":
            case "editAdvert.php":
                text = saveAdvert(name.startsWith("new"), p);
                break;
            case "fetchMessages.php":
                if (missing(p, "merchant")) {
                    text = "No Merchant ID attached to request";
                } else {
                    StringJoiner msgs = new StringJoiner(",", "[", "]");
                    for (String[] m : messages) {
                        if (m[0].equals(p.get("merchant"))) {
                            msgs.add(json("Sender_Name", m[1], "Message_Text", m[2], "Message_Date", m[3]));
                        }
                    }
                    text = msgs.toString();
                }
                break;
            default:
                return null;
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Stores a new advert, or updates the one named by advert_ID, with its four base64 images. */
    static String saveAdvert(boolean isNew, Map<String, String> p) {
        if (missing(p, "advert_title", "advert_description", "advert_price", "advert_category", "advert_location",
                "merchant_id", "contact_phone", "image_one", "image_two", "image_three", "image_four")) {
            return "You've not submitted some details";
        }
        String[] ad = null;
        if (isNew) {
            ad = new String[13];
            ad[0] = "" + ++lastAdvert;
            ad[4] = "0";
            adverts.add(ad);
        } else {
            for (String[] a : adverts) {
                if (a[0].equals(p.get("advert_ID"))) {
                    ad = a;
                }
            }
            if (ad == null) {
                return "No such advert";
            }
        }
        ad[1] = category(p.get("advert_category"));
        ad[2] = p.get("advert_title");
        ad[3] = p.get("advert_description");
        ad[5] = p.get("advert_price");
        ad[6] = p.get("contact_phone");
        ad[7] = p.get("merchant_id");
        ad[8] = p.get("advert_location");
        String[] fields = {"image_one", "image_two", "image_three", "image_four"};
        for (int i = 0; i < 4; i++) {
            ad[9 + i] = ad[0] + "_" + ++lastImage + ".jpg";
            images.put(ad[9 + i], Base64.getMimeDecoder().decode(p.get(fields[i])));
        }
        return isNew ? "Advert posted" : "Advert updated";
    }

    static String adverts(Predicate<String[]> which, String imageBase) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (String[] a : adverts) {
            if (which.test(a)) {
                list.add(json("Advert_ID", a[0], "Advert_Category", a[1], "Advert_Title", a[2], "Advert_Description", a[3],
                        "Advert_Rating", a[4], "Advert_Price", a[5], "Contact_Phone", a[6], "Merchant_ID", a[7],
                        "Advert_Location", a[8], "Image_One", imageBase + a[9], "Image_Two", imageBase + a[10],
                        "Image_Three", imageBase + a[11], "Image_Four", imageBase + a[12]));
            }
        }
        return list.toString();
    }

    /** The form sends a category's name, the lists ask by its number. */
    static String category(String c) {
        switch (c == null ? "" : c.toLowerCase()) {
            case "travel": return "1";
            case "accomodation":
            case "accommodation": return "2";
            case "restaurants": return "3";
            case "entertainment": return "4";
            default: return c == null ? "" : c;
        }
    }

    static String[] user(String phone) {
        for (String[] u : users) {
            if (u[0].equals(phone)) {
                return u;
            }
        }
        return null;
    }

    static boolean missing(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) == null || p.get(k).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    static String json(String... keysAndValues) {
        StringJoiner o = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add("\"" + keysAndValues[i] + "\":\"" + keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"");
        }
        return o.toString();
    }
}
