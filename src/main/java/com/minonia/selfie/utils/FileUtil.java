/*
 * Moves bytes between files, assets and memory through one copy loop with an 8 KiB buffer.
 * getFileInBase64 encodes a file, and HKIDScanModule uses it to send scan images to JS. saveResult
 * writes liveness result images into a folder and records each written path in a
 * ResultActivity.Result. The asset helpers either read an asset as text or copy it out to disk.
 * Only getFileInBase64 throws on failure; the others print the stack trace and return null or skip
 * the image.
 */
package com.minonia.selfie.utils;

import android.content.Context;
import android.util.Base64;

import com.minonia.selfie.ui.ResultActivity;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Files of the selfie screens: result pictures, assets and their contents.
 */
public class FileUtil {

    /**
     * Reads the whole file into memory and encodes it with NO_WRAP, so the string has no line
     * breaks. A missing file throws FileNotFoundException to the caller.
     */
    public static String getFileInBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * Writes the result pictures (best, face closest, then each eye image) as JPEG files in dir
     * and lists their paths. A null dir or image saves nothing for it.
     */
    public static ResultActivity.Result saveResult(STResultImage bestImage,
                                                   STResultImage faceClosestImage,
                                                   STResultImage[] eyeImages,
                                                   STSignedData signedData,
                                                   byte[] requestId,
                                                   Map callbackTime,
                                                   String dir) {
        ResultActivity.Result result = new ResultActivity.Result();
        // A null dir returns an empty Result, with filePath unset and no paths.
        if (dir == null) {
            return result;
        }
        File folder = new File(dir);
        // If the folder cannot be made, each FileOutputStream fails, its IOException is printed,
        // and no path is added.
        folder.mkdirs();
        result.filePath = dir;
        saveImage(result, bestImage, new File(folder, "best.jpg"));
        saveImage(result, faceClosestImage, new File(folder, "face_closest.jpg"));
        if (eyeImages != null) {
            for (int i = 0; i < eyeImages.length; i++) {
                // Eye images are named by index, so three give image_0.jpg, image_1.jpg and
                // image_2.jpg. A null entry keeps its index, which leaves a gap in the names.
                saveImage(result, eyeImages[i], new File(folder, "image_" + i + ".jpg"));
            }
        }
        return result;
    }

    /**
     * A path is recorded only after the write completes. Existing files are replaced, and the
     * bytes are written as given.
     */
    private static void saveImage(ResultActivity.Result result, STResultImage image, File file) {
        if (image == null || image.image == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(image.image);
            result.addBitmapFilePath(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String getLicenseContent(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole asset is held in memory and decoded as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the asset into dir under its own name; the copy's path, or null when it cannot be made.
     */
    public static String copyAssetsToFile(Context context, String assetName, String dir) {
        // assetName may contain folders. For example, "models/a.bin" makes the parent dir/models,
        // which mkdirs then creates.
        File file = new File(dir, assetName);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A copy that fails partway may leave a partial file behind. Only the null return
            // reports the failure.
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream. Each pass writes only the count that was read,
        // so a short last chunk is written at its true length.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
