/*
 * Writes and reads text files in the app's external files directory, acting only while external
 * storage reports mounted. saveFileToSD and readFromSD build the same path, directory plus "/"
 * plus filename, so a name saved can be read back. Any exception is caught inside each method and
 * never reaches the caller.
 */
package com.braletor.bill.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    // 判断内存卡是否存在
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Stores filecontent under filename, replacing earlier content; the string is encoded with the
     * platform default charset, the same one readFromSD decodes with.
     */
    public static void saveFileToSD(Context context, String filename, String filecontent) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = context.getExternalFilesDir("");
                String filePath = sdCardDir + "/" + filename;
                File file = new File(filePath);
                // A failed creation is only logged; opening the stream below then hits any
                // remaining problem, which the outer catch absorbs.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream output = new FileOutputStream(filePath); // 得到输出流
                try {
                    output.write(filecontent.getBytes());
                } finally {
                    // Closing in finally releases the file even when write throws; that exception
                    // then ends in the outer catch.
                    output.close();
                }
            }
        } catch (Exception e) {

        }
    }

    public static String readFromSD(Context context, String filename) {
        StringBuilder sb = new StringBuilder("");
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = context.getExternalFilesDir("");
                String filePath = sdCardDir + "/" + filename;
                FileInputStream input = new FileInputStream(filePath);
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] temp = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of file, ending the loop; only len bytes of each
                    // chunk are copied, so a 2500-byte file is gathered as 1024, 1024 and 452.
                    while ((len = input.read(temp)) > 0) {
                        bytes.write(temp, 0, len);
                    }
                    sb.append(bytes.toString());
                } finally {
                    input.close();
                }
            }
        } catch (Exception e) {

        }
        // Returns an empty string when storage is not mounted, the file is missing or reading
        // fails before the append.
        return sb.toString();
    }
}
