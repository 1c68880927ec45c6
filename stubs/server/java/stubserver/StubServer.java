/*
 * Stands in for the app's backend server, its content storage and the payment gateway, none of
 * which can be had here. Every host the app names maps to 127.0.0.1 (stubs/hosts), and this one
 * program answers them all on HTTP port 80 and HTTPS port 443:
 *   /Api/*.aspx on any host               the backend (JSON with the keys the app's pojos read)
 *   /images/<name>                        the ad, quiz and activity images named by the data
 *   /<bucket path>/<name>.zip             the content storage: the folder stubs/content/... of
 *                                         that name, zipped on request (missing folder: 404)
 *   /transaction/initTrans                the gateway's page, which always answers unpaid
 * Users, groups, quiz answers and payment registrations live in memory; the rest comes from
 * stubs/server/data/data.json. Licence, trial and payment checks stay in force: keys, coupons and
 * points are always refused, no free days are given and no payment is ever taken.
 *
 * Run: java -cp <classes>:<gson jar> stubserver.StubServer [projectDir]
 * It first makes target/stubs/keystore.jks and truststore.jks (password changeit, plus stub.pem)
 * with keytool if they are missing. -Dstub.versioncode=N reports another app version;
 * -Dstub.http and -Dstub.https change the ports.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final String PASS = "changeit";
    static final String[] HOSTS = {"localhost", "learning-portal.example", "api.learning-portal.example",
            "registration.example", "learnapp.example", "studyapp.example", "learnportal.example", "learnhub.example",
            "learninghub.example", "quizportal.example", "learning.example", "app-server.example", "store-api.example",
            "s3.ap-south-1.amazonaws.com", "secure.ccavenue.com"};
    /** Bucket path on the content storage, and the folder under stubs/content it is served from. */
    static final String[][] BUCKETS = {{"/example-bucket/videos/", ""}, {"/sample-bucket/course-videos/", ""},
            {"/example-bucket/myStudyparkVideos/", "myStudyparkVideos/"}};

    static class Data {
        String versioncode, appdetails, imagebase;
        int referralpoints;
        List<String> ads;
        List<Charge> charges;
        List<Question> quiz;
        List<Map<String, String>> activities;
    }

    static class Charge {
        String type;
        List<String> classes;
        List<Map<String, String>> durations;
    }

    static class Question {
        String id, syllabus, image, answer, youtube;
        @SerializedName("class")
        String studentclass;
    }

    static class User {
        int id, points;
        String macid, name, mobile, district, refcode;
    }

    static class Group {
        int id;
        String name, syllabus, studentclass;
        List<User> members = new ArrayList<>();
        Map<String, String> answers = new HashMap<>();
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Path base;
    final Data data;
    final KeyPair rsa;
    final List<User> users = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<Map<String, String>> payments = new ArrayList<>();

    StubServer(Path base) throws Exception {
        this.base = base;
        data = gson.fromJson(Files.readString(base.resolve("stubs/server/data/data.json")), Data.class);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
    }

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        Path stores = base.resolve("target/stubs");
        makeStores(stores);
        StubServer stub = new StubServer(base);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http", 80)), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(stores.resolve("keystore.jks"))));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", stub::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub server ready");
    }

    /** A key pair whose certificate names every host, and a truststore that trusts it. */
    static void makeStores(Path dir) throws Exception {
        Path keystore = dir.resolve("keystore.jks"), truststore = dir.resolve("truststore.jks"), pem = dir.resolve("stub.pem");
        if (Files.exists(keystore) && Files.exists(truststore)) {
            return;
        }
        Files.createDirectories(dir);
        for (Path p : List.of(keystore, truststore, pem)) {
            Files.deleteIfExists(p);
        }
        String san = Stream.of(HOSTS).map(h -> "dns:" + h).collect(Collectors.joining(",", "SAN=", ""));
        // The certificate is self-signed, unlike the real hosts' certificates from public
        // authorities, so a client accepts it only if it uses the truststore made below.
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=MyStudyPark stub server", "-ext", san, "-keystore", keystore.toString(),
                "-storetype", "JKS", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keystore.toString(), "-storepass", PASS, "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", pem.toString(), "-keystore", truststore.toString(),
                "-storetype", "JKS", "-storepass", PASS);
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The request method is never checked, so a PUT or DELETE to a storage path gets the same zip
     * a GET would, where S3 would store or remove the object.
     */
    void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int code = 500;
        try {
            Map<String, String> form = form(ex);
            String name = path.startsWith("/Api/") ? path.substring(5).toLowerCase(Locale.ROOT) : "";
            if (name.equals("getrsa.aspx")) {
                // Every call gets the same public key, made once in the constructor, whatever
                // order or access code is sent. gateway() decrypts enc_val with the private half
                // here, where the CCAvenue gateway does that decrypting on its own side.
                code = send(ex, 200, "text/plain", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
            } else if (name.equals("ccavenue_response.aspx")) {
                code = send(ex, 200, "text/html", "<html><head><title>Payment status</title></head><body><p>Failure</p>"
                        + "<p>Order " + html(form.getOrDefault("order_id", "")) + ": no payment was received.</p></body></html>");
            } else if (path.startsWith("/Api/")) {
                Map<String, Object> answer = api(name, form);
                code = answer == null ? send(ex, 404, "text/plain", "Not found") : send(ex, 200, "application/json", gson.toJson(answer));
            } else if (path.startsWith("/images/")) {
                code = image(ex, path.substring(8));
            } else if (path.equals("/transaction/initTrans")) {
                code = send(ex, 200, "text/html", gateway(form));
            } else if (path.endsWith(".zip")) {
                code = zip(ex, path);
            } else {
                code = send(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + code);
        }
    }

    /** The backend: one answer per endpoint, from the request's fields and the state. */
    synchronized Map<String, Object> api(String name, Map<String, String> f) {
        switch (name) {
            case "app_version.aspx":
                return ok("versioncode", System.getProperty("stub.versioncode", data.versioncode));
            case "app_details.aspx":
                return ok("appdetails", data.appdetails);
            case "chk_macid.aspx": {
                User u = byMacid(f.get("macid"));
                return u == null ? no("This device is not registered") : profile(u, ok());
            }
            case "add_demo_users_new.aspx":
                return register(f);
            case "add_demo_user.aspx": {
                if (blank(f.get("name")) || blank(f.get("mobile"))) {
                    return no("Name and mobile are required");
                }
                User u = users.stream().filter(x -> x.mobile.equals(f.get("mobile"))).findFirst()
                        .orElseGet(() -> newUser("", f.get("name"), f.get("mobile"), f.getOrDefault("district", "")));
                return ok("Message", "Registered", "userid", "" + u.id);
            }
            case "userstatus.aspx":
                return byMacid(f.get("macid")) == null ? no("This device is not registered") : ok("advertisement", ads());
            case "adcode.aspx":
                return ok("advertisement", ads());
            case "free_user_days.aspx":
                return byId(f.get("user_id")) == null ? no("User not found") : ok("freedays", "0");
            case "free_app_days.aspx":
                return ok("freedays", "0");
            case "getsubscriptioncharges.aspx":
                return ok("data", data.charges.stream().map(c -> Map.of("type", c.type, "details",
                        c.classes.stream().map(k -> Map.of("class", k)).collect(Collectors.toList()))).collect(Collectors.toList()));
            case "getduration.aspx": {
                Charge c = charge(f.get("type"), f.get("class"));
                return c == null ? no("No durations for this class") : ok("data", c.durations);
            }
            case "mobile_search.aspx": {
                User u = byId(f.get("key"));
                return u == null ? no("Wrong id") : ok("id", "" + u.id, "studentname", u.name, "mobile", u.mobile);
            }
            case "group_search.aspx": {
                User u = byId(f.get("user_id"));
                Group g = groupOf(u);
                if (g == null) {
                    return no(u == null ? "User not found" : "No group found");
                }
                return ok("id", "" + g.id, "groupname", g.name, "syllabus", g.syllabus, "studentclass", g.studentclass,
                        "userdetails", g.members.stream().filter(m -> m != u)
                                .map(m -> Map.of("userid", "" + m.id, "studentname", m.name)).collect(Collectors.toList()));
            }
            case "add_group.aspx":
                return addGroup(f);
            case "quiz.aspx":
                return quiz(f);
            case "answer.aspx":
                return answer(f);
            case "activity.aspx": {
                int index = number(f.get("index")), size = number(f.get("size"));
                if (index < 0 || index >= data.activities.size() || size < 1) {
                    return no("Sorry No Activity Found");
                }
                List<Map<String, String>> page = data.activities.subList(index, Math.min(index + size, data.activities.size()));
                return ok("count", "" + data.activities.size(), "activity", page.stream()
                        .map(a -> Map.of("image", data.imagebase + a.get("image"), "date", a.get("date"))).collect(Collectors.toList()));
            }
            case "registration.aspx": {
                Charge c = charge(f.get("sylubuss"), f.get("clas"));
                if (blank(f.get("name")) || blank(f.get("mobile")) || c == null
                        || c.durations.stream().noneMatch(d -> d.get("id").equals(f.get("cduration")))) {
                    return no("Invalid subscription details");
                }
                Map<String, String> payment = new HashMap<>(f);
                payment.put("id", "" + (payments.size() + 1));
                payments.add(payment);
                return ok("Message", "Registered", "id", payment.get("id"));
            }
            case "claim_coupon.aspx":
                return no(blank(f.get("code")) ? "No payment received" : "Invalid key");
            case "forgot_code.aspx":
                return no("No key has been issued for this device");
            case "redeem_point.aspx": {
                User u = byId(f.get("user_id"));
                return u == null ? no("User not found")
                        : put(no("Points cannot be redeemed for this course now"), "Point", "" + u.points);
            }
            case "claimed_point.aspx":
                return no("No points have been redeemed for this class");
            default:
                return null;
        }
    }

    Map<String, Object> register(Map<String, String> f) {
        String macid = f.get("macid"), ref = f.get("ref_by");
        if (blank(macid)) {
            return no("Device id missing");
        }
        if (blank(f.get("name")) || blank(f.get("mobile")) || blank(f.get("district"))) {
            return no("Name, mobile and district are required");
        }
        User u = byMacid(macid);
        if (u != null) {
            return profile(u, ok("Message", "Already registered"));
        }
        User referrer = blank(ref) ? null : users.stream().filter(x -> x.refcode.equalsIgnoreCase(ref.trim())).findFirst().orElse(null);
        if (!blank(ref) && referrer == null) {
            return no("Invalid referral code");
        }
        if (referrer != null) {
            referrer.points += data.referralpoints;
        }
        return profile(newUser(macid, f.get("name"), f.get("mobile"), f.get("district")), ok("Message", "Registered"));
    }

    Map<String, Object> addGroup(Map<String, String> f) {
        List<User> members = new ArrayList<>();
        for (String id : f.getOrDefault("user_id", "").split(",")) {
            User m = byId(id);
            if (m == null) {
                return no("Wrong id " + id.trim());
            }
            if (members.contains(m)) {
                return no("please add different person");
            }
            members.add(m);
        }
        if (members.size() != 3 || !members.contains(byId(f.get("addedby")))) {
            return no("A group needs you and two other members");
        }
        if (blank(f.get("groupname"))) {
            return no("please enter the group name");
        }
        if (charge(f.get("syllabus"), f.get("studentclass")) == null) {
            return no("Select syllabus and class");
        }
        for (User m : members) {
            if (groupOf(m) != null) {
                return no(m.name + " is already in a group");
            }
        }
        Group g = new Group();
        g.id = groups.size() + 1;
        g.name = f.get("groupname");
        g.syllabus = f.get("syllabus");
        g.studentclass = f.get("studentclass");
        g.members = members;
        groups.add(g);
        return ok("Message", "Group created", "id", "" + g.id);
    }

    Map<String, Object> quiz(Map<String, String> f) {
        User u = byId(f.get("user_id"));
        List<Question> questions = data.quiz.stream().filter(q -> q.syllabus.equalsIgnoreCase(f.getOrDefault("syllabus", ""))
                && q.studentclass.equalsIgnoreCase(f.getOrDefault("studentclass", ""))).collect(Collectors.toList());
        int index = number(f.get("index")), size = number(f.get("size"));
        if (u == null || index < 0 || index >= questions.size() || size < 1) {
            return no("Sorry No Home Quiz Found");
        }
        Group g = groupOf(u);
        List<Map<String, String>> page = new ArrayList<>();
        for (Question q : questions.subList(index, Math.min(index + size, questions.size()))) {
            String given = g == null ? null : g.answers.get(q.id);
            page.add(Map.of("id", q.id, "question", data.imagebase + q.image, "answer", q.answer,
                    "video", "https://www.youtube.com/watch?v=" + q.youtube,
                    "answerstatus", given == null ? "not attended" : "attended", "attendedanswer", given == null ? "" : given));
        }
        return ok("count", "" + questions.size(), "quiz", page);
    }

    Map<String, Object> answer(Map<String, String> f) {
        Group g = groups.stream().filter(x -> ("" + x.id).equals(f.get("group_id"))).findFirst().orElse(null);
        Question q = data.quiz.stream().filter(x -> x.id.equals(f.get("question_id"))).findFirst().orElse(null);
        String given = f.getOrDefault("answer", "");
        if (g == null) {
            return no("Group not found");
        }
        if (!g.members.contains(byId(f.get("user_id")))) {
            return no("User not in this group");
        }
        if (q == null || !given.matches("[ABCD]")) {
            return no("Question not found");
        }
        if (g.answers.containsKey(q.id)) {
            return no("Already answered");
        }
        g.answers.put(q.id, given);
        boolean right = ("ABCD".indexOf(given) + 1 + "").equals(q.answer);
        return ok("Message", right ? "Correct answer" : "Wrong answer", "id", q.id);
    }

    /** The gateway's page: nothing is ever paid; the browser is sent on to the cancel URL with a failed status. */
    String gateway(Map<String, String> f) {
        String order = f.getOrDefault("order_id", ""), request = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            request = " (" + new String(cipher.doFinal(Base64.getMimeDecoder().decode(f.get("enc_val").replace(' ', '+'))),
                    StandardCharsets.UTF_8) + ")";
        } catch (Exception e) {
            request = " (the request could not be read)";
        }
        String back = blank(f.get("cancel_url")) ? f.get("redirect_url") : f.get("cancel_url");
        // Sends the browser to the cancel URL by a GET, with order_id and order_status in plain
        // text in the query, where the CCAvenue gateway posts an encrypted encResp field to the
        // merchant's redirect or cancel URL.
        String refresh = blank(back) ? "" : "<meta http-equiv=\"refresh\" content=\"0; url=" + html(back + (back.contains("?") ? "&" : "?")
                + "order_id=" + URLEncoder.encode(order, StandardCharsets.UTF_8) + "&order_status=Failure") + "\">";
        return "<html><head><title>Payment</title>" + refresh + "</head><body><p>Payment not completed for order "
                + html(order) + html(request) + ".</p></body></html>";
    }

    int image(HttpExchange ex, String name) throws IOException {
        Path file = base.resolve("stubs/server/data/images").resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            return send(ex, 404, "text/plain", "Not found");
        }
        return send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    /** The content storage: <name>.zip holds the contents of the folder <name>, zipped now. */
    int zip(HttpExchange ex, String path) throws IOException {
        Path content = base.resolve("stubs/content"), dir = null;
        for (String[] bucket : BUCKETS) {
            if (path.startsWith(bucket[0])) {
                dir = content.resolve(bucket[1] + path.substring(bucket[0].length(), path.length() - 4)).normalize();
            }
        }
        // A missing or escaping folder gets a plain-text 404, where S3 answers a missing key with
        // an XML error document.
        if (dir == null || !dir.startsWith(content) || !Files.isDirectory(dir)) {
            return send(ex, 404, "text/plain", "Not found");
        }
        // The whole archive is built in memory on every request, and Range and conditional headers
        // are never read, where S3 returns a stored object and honours those headers.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.sorted().collect(Collectors.toList())) {
                String entry = dir.relativize(p).toString().replace('\\', '/');
                if (entry.isEmpty()) {
                    continue;
                }
                boolean folder = Files.isDirectory(p);
                out.putNextEntry(new ZipEntry(folder ? entry + "/" : entry));
                if (!folder) {
                    Files.copy(p, out);
                }
                out.closeEntry();
            }
        }
        return send(ex, 200, "application/zip", bytes.toByteArray());
    }

    User newUser(String macid, String name, String mobile, String district) {
        User u = new User();
        u.id = users.size() + 1;
        u.macid = macid;
        u.name = name;
        u.mobile = mobile;
        u.district = district;
        u.refcode = String.format("REF%05d", u.id);
        users.add(u);
        return u;
    }

    User byMacid(String macid) {
        return blank(macid) ? null : users.stream().filter(u -> u.macid.equals(macid)).findFirst().orElse(null);
    }

    User byId(String id) {
        int n = number(id);
        return n >= 1 && n <= users.size() ? users.get(n - 1) : null;
    }

    Group groupOf(User u) {
        return groups.stream().filter(g -> g.members.contains(u)).findFirst().orElse(null);
    }

    Charge charge(String type, String studentclass) {
        return data.charges.stream().filter(c -> c.type.equalsIgnoreCase(type == null ? "" : type)
                && c.classes.contains(studentclass)).findFirst().orElse(null);
    }

    List<String> ads() {
        return data.ads.stream().map(a -> data.imagebase + a).collect(Collectors.toList());
    }

    static Map<String, Object> profile(User u, Map<String, Object> answer) {
        return put(answer, "userid", "" + u.id, "name", u.name, "mobile", u.mobile, "district", u.district,
                "refcode", u.refcode, "Point", "" + u.points);
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        return put(new LinkedHashMap<>(Map.of("status", true)), keysAndValues);
    }

    static Map<String, Object> no(String message) {
        return put(new LinkedHashMap<>(Map.of("status", false)), "Message", message);
    }

    static Map<String, Object> put(Map<String, Object> map, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The query's fields and the form body's fields, decoded. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            for (String pair : part == null ? new String[0] : part.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    static int send(HttpExchange ex, int code, String type, String body) throws IOException {
        return send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        return code;
    }
}
