// Stand-in for ML Kit's FaceDetector (not served). Rule: one face (the whole image) is reported when the image is not
// uniform, i.e. the standard deviation of the luminance over a 16 x 16 grid of samples exceeds 20 (of 0-255); otherwise none.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    private static final int GRID = 16;
    private static final double MIN_LUMINANCE_DEVIATION = 20;

    FaceDetector() {
    }

    /** Completes at once; its listeners are called on the main thread. Fails on a missing image. */
    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap == null) {
            return Tasks.forException(new IllegalArgumentException("No image to process"));
        }
        double sum = 0, sumOfSquares = 0;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int pixel = bitmap.getPixel((2 * i + 1) * bitmap.getWidth() / (2 * GRID), (2 * j + 1) * bitmap.getHeight() / (2 * GRID));
                double luminance = 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
                sum += luminance;
                sumOfSquares += luminance * luminance;
            }
        }
        int samples = GRID * GRID;
        double mean = sum / samples;
        double deviation = Math.sqrt(Math.max(0, sumOfSquares / samples - mean * mean));
        List<Face> faces = new ArrayList<>();
        if (deviation > MIN_LUMINANCE_DEVIATION) {
            // The box is always the whole image, unlike ML Kit, which bounds each face it finds.
            faces.add(new Face(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
        }
        return Tasks.forResult(faces);
    }
}
