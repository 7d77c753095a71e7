/*
 * Uploads one file as an HTTP multipart POST and returns the first line of the server's reply. The
 * caller's parameters travel as request headers, and their Media entry picks the Content-Type of
 * the file part. A boundary fixed when the class loads frames the part and closes the body. The
 * output stream is closed and the connection released even when the upload fails.
 */
package com.zenvovio.rpsdk.utils;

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
	private final static int SET_CONNECTION_TIMEOUT = 5000; // 连接超时5秒
	private final static int SET_SOCKET_TIMEOUT = 20000; // 读取超时20秒

	private static final String CHARSET = "UTF-8";
	private static final String LINEND = "\r\n";
	private static final String PREFIX = "--";
	private static final String MULTIPART_FROM_DATA = "multipart/form-data";
	/**
	 * Computed once at class load, so every upload in this process uses the same boundary; the
	 * Content-Type header, the part opener and the closing line all have to quote it.
	 */
	private static final String BOUNDARY = getBoundry();
	private static final String END_MP_BOUNDARY = PREFIX + BOUNDARY + PREFIX;

	public static String uploadFile(String url, HttpParameters parameters,
			File file) throws IOException {
		URL uri = new URL(url);

		HttpURLConnection conMpFormData = (HttpURLConnection) uri
				.openConnection();
		// Upload timeouts are 30 seconds each for connecting and for reading.
		conMpFormData.setReadTimeout(30000);
		conMpFormData.setConnectTimeout(30000);
		conMpFormData.setDoInput(true);
		conMpFormData.setDoOutput(true);
		conMpFormData.setUseCaches(false);
		conMpFormData.setRequestMethod("POST");
		conMpFormData.setRequestProperty("connection", "Keep-Alive");
		conMpFormData.setRequestProperty("Charsert", "UTF-8");

		conMpFormData.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
				+ ";boundary=" + BOUNDARY);

		// Every entry of parameters becomes an HTTP request header, not a form field; the body
		// holds only the file part.
		for (int i = 0; i < parameters.size(); i++) {
			conMpFormData.setRequestProperty(parameters.getKey(i),
					parameters.getValue(i));
		}

		long start = System.currentTimeMillis();

		// Opening the output stream starts the request, so every header has to be set before this
		// line.
		DataOutputStream dataOut = new DataOutputStream(
				conMpFormData.getOutputStream());
		// 发送文件数据
		try {
		if (file != null) {
			System.out.println("照片大小: " + file.length());
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			/**
			 * 这里重点注意： name里面的值为服务器端需要的key 只有这个key对了，才可以正常上传文件
			 */
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + ("\"") + LINEND);

			// The Media value, an extension such as ".png", picks the part's Content-Type; an
			// extension not listed writes no Content-Type line, and the part goes out without one.
			if (parameters.getValue("Media").equals(".jpg")
					|| parameters.getValue("Media").equals(".jpeg"))
				sb.append("Content-Type: image/jpeg; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".png"))
				sb.append("Content-Type: image/x-png; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".mp3"))
				sb.append("Content-Type: audio/mp3; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".amr"))
				sb.append("Content-Type: audio/amr; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".mp4")
					|| parameters.getValue("Media").equals(".3gp"))
				sb.append("Content-Type: video/mpeg4; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".log"))
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINEND);
			else if (parameters.getValue("Media").equals(".txt"))
				sb.append("Content-Type: text/plain; charset=" + CHARSET
						+ LINEND);
			else if (parameters.getValue("Media").equals(".pdf"))
				sb.append("Content-Type: application/pdf; charset=" + CHARSET
						+ LINEND);

			// This blank line ends the part headers, and the file bytes follow directly after it.
			sb.append(LINEND);
			dataOut.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(file);
			try {
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dataOut.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			// The CRLF after the file data has to come before the closing boundary line.
			dataOut.write(LINEND.getBytes());
		}

		// 请求结束标志
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
		// The closing delimiter is the boundary with "--" on both sides; it tells the server the
		// multipart body has ended.
		dataOut.write(end_data);
		dataOut.flush();
		/**
		 * 获取响应码 200=成功 当响应成功，获取响应的流
		 */
		int res = conMpFormData.getResponseCode();
		conMpFormData.usingProxy();
		InputStream inputStream = conMpFormData.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader buffer = new BufferedReader(inputStreamReader);

		String result = "OK";
		String inputLine;
		// 返回读到的第一行 (null when the reply is empty)
		inputLine = buffer.readLine();

		if (res == 200) {
			int ch;
			StringBuilder sb2 = new StringBuilder();
			while ((ch = inputStream.read()) != -1) {
				sb2.append((char) ch);
			}
		}

		long end = System.currentTimeMillis();
		System.out.println("提交文件费时：" + (end - start));
		return inputLine;
		} finally {
			// Runs even when writing or reading throws, releasing both the stream and the
			// connection.
			dataOut.close();
			conMpFormData.disconnect();
		}
	}

	private static String getBoundry() {
		StringBuffer sb = new StringBuffer();
		// Makes 11 characters, t from 1 to 11, each taken from the clock plus t. When that value
		// mod 3 is 1 it adds an upper-case letter, so mod 26 equal to 2 gives 'C'; mod 3 equal to
		// 2 gives a lower-case letter the same way.
		for (int t = 1; t < 12; t++) {
			long time = System.currentTimeMillis() + t;
			if (time % 3 == 0) {
				sb.append((char) time % 9);
			} else if (time % 3 == 1) {
				sb.append((char) (65 + time % 26));
			} else {
				sb.append((char) (97 + time % 26));
			}
		}
		return sb.toString();
	}
}
