/*
 * Stands in for Qiniu's upload server (the form upload that the Qiniu Android SDK's UploadManager
 * posts to the zone's upload host) and the bucket's download domain, which tests cannot reach.
 * Tests start it on 127.0.0.1 on a free port and point QiniuToken.uploadHost at host().
 * POST: a multipart form with fields token, key (optional) and file; the file is kept under the
 * key (the file's SHA-1 hash when no key came) and the answer is {"key": ..., "hash": ...};
 * without a file the answer is 400 {"error": ...}, as Qiniu answers. Files over 4 MiB come as the SDK's block
 * upload: POST /mkblk/SIZE starts a block with its first chunk, POST /bput/CTX/OFFSET adds a chunk, each answered
 * with {"ctx": ..., "crc32": ..., "offset": ...}; POST /mkfile/SIZE[/.../key/KEY...] with the blocks' ctxs joined by
 * "," in its body joins them in order and keeps the file as the form upload does. GET /key gives a kept file.
 */
package stub.qiniu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class QiniuUploadServer {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public volatile String lastToken;
    /** Blocks of block uploads, by ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private final AtomicInteger nextBlock = new AtomicInteger();

    public QiniuUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data = files.get(ex.getRequestURI().getPath().substring(1));
            send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            return;
        }
        String[] path = ex.getRequestURI().getPath().split("/");
        if (path.length > 2 && path[1].matches("mkblk|bput|mkfile")) {
            // The upload token is only recorded here. Qiniu's server checks it and answers 401
            // when it is bad, which this stub never does.
            lastToken = ex.getRequestHeaders().getFirst("Authorization").substring("UpToken ".length());
            blockUpload(ex, path);
            return;
        }
        Map<String, String> fields = parseForm(ex);
        lastToken = fields.get("token");
        String file = fields.get("file");
        if (file == null) {
            send(ex, 400, "application/json", "{\"error\":\"file not specified\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        keep(ex, file.getBytes(StandardCharsets.ISO_8859_1), fields.get("key"));
    }

    /**
     * Keeps the file under the key, or under its hash when no key came, and answers with both.
     */
    private void keep(HttpExchange ex, byte[] data, String key) throws IOException {
        // This is url-safe Base64 of the whole file's SHA-1. Qiniu's hash is its etag, which adds
        // a leading byte and, over 4 MiB, hashes the blocks' SHA-1s, so hashes from this stub
        // differ from Qiniu's.
        String hash = hash(data);
        key = key != null ? key : hash;
        files.put(key, data);
        send(ex, 200, "application/json", ("{\"key\":\"" + key + "\",\"hash\":\"" + hash + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * mkblk, bput and mkfile of a block upload; path is the request's path split at "/".
     */
    private void blockUpload(HttpExchange ex, String[] path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path[1].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                file.write(blocks.remove(ctx).toByteArray());
            }
            String key = null;
            for (int i = 3; i + 1 < path.length; i += 2) {
                if (path[i].equals("key")) {
                    key = new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8);
                }
            }
            keep(ex, file.toByteArray(), key);
            return;
        }
        boolean newBlock = path[1].equals("mkblk");
        String ctx = newBlock ? "block" + nextBlock.incrementAndGet() : path[2];
        ByteArrayOutputStream block = newBlock ? new ByteArrayOutputStream() : blocks.get(ctx);
        if (block == null || (!newBlock && Integer.parseInt(path[3]) != block.size())) {
            send(ex, 701, "application/json", "{\"error\":\"invalid context\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        block.write(body);
        blocks.put(ctx, block);
        CRC32 crc = new CRC32();
        crc.update(body);
        send(ex, 200, "application/json", ("{\"ctx\":\"" + ctx + "\",\"crc32\":" + crc.getValue() + ",\"offset\":" + block.size() + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Field name to value; bytes kept one to one as ISO-8859-1 text.
     */
    private static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (type == null || !type.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            fields.put(name.group(1), part.substring(head + 4, part.length() - 2));
        }
        return fields;
    }

    /**
     * The file's hash: url-safe Base64 of its SHA-1.
     */
    private static String hash(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
