package com.minonia.hkidscan.ocr.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Writes the bytes to the file at path, replacing it and creating its folder. A failure is
     * logged, not thrown.
     */
    public static void createFileWithByte(byte[] bytes, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Log.e("FileUtils", "Cannot write " + path, e);
        }
    }
}
