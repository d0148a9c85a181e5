/*
 * Stand-in for AwesomeQRCode (not served by any registry): create hands on to ZXing and draws a real
 * QR code of the text, size x size pixels, with the given margin and dark and light colours. The
 * decorations (dot scale, background, logo, binarising) are not drawn.
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class AwesomeQRCode {

    public static Bitmap create(String contents, int size, int margin, float dotScale, int colorDark,
                                int colorLight, Bitmap backgroundImage, boolean whiteMargin,
                                boolean autoColor, boolean binarize, int binarizeThreshold,
                                boolean roundedDataDots, Bitmap logoImage, int logoMargin,
                                int logoCornerRadius, float logoScale) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        int inner = size - 2 * margin;
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, inner, inner, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x - margin;
                int my = y - margin;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * size + x] = dark ? colorDark : colorLight;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
