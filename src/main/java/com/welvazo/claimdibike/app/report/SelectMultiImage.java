package com.welvazo.claimdibike.app.report;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one or more images with the system picker and copies each into the app's
 * picture folder, so the report screens get plain file paths to upload.
 */
public class SelectMultiImage {
    /**
     * The screens call pickImage again when this permission request is granted.
     */
    public static final int REQUEST_PERMISSION = 101;
    public static final int REQUEST_PICK_IMAGE = 102;
    private Activity activity;

    public SelectMultiImage(Activity activity) {
        this.activity = activity;
    }

    /**
     * Before Android 13 reading the picked images needs the storage permission; without it this
     * only asks for it.
     */
    public void pickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Returns the paths of the copied images, or null when the result is not a finished pick. An
     * image that cannot be read is left out.
     */
    public List<String> onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), TakePhotoUtils.getUUID() + Constants.IMAGE_EXTENSION);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }
}
