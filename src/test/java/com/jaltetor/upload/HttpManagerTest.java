/*
 * Before each test, starts a real HttpServer on a free loopback port; it records the request body
 * and the FileId header and answers with the current reply text. The tests call uploadFile against
 * it and check three things: parameters travel as request headers, the file goes as a multipart
 * part named "file" with a content type chosen by the Media parameter, and the reply's first line
 * comes back, or null when the reply is empty.
 */
package com.jaltetor.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The multipart upload the main app's upload screens and the log collector use. */
public class HttpManagerTest {

    private HttpServer server;
    /**
     * Atomic references because the handler writes on the server's thread and the test reads on
     * its own.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> fileId = new AtomicReference<>();
    /**
     * Volatile for the same reason; a test may replace it before uploading.
     */
    private volatile String reply = "/files/photo.jpg\nsecond line";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", ex -> {
            // ISO-8859-1 maps each byte to one char, so any bytes survive for the contains checks.
            body.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            fileId.set(ex.getRequestHeaders().getFirst("FileId"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // −1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    private String url() {
        // Reads back the port the system chose.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    private HttpParameters params(String media) {
        HttpParameters p = new HttpParameters();
        p.add("FileId", "guid-1");
        p.add("Media", media);
        return p;
    }

    @Test
    public void uploadsTheFileAsMultipartWithParametersAsHeadersAndReturnsTheFirstLine() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));

        // Media ".jpg" must produce the image/jpeg part type checked below.
        String answer = HttpManager.uploadFile(url(), params(".jpg"), file);

        assertEquals("/files/photo.jpg", answer);
        assertEquals("guid-1", fileId.get());
        String sent = body.get();
        assertTrue(sent, sent.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(sent, sent.contains("Content-Type: image/jpeg"));
        // The file bytes sit between the blank line ending the part headers and the next boundary.
        assertTrue(sent, sent.contains("\r\n\r\nJPEGDATA\r\n--"));
    }

    /**
     * The timeout fails the test after 10 seconds if uploadFile blocks reading the empty reply.
     */
    @Test(timeout = 10000)
    public void anEmptyReplyGivesNullInsteadOfWaitingForever() throws Exception {
        reply = "";
        // The temp file stays empty, and ".log" must give the octet-stream type.
        File file = File.createTempFile("log", ".log");

        assertNull(HttpManager.uploadFile(url(), params(".log"), file));
        assertTrue(body.get().contains("Content-Type: application/octet-stream"));
    }
}
