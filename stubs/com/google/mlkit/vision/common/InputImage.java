// Stand-in for ML Kit's InputImage (not served): a bitmap handed to a detector.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The stand-in detector's rule does not depend on the rotation. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    /** Read by the face detector stand-in. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
