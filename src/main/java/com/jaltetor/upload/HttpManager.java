/*
 * Sends one file as a multipart/form-data POST and returns the first line of the server's reply.
 * uploadFile sends every HttpParameters entry as a request header, then writes a body holding one
 * part named "file" and the closing boundary. The part's Content-Type is chosen from the "Media"
 * parameter. The boundary is built once by getBoundry when the class is initialised, so all
 * uploads in the process share it.
 */
package com.jaltetor.upload;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    private static final String PREFIX = "--";
    private static final String LINEND = "\r\n";
    private static final String MULTIPART_FROM_DATA = "multipart/form-data";
    private static final String CHARSET = "UTF-8";
    private static final int SET_CONNECTION_TIMEOUT = 5000;
    private static final int SET_SOCKET_TIMEOUT = 20000;
    /**
     * Computed once during class initialisation, so every request in this process uses the same
     * 11-character boundary.
     */
    private static final String BOUNDARY = getBoundry();
    private static final String END_MP_BOUNDARY = PREFIX + BOUNDARY + PREFIX;

    /**
     * Returns the first line of the response body, or null when the body is empty. Connection
     * failures and write errors surface as IOException. A null file still sends a body with only
     * the closing delimiter.
     */
    public static String uploadFile(String actionUrl, HttpParameters params, File file)
            throws IOException {
        URL uri = new URL(actionUrl);
        HttpURLConnection con = (HttpURLConnection) uri.openConnection();
        // Only a 50-second read timeout is set here, so connecting uses the platform default.
        con.setReadTimeout(50 * 1000);//设置读取数据超时
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod("POST"); // Post方式
        con.setRequestProperty("connection", "keep-alive");
        con.setRequestProperty("Charsert", "UTF-8");
        con.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

        // Parameters go out as HTTP headers, not form fields, and must be set before the output
        // stream is opened.
        for (int i = 0; i < params.size(); i++) {
            con.setRequestProperty(params.getKey(i), params.getValue(i));
        }
        // Opening the output stream starts the request, so no header may be added after this line.
        DataOutputStream ds = new DataOutputStream(con.getOutputStream());
        // The finally block closes the stream and disconnects even when writing or reading fails.
        try {
        if (file != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            /**
             * name里面的值为服务器端需要的key，filename是文件的名字，包含后缀
             */
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"" + LINEND);
            // Picks the part type from the Media value: ".jpeg" gives image/jpeg and ".3gp" gives
            // video/mpeg4. A value not listed, such as ".gif", writes no Content-Type line for the
            // part.
            if (params.getValue("Media").equals(".jpg") || params.getValue("Media").equals(".jpeg")) {
                sb.append("Content-Type: image/jpeg; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".png")) {
                sb.append("Content-Type: image/x-png; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".mp3")) {
                sb.append("Content-Type: audio/mp3; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".amr")) {
                sb.append("Content-Type: audio/amr; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".mp4") || params.getValue("Media").equals(".3gp")) {
                sb.append("Content-Type: video/mpeg4; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".log")) {
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".txt")) {
                sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
            } else if (params.getValue("Media").equals(".pdf")) {
                sb.append("Content-Type: application/pdf; charset=" + CHARSET + LINEND);
            }
            // The blank line ends the part headers; file bytes follow directly.
            sb.append(LINEND);
            // getBytes() uses the platform default charset, so the file name is encoded with it.
            ds.write(sb.toString().getBytes());
            /**
             * 获取文件的数据流
             */
            InputStream is = new FileInputStream(file);
            try {
                // Copies the file in chunks of up to 1024 bytes and writes only the len bytes
                // actually read.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    ds.write(bytes, 0, len);
                }
            } finally {
                // Closes the file even if writing to the connection throws.
                is.close();
            }
            // A CRLF must end the file data before the closing delimiter starts.
            ds.write(LINEND.getBytes());
        }
        /**
         * 最后添加上结束标记
         */
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
        // The closing delimiter is the boundary wrapped in "--" on both sides.
        ds.write(end_data);
        ds.flush();
        /**
         * 得到服务响应状态码的返回值
         */
        String result = "OK";
        // Reading the status code completes the request.
        int res = con.getResponseCode();//服务器反馈码
        con.usingProxy();
        // For error statuses HttpURLConnection throws IOException here, which propagates after the
        // finally block runs.
        InputStream in = con.getInputStream();
        InputStreamReader isReader = new InputStreamReader(in);
        BufferedReader bufReader = new BufferedReader(isReader);
        // returns the first line of the response, null when it is empty
        String line = bufReader.readLine();
        if (res == 200) {
            StringBuilder sb1 = new StringBuilder();
            int ch;
            while ((ch = in.read()) != -1) {
                sb1.append((char) ch);
            }
        }
        // Only the first response line is returned; the status code is not passed back.
        return line;
        } finally {
            ds.close();
            con.disconnect();
        }
    }

    /**
     * Builds 11 characters from the clock plus i (1 to 11), chosen by remainder mod 3. Example:
     * 100 gives 100 % 3 = 1 and 65 + 100 % 26 = 87, which is 'W'. 101 gives remainder 2 and 97 +
     * 23, which is 'x'. 102 gives remainder 0, and the char 102 % 9 is appended as the digit "3".
     */
    private static String getBoundry() {
        StringBuffer _sb = new StringBuffer();
        long countInt;
        for (int i = 1; i < 12; i++) {
            countInt = System.currentTimeMillis() + i;
            if (countInt % 3 == 0) {
                // appends the remainder as a decimal number
                _sb.append(((char) countInt) % 9);
            } else if (countInt % 3 == 1) {
                _sb.append((char) (countInt % 26 + 65));
            } else {
                _sb.append((char) (countInt % 26 + 97));
            }

        }
        return _sb.toString();
    }
}
