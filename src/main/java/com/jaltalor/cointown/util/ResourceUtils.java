/*
 * Reads a whole asset file from GlobalApp's assets into a UTF-8 string. It returns null, after
 * printing the stack trace, when the file cannot be opened or read.
 */
package com.jaltalor.cointown.util;

import com.zallevia.goldentime.common.GlobalApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResourceUtils {

    /**
     * Reads an asset through GlobalApp's context; null when it cannot be read.
     */
    public static String readAssets2String(String assetsFilePath) {
        try (InputStream in = GlobalApp.get().getAssets().open(assetsFilePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is copied in 4096-byte chunks until read returns -1. A 10000-byte file
            // takes reads of 4096, 4096 and 1808.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two chunks still decodes whole.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
