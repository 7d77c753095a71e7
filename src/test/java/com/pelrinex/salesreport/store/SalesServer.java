package com.pelrinex.salesreport.store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.RetrofitFactory;
import com.zenvovio.retailplus.net.network.RetrofitProcessor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.SalesReportEndpoints;
import stubserver.StubServer;

/** The server stand-in with the sales report's calls, signed in as the seeded user (as after login). */
final class SalesServer {

    static StubServer start() throws Exception {
        StubServer server = new StubServer();
        SalesReportEndpoints.register(server);
        server.start();
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/User/Login").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Sid", "");
        envelope.addProperty("IsEncrypt", 0);
        envelope.addProperty("Value", "{\"Data\":{\"OwnerId\":\"O1\",\"UserName\":\"demo\","
                + "\"PassWord\":\"094726adaad172e2842bcae473aa9e71\"}}");
        con.getOutputStream().write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String token = JsonParser.parseString(reply.get("Value").getAsString()).getAsJsonObject()
                .getAsJsonObject("Data").get("AuthToken").getAsString();
        ConstantNet.SERVER_TOKEN = token;
        RetrofitFactory.TOKEN = token;
        ConstantNet.SERVER_PORT_OWNER = server.url() + "/";
        HttpProxy.init(new RetrofitProcessor());
        return server;
    }

    private SalesServer() {
    }
}
