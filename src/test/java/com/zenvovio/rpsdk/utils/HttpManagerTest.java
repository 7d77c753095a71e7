/*
 * Starts a loopback HTTP server before each test and sends a small temp file to it through
 * HttpManager.uploadFile, along with FileId and Media parameters. The server's handler records the
 * FileId header together with the raw request body, then answers with whatever text the test put
 * in reply. The tests compare the value uploadFile returns with that reply, and look inside the
 * recorded body for the part's content type and the file's bytes.
 */
package com.zenvovio.rpsdk.utils;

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

/** The SDK's multipart upload (media of maintenance requests, logs). */
public class HttpManagerTest {

    private HttpServer server;
    /**
     * Each test sets this before it uploads, and the handler reads it on the server's thread, so
     * it is volatile.
     */
    private volatile String reply;
    private volatile String received;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which upload reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/UploadSystemFile.aspx", ex -> {
            // The header value and the body are joined with a bar so that one string shows both.
            // ISO-8859-1 maps each byte to exactly one char, so the file's bytes survive for the
            // contains checks.
            received = ex.getRequestHeaders().getFirst("FileId") + "|"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server that no response body follows, so an empty reply is
            // sent with no body at all rather than as a chunked one.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String upload() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.ISO_8859_1));
        HttpParameters parameters = new HttpParameters();
        parameters.add("FileId", "f-1");
        parameters.add("Media", ".jpg");
        return HttpManager.uploadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/UploadSystemFile.aspx",
                parameters, file);
    }

    @Test
    public void sendsTheFileWithItsParametersAndReturnsTheFirstReplyLine() throws Exception {
        reply = "/files/f-1.jpg\nsecond line";
        assertEquals("/files/f-1.jpg", upload());
        assertTrue(received.startsWith("f-1|"));
        assertTrue(received.contains("Content-Type: image/jpeg"));
        assertTrue(received.contains("JPEGDATA"));
    }

    @Test(timeout = 20000)
    public void anEmptyReplyEndsTheUpload() throws Exception {
        reply = "";
        assertNull(upload());
    }
}
