/*
 * Part of the stand-in for the app's web backend (see AppServer): the HTTP-DNS list behind
 * GET /d/d.swf. The list names the app's plain-http hosts that this server answers for, each with
 * this server's own address as its "ip" (stubs/server/httpdns.json holds the domains and the key
 * text of the file format). The file is what HttpDnsExManager.decryptAndUnzip reads: the gzipped
 * JSON array of {"domain", "ip", "proto"}, AES/ECB/PKCS5-encrypted with the MD5 of the key text.
 * Its ETag is the digest of the content; a client that sends it back in If-None-Match gets 304.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HttpDnsFile {

    private final byte[] file;
    private final String etag;

    HttpDnsFile(File data, String ownAddress) throws IOException {
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONArray domains = config.getJSONArray("domains");
            JSONArray list = new JSONArray();
            for (int i = 0; i < domains.length(); i++) {
                JSONObject entry = new JSONObject();
                entry.put("domain", domains.getString(i));
                entry.put("ip", ownAddress);
                entry.put("proto", "http");
                list.put(entry);
            }
            byte[] plain = list.toString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(plain);
            }
            byte[] key = MessageDigest.getInstance("MD5").digest(config.getString("key").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            file = cipher.doFinal(zipped.toByteArray());
            etag = "\"" + new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)).toString(16) + "\"";
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad http-dns data " + data, e);
        }
    }

    /** GET /d/d.swf (AppServer serves the exact path and closes the exchange). */
    void answer(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(AppServer.header(exchange, "If-None-Match"))) {
            AppServer.send(exchange, 304, "application/octet-stream", new byte[0]);
            return;
        }
        AppServer.send(exchange, 200, "application/octet-stream", file);
    }
}
