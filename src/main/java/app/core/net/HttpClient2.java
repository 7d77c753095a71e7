package app.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP POST of the scanner's sign-in: the body as JSON (or a form when json is false), the
 * token in the Authorization header. Returns the reply body, or null when the request fails or
 * the server answers with an error status.
 */
public class HttpClient2 {

    public static String post(String body, String url, boolean json, String authorization) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", json ? "application/json;charset=UTF-8"
                    : "application/x-www-form-urlencoded;charset=UTF-8");
            if (authorization != null) {
                con.setRequestProperty("Authorization", authorization);
            }
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (con.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
