// Stand-in for the edmodo Android Image Cropper's CropImageView (not served): shows an image loaded from a Uri.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The crop is made by CropImageActivity, so the crop area here is the whole image. The image is
 * decoded on the calling thread.
 */
public class CropImageView extends ImageView {

    private Uri imageUri;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A failed load leaves the view empty; the library reports it to its listener.
     */
    public void setImageUriAsync(Uri uri) {
        clearImage();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap != null) {
            imageUri = uri;
            setImageBitmap(bitmap);
        }
    }

    public void clearImage() {
        imageUri = null;
        bitmap = null;
        setImageBitmap(null);
    }

    /** The image inside the crop area, or null when no image is shown. */
    public Bitmap getCroppedImage() {
        return bitmap;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
