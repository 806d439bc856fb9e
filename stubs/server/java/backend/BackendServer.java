// Stand-in for the app's backend: one HTTP process on 127.0.0.1 that answers the app's /mob/<name>
// calls (query parameters, or multipart form fields with a file part named "file") from the state
// in Store, and serves its files and images (GET /<path>). Whatever the host, "//mob/" is "/mob/".
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private final HttpServer server;
    private final Store store = new Store();

    private BackendServer(int port) throws IOException {
        // Binds to the loopback address only, so unlike the app's real backend, which the phones
        // running the app reach over the network, only programs on this same machine can call it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        store.setBaseUrl(url());
    }

    /** Starts the stand-in on 127.0.0.1 at that port (0: any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The state it holds. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to the phone. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    // ------------------------------------------------------------------ calls as another person makes them

    /** GET /mob/<name>?<query> on this backend; the parsed answer. */
    public JSONObject call(String name, String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + "/mob/" + name + "?" + query).openConnection();
            return answer(c);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a phone as the register screen does (SMS code, then users_mobPhoneAddUsers); the user's data with its token. */
    public JSONObject register(String phone, String password) {
        call("sms_mobSendSmsCheckPhone", "phone=" + enc(phone));
        JSONObject answer = call("users_mobPhoneAddUsers", "password=" + enc(password) + "&phone=" + enc(phone)
                + "&openid=&code=" + enc(smsCode(phone)) + "&platform=0");
        if (!"success".equals(answer.getString("state"))) {
            throw new IllegalStateException(answer.getString("msg"));
        }
        return answer.getJSONObject("data");
    }

    /**
     * Sends a card as the send screen does (multipart tuYuan_iosSaveTuYuan with a generated image);
     * llEncodeds are comma-joined label codes (see Store.labelCode). The parsed answer.
     */
    public JSONObject sendCard(String token, String llEncodeds, String customLabel, double lat, double lng) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("token", token);
        fields.put("ty.dtEncoded", "");
        fields.put("llEncodeds", llEncodeds);
        fields.put("name", "sendImage.png");
        fields.put("ty.lng", String.valueOf(lng));
        fields.put("ty.lat", String.valueOf(lat));
        fields.put("customLabel", customLabel);
        byte[] image = Store.png(120, 160, Color.getHSBColor((float) Math.random(), 0.5f, 0.9f));
        return postMultipart("tuYuan_iosSaveTuYuan", fields, "sendImage.png", image);
    }

    /** POST multipart /mob/<name>: the fields and the file part "file"; the parsed answer. */
    public JSONObject postMultipart(String name, Map<String, String> fields, String filename, byte[] file) {
        try {
            String boundary = UUID.randomUUID().toString();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + filename
                    + "\"\r\nContent-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL(url() + "/mob/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            return answer(c);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parsed answer of a call, refusals (4xx, 5xx) included. */
    private static JSONObject answer(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // the raw request target: a path like "//mob/x" must not be read as a host
            String target = exchange.getRequestURI().toString();
            int question = target.indexOf('?');
            String path = dec(question < 0 ? target : target.substring(0, question)).replaceAll("/{2,}", "/");
            Map<String, String> params = parseQuery(question < 0 ? null : target.substring(question + 1));
            byte[] body = readAll(exchange.getRequestBody());
            Store.Upload file = null;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                file = parseMultipart(body, boundary(type), params);
            }

            if (path.startsWith("/mob/")) {
                JSONObject answer = store.mob(path.substring("/mob/".length()), params, file);
                int status = 200;
                if (answer == null) {
                    answer = Store.error("接口不存在");
                    status = 404;
                }
                byte[] json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                        .getBytes(StandardCharsets.UTF_8);
                send(exchange, status, "application/json; charset=utf-8", json);
                return;
            }
            byte[] content = store.file(path.substring(1));
            if (content == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String contentType = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, contentType == null ? "application/octet-stream" : contentType, content);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    JSON.toJSONString(Store.error("服务器出错了")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(dec(key), dec(value));
        }
        return params;
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        return m.find() ? m.group(2) : "";
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Puts the form fields into params; returns the part named "file", if any. */
    private static Store.Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        Store.Upload upload = null;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int end = indexOf(body, headerEnd, start);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, end - start, StandardCharsets.UTF_8);
            int contentStart = end + headerEnd.length;
            int contentEnd = indexOf(body, next, contentStart);
            if (contentEnd < 0) {
                break;
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    if ("file".equals(name.group(1))) {
                        upload = new Store.Upload();
                        upload.filename = filename.group(1);
                        upload.bytes = content;
                    }
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = contentEnd + 2;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** java backend.BackendServer [port]: listens on 127.0.0.1 (port 8080 unless given) until stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("backend stand-in listening on " + backend.url());
        new CountDownLatch(1).await();
    }
}
