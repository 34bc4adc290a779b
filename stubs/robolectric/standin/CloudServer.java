package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import link.here.iot.jni.DoorLockKit;

/**
 * Stand-in for the HereLink cloud (not available here): the business platform (hailian-api/, both
 * api/herelink2APP/AptHailian/... and the SDK's api/herelinkv2/{APPID}/...), the protocol platform
 * (herelink/), the task service (herelink-task/), the management platform
 * (herelink-manage-business2/), the NFC service (mnfc/), the app update server with its APK
 * download, the firmware store, and the Wi-Fi gateway's /config. A plain HTTP server on 127.0.0.1;
 * each reply is {"errorCode","message","data"} computed from the request (see the route table).
 * It keeps what the cloud keeps: registered SDK apps with their security level and the keys they
 * uploaded, which locks each app has bound (other lock commands get 304 until then), lock ids,
 * password and card indexes, card data the lock reported, and a task queue per lock that a run or
 * a test fills as the cloud's admin side would. Tickets are the cloud's sign-in tokens: hex of
 * aesEncrypt2("HUID:" + huid); business calls with another ticket get 203. Lock instructions are
 * hex of aesEncrypt2(cmd | seqNum(4) | the request's values), which the lock can read.
 * Crypto goes through DoorLockKit, as in the SDK and the lock. A new instance on the same port is
 * the cloud after a restart (it has forgotten everything but its key).
 * System properties: cloud.securityLevel (given to SDKs that register, default 2),
 * cloud.app.versionCode and cloud.app.forceUpdate (the published app, default: the asker's own
 * version, not forced), cloud.businessDown (true: the business platform's api/herelink2APP calls
 * answer -1, as when it is down), cloud.log (true: one line per request on standard error).
 */
public class CloudServer {
    private static final String OK = "成功";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private int seq = 1000;
    /** SDK apps by appId: {securityLevel, key12, key22}. */
    private final Map<String, Object[]> apps = new HashMap<>();
    /** "appId/lockId" of the locks each app has bound over the SDK. */
    private final Set<String> bound = new HashSet<>();
    /** lockId to the lock's MAC. */
    private final Map<String, String> locks = new HashMap<>();
    /** "lockId/passwd" to the password's index; "lockId" to the lock's last index. */
    private final Map<String, Integer> indexes = new HashMap<>();
    /** seqNum of a card read to {cardType, cardId}. */
    private final Map<String, String[]> cards = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tasks = new HashMap<>();
    private final Map<String, Integer> taskResults = new HashMap<>();

    public CloudServer() {
        this(0);
    }

