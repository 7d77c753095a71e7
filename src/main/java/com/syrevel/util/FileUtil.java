package com.syrevel.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Small text files the check-list keeps between reports (chosen contacts and e-mails). */
public class FileUtil {

    private static File file(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "RetailPlus");
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** Writes the text to the file, replacing what it held. */
    public static void addFile(String content, String fileName) {
        try (FileOutputStream out = new FileOutputStream(file(fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when there is no such file. */
    public static String readStringFromFile(String fileName) {
        File f = file(fileName);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
