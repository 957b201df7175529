/*
 * Helpers for photo files: stamping location and capture time into EXIF, reading the EXIF
 * orientation as a rotation angle, and shrinking, rotating and rewriting an image in place. The
 * angle imageOreintationValidator returns fits the degree argument of resizeImageAndSaveFile,
 * which resizes, rotates and then overwrites the original path. Failures are printed and turned
 * into a null or false result rather than thrown. displayImage shows a file through Glide.
 */
package com.welvazo.claimdibike.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.welvazo.claimdibike.common.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class ImageUtils {

    public static final int TAKE_PICTURE = 77;
    public static final String EXTRA_INDEX = "index";


    public static void geoTagImage(String filename, double latitude, double longitude) {


        try {
            ExifInterface ei = new ExifInterface(filename);

            ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, String.valueOf(System.currentTimeMillis()));
            ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(System.currentTimeMillis()));
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, convertToDMS(latitude));
            // The sign goes into the reference tags because the DMS value is built from the
            // absolute value; exactly 0 counts as south or west.
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude > 0 ? "N" : "S");
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, convertToDMS(longitude));
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude > 0 ? "E" : "W");

            ei.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns decimal degrees into the EXIF rational form degrees/1,minutes/1,seconds/1, dropping
     * any fraction of a second. E.g. 12.5 gives "12:30:0" from Location.convert, then
     * "12/1,30/1,0/1"; -12.5 gives the same string.
     */
    public static String convertToDMS(double decimal) {
        String[] s = Location.convert(Math.abs(decimal), Location.FORMAT_SECONDS).split(":");

        String[] sub = s[2].split("\\.");
        String sec = sub[0];

        return s[0] + "/1," + s[1] + "/1," + sec + "/1";
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into an app-private directory named by prefix,
     * replacing any file with the same name, and returns the full path whether or not the write
     * succeeded.
     */
    public static String saveBitmapToInternal(Context context, String prefix, String fileName, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir(prefix, Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);
        if (mypath.exists()) {
            mypath.delete();
        }
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to
            // the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath() + "/" + fileName;
    }

    /**
     * x and y are landscape bounds, which resize swaps for portrait images. Returns the rotated
     * bitmap once it has overwritten imagePath, or null when saving fails or memory runs out.
     */
    public static Bitmap resizeImageAndSaveFile(Context context, String imagePath, int x, int y, int degree) {

        try {
            Bitmap bitmap = resize(imagePath, x, y);
            Bitmap rotate = ImageUtils.rotateImage(bitmap, degree);


            if (ImageUtils.saveBitmap(rotate, imagePath)) {
                return rotate;
            }
        } catch (OutOfMemoryError e) {
            Logger.logInfo("resizeImageAndSaveFile");
            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap resize(String file, int boundX, int boundY) {
        Bitmap srb = null;

        try {
            srb = BitmapFactory.decodeFile(file);

            // Portrait images swap the bounds
            if (srb.getHeight() > srb.getWidth()) {
                // E.g. bounds of 1280x720 on a 3000x4000 photo become 720x1280, so the long side
                // of the image meets the long bound.
                int tmpBoundX = boundX;
                boundX = boundY;
                boundY = tmpBoundX;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // FIT scaling keeps the aspect ratio within the bounds.
        srb = ScalingUtilities.createScaledBitmap(srb, boundX, boundY, ScalingUtilities.ScalingLogic.FIT);

        return srb;
    }

    public static boolean saveBitmap(Bitmap sb, String myFilePath) {

        OutputStream out = null;
        try {
            // Everything before the last '/' is the folder, created if missing; the text after the
            // last '.' picks the format, so "/x/a.PNG" is saved as PNG at 100 and any other
            // extension as JPEG at 90.
            String folder = myFilePath.substring(0, myFilePath.lastIndexOf('/'));
            File cacheDir = new File(folder);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            String extension = myFilePath.substring(myFilePath.lastIndexOf('.') + 1);
            out = new FileOutputStream(myFilePath);

            boolean result;
            if (extension.equalsIgnoreCase("png")) {
                result = sb.compress(Bitmap.CompressFormat.PNG, 100, out);

            } else {
                result = sb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Logger.logInfo(String.valueOf(result));
            }

            out.flush();
            out.close();
            // compress returns false when the bitmap could not be encoded, and the caller gets
            // false.
            if (!result) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream when an exception skipped the close above.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static Bitmap rotateImage(Bitmap sb, float degree) {
        Matrix mat = new Matrix();
        int x = 0;
        int y = 0;
        int height = sb.getHeight();
        int width = sb.getWidth();
        // The matrix rotates about the origin; createBitmap shifts the result so it starts at 0,0,
        // and at 90 or 270 degrees width and height swap. Filtering smooths the edges.
        mat.postRotate(degree);

        Bitmap rotatedBitmap;
        try {
            rotatedBitmap = Bitmap.createBitmap(sb, x, y, width, height, mat, true);
        } catch (OutOfMemoryError e) {
            Logger.logInfo("rotateImage");
            // Running out of memory yields null instead of throwing the error.
            rotatedBitmap = null;
            e.printStackTrace();
        }

        return rotatedBitmap;
    }


    public static int imageOreintationValidator(String path) {

        int angle = 0;
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            // A missing tag reads as normal and gives 0; mirrored orientations and an unreadable
            // file also give 0.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return angle;
    }

    public static void displayImage(Context context, ImageView imageView, String filePath) {

        // DiskCacheStrategy.ALL caches both the original file data and the fitted result, so
        // showing the file again at the same size reuses the fitted copy.
        Glide.with(context)
                .load(filePath)
                .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
