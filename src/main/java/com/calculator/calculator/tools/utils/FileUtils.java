/*
 * Reads and writes serialized objects in the app's private files directory, copies an asset to a
 * path through a temporary file, and saves a bitmap. Failures are logged and reported as null or
 * false.
 */
package com.calculator.calculator.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /** 读取私有目录中序列化的对象，不存在时返回 null */
    public static Object readObject(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        // Checking first avoids logging an error for a file that was never written; null thus
        // means missing, unreadable, or a stored null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.error("FileUtils", "readObject " + fileName + ": " + e);
            return null;
        }
    }

    public static boolean writeObject(Context context, String fileName, Object object) {
        // MODE_PRIVATE replaces any existing file; an object that is not Serializable raises
        // NotSerializableException, an IOException, and gives false.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            LogUtils.error("FileUtils", "writeObject " + fileName + ": " + e);
            return false;
        }
    }

    public static boolean copyAssetToFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        // Writing to destPath plus ".tmp" and renaming afterwards means dest never holds a partial
        // copy.
        File tmp = new File(destPath + ".tmp");
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.error("FileUtils", "copyAssetToFile " + assetName + ": " + e);
            // A failed copy removes the partial temporary file.
            tmp.delete();
            return false;
        }
        // The rename runs after try-with-resources has closed both streams, so all data is written
        // first; its boolean is the method's result.
        return tmp.renameTo(dest);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the directory still does not exist,
            // FileOutputStream throws and false is returned.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value of 90.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtils.error("FileUtils", "saveBitmap " + path + ": " + e);
            return false;
        }
    }
}
