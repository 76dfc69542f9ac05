/*
 * A single static call: encode builds the ZXing bit matrix for the text at the requested size,
 * then copies it pixel by pixel into a new bitmap, keeping no state between calls.
 */
package com.oblatia.framework.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a QR code bitmap (black on white, UTF-8, a one-module margin) with ZXing.
 */
public class QrCodeUtil {

    public static Bitmap encode(String text, int width, int height) throws WriterException {
        // A null text or a zero or negative side gives null rather than a bitmap or an exception.
        if (text == null || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill, with a set module drawn black: in a code 200 wide, the pixel at
                // x 3, y 2 lands at index 2*200+3 = 403, which matches the stride that setPixels
                // is given.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
