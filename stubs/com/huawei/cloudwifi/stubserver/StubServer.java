// Stand-in for the app's servers (none can be reached here): the account server (AccountServer/IUserInfoMng/*),
// the oauth2 token host (/oauth2/authorize), the OpenGW gateway (/rest.php and its tmodule.service.* services),
// the update server (CheckEx.action and the file list, change log and package it names) and the carrier's
// captive portal with its connectivity probe (/mportal/stubs/redirect.jsp, HTTPS /mportal/stubs/result.jsp).
// Answers are computed from the request and server-data.properties; the state lives in memory.
package com.huawei.cloudwifi.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@code new StubServer().start(port)}: HTTP on 127.0.0.1:port, HTTPS (self-signed key made at start)
 * on port + 1, where the app's test portal form lives. Point the app at it with the system property
 * cloudwifi.server=127.0.0.1:port. Or run main(port).
 */
public final class StubServer {
    static final String DATA = "com/huawei/cloudwifi/stubserver/server-data.properties";
    private static final String OK = "000000";
    private static final String PARAM_NULL = "100002";
    private static final String PARAM_BAD = "100003";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Properties data;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private volatile int delayMillis;

    /** Accounts by user account name; service tokens, access tokens and aIDs lead to them. */
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> serviceTokens = new HashMap<String, User>();
    private final Map<String, Long> tokenExpiry = new HashMap<String, Long>();
    private final Map<String, User> accessTokens = new HashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /** Portal logins: client address to portal session id. */
    private final Map<String, String> portal = new HashMap<String, String>();
    private int counter = 1000;

    static final class User {
        String account, password, userId, aid;
        int balance;
        long expireDate;
        JSONObject location;
        final Set<String> graded = new HashSet<String>(), exchanged = new HashSet<String>();
        /** Minutes online by day (start of day, ms). */
        final Map<Long, Integer> minutesByDay = new TreeMap<Long, Integer>();
    }

    static final class Session {
        final User user;
        int charged;

        Session(User user) {
            this.user = user;
        }
    }

    public StubServer() throws IOException {
        this(load());
    }

    public StubServer(Properties data) {
        this.data = data;
    }

    /** Reads server-data.properties from the class path, else from stubs/ under the working directory. */
    static Properties load() throws IOException {
        Properties p = new Properties();
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            in = new FileInputStream(new File("stubs", DATA));
        }
        try {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        return p;
    }

    public synchronized void start(int port) throws IOException {
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** Holds every answer back this long, so a client can cancel while its request is out. */
    public void setDelayMillis(int millis) {
        delayMillis = millis;
    }

    /** Lets every access token issued so far run out, as time would. */
    public synchronized void expireTokens() {
        for (Map.Entry<String, Long> e : tokenExpiry.entrySet()) {
            e.setValue(0L);
        }
    }

    /** The feedback received, each as sent (feedBackReq) plus the sender's userID. */
    public synchronized List<JSONObject> getFeedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StubServer().start(port);
        System.out.println("stub server on 127.0.0.1:" + port + " (https " + (port + 1) + "); -Dcloudwifi.server=127.0.0.1:" + port);
    }

