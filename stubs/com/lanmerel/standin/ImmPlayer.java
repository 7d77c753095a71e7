/*
 * Serves the player's programs over HTTP and answers discovery datagrams, with the shared state
 * (programs, the playing id, each partition's playlist and text) read and changed under the
 * instance's own lock. start binds the HTTP server and, when a UDP port is given, a daemon thread
 * that loops in discovery until stop closes the socket. handle decodes the raw query into a map,
 * picks the reply by the path's ending while holding the lock, and writes the bytes after
 * releasing it; a path it does not know under /interaction/ gets a 404 with no body. action checks
 * interaction_key before any change, and Program and Partition build the XML that schedule.xml and
 * program.xml return.
 */
package com.lanmerel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for a LAN digital-signage player ("IMM"), which can't be had here. It answers on
 * 127.0.0.1 only: HTTP as the player does on its port 8085 (interaction/action, schedule.xml,
 * program.xml) and the "IMM" discovery datagram with its description. It keeps its own programs,
 * the one playing, each partition's current playlist and each label's text, and changes them as
 * the actions ask. Codes: 0 done, 2 wrong interaction_key, 1 unknown action or program. While
 * nothing plays (after Stop), program.xml answers code 0 with an empty program (no id), as the app
 * reads a program there to mark the playing one.
 * Run: java com.lanmerel.standin.ImmPlayer [httpPort] [udpPort] [password].
 */
public class ImmPlayer {

    private final String name;
    private final String password;
    private final List<Program> programs = new ArrayList<>();
    private int playing = 1;
    private HttpServer http;
    private DatagramSocket udp;

    public ImmPlayer(String name, String password) {
        this.name = name;
        this.password = password;
        Program lobby = new Program(1, "Lobby");
        Partition screen = new Partition(11, "Screen", "interaction", "0,0,1920,900");
        screen.playlists.put(111, "Morning");
        screen.playlists.put(112, "Evening");
        screen.current = 111;
        lobby.partitions.add(screen);
        lobby.partitions.add(new Partition(12, "Banner", "label", "0,900,1920,180"));
        lobby.partitions.get(1).text = "Welcome";
        programs.add(lobby);
        Program window = new Program(2, "Window");
        Partition wall = new Partition(21, "Wall", "interaction", "0,0,1080,1920");
        wall.playlists.put(211, "Offers");
        wall.current = 211;
        window.partitions.add(wall);
        programs.add(window);
    }

