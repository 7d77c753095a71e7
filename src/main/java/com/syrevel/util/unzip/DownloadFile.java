/*
 * Downloads the resource at a URL into a temporary file created in tempDir, then renames that file
 * to the destination, so the destination only appears once the whole body has been copied.
 * copyStream moves the bytes in fixed-size chunks. Any IOException, including a failed rename, is
 * rethrown as a RuntimeException, and the finally block deletes the leftover temp file and closes
 * both streams.
 */
package com.syrevel.util.unzip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFile {

    private static final int BUFFER_SIZE = 8192;

    public static void download(String source, File destination, File tempDir) {
        InputStream in = null;
        OutputStream out = null;
        File tempFile = null;
        // the temp file is only removed when the download did not complete
        boolean completed = false;
        try {
            tempFile = File.createTempFile("download", ".tmp", tempDir);
            in = new URL(source).openStream();
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            copyStream(in, out);
            // Closing here flushes the buffered bytes to disk before the rename; the close in the
            // finally block then acts on an already closed stream.
            out.close();
            // renameTo reports failure by returning false instead of throwing, for example when
            // tempDir and destination lie on different file systems, so that case is turned into
            // an IOException here.
            if (!tempFile.renameTo(destination)) {
                throw new IOException("Could not rename " + tempFile + " to " + destination);
            }
            completed = true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (!completed && tempFile != null) {
                try {
                    tempFile.delete();
                }
                catch (Exception ignored) {}
            }
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ignored) {}
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception ignored) {}
            }
        }
    }
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        copyStream(in, out, new byte[8192], 8192);
    }
    
    /**
     * Reads up to bufferSize bytes per pass and writes exactly the count read, stopping only when
     * read returns -1; bufferSize must not exceed buffer.length, and neither stream is closed
     * here.
     */
    public static void copyStream(InputStream in, OutputStream out, byte[] buffer, int bufferSize) throws IOException {
        try {
            while (true) {
                final int len = in.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
        }
        catch (IOException ex) {
            throw ex;
        }
    }
}