    /** A key pair and certificate for 127.0.0.1 made by the JDK's keytool into a temporary PKCS12 store. */
    private static SSLContext selfSigned() throws IOException {
        File store = File.createTempFile("stubserver", ".p12");
        store.delete();
        char[] pass = "stubpass".toCharArray();
        try {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "portal", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "stubpass", "-keypass", "stubpass")
                    .redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(store);
            ks.load(in, pass);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS classes read their EC groups once, from the first security provider; under Robolectric
            // that is Conscrypt, which cannot give them. So they are loaded here with the JDK's providers alone.
            Provider[] all = Security.getProviders();
            for (Provider sp : all) {
                if (!sp.getClass().getName().matches("(sun|com\\.sun|jdk|org\\.jcp)\\..*")) {
                    Security.removeProvider(sp.getName());
                }
            }
            try {
                ctx.createSSLEngine();
            } finally {
                for (int i = 0; i < all.length; i++) {
                    if (Security.getProvider(all[i].getName()) == null) {
                        Security.insertProviderAt(all[i], i + 1);
                    }
                }
            }
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (delayMillis > 0) {
                Thread.sleep(delayMillis);
            }
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            synchronized (this) {
                if (path.startsWith("/AccountServer/IUserInfoMng/")) {
                    reply(ex, 200, "text/xml; charset=utf-8", account(path.substring(path.lastIndexOf('/') + 1), new String(body, StandardCharsets.UTF_8)));
                } else if (path.equals("/oauth2/authorize")) {
                    authorize(ex, query(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
                } else if (path.equals("/rest.php")) {
                    gateway(ex, query(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8), host);
                } else if (path.equals("/Ttest/v2/CheckEx.action")) {
                    reply(ex, 200, "application/json; charset=utf-8", checkVersion(new String(body, StandardCharsets.UTF_8), host));
                } else if (path.startsWith("/pics/")) {
                    picture(ex, path.substring(6));
                } else if (path.startsWith("/Ttest/files/")) {
                    updateFile(ex, path.substring(path.lastIndexOf("/full/") + 6));
                } else if (path.equals("/mportal/stubs/redirect.jsp")) {
                    probe(ex, host);
                } else if (path.equals("/mportal/stubs/result.jsp") && ex instanceof HttpsExchange) {
                    reply(ex, 200, "text/html; charset=utf-8", portalForm(ex, query(new String(body, "GB2312"), java.nio.charset.Charset.forName("GB2312"))));
                } else {
                    reply(ex, 404, "text/plain", "no such page: " + path);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- account server (XML)

    private String account(String method, String xml) {
        String name = tag(xml, "userAccount");
        String pwd = tag(xml, "password");
        User u = name == null ? null : users.get(name);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp>");
        if ("chkHasPasswdAcct".equals(method)) {
            sb.append(result(name == null ? "70001102" : "0")).append("<version>01.01</version>")
                    .append("<existCloudAccount>").append(u == null ? 0 : 1).append("</existCloudAccount>")
                    .append("<acctSecurityFlag>0</acctSecurityFlag>");
        } else if ("registerCloudAccount".equals(method)) {
            if (name == null || pwd == null) {
                sb.append(result("70001102"));
            } else if (u != null) {
                sb.append(result("70002002"));
            } else {
                u = new User();
                u.account = name;
                u.password = pwd;
                u.userId = String.valueOf(++counter + 40000000L);
                users.put(name, u);
                sb.append(result("0")).append("<version>01.01</version><userAccount>").append(esc(name))
                        .append("</userAccount><userID>").append(u.userId).append("</userID>");
            }
        } else if ("userLoginAuth".equals(method)) {
            if (u == null) {
                sb.append(result("70002001"));
            } else if (!u.password.equals(pwd)) {
                sb.append(result("70002003"));
            } else {
                String st = "ST" + hex(16);
                serviceTokens.put(st, u);
                sb.append(result("0")).append("<version>01.01</version><userID>").append(u.userId)
                        .append("</userID><ServiceToken>").append(st).append("</ServiceToken><siteID>1</siteID>");
            }
        } else {
            sb.append(result("70001101"));
        }
        return sb.append("</Rsp>").toString();
    }

    private static String result(String code) {
        return "<result resultCode=\"" + code + "\"/>";
    }

    // ---------------------------------------------------------------- oauth2 token host

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = q.get("redirect_uri");
        if (redirect == null || !"token".equals(q.get("response_type"))) {
            reply(ex, 400, "text/plain", "redirect_uri and response_type=token needed");
            return;
        }
        User u = serviceTokens.get(q.get("sso_st"));
        String fragment;
        if (u == null) {
            fragment = "error=1202";
        } else {
            String at = "AT" + hex(20);
            long life = num("token.lifeSeconds", 3600);
            accessTokens.put(at, u);
            tokenExpiry.put(at, System.currentTimeMillis() + life * 1000);
            fragment = "access_token=" + URLEncoder.encode(at, "UTF-8") + "&expires_in=" + life;
        }
        ex.getResponseHeaders().set("Location", redirect + "#" + fragment);
        reply(ex, 302, "text/plain", "");
    }

    // ---------------------------------------------------------------- gateway

    private void gateway(HttpExchange ex, Map<String, String> form, String host) throws IOException {
        String at = form.get("access_token");
        Long expiry = at == null ? null : tokenExpiry.get(at);
        String status = "0";
        JSONObject out = null;
        if (at == null || !at.matches("AT[0-9a-f]{40}")) {
            status = "102";
        } else if (expiry == null || expiry < System.currentTimeMillis()) {
            status = "6";
        } else {
            String svc = String.valueOf(form.get("nsp_svc"));
            String m = svc.substring(svc.lastIndexOf('.') + 1);
            String key = "getStatCdrsByWeek".equals(m) ? "getTrafficByWeekReq" : m + "Req";
            JSONObject req = form.get(key) == null ? null : JSONObject.parseObject(form.get(key));
            out = service(m, req == null ? new JSONObject() : req, accessTokens.get(at), host);
            if (out == null) {
                status = "2";
            }
        }
        ex.getResponseHeaders().set("NSP_STATUS", status);
        reply(ex, 200, "application/json; charset=utf-8", out == null ? "{}" : out.toJSONString());
    }

    private JSONObject service(String m, JSONObject req, User u, String host) {
        JSONObject out = new JSONObject(true);
        String aid = req.getString("aID");
        boolean ownAid = u.aid != null && (aid == null || aid.equals(u.aid));
        String code = OK;
        switch (m) {
            case "checkAccount":
                JSONObject base = req.getJSONObject("base");
                JSONObject device = base == null ? null : base.getJSONObject("device");
                if (device != null && list("account.unsupportedImei").contains(device.getString("imei"))) {
                    code = "302006";
                    break;
                }
                if (u.aid == null) {
                    u.aid = "A" + (++counter + 70000000L);
                    u.balance = (int) num("account.balance", 600);
                    u.expireDate = System.currentTimeMillis() + num("account.validDays", 365) * DAY;
                }
                put(out, "aID", u.aid, "baseAccount", base(u), "presentTime", System.currentTimeMillis());
                break;
            case "getAccountInfo":
                if (ownAid && aid != null) {
                    put(out, "baseAccount", base(u));
                } else {
                    code = PARAM_BAD;
                }
                break;
            case "getSsIDList":
                String version = data.getProperty("ssid.version");
                if (version.equals(req.getString("version"))) {
                    code = "000001";
                } else {
                    put(out, "version", version, "ssIDList", list("ssid.list"), "isSorted", num("ssid.sorted", 0));
                }
                break;
            case "getWifiAccount":
                if (!ownAid) {
                    code = PARAM_BAD;
                    break;
                }
                JSONArray wifi = new JSONArray();
                JSONArray aps = req.getJSONArray("apList");
                Set<String> seen = new HashSet<String>();
                for (int i = 0; aps != null && i < aps.size(); i++) {
                    String ssid = aps.getJSONObject(i).getString("ssID");
                    String[] w = fields("wifi." + ssid);
                    if (w != null && seen.add(ssid)) {
                        wifi.add(put(new JSONObject(true), "ssID", ssid, "operator", Integer.parseInt(w[0]),
                                "authType", Integer.parseInt(w[1]), "wType", Integer.parseInt(w[2]),
                                "timeLimit", Integer.parseInt(w[3]), "wID", w[4], "pass", w[5],
                                "authPath", "2".equals(w[0]) ? "https://" + portalHost(host) + "/mportal/stubs/result.jsp" : null));
                    }
                }
                put(out, "baseAccount", base(u), "wifiList", u.balance > 0 ? wifi : null);
                code = u.balance > 0 ? OK : "403001";
                break;
            case "trafficPrice":
                code = ownAid && aid != null ? traffic(req, u, out) : PARAM_BAD;
                break;
            case "wifiGrade":
                String graded = req.getString("ssID");
                if (graded == null || graded.isEmpty() || req.getString("grade") == null) {
                    code = PARAM_NULL;
                    break;
                }
                int present = u.graded.add(graded) ? (int) num("grade.present", 0) : 0;
                u.balance += present;
                put(out, "presentTime", present, "baseAccount", base(u));
                break;
            case "sendLocation":
                JSONObject position = req.getJSONObject("position");
                boolean placed = position != null && position.getString("latitude") != null && position.getString("longitude") != null;
                u.location = placed ? position : u.location;
                code = placed ? OK : PARAM_NULL;
                break;
            case "ping":
                put(out, "keyword", req.getString("keyword"));
                break;
            case "getWLanList":
                code = wlans(req.getJSONObject("position"), out);
                break;
            case "queryShareInfo":
                JSONArray shares = new JSONArray();
                for (int i = 1; fields("share." + i) != null; i++) {
                    String[] s = fields("share." + i);
                    shares.add(put(new JSONObject(true), "platID", Integer.parseInt(s[0]), "status", Integer.parseInt(s[1]), "shareContent", s[2]));
                }
                put(out, "version", num("share.version", 0), "shareInfoList", shares);
                break;
            case "feedBack":
                if (req.getString("content") == null && req.getIntValue("type") == 0) {
                    code = PARAM_NULL;
                } else {
                    feedback.add(put(new JSONObject(req), "userID", u.userId));
                }
                break;
            case "getEffectiveActivities":
                put(out, "activityList", activities(host));
                break;
            case "presentByType":
                int exchange = req.getIntValue("exchange");
                String seq = req.getString("seqNumber");
                if (!ownAid || seq == null || exchange <= 0) {
                    code = PARAM_BAD;
                    break;
                }
                int given = u.exchanged.add(req.getString("type") + "/" + seq) ? exchange : 0;
                u.balance += given;
                put(out, "presentTime", given, "baseAccount", base(u));
                break;
            case "getStatCdrsByWeek":
                if (!ownAid) {
                    code = PARAM_BAD;
                    break;
                }
                JSONArray cdrs = new JSONArray();
                long from = dayStart(System.currentTimeMillis()) - 6 * DAY;
                for (Map.Entry<Long, Integer> e : u.minutesByDay.entrySet()) {
                    if (e.getKey() >= from) {
                        cdrs.add(put(new JSONObject(true), "date", e.getKey(), "type", 1, "value", e.getValue()));
                    }
                }
                put(out, "statCdrs", cdrs);
                break;
            default:
                return null;
        }
        JSONObject res = put(new JSONObject(true), "resultCode", code);
        res.putAll(out);
        return res;
    }

    /** A billed session: type 1 opens it (sID), 2 continues and 3 stops it; duration is the minutes since the last record. */
    private String traffic(JSONObject req, User u, JSONObject out) {
        int type = req.getIntValue("oprType");
        String sid = req.getString("sID");
        put(out, "baseAccount", base(u));
        Long today = dayStart(System.currentTimeMillis());
        if (type == 1) {
            if (u.balance <= 0) {
                return "303001";
            }
            if (u.minutesByDay.getOrDefault(today, 0) >= num("traffic.dayLimit", Integer.MAX_VALUE)) {
                return "303004";
            }
            sid = "S" + (++counter);
            sessions.put(sid, new Session(u));
        } else {
            Session s = sessions.get(sid);
            if (s == null || s.user != u || (type != 2 && type != 3)) {
                return "303003";
            }
            int used = Math.max(0, req.getIntValue("duration"));
            if (type == 2 && s.charged + used > num("traffic.sessionMinutes", Integer.MAX_VALUE)) {
                sessions.remove(sid);
                return "303002";
            }
            s.charged += used;
            u.balance = Math.max(0, u.balance - used);
            u.minutesByDay.put(today, (u.minutesByDay.containsKey(today) ? u.minutesByDay.get(today) : 0) + used);
            put(out, "baseAccount", base(u));
            if (type == 3 || u.balance <= 0) {
                sessions.remove(sid);
                return type == 3 ? OK : "303001";
            }
        }
        put(out, "sID", sid, "timeSlice", Math.min(u.balance, (int) num("traffic.timeSlice", 30)),
                "threshold", num("traffic.threshold", 5), "offset", num("traffic.offset", 0));
        return OK;
    }

    /** Hotspots within wlan.radiusKm of the position, nearest first. */
    private String wlans(JSONObject pos, JSONObject out) {
        double lat, lng;
        try {
            lat = Double.parseDouble(pos.getString("latitude"));
            lng = Double.parseDouble(pos.getString("longitude"));
        } catch (RuntimeException e) {
            return pos == null ? PARAM_NULL : PARAM_BAD;
        }
        TreeMap<Double, JSONObject> near = new TreeMap<Double, JSONObject>();
        for (int i = 1; fields("wlan." + i) != null; i++) {
            String[] w = fields("wlan." + i);
            double wl = Double.parseDouble(w[2]), wg = Double.parseDouble(w[3]);
            double a = Math.pow(Math.sin(Math.toRadians(wl - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(wl)) * Math.pow(Math.sin(Math.toRadians(wg - lng) / 2), 2);
            double km = 12742 * Math.asin(Math.sqrt(a));
            if (km <= Double.parseDouble(data.getProperty("wlan.radiusKm", "5"))) {
                near.put(km + i * 1e-9, put(new JSONObject(true), "wLanID", "W" + i, "ssID", w[0], "operator", Integer.parseInt(w[1]),
                        "gps", put(new JSONObject(true), "latitude", w[2], "longitude", w[3]), "name", w[4], "addr", w[5]));
            }
        }
        put(out, "wlanList", new JSONArray(new ArrayList<Object>(near.values())));
        return OK;
    }

    /** Activities whose days (relative to today) include now. */
    private JSONArray activities(String host) {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis(), today = dayStart(now);
        for (int i = 1; fields("activity." + i) != null; i++) {
            String[] a = fields("activity." + i);
            long begin = today + Long.parseLong(a[2]) * DAY, end = today + Long.parseLong(a[3]) * DAY;
            if (begin <= now && now < end) {
                list.add(put(new JSONObject(true), "activityID", String.valueOf(i), "type", a[0], "status", a[1],
                        "beginTime", String.valueOf(begin), "endTime", String.valueOf(end), "title", a[4], "desc", a[5],
                        "minTimeExchange", a[6], "pic", "http://" + host + "/pics/" + i + ".png"));
            }
        }
        return list;
    }

    private static JSONObject base(User u) {
        return put(new JSONObject(true), "balance", u.balance, "expireDate", u.expireDate);
    }

    /** Puts the name/value pairs (null values left out) into o, in order. */
    private static JSONObject put(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.put((String) kv[i], kv[i + 1]);
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- update server

    private String checkVersion(String body, String host) {
        long have;
        try {
            have = JSONObject.parseObject(body).getJSONArray("components").getJSONObject(0).getLongValue("PackageVersionCode");
        } catch (RuntimeException e) {
            return put(new JSONObject(true), "status", "-1", "forcedupdate", "0").toJSONString();
        }
        long offered = num("update.versionCode", 0);
        JSONArray cs = new JSONArray();
        cs.add(put(new JSONObject(true), "name", data.getProperty("update.name"), "version", String.valueOf(offered),
                "versionID", "V" + offered, "url", "http://" + host + "/Ttest/files/V" + offered + "/", "size", pkg().length,
                "createTime", data.getProperty("update.createTime"), "description", data.getProperty("update.description")));
        return put(new JSONObject(true), "status", have < offered ? "0" : "1",
                "forcedupdate", have < num("update.forcedBelow", 0) ? "1" : "0", "components", have < offered ? cs : null).toJSONString();
    }

    private void updateFile(HttpExchange ex, String file) throws IOException {
        String spath = data.getProperty("update.name") + "_" + data.getProperty("update.versionName") + ".apk";
        if (file.equals("filelist.xml")) {
            reply(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><component>"
                    + "<packageName>" + data.getProperty("update.packageName") + "</packageName><versionName>"
                    + data.getProperty("update.versionName") + "</versionName><versionCode>" + num("update.versionCode", 0)
                    + "</versionCode><spath>" + spath + "</spath><md5>" + md5(pkg()) + "</md5><size>" + pkg().length
                    + "</size></component></root>");
        } else if (file.equals("changelog.xml")) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith("update.changelog.")) {
                    sb.append("<language name=\"").append(key.substring(17)).append("\"><feature>")
                            .append(esc(data.getProperty(key))).append("</feature></language>");
                }
            }
            reply(ex, 200, "text/xml; charset=utf-8", sb.append("</root>").toString());
        } else if (file.equals(spath)) {
            byte[] b = pkg();
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } else {
            reply(ex, 404, "text/plain", "no such file: " + file);
        }
    }

    /** An activity's picture: a small PNG in a colour of its own, or 404 for an unknown activity. */
    private void picture(HttpExchange ex, String file) throws IOException {
        String id = file.replace(".png", "");
        if (!id.matches("\\d+") || fields("activity." + id) == null) {
            reply(ex, 404, "text/plain", "no such picture: " + file);
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, 0x2060C0 + Integer.parseInt(id) * 0x304000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    /** The offered package: a zip naming the package and version (fixed entry time, so its MD5 is stable). */
    private byte[] pkg() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            ZipEntry e = new ZipEntry("version.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write((data.getProperty("update.packageName") + " " + data.getProperty("update.versionName") + " "
                    + data.getProperty("update.versionCode")).getBytes(StandardCharsets.UTF_8));
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- captive portal and probe

    /** Connectivity probe: 200 once this client has logged in at the portal, else a 302 to the portal's form. */
    private void probe(HttpExchange ex, String host) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        if (portal.containsKey(ip)) {
            reply(ex, 200, "text/html", "<html><body>online</body></html>");
            return;
        }
        ex.getResponseHeaders().set("Location", "https://" + portalHost(host) + "/mportal/stubs/result.jsp?wlanacname="
                + data.getProperty("portal.acName") + "&wlanuserip=" + ip + "&ssid=CMCC");
        reply(ex, 302, "text/html", "");
    }

    /** The portal form: LOGIN with a hotspot account of operator 2 from the data file, LOGOUT with the session id. */
    private String portalForm(HttpExchange ex, Map<String, String> f) {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String acName = data.getProperty("portal.acName");
        String res;
        if ("LOGIN".equals(f.get("actiontype"))) {
            boolean known = false;
            for (String key : data.stringPropertyNames()) {
                String[] w = key.startsWith("wifi.") ? fields(key) : null;
                known |= w != null && "2".equals(w[0]) && w[4].equals(f.get("USER")) && w[5].equals(f.get("PWD"));
            }
            if (known && acName.equals(f.get("wlanacname")) && ip.equals(f.get("wlanuserip"))) {
                String sid = hex(8);
                portal.put(ip, sid);
                res = "login_res|0|success--><input type=\"hidden\" name=\"logonsessid\" value=\"" + sid + "\">";
            } else {
                res = "login_res|1|" + (known ? "wrong ac or user ip" : "wrong user or password") + "-->";
            }
        } else if ("LOGOUT".equals(f.get("actiontype"))) {
            boolean own = f.get("logonsessid") != null && f.get("logonsessid").equals(portal.get(ip));
            if (own) {
                portal.remove(ip);
            }
            res = "logout_res|" + (own ? "0|success" : "1|no such session") + "-->";
        } else {
            res = "res|1|unknown action-->";
        }
        return "<html>" + data.getProperty("portal.head", "") + "<body><!--cmcccs|" + res + "</body></html>";
    }

    /** The portal's HTTPS side: same host, next port. */
    private static String portalHost(String host) {
        int i = host.lastIndexOf(':');
        return i < 0 ? host + ":444" : host.substring(0, i + 1) + (Integer.parseInt(host.substring(i + 1)) + 1);
    }

    // ---------------------------------------------------------------- helpers

    private long num(String key, long def) {
        String v = data.getProperty(key);
        return v == null || v.trim().isEmpty() ? def : Long.parseLong(v.trim());
    }

    private List<String> list(String key) {
        List<String> l = new ArrayList<String>();
        for (String s : data.getProperty(key, "").split(",")) {
            if (!s.trim().isEmpty()) {
                l.add(s.trim());
            }
        }
        return l;
    }

    private String[] fields(String key) {
        String v = data.getProperty(key);
        return v == null ? null : v.split("\\|", -1);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Text of the first element of that name, unescaped; null when absent or empty. */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        if (!m.find() || m.group(1).isEmpty()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String q, java.nio.charset.Charset cs) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), cs), URLDecoder.decode(pair.substring(i + 1), cs));
                }
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(b);
        }
    }
}
