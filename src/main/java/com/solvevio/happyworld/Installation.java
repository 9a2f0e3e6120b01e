package com.solvevio.happyworld;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A random id for this installation of the app, made on the first call and kept in a file in the
 * app's files folder, so later calls and later starts give the same id.
 */
public class Installation {
    private static final String FILE_NAME = "INSTALLATION";
    private static String id;

    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    OutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                byte[] bytes = new byte[(int) file.length()];
                InputStream in = new FileInputStream(file);
                int read = in.read(bytes);
                in.close();
                id = new String(bytes, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
