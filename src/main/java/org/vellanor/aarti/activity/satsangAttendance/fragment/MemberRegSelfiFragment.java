/*
 * Runs the photo step of member registration. A button opens a capture activity, the photo goes to
 * a square cropper, and the cropped result is shown and checked by ML Kit face detection.
 * onActivityResult tells the two results apart by request code, and the detector's callback sets
 * faceDetected, which isReadyToMoveNext reads when the host asks to advance. On advance the image
 * is read back and Base64 encoded as a JPEG data URI. It is then stored as a new member in the
 * local database or, in the edit mode set by putDataToFragment, uploaded as a profile photo whose
 * callback moves the activity on. Hiding the fragment clears the shown image.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.CameraCaptureActivity;
import org.vellanor.aarti.activity.livesantsang.controller.DeleteRegistrationImage;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.activity.satsangAttendance.controller.MemberPhotoUpdateController;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class MemberRegSelfiFragment extends ParentFragment {
    /**
     * Request code that lets onActivityResult tell the capture result apart from the cropper's
     * result, which uses CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST = 4589;
    private File photoFile;
    private CropImageView imgPhoto;
    private Button btnTakePhoto;
    private Context mContext;
    private App app;
    private DBAdapter db;
    private final static String TAG = "selfiFragment";
    private Button btnConfirmPhoto;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the URI from the capture activity's "photoUri" extra; it is the input handed to the
     * cropper.
     */
    private Uri photoUri;
    private View view;
    /**
     * Cleared for each new cropped photo and set only by the face detector's success callback, so
     * it stays false until a detection on that photo finishes with at least one face.
     */
    private boolean faceDetected = false;
    private TextView tvNoPhoto;
    /**
     * Chooses the branch in isReadyToMoveNext: true uploads the photo for an existing member,
     * false inserts a new member locally.
     */
    private boolean isEditPhoto = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context, database and preferences are fetched here, so isReadyToMoveNext and the result
        // handlers rely on onCreateView having run first.
        mContext = getActivity();
        app = (App) (getActivity().getApplication());
        db = app.getDb();
        sharedPreferences = mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

        // inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reg_selfi, null);

        imgPhoto = view.findViewById(R.id.imgPhooto);
        btnTakePhoto = view.findViewById(R.id.btnTakePhoto);
        btnConfirmPhoto = view.findViewById(R.id.btn_confirm);
        tvNoPhoto = view.findViewById(R.id.tvNoFace);

        // Listeners are attached only after every view has been found, since the click handlers
        // use the button fields.
        setListeners();

        return view;

    }

    private void setListeners() {
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured photo comes back to onActivityResult under CAMERA_REQUEST.
                openCamera();
            }
        });

        btnConfirmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any failure while deleting is swallowed so that the visibility handling below still
        // runs.
        try {
            if (photoFile != null && photoFile.exists()) {
                boolean delete = photoFile.delete();
                if (delete) {
                    Log.e("-->", "file Deleted :" + photoFile);
                } else {

                    Log.e("-->", "file not Deleted :" + photoFile);
                }
            }
        } catch (Exception e) {
        }

        if (!isVisibleToUser) {
            // The null checks cover calls that arrive before onCreateView has assigned the views.
            if (imgPhoto != null) {
                imgPhoto.clearImage();

                if (btnTakePhoto != null) {
                    btnTakePhoto.setText(getResources().getString(R.string.selfi));
                }
            }
        }
    }

    @Override
    public void putDataToFragment(Object data) {
        // The unboxing cast needs a Boolean: null throws NullPointerException and any other type
        // throws ClassCastException.
        isEditPhoto = (boolean) data;
    }

    /**
     * Returns true only after the member was stored locally; the edit path always returns false and
     * moves on later from the upload callback.
     */
    @Override
    public boolean isReadyToMoveNext() {

        // A null cropped image means no photo has been loaded yet, which leads to the "save photo"
        // dialog at the end instead.
        if (imgPhoto.getCroppedImage() != null) {
            if (!faceDetected) {
                Utilities.showErrorDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.str_no_face), true);
                return false;
            }

            try {
                // Reads the whole file behind the view's image URI, not the in-memory cropped
                // bitmap, and Base64 encodes those bytes for the data URI below.
                String encoded = Base64.encodeToString(getBytes(getContext().getContentResolver().openInputStream(imgPhoto.getImageUri())), Base64.DEFAULT);
                if(isEditPhoto){
                    MemberSantsang member = new MemberSantsang();
                    // A missing preference key yields an empty string rather than null.
                    member.setJangananaId(sharedPreferences.getString("memberJid",""));
                    member.setUserImage("data:image/JPEG;base64,"+encoded);
                    updateProfilePhoto(member);
                    return false;
                }else {
                    // The return value is compared to zero, so success is taken to mean a result
                    // above zero; on zero or less an error is shown and the step stays.
                    if (db.insertMember(sharedPreferences.getString("memberSid", ""),
                            sharedPreferences.getString("memberJid", ""),
                            Utilities.getImeiNo(mContext),
                            "62c7c7042511c086","Android",
                            "1234567890",
                            "data:image/JPEG;base64," + encoded) > 0) {
                        // Runs only after a successful insert, so the confirm button disappears
                        // only once the member is stored.
                        btnConfirmPhoto.setVisibility(View.GONE);
                        Log.d(TAG, TAG + "Attendance submitted successfully ");
                    } else {
                        Utilities.showErrorDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.some_error_occurred), true);
                        return false;
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException must be caught before IOException because it is a
                // subclass; both show the message in a toast and keep the step.
                e.printStackTrace();
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Reached only once the photo was read and the member stored, so the registration
            // image is cleared and the step advances.
            new DeleteRegistrationImage(mContext).execute();
            return true;
        }
        Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.str_save_photo), true);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On the capture result the intent must carry the "photoUri" extra; the cropper is then
        // opened with a 1:1 aspect ratio and a requested size of 1000 by 1000.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            photoUri = data.getParcelableExtra("photoUri");
            try {
                startActivityForResult(
                        CropImage.activity(photoUri)
                                .setAspectRatio(1, 1)
                                .setRequestedSize(1000, 1000)
                                .getIntent(getContext()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                // A failed cropper launch is only logged, so the previously shown photo and
                // faceDetected stay as they were.
                e.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final Uri resultUri = CropImage.getActivityResult(data).getUri();
            // The view loads the image asynchronously, while detection below decodes its own
            // bitmap from the same URI, so the two do not wait on each other.
            imgPhoto.setImageUriAsync(resultUri);
            btnTakePhoto.setText(getContext().getResources().getString(R.string.str_retake_photo));
            // A new photo counts as faceless until its own detection reports a face.
            faceDetected = false;
            try {
                FaceDetectorOptions detectorOptions = new FaceDetectorOptions.Builder()
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .build();

                FaceDetector detector = FaceDetection.getClient(detectorOptions);

                // Rotation 0 treats the cropped bitmap as already upright.
                InputImage image = InputImage.fromBitmap(getBitmapFromUri(resultUri), 0);
                Task<List<Face>> result =
                        detector.process(image)
                                .addOnSuccessListener(
                                        new OnSuccessListener<List<Face>>() {
                                            @Override
                                            public void onSuccess(List<Face> faces) {
                                                // Only the count decides the outcome: one face or
                                                // more passes.
                                                if (faces.size() != 0) {
                                                    faceDetected = true;
                                                    tvNoPhoto.setVisibility(View.GONE);
                                                    // Task completed successfully
                                                    Face face = faces.get(0);
                                                    System.out.println(face);
                                                    Bitmap bitmap = null;
                                                    try {
                                                        bitmap = getBitmapFromUri(resultUri);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    bitmap = rotateBitmap(bitmap, 0,false,false);
                                                    try {
                                                        Thread.sleep(100);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }else {
                                                    // The "no face" label shows when detection finds
                                                    // nothing; a failed detection leaves the label as
                                                    // it was and faceDetected false.
                                                    faceDetected = false;
                                                    tvNoPhoto.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // Detection failures are ignored; faceDetected
                                                // stays false, so the photo does not pass.
                                            }
                                        });


            } catch (IOException e) {
                e.printStackTrace();
            }



        }

    }

    private void openCamera() {
        startActivityForResult(new Intent(mContext, CameraCaptureActivity.class), CAMERA_REQUEST);
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1; a 2500-byte file
     * could, for example, arrive as 1024, 1024 and 452 bytes.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Opens a read-only descriptor, decodes it and closes it. BitmapFactory returns null when the
     * data cannot be decoded.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Rotates first and then mirrors with a scale of -1 on the chosen axis. With 0 degrees and no
     * flips the matrix is the identity, and Bitmap.createBitmap may return the same object, which
     * the identity check below keeps from being recycled.
     */
    private static Bitmap rotateBitmap(
            Bitmap bitmap, int rotationDegrees, boolean horizontalFlip, boolean verticalFlip) {
        Matrix matrix = new Matrix();

        // Rotate the image back to straight.
        matrix.postRotate(rotationDegrees);

        // Mirror the image along the X or Y axis.
        matrix.postScale(horizontalFlip ? -1.0f : 1.0f, verticalFlip ? -1.0f : 1.0f);
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Recycle the old bitmap if it has changed.
        if (rotatedBitmap != bitmap) {
            // Once recycled, the input bitmap must not be used by the caller.
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Uploads only when online. The handler runs DeleteRegistrationImage on every reply, moves on
     * to the success fragment when arg1 is 1, and otherwise shows msg.obj as the error text.
     */
    private void updateProfilePhoto(MemberSantsang memberSantsang) {
        if (Utilities.inOnline(getActivity())) {
            new MemberPhotoUpdateController(getActivity(), memberSantsang, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    new DeleteRegistrationImage(mContext).execute();
                    if (msg.arg1 == 1) {
                        ((RegisterMemberActivity) getActivity()).moveNextToSuccessFragment();
                    } else {
                        String message = (String) msg.obj;
                        Utilities.showErrorDialog(getActivity(), getString(R.string.label_error), message, false);
                    }
                }
            }).execute();
        } else {
            // Offline, nothing is uploaded and the user stays on this step.
            Utilities.showErrorDialog(getActivity(), getString(R.string.label_error), getString(R.string.error_internet_connection), false);
        }
    }
}
