/*
 * Converts between byte arrays and bitmaps and rotates a bitmap into a new one.
 */
package com.calculator.calculator.tools.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapDecoder {

    public static Bitmap decode(byte[] data) {
        if (data == null) {
            return null;
        }
        // decodeByteArray returns null for data it cannot decode, so null covers both cases.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on; a 90 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