    /** Port 0 takes a free one; the port of a stopped instance brings the cloud back after a restart. */
    public CloudServer(int port) {
        this.port = port;
        String b = "door/lock/platform/";
        // business platform, api/herelink2APP/AptHailian/ (com.melvotro.reactnative.herelinkv2.httpapi.HttpApi)
        routes.put(b + "doorlock/register", r -> {
            String id = lockId(r.s("lockMac"));
            locks.put(id, r.s("lockMac").toUpperCase());
            return map("lockId", id);
        });
        routes.put(b + "doorlock/reset", r -> instr(r, "04", false));
        routes.put(b + "doorlock/init", r -> instr(r, "01", false));
        routes.put(b + "command/bluetooth/unlock/get", r -> instr(r, "71", true));
        routes.put(b + "bussiness/checkTime", r -> instr(r, "73", true));
        routes.put(b + "pwd/normal/custom/set", r -> instr(r, "33", true, "pwdIndex", index(r, r.s("passwd")), "type", 1));
        routes.put("pwd/set/custom/password", r -> instr(r, "3A", true, "pwdIndex", index(r, r.s("passwd")), "type", 1));
        routes.put(b + "pwd/normal/custom/update/expires", r -> instr(r, "35", true, "pwdIndex", r.i("pwdIndex"), "type", 1));
        routes.put(b + "pwd/normal/custom/delete", r -> instr(r, "34", true, "pwdIndex", r.i("pwdIndex"), "type", 1));
        routes.put(b + "pwd/normal/random/get", r -> password(r, "3", r.s("startTime"), r.s("stopTime")));
        routes.put(b + "pwd/normal/random/update/pwd", r -> instr(r, "42", true, "pwdIndex", index(r, r.s("oldPasswd"), r.s("newPasswd")), "type", 3));
        routes.put(b + "pwd/normal/random/delete", r -> instr(r, "41", true, "pwdIndex", index(r, r.s("passwd"), null)));
        routes.put(b + "pwd/cyclic/random/get", r -> password(r, "4", r.s("startTime"), r.s("stopTime")));
        routes.put(b + "pwd/cyclic/random/delete", r -> instr(r, "41", true, "pwdIndex", index(r, r.s("passwd"), null)));
        routes.put(b + "pwd/disposable/random/get", r -> password(r, "2", time(0), time(6 * 3600 * 1000L)));
        routes.put(b + "pwd/disposable/random/delete", r -> instr(r, "41", true, "pwdIndex", index(r, r.s("passwd"), null)));
        routes.put(b + "card/read", r -> instr(r, "43", true));
        routes.put(b + "card/bind", r -> instr(r, "33", true, "cardIndex", index(r, "card" + r.s("cardId")), "type", r.s("type")));
        routes.put(b + "card/unbind", r -> instr(r, "34", true, "cardIndex", r.i("cardIndex")));
        routes.put(b + "card/update/expires", r -> instr(r, "35", true, "cardIndex", r.i("cardIndex")));
        routes.put(b + "card/clear/data", r -> instr(r, "44", true, "cardIndex", index(r, "card" + r.s("cardId"), null)));
        routes.put(b + "biocharacter/add", r -> instr(r, "33", true, "index", index(r, null), "indexType", r.s("indexType")));
        routes.put(b + "biocharacter/update/expires", r -> instr(r, "35", true, "index", r.i("index")));
        routes.put(b + "biocharacter/delete", r -> instr(r, "34", true, "index", r.i("index"), "indexType", r.s("indexType")));
        routes.put("iot/door/lock/upload/log", r -> instr(r, "75", true));
        routes.put("sdk/config/forced/open/doorLock", r -> instr(r, "EA", true));
        routes.put("sdk/config/other/doorLock", r -> instr(r, "EB", true));
        routes.put("sdk/config/query/doorLock", r -> instr(r, "EC", true));
        routes.put("iot/door/lock/0xee", r -> instr(r, "EE", true));
        routes.put("iot/door/lock/0xef", r -> instr(r, "EF", false));
        routes.put("set/doorlock/network", r -> instr(r, "ED", true));
        // result reports from the app (notify) and from the SDK (with the lock's keys after CMD 01)
        routes.put("iot/door/lock/result/notify", r -> null);
        routes.put("iot/door/lock/result/notify_bg", r -> null);
        routes.put("sysLogin/customer/authenticate", r -> map("huid", "U" + r.s("mobile"), "ticket", ticket("U" + r.s("mobile"))));
        routes.put("herelinkAPP2/health", r -> true);
        routes.put("free/app/version/check", this::appVersion);
        routes.put("free/hms/support", r -> {
            if (r.s("wallet").isEmpty()) throw new Fail(1, "钱包不支持NFC");
            return r.s("phoneType") + " " + r.s("wallet");
        });
        // management platform
        routes.put("free/lock/init/register", r -> {
            if (!locks.containsKey(r.s("lockId"))) throw new Fail(1, "门锁未注册");
            return r.s("lockId");
        });
        // SDK, business platform api/herelinkv2/{APPID}/ (link.here.btprotocol.http.HttpApi)
        routes.put("sdk/app/register", r -> {
            String appId = "HL" + Hex.toHexString(md5(r.s("appPubKey"))).substring(0, 14).toUpperCase();
            apps.put(appId, new Object[]{System.getProperty("cloud.securityLevel", "2"), null, null});
            return map("appId", appId, "merchantBid", "M" + appId, "securityLevel", app(appId)[0]);
        });
        routes.put("sdk/app/user/authbst", r -> {
            String huid = huid(r.ticket);
            if (huid == null) throw new Fail(203, "登录已失效，请重新登录");
            String appId = r.s("appId");
            return map("appId", appId, "id", "" + (++seq), "gmtCreate", time(0), "gmtAuthStart", time(0), "gmtAuthEnd", time(365L * 24 * 3600 * 1000),
                    "bid", "M" + appId, "huid", huid, "bst", hex(kit().aesEncrypt2((appId + "/" + huid).getBytes(StandardCharsets.UTF_8))));
        });
        routes.put("sdk/app/user/secret/save", r -> key(r, 2, r.s("secretKey22")));
        routes.put("sdk/app/user/lock/bind", r -> instr(r, "31", false));
        routes.put("sdk/app/user/lock/timing", r -> instr(r, "73", false));
        routes.put("sdk/app/user/lock/query/firmware", r -> instr(r, "08", false));
        routes.put("sdk/app/user/lock/soft/update", r -> instr(r, "06", false));
        routes.put("sdk/app/user/lock/query/soft", r -> {
            String softId = "HLFW-" + r.s("pid");
            return map("softId", softId, "packageSize", "" + firmware(softId).length, "softAddress", baseUrl() + "firmware/" + softId + ".bin",
                    "md5", Hex.toHexString(md5(firmware(softId))));
        });
        routes.put("sdk/app/user/lock/cpu/set/secret", r -> {
            if ("FORCEAUTHIGNORE".equals(r.s("brandSeqNum"))) return map("instructionStatus", "0", "seqNum", "" + (++seq));
            String[] card = cards.get(r.s("brandSeqNum"));
            if (card == null) throw new Fail(1, "卡片数据不存在");
            return instr(r, "45", false, "instructionStatus", "1", "cardType", card[0], "cardId", card[1]);
        });
        // protocol platform (herelink/api/herelinkv2/sdk/...)
        routes.put("door/lock/app/init", r -> key(r, 1, r.s("passwordDisplayKey")));
        routes.put("door/lock/bluetooth/instruction/request", r -> instr(r, r.s("instructionNum"), true));
        routes.put("door/lock/bluetooth/instruction/response", this::protocolNotify);
        routes.put("door/lock/get/password/dynamic", r -> {
            Map<String, Object> p = password(r, r.s("type"), r.s("startTime"), r.s("endTime"));
            return map("password", p.get("passwd"), "seqNum", "" + (++seq));
        });
        routes.put("sdk/health", r -> true);
        // task service (herelink-task/)
        routes.put("task/get", r -> {
            List<Object> list = new ArrayList<>();
            for (Object pid : (List<?>) r.p.get("pids")) {
                List<Map<String, Object>> q = tasks.get(pid.toString());
                if (q != null && !q.isEmpty()) {
                    list.add(map("numberRemaining", q.size(), "pid", pid, "lockMac", locks.get(pid.toString()), "instruction", new ArrayList<>(q)));
                }
            }
            return list;
        });
        routes.put("task/callback", r -> {
            for (List<Map<String, Object>> q : tasks.values()) {
                for (Iterator<Map<String, Object>> it = q.iterator(); it.hasNext(); ) {
                    if (it.next().get("seqNum").equals(r.s("seqNum"))) {
                        it.remove();
                        taskResults.put(r.s("seqNum"), r.i("result"));
                        return "任务" + r.s("seqNum") + (r.i("result") == 1 ? "执行成功" : "执行失败");
                    }
                }
            }
            throw new Fail(1, "任务不存在");
        });
        // Wi-Fi gateway (POST http://192.168.4.1/config in the app, setting gateway.url)
        routes.put("config", r -> map("ssid", r.s("ssid"), "server", r.s("server"), "gateway", "HLGW-" + Hex.toHexString(md5(r.s("ssid"))).substring(0, 6)));
    }

