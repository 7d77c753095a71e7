/*
 * Runs a loopback HttpServer on a free port and points MTNUrls.mntHead and MTNHttpUtil's static
 * owner, user and token at it. It then calls MaintenanceService.getStateList and waits for the
 * handler's reply. The server reads the request envelope: the body's "Value" is a JSON string
 * whose "Data" holds "DomainNo". Every reply is wrapped the same way, as
 * {"Code":0,"Value":inner-as-string}. QueryIssueState returns two states, and the done count is 1
 * only for domain D01. Any other path gets an inner 404 that names the path. The test expects what
 * 0 and a map whose "DATA" lists two IssueStateBean entries in the server's order.
 */
package com.zenvovio.maintainsdk.business.maintenance.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenvovio.maintainsdk.business.maintenance.logic.IssueStateBean;
import com.zenvovio.maintainsdk.business.maintenance.logic.SearchFilter;
import com.zenvovio.maintainsdk.constance.MTNUrls;
import com.zenvovio.maintainsdk.util.MTNHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The request counts per status on the maintenance home (the status filter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceStateListTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own server and port.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String inner;
            if ("/MntAPI/StoreMnt/QueryIssueState".equals(ex.getRequestURI().getPath())) {
                // The body is parsed twice: once for the outer envelope, then again for the JSON
                // string held in "Value".
                JsonObject envelope = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject data = JsonParser.parseString(envelope.get("Value").getAsString()).getAsJsonObject().getAsJsonObject("Data");
                // Two states of the asked domain: 3 open and 1 done.
                inner = "{\"Code\":0,\"Desc\":\"\",\"Data\":[{\"State\":1,\"IssueCount\":3},{\"State\":4,\"IssueCount\":"
                        + ("D01".equals(data.get("DomainNo").getAsString()) ? 1 : 0) + "}]}";
            } else {
                // Unknown paths still get HTTP 200 with an inner error, so a wrong URL shows up in
                // the message's DATA, which the what assertion prints.
                inner = "{\"Code\":404,\"Desc\":\"no such address " + ex.getRequestURI().getPath() + "\",\"Data\":null}";
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 0);
            reply.addProperty("Value", inner);
            // The Content-Length header must be the UTF-8 byte count, not the character count.
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The handler matches the full path /MntAPI/StoreMnt/QueryIssueState, so the base address
        // must end in /MntAPI/ as it does here.
        MTNUrls.mntHead = "http://127.0.0.1:" + server.getAddress().getPort() + "/MntAPI/";
        MTNHttpUtil.OWNERID = "o1";
        MTNHttpUtil.USERID = "u1";
        MTNHttpUtil.TOKEN = "t1";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees the port.
        server.stop(0);
    }

    @Test
    public void countsPerStatusOfTheChosenDomain() throws Exception {
        // A one-element array lets the anonymous handler write back a value that the test method
        // can then read.
        final Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 1 only tells that the request started.
                if (msg.what != 1) {
                    // The looper recycles the message after handleMessage returns, so a copy is
                    // kept.
                    received[0] = Message.obtain(msg);
                }
            }
        };
        new MaintenanceService().getStateList(RuntimeEnvironment.getApplication(), "D01", "u1", new SearchFilter(), handler);
        // The test waits at most 200 × 25 ms = 5 s, idling the main looper each time so posted
        // messages are delivered.
        for (int i = 0; i < 200 && received[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<?, ?> map = (Map<?, ?>) received[0].obj;
        assertEquals(String.valueOf(map.get("DATA")), 0, received[0].what);
        List<?> states = (List<?>) map.get("DATA");
        assertEquals(2, states.size());
        // The first state is the open one with count 3. The second is state 4 with count 1, the
        // value the server gives only for D01.
        assertEquals(3, ((IssueStateBean) states.get(0)).getIssueCount());
        assertEquals(4, ((IssueStateBean) states.get(1)).getState());
        assertEquals(1, ((IssueStateBean) states.get(1)).getIssueCount());
    }
}
