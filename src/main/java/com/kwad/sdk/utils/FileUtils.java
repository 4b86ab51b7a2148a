package com.kwad.sdk.utils;

import com.kwad.sdk.crash.utils.CloseableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class FileUtils {
    public static String readString(File file, Charset charset) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            int n;
            while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) != -1) {
                read += n;
            }
            return new String(bytes, 0, read, charset);
        } finally {
            CloseableUtils.closeQuietly(in);
        }
    }

    public static void writeString(File file, String str, Charset charset, boolean append) throws IOException {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(str.getBytes(charset));
        } finally {
            CloseableUtils.closeQuietly(out);
        }
    }
}
