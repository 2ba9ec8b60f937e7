/*
 * Reads a whole asset into memory in 4 KB chunks and decodes it as UTF-8; try-with-resources
 * closes the stream on every path.
 */
package com.obtafen.base.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /**
     * The asset's text as UTF-8, or null when there is no such asset.
     */
    public static String LoadFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