    public CloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "CloudServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The ticket the cloud gives a signed-in user: what the login JSON carries as "ticket". */
    public static String ticket(String huid) {
        return hex(kit().aesEncrypt2(("HUID:" + huid).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Queues an instruction for the lock with this MAC, as the cloud's admin side does. taskOrder "1" and "2"
     * are the SDK's task levels; a null content is made for the command. Returns the task's seqNum.
     */
    public synchronized String addTask(String lockMac, String instructionNum, String taskOrder, String instructionContent) {
        String lockId = lockId(lockMac);
        locks.put(lockId, lockMac.toUpperCase());
        int n = ++seq;
        String content = instructionContent != null ? instructionContent
                : content(instructionNum, n, map("lockMac", lockMac.toUpperCase(), "taskOrder", taskOrder));
        Map<String, Object> task = map("seqNum", "" + n, "instructionNum", instructionNum, "index", "0", "indexType", "0",
                "instructionContent", content, "instructionStatus", "1", "taskOrder", taskOrder);
        tasks.computeIfAbsent(lockId, k -> new ArrayList<>()).add(task);
        return "" + n;
    }

    /** What task/callback reported for the task (1 done, 2 failed), or null while it waits. */
    public synchronized Integer taskResult(String seqNum) {
        return taskResults.get(seqNum);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        InputStream body = ex.getRequestBody();
        for (int c; (c = body.read()) != -1; ) in.write(c);
        if (path.contains("/firmware/")) {
            out = firmware(path.substring(path.lastIndexOf('/') + 1).replace(".bin", ""));
            type = "application/octet-stream";
        } else if (path.contains("/apk/")) {
            out = apk(path.replaceAll("\\D", ""));
            type = "application/vnd.android.package-archive";
        } else if (path.matches(".*/herelinkv2/\\w+/ntp/\\d+")) {
            // under the app's id, the client's time in the path; the server's time (ms) as a JSON string in the body
            out = gson.toJson(String.valueOf(System.currentTimeMillis())).getBytes(StandardCharsets.UTF_8);
        } else {
            out = answer(path, new Req(new String(in.toByteArray(), StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("intebox_sso_tkt")));
        }
        if (Boolean.getBoolean("cloud.log")) {
            System.err.println("cloud: " + ex.getRequestMethod() + " " + path + " " + in + " -> " + (type.startsWith("app") && out.length < 400 ? new String(out, StandardCharsets.UTF_8) : out.length + " bytes"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private synchronized byte[] answer(String path, Req r) {
        Map<String, Object> reply = map("errorCode", 404, "message", "没有这个接口：" + path);
        try {
            if (path.contains("/herelink2APP/") && !path.contains("/free/")) {
                if (Boolean.getBoolean("cloud.businessDown")) throw new Fail(-1, "业务平台异常，请稍后再试");
                if (huid(r.ticket) == null) throw new Fail(203, "登录已失效，请重新登录");
            }
            for (Map.Entry<String, Function<Req, Object>> route : routes.entrySet()) {
                if (path.endsWith("/" + route.getKey())) {
                    reply = map("errorCode", 0, "message", OK, "data", route.getValue().apply(r));
                    break;
                }
            }
        } catch (Fail f) {
            reply = map("errorCode", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            reply = map("errorCode", 500, "message", e.toString());
        }
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** A lock instruction for the command, with its seqNum; 304 when the app has not bound the lock. */
    private Map<String, Object> instr(Req r, String cmd, boolean bind, Object... extra) {
        String lockId = r.lockId();
        if (bind && !bound.contains(r.s("appId") + "/" + lockId)) throw new Fail(304, "门锁未绑定，请先绑定");
        int n = ++seq;
        String content = content(cmd, n, r.p);
        Map<String, Object> m = map("seqNum", "" + n, "instructionNum", cmd, "instructionContent", content, "instruction", content, "lockId", lockId);
        m.putAll(map(extra));
        return m;
    }

    private String content(String cmd, int n, Map<String, Object> values) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(values).entrySet()) {
            if (!e.getKey().equals("appId")) s.append(e.getValue()).append(',');
        }
        byte[] v = s.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(5 + Math.min(v.length, 200)).put((byte) Integer.parseInt(cmd, 16)).putInt(n);
        b.put(v, 0, b.remaining());
        return hex(kit().aesEncrypt2(b.array()));
    }

    /** The instruction/response report: binds the lock after CMD 31, keeps a read card, counts the logs left. */
    private Object protocolNotify(Req r) {
        String num = r.s("instructionNum");
        byte[] data = Hex.decode(r.s("respData"));
        Map<String, Object> m = map("seqNum", r.s("seqNum"), "instructionNum", num);
        if (num.equals("31") && data.length > 0) bound.add(r.s("appId") + "/" + r.lockId());
        if (num.equals("04") && data.length > 0) bound.removeIf(k -> k.endsWith("/" + r.lockId()));
        if (num.equals("43") && data.length > 1) {
            String[] card = {hex(new byte[]{data[0]}), hex(Arrays.copyOfRange(data, 1, data.length))};
            cards.put(r.s("seqNum"), card);
            m.put("cardId", card[1]);
        }
        if (num.equals("75")) m.put("remainingLogQuantity", "" + (data.length > 0 ? data[0] & 0xFF : 0));
        return m;
    }

    /** A new password for the lock, encrypted with the keys the app uploaded as its security level says. */
    private Map<String, Object> password(Req r, String type, String start, String stop) {
        Object[] app = app(r.s("appId"));
        if (app[1] == null || app[2] == null) throw new Fail(401, "应用未上传密钥");
        String pwd = String.format("%06d", random.nextInt(1000000));
        index(r, pwd);
        byte[] enc = kit().aes10Encrypt(pwd.getBytes(StandardCharsets.UTF_8), (byte[]) app[1]);
        if (!app[0].equals("1") && !app[0].equals("2")) enc = kit().aes10Encrypt(enc, (byte[]) app[2]);
        return map("passwd", new String(enc, StandardCharsets.UTF_8), "startTime", start, "stopTime", stop, "type", type);
    }

    /** Stores key12 (slot 1) or key22 (slot 2): the app sends hex of aesEncrypt2(key). */
    private Object key(Req r, int slot, String hex) {
        byte[] key = kit().aesDecrypt2(Hex.decode(hex));
        if (key.length != 16) throw new Fail(1, "密钥无效");
        app(r.s("appId"))[slot] = key;
        return null;
    }

    private Object[] app(String appId) {
        return apps.computeIfAbsent(appId, k -> new Object[]{System.getProperty("cloud.securityLevel", "2"), null, null});
    }

    /** The index of a password or card on the lock, a new one for a new (or null) name. */
    private int index(Req r, String name) {
        String lockId = r.lockId();
        Integer i = indexes.get(lockId + "/" + name);
        if (i == null) {
            i = indexes.merge(lockId, 1, Integer::sum);
            if (name != null) indexes.put(lockId + "/" + name, i);
        }
        return i;
    }

    /** Moves (newName) or removes (null) a name on the lock and gives its index. */
    private int index(Req r, String name, String newName) {
        int i = index(r, name);
        indexes.remove(r.lockId() + "/" + name);
        if (newName != null) indexes.put(r.lockId() + "/" + newName, i);
        return i;
    }

    private Object appVersion(Req r) {
        int asked = r.s("versionId").matches("\\d+") ? Integer.parseInt(r.s("versionId")) : 0;
        int code = Integer.getInteger("cloud.app.versionCode", asked);
        return map("id", code, "versionNo", "1.0." + code, "publishUrl", baseUrl() + "apk/app-" + code + ".apk",
                "forceUpdate", Integer.getInteger("cloud.app.forceUpdate", 0), "infolist", Collections.singletonList(map("remark", "版本 1.0." + code)));
    }

    private static byte[] apk(String versionCode) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.melvotro.baiyunsheng.homestay\" android:versionCode=\"" + versionCode + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    private static byte[] firmware(String softId) {
        byte[] id = softId.getBytes(StandardCharsets.UTF_8);
        byte[] fw = new byte[1000];
        for (int i = 0; i < fw.length; i++) fw[i] = (byte) (id[i % id.length] * 31 + i);
        return fw;
    }

    private static String lockId(String mac) {
        return "L" + mac.replace(":", "").toUpperCase();
    }

    private static String huid(String ticket) {
        try {
            String s = new String(kit().aesDecrypt2(Hex.decode(ticket)), StandardCharsets.UTF_8);
            return s.startsWith("HUID:") ? s.substring(5) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String time(long later) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + later));
    }

    private static byte[] md5(Object o) {
        try {
            return MessageDigest.getInstance("MD5").digest(o instanceof byte[] ? (byte[]) o : o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        return Hex.toHexString(b).toUpperCase();
    }

    private static DoorLockKit kit() {
        return DoorLockKit.getInstance();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A request's fields, from a form or a JSON body, and its ticket. */
    private class Req {
        final Map<String, Object> p = new HashMap<>();
        final String ticket;

        @SuppressWarnings("unchecked")
        Req(String body, String ticket) {
            this.ticket = ticket;
            if (body.trim().startsWith("{")) {
                p.putAll(gson.fromJson(body, Map.class));
            } else if (!body.isEmpty()) {
                for (String kv : body.split("&")) {
                    int i = kv.indexOf('=');
                    try {
                        p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        String s(String key) {
            Object v = p.get(key);
            return v == null ? "" : v instanceof Number ? "" + ((Number) v).longValue() : v.toString();
        }

        int i(String key) {
            return s(key).matches("-?\\d+") ? Integer.parseInt(s(key)) : 0;
        }

        String lockId() {
            return s("lockId").isEmpty() ? s("pid") : s("lockId");
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