    /** Starts HTTP on 127.0.0.1:httpPort (0 = any free port) and, if udpPort > 0, discovery. */
    public synchronized void start(int httpPort, int udpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/interaction/", this::handle);
        // Requests are handled off the server's own thread, so stop() never waits on a request.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "imm-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        if (udpPort > 0) {
            udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), udpPort));
            Thread t = new Thread(this::discovery, "imm-discovery");
            t.setDaemon(true);
            t.start();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (udp != null) udp.close();
    }

    private void discovery() {
        byte[] buff = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buff, buff.length);
                udp.receive(packet);
                if ("IMM".equals(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8))) {
                    byte[] reply = describe().getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized String describe() {
        Program p = find(playing);
        return "<client><version>1.0</version><id>" + name.hashCode() + "</id><name>" + esc(name) + "</name>"
                + "<status>" + (p == null ? "idle" : "playing") + "</status><schedule>default</schedule>"
                + "<program>" + (p == null ? "" : esc(p.name)) + "</program><free_space>1024</free_space>"
                + "<server_ip>127.0.0.1</server_ip><server_port>" + (http == null ? 8085 : httpPort()) + "</server_port>"
                + "<server_status>online</server_status><mqtt_status>offline</mqtt_status></client>";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body;
        synchronized (this) {
            if (path.endsWith("/interaction/schedule.xml")) {
                StringBuilder sb = new StringBuilder("<response><code>0</code><message>ok</message><schedule>");
                for (Program p : programs) sb.append(p.xml(false));
                body = sb.append("</schedule></response>").toString();
            } else if (path.endsWith("/interaction/program.xml")) {
                Program p = find(playing);
                if (!password.equals(q.get("interaction_key"))) body = result(2, "wrong password");
                else if (p == null) body = "<response><code>0</code><message>nothing playing</message><program/></response>";
                else body = "<response><code>0</code><message>ok</message>" + p.xml(true) + "</response>";
            } else if (path.endsWith("/interaction/action")) {
                body = action(q);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String action(Map<String, String> q) {
        if (!password.equals(q.get("interaction_key"))) return result(2, "wrong password");
        String type = String.valueOf(q.get("type"));
        switch (type) {
            case "sensor":
                return result(0, "ok");
            case "stop":
                playing = -1;
                return result(0, "ok");
            case "start_program": {
                Program p = find(num(q.get("program_id")));
                if (p == null) return result(1, "no such program");
                playing = p.id;
                return result(0, "ok");
            }
            case "start_partition": {
                Partition part = partition(q);
                int list = num(q.get("playlist_id"));
                if (part == null || !part.playlists.containsKey(list)) return result(1, "no such playlist");
                part.current = list;
                return result(0, "ok");
            }
            case "set_label": {
                Partition part = partition(q);
                if (part == null || !"label".equals(part.type)) return result(1, "no such label");
                part.text = q.get("text");
                return result(0, "ok");
            }
            default:
                return result(1, "unknown action " + type);
        }
    }

    private Partition partition(Map<String, String> q) {
        Program p = find(num(q.get("program_id")));
        if (p == null) return null;
        int id = num(q.get("partition_id"));
        for (Partition part : p.partitions) if (part.id == id) return part;
        return null;
    }

    private Program find(int id) {
        for (Program p : programs) if (p.id == id) return p;
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static String result(int code, String message) {
        return "<response><code>" + code + "</code><message>" + esc(message) + "</message></response>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private final class Program {
        final int id;
        final String name;
        final List<Partition> partitions = new ArrayList<>();

        Program(int id, String name) {
            this.id = id;
            this.name = name;
        }

        String xml(boolean withCurrent) {
            StringBuilder sb = new StringBuilder("<program id=\"" + id + "\" name=\"" + esc(name)
                    + "\" position=\"0,0,1920,1080\">");
            for (Partition p : partitions) sb.append(p.xml(withCurrent));
            return sb.append("</program>").toString();
        }
    }

    private static final class Partition {
        final int id;
        final String name;
        final String type;
        final String position;
        final Map<Integer, String> playlists = new LinkedHashMap<>();
        int current;
        String text;

        Partition(int id, String name, String type, String position) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.position = position;
        }

        String xml(boolean withCurrent) {
            StringBuilder sb = new StringBuilder("<partition id=\"" + id + "\" name=\"" + esc(name) + "\" type=\"" + type
                    + "\" position=\"" + position + "\"");
            if (text != null) sb.append(" text=\"").append(esc(text)).append('"');
            if (withCurrent && !playlists.isEmpty()) sb.append(" current_playlist_id=\"").append(current).append('"');
            sb.append('>');
            for (Map.Entry<Integer, String> e : playlists.entrySet()) {
                sb.append("<playlist id=\"").append(e.getKey()).append("\" name=\"").append(esc(e.getValue())).append("\">")
                        .append("<media id=\"").append(e.getKey() * 10).append("\" name=\"").append(esc(e.getValue())).append("\"/>")
                        .append("</playlist>");
            }
            return sb.append("</partition>").toString();
        }
    }

    public static void main(String[] args) throws Exception {
        ImmPlayer player = new ImmPlayer("Stand-in player", args.length > 2 ? args[2] : "1234");
        player.start(args.length > 0 ? Integer.parseInt(args[0]) : 8085, args.length > 1 ? Integer.parseInt(args[1]) : 18083);
        System.out.println("IMM player stand-in on 127.0.0.1:" + player.httpPort());
        Thread.currentThread().join();
    }
}
