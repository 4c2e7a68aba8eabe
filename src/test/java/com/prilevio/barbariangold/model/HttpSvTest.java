/*
 * Tests HttpSv by starting it once on a temporary folder and sending raw requests to HttpSv.PORT
 * over loopback. It covers serving a file with its content type, 404 for missing files, folders
 * and paths that leave the root, 500 for a malformed path, a failed second start, and content
 * types chosen from the file ending.
 */
package com.prilevio.barbariangold.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class HttpSvTest {
    static Path root;

    @BeforeClass
    public static void serve() throws Exception {
        // Files placed outside www, beside it and in its parent, give the requests that try to
        // leave the root real targets to reach.
        Path dir = Files.createTempDirectory("httpsv");
        root = Files.createDirectories(dir.resolve("www"));
        Files.writeString(root.resolve("index.html"), "<p>hi</p>");
        Files.createDirectories(root.resolve("sub"));
        // www2 begins with the same name as the root folder www, so the encoded request in the
        // second test shows that a sibling folder whose name extends the root's is not served.
        Files.writeString(Files.createDirectories(dir.resolve("www2")).resolve("secret.txt"), "no");
        Files.writeString(dir.resolve("secret.txt"), "no");
        // The server started here stays up for every test in the class.
        HttpSv.init(root.toString());
    }

    static String get(String path) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), HttpSv.PORT)) {
            // A bare HTTP/1.0 request line ends with an empty line, which closes the headers.
            socket.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            InputStream in = socket.getInputStream();
            // readAllBytes returns only when the server closes the connection, so each test relies
            // on the server closing after one response.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesAFileOfTheFolderWithItsTypeAndAnswers404ForAMissingOne() throws Exception {
        String response = get("/index.html");
        // The server answers with HTTP/1.1 even though the request was HTTP/1.0.
        assertTrue(response, response.startsWith("HTTP/1.1 200 OK"));
        assertTrue(response, response.contains("Content-Type: text/html"));
        // The body follows the blank line directly, with nothing after it.
        assertTrue(response, response.endsWith("\r\n\r\n<p>hi</p>"));
        assertTrue(get("/missing.html").startsWith("HTTP/1.1 404 Not Found"));
    }

    @Test
    public void pathsOutsideTheFolderAndFoldersAnswer404AndABadPath500() throws Exception {
        assertTrue(get("/../secret.txt").startsWith("HTTP/1.1 404"));
        // The percent-encoded parent step must not be decoded into a way out of the root either.
        assertTrue(get("/%2e%2e/www2/secret.txt").startsWith("HTTP/1.1 404"));
        assertTrue(get("/sub").startsWith("HTTP/1.1 404"));
        // A path carrying a percent-encoded NUL character is expected to fail with 500, not 404.
        assertTrue(get("/%00").startsWith("HTTP/1.1 500"));
    }

    @Test
    public void aFailureToStartIsPrintedToStderrAndThrown() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped for a buffer so the server's printed message can be read.
        System.setErr(new PrintStream(printed, true));
        try {
            // A second init while the server from serve is still running is expected to fail and
            // rethrow as UncheckedIOException.
            assertThrows(UncheckedIOException.class, () -> HttpSv.init(root.toString()));
        } finally {
            // Restoring System.err in finally keeps later tests printing normally even if the
            // assertion fails.
            System.setErr(err);
        }
        assertTrue(printed.toString().startsWith("Error starting File Server: "));
    }

    @Test
    public void theTypeComesFromThePathsEnding() {
        assertEquals("text/css", HttpSv.getMimeTypeForFile("/a.css"));
        assertEquals("image/jpeg", HttpSv.getMimeTypeForFile("/a.jpeg"));
        assertEquals("application/json", HttpSv.getMimeTypeForFile("/a.json"));
        // The uppercase ending falls back to octet-stream, so the ending match is case-sensitive.
        assertEquals("application/octet-stream", HttpSv.getMimeTypeForFile("/a.PNG"));
    }
}
