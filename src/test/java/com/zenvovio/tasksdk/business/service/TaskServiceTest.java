/*
 * Runs TaskService.getAllTaskModules against a loopback HTTP server that serves the task-module
 * endpoint. The server parses the request envelope, reads Token from the JSON string held in its
 * Value field, and answers with an envelope whose Value is itself a JSON string holding one module
 * with one item. setUp must point TaskUrls.head and HttpUtil.TOKEN at this server and token before
 * the request is made. The test then pumps the main looper until the handler has a result, and
 * checks the parsed modules, the request id that was returned and the token the server saw.
 */
package com.zenvovio.tasksdk.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.tasksdk.business.vo.TaskModule;
import com.zenvovio.tasksdk.constance.TaskUrls;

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

/** The task module list that the task screens ask the SDK for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskServiceTest {
    private HttpServer server;
    /**
     * The server's thread writes this and the test thread reads it after the result arrives, so it
     * is volatile.
     */
    private volatile String token;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/RetailPlusAPI/Task/GetTaskModulesAll", ex -> {
            JsonObject envelope = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Value is parsed a second time because it carries JSON as a string inside the outer
            // JSON.
            token = JsonParser.parseString(envelope.get("Value").getAsString()).getAsJsonObject().get("Token").getAsString();
            // Code 0 with exactly one module, holding one item, so the test can expect a list of
            // size 1 and read both names.
            String inner = "{\"Code\":0,\"Desc\":\"\",\"Data\":[{\"ModuleId\":\"m1\",\"ModuleName\":\"Shelf check\","
                    + "\"ModuleItems\":[{\"ModuleId\":\"m1\",\"ModuleItemId\":\"i1\",\"ItemName\":\"Price tags\"}]}]}";
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 0);
            reply.addProperty("Value", inner);
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The head matches the start of the context path registered above, so the handler is
        // reached only if the service builds its URL from this head.
        TaskUrls.head = "http://127.0.0.1:" + server.getAddress().getPort() + "/RetailPlusAPI/";
        HttpUtil.TOKEN = "t-1";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void modulesComeBackToTheHandlerWithTheRequestId() throws Exception {
        // A one-element array lets the anonymous Handler hand the message back to the test method.
        final Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 1 only tells that the request started.
                if (msg.what != 1) {
                    // Message.obtain takes a copy, because the looper recycles the original
                    // message once handleMessage returns.
                    received[0] = Message.obtain(msg);
                }
            }
        };
        String uuid = new TaskService().getAllTaskModules(RuntimeEnvironment.getApplication(), handler);
        // Up to 200 rounds of 25 ms, about five seconds in all. The request runs off the main
        // thread, and its result reaches the handler only when this loop idles the main looper.
        for (int i = 0; i < 200 && received[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<?, ?> map = (Map<?, ?>) received[0].obj;
        // The DATA value is passed as the failure message, so a wrong what also shows what
        // actually came back.
        assertEquals(String.valueOf(map.get("DATA")), 0, received[0].what);
        assertEquals(uuid, map.get("UUID"));
        List<?> modules = (List<?>) map.get("DATA");
        assertEquals(1, modules.size());
        TaskModule module = (TaskModule) modules.get(0);
        assertEquals("Shelf check", module.getModuleName());
        assertEquals("Price tags", module.getModuleItems().get(0).getItemName());
        assertTrue("t-1".equals(token));
    }
}
