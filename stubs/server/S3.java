// Stand-in for the app's backend: the S3 bucket (GET with Range, HEAD, PUT); signatures are not checked.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Store.str;

/**
 * Serves S3 requests from memory. The bucket comes from the host name or from the first path
 * segment. PUT bodies go into Store.objects and are logged as uploads. A GET for a never-uploaded
 * key under the configured rawPath gets generated encrypted media, where S3 would answer
 * NoSuchKey.
 */
class S3 {

    private static final Pattern MEDIA = Pattern.compile("S[MH]\\.mp3|[MH]([0-9]+)\\.mp4");
    private static final Map<String, byte[]> media = new HashMap<>();
    /** MD5 of each media object's plain bytes, for the tests (/stub/media). */
    static final Map<String, String> plainMd5 = new HashMap<>();

    static void handle(HttpExchange ex, String host, String rawPath, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String bucket;
        String key;
        // virtual-hosted style (<bucket>.s3.amazonaws.com, <bucket>.s3-us-west-1.amazonaws.com) or path style
        int s3 = host.indexOf(".s3");
        if (s3 > 0) {
            bucket = host.substring(0, s3);
            key = path.substring(1);
        } else {
            int slash = path.indexOf('/', 1);
            bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        System.out.println("stub server S3 " + ex.getRequestMethod() + " " + host + " " + bucket + "/" + key);
        if (!bucket.equals(str(Store.s3(), "bucket"))) {
            error(ex, 404, "NoSuchBucket");
            return;
        }
        if (key.isEmpty() && "HEAD".equals(ex.getRequestMethod())) {
            // the client asks the bucket's region before its first request
            ex.getResponseHeaders().set("x-amz-bucket-region", str(Store.s3(), "region"));
            StubServer.send(ex, 200, null, new byte[0]);
            return;
        }
        if ("PUT".equals(ex.getRequestMethod())) {
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] bytes = sha != null && sha.startsWith("STREAMING-") ? unchunk(body) : body;
            String md5;
            synchronized (Api.class) {
                Store.objects.put(key, bytes);
                md5 = Codec.md5(bytes);
                JsonObject upload = new JsonObject();
                upload.addProperty("key", key);
                upload.addProperty("size", bytes.length);
                upload.addProperty("md5", md5);
                Store.records("uploads").add(upload);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            StubServer.send(ex, 200, null, new byte[0]);
            return;
        }
        byte[] bytes;
        synchronized (Api.class) {
            bytes = Store.objects.get(key);
            String raw = str(Store.s3(), "rawPath");
            if (bytes == null && key.startsWith(raw)) {
                bytes = media(key.substring(raw.length()));
            }
        }
        if (bytes == null) {
            error(ex, 404, "NoSuchKey");
            return;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("ETag", "\"" + Codec.md5(bytes) + "\"");
        // Every object reports the epoch as its Last-Modified, unlike S3, which gives the time the
        // object was written.
        ex.getResponseHeaders().set("Last-Modified", http.format(new Date(0)));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // A suffix range such as bytes=-500 leaves ends[0] empty, so parseInt throws here,
            // whereas S3 answers with the last 500 bytes.
            String[] ends = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(ends[1]), bytes.length - 1);
            if (from >= bytes.length) {
                error(ex, 416, "InvalidRange");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            StubServer.send(ex, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        StubServer.send(ex, 200, "application/octet-stream", bytes);
    }

    /** An aarti media object (SM.mp3, SH.mp3, M1.mp4 …, H1.mp4 …): deterministic bytes over 205 KB, encrypted as the app decrypts; null for other names. */
    static synchronized byte[] media(String name) {
        Matcher m = MEDIA.matcher(name);
        if (!m.matches() || (m.group(1) != null && (Integer.parseInt(m.group(1)) < 1
                || Integer.parseInt(m.group(1)) > Integer.parseInt(str(Store.config, "aartiVideoTotalCount"))))) {
            return null;
        }
        byte[] bytes = media.get(name);
        if (bytes == null) {
            byte[] plain = new byte[220 * 1024 + name.hashCode() % 1000 + 1000];
            new Random(name.hashCode()).nextBytes(plain);
            byte[] label = ("stand-in media " + name + "\n").getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(label, 0, plain, 0, label.length);
            bytes = Codec.encryptMedia(plain);
            plainMd5.put(name, Codec.md5(plain));
            media.put(name, bytes);
        }
        return bytes;
    }

    /** Decodes aws-chunked content: "<hex size>;chunk-signature=…\r\n<data>\r\n" until a chunk of size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (body[eol] != '\r') {
                eol++;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void error(HttpExchange ex, int code, String name) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + name + "</Code><Message>" + name
                + "</Message><RequestId>stub</RequestId></Error>";
        StubServer.send(ex, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
