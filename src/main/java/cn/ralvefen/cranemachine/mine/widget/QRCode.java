/*
 * Encodes text with ZXing into a 400 by 400 QR BitMatrix, copies it into a row-major pixel array
 * and wraps that in a bitmap.
 */
package cn.ralvefen.cranemachine.mine.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a black-on-white QR code.
 */
public class QRCode {

    private static final int SIZE = 400;

    /** Null when the text cannot be encoded. */
    public static Bitmap createQRCode(String content) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException | IllegalArgumentException e) {
            // Covers encoding errors and invalid arguments, such as empty text.
            return null;
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major index: module (x=5, y=2) lands at 2*400+5 = 805.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps 4 bytes per pixel, so each result holds 400*400*4 = 640000 bytes.
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
