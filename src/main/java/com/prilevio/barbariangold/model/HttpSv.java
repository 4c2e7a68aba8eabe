/*
 * Serves files from one directory over HTTP on the loopback address, port 8080, using NanoHTTPD.
 * serve joins the root and the request URI, makes both paths canonical, and returns the file only
 * if it is a regular file inside the root. Anything else gets 404, and an I/O error gets 500. The
 * content type is chosen from the URI's extension, and init builds and starts a server.
 */
package com.prilevio.barbariangold.model;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

public class HttpSv extends NanoHTTPD {
    /**
     * The port that the server listens on, on this machine's loopback address.
     */
    public static final int PORT = 8080;

    public String rootDir = "";

    public HttpSv(String rootDir) {
        super(InetAddress.getLoopbackAddress().getHostAddress(), PORT);
        this.rootDir = rootDir;
    }

    @Override
    public final Response serve(IHTTPSession session) {
        // 获取请求的URI
        String uri = session.getUri();

        try {
            // 根据URI找到对应的文件
            String filePath = rootDir+uri;
            File file = new File(filePath);
            // 只允许访问根目录内的文件
            String rootPath = new File(rootDir).getCanonicalPath();
            String canonicalPath = file.getCanonicalPath();
            // Canonical paths resolve ".." and symlinks, so "/data/www/../x" becomes "/data/x" and
            // gets 404. The trailing separator stops a sibling such as "/data/www2" from passing
            // as inside "/data/www".
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            boolean insideRoot = canonicalPath.equals(rootPath) || canonicalPath.startsWith(rootPrefix);
            if (insideRoot && file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                String mimeType = getMimeTypeForFile(uri);
                // The length comes from available() on the freshly opened stream, and the stream
                // is handed to the response to read.
                return newFixedLengthResponse(Response.Status.OK, mimeType, fis, fis.available());
            } else {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
            }
        } catch (IOException e) {
            // Reached when a canonical path can't be built or the file can't be opened.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Server Error");
        }
    }

    /**
     * Suffixes are tested in order and are case-sensitive, so "A.PNG" falls through to
     * application/octet-stream.
     */
    public static String getMimeTypeForFile(String uri) {
        if (uri.endsWith(".html") || uri.endsWith(".htm")) {
            return "text/html";
        } else if (uri.endsWith(".css")) {
            return "text/css";
        } else if (uri.endsWith(".js")) {
            return "application/javascript";
        } else if (uri.endsWith(".png")) {
            return "image/png";
        } else if (uri.endsWith(".jpg") || uri.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (uri.endsWith(".gif")) {
            return "image/gif";
        } else if (uri.endsWith(".bmp")) {
            return "image/bmp";
        } else if (uri.endsWith(".ico")) {
            return "image/x-icon";
        } else if (uri.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (uri.endsWith(".pdf")) {
            return "application/pdf";
        } else if (uri.endsWith(".zip")) {
            return "application/zip";
        } else if (uri.endsWith(".rar")) {
            return "application/x-rar-compressed";
        } else if (uri.endsWith(".tar")) {
            return "application/x-tar";
        } else if (uri.endsWith(".7z")) {
            return "application/x-7z-compressed";
        } else if (uri.endsWith(".txt")) {
            return "text/plain";
        } else if (uri.endsWith(".xml")) {
            return "application/xml";
        } else if (uri.endsWith(".json")) {
            return "application/json";
        } else {
            return "application/octet-stream";  // 默认返回二进制流
        }
    }


    /**
     * A failure to start is printed to stderr and thrown on to the caller.
     */
    public static void init(String rootDir) {
        HttpSv server = new HttpSv(rootDir);
        try {
            // start throws IOException if the server can't bind, for example when port 8080 is
            // already taken.
            server.start();
        } catch (IOException e) {
            System.err.println("Error starting File Server: " + e.getMessage());
            throw new UncheckedIOException(e);
        }
    }

}
