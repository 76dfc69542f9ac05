/*
 * Builds a multipart/form-data body in memory on each getBody call: the params first as plain
 * fields, then each Part with its file name and content type, then the closing delimiter. The
 * boundary is fixed per instance, so the Content-Type header and the body always agree. Files are
 * read only when the body is built, so their contents at that moment are what gets uploaded.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data body: each param as a text part, then the file or byte parts.
 */
public class MultipartRequest extends ParamsRequest {

    /** One part: a file, or bytes with a file name. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final File file;
        /**
         * Each constructor sets exactly one of file and data; getBody checks data first.
         */
        public final byte[] data;

        public Part(String name, File file, String contentType) {
            this.name = name;
            this.file = file;
            // The file constructor needs a non-null file, because its name is read here.
            this.fileName = file.getName();
            // A null content type falls back to application/octet-stream.
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.data = null;
        }

        public Part(String name, String fileName, byte[] data, String contentType) {
            this.name = name;
            this.file = null;
            this.fileName = fileName;
            this.contentType = contentType == null ? "application/octet-stream" : contentType;
            this.data = data;
        }
    }

    /**
     * Holds its own copy of the caller's list; getParts returns this live list, so parts added
     * through it are also sent.
     */
    private final List<Part> parts = new ArrayList<Part>();
    /**
     * A random UUID with its dashes removed, so the delimiter is unlikely to appear in any part's
     * contents.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(int method, String url, List<Part> parts, Map<String, String> headers, Map<String, String> params, String bottomHost) {
        super(method, url, headers, params, bottomHost);
        if (parts != null) {
            this.parts.addAll(parts);
        }
    }

    public List<Part> getParts() {
        return parts;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + boundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                // A null param value is sent as an empty field.
                write(out, (e.getValue() == null ? "" : e.getValue()) + "\r\n");
            }
            for (Part part : parts) {
                write(out, "--" + boundary + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"" + part.fileName + "\"\r\n");
                write(out, "Content-Type: " + part.contentType + "\r\n\r\n");
                if (part.data != null) {
                    out.write(part.data);
                } else if (part.file != null) {
                    // The file is copied in 8 KB chunks, but the whole file still ends up in the
                    // in-memory array.
                    InputStream in = new FileInputStream(part.file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                // Each part's content is terminated by CRLF before the next delimiter line.
                write(out, "\r\n");
            }
            // The closing delimiter carries the trailing "--" that ends the body.
            write(out, "--" + boundary + "--\r\n");
            return out.toByteArray();
        } catch (IOException e) {
            // A missing or unreadable file part surfaces here as an unchecked exception wrapping
            // the IOException.
            throw new IllegalStateException("Cannot build multipart body", e);
        }
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
