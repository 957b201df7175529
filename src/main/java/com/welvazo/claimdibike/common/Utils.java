/*
 * Static helpers used across the app: connectivity and GPS checks that may raise dialogs, a
 * blocking XML POST over HttpURLConnection, parsing and formatting of numbers, dates and license
 * plates, null-tolerant string helpers, and Glide-based image loading. The class keeps no fields,
 * so each method works only on its arguments and the Android services it looks up. Dialog helpers
 * need a Context that can show windows, and checkGPS further needs an Activity because its button
 * starts a settings screen for a result. sendXMLRequest does network I/O on the calling thread and
 * returns null on failure instead of throwing.
 */
package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvetro.claimdilibrary.TelveTroMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Builds and shows a non-cancelable message box whose only button, labelled with R.string.ok,
     * just dismisses it.
     */
    public static void alert(Context context, String message, AlertDialog dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sum) {
                dlg.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first one
     * reporting connected; any exception, such as a missing ConnectivityManager, is printed and
     * yields false.
     */
    public static boolean checkConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfoW = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfoW != null && netInfoW.isConnected()) {
                return true;
            }
            NetworkInfo netInfoM = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfoM != null && netInfoM.isConnected()) {
                return true;
            }
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the GPS provider is on. Otherwise it shows a non-cancelable prompt and
     * returns false at once, without waiting for the user; pressing OK opens the location settings
     * screen, and the result comes back to that Activity's onActivityResult with request code 101.
     * The context must be an Activity or the click throws ClassCastException.
     */
    public static boolean checkGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.gps_disabled))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ((Activity) context).startActivityForResult(intent, 101);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same GPS test as checkGPS but with no dialog, so any Context works.
     */
    public static boolean checkGPSnoAlert(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * POSTs xmlData as text/xml and returns the response body, or null when the URL is malformed
     * or any step throws; the error is logged under the tag "SendRequest".
     */
    public static String sendXMLRequest(String url, String xmlData) {
        String buffer = null;
        HttpURLConnection con = null;
        BufferedReader bufferReader = null;
        try {
            URL Url = new URL(url);
            con = (HttpURLConnection) Url.openConnection();
            // Content-Length is taken from this byte array so it matches exactly the bytes written
            // below.
            byte[] b = xmlData.getBytes();
            con.setRequestProperty("Content-Length", String.valueOf(b.length));
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);

            OutputStream out = con.getOutputStream();
            out.write(b);
            out.close();

            InputStreamReader isr = new InputStreamReader(con.getInputStream());
            bufferReader = new BufferedReader(isr);
            String line = "";
            String response = "";
            // Lines are concatenated without their line breaks, so a multi-line reply comes back
            // as one line.
            while ((line = bufferReader.readLine()) != null) {
                response += line;
            }
            // Response is kept even if closing the readers fails
            buffer = response;

            bufferReader.close();
            isr.close();

        } catch (MalformedURLException ex) {
            Logger.logError("SendRequest", "Error in postRequest(): " + "Secure Service Required");
        } catch (Exception ex) {
            Logger.logError("SendRequest", "Error in postRequest(): " + ex.getMessage());
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return buffer;
    }

    /**
     * Drops the seconds from a "yyyy-MM-dd HH:mm:ss" value, so a time of 14:05:59 comes back as
     * the same date with 14:05. Null, empty or unparsable input gives "-"; only ParseException is
     * caught.
     */
    public static String getDatetime(String dtString) {
        String DatetimeInsert = null;
        try {
            String DateTimeSql = dtString;
            if (DateTimeSql == null || DateTimeSql.equals("")) {
                DatetimeInsert = "-";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(DateTimeSql);
                SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                DatetimeInsert = sdfnewformat.format(date);
            }
        } catch (ParseException e) {
            DatetimeInsert = "-";
            e.printStackTrace();
        }

        return DatetimeInsert;
    }

    /**
     * Blanks out the exact strings "0" and "0.0" so zero fields show empty; "0.00" or " 0" pass
     * through unchanged, and null throws NullPointerException.
     */
    public static String replaceZero(String inputVal) {
        String res;

        if (inputVal.equals("0") || inputVal.equals("0.0")) {
            res = "";
        } else {
            res = inputVal;
        }

        return res;
    }

    /**
     * Reads an EditText as a number after removing thousands commas, e.g. "1,234.5" gives 1234.5;
     * empty text gives 0.0, while non-numeric text throws NumberFormatException to the caller.
     */
    public static double checkInputNumber(EditText edittext) {
        String edit = edittext.getText().toString();
        double res = 0.0;
        if (!edit.isEmpty()) {
            res = Double.parseDouble(edit.replace(",", ""));
        }

        return res;
    }

    /**
     * String form of the same parse; null input throws NullPointerException.
     */
    public static double checkInputNumber(String edittext) {
        double res = 0.0;
        if (!edittext.isEmpty()) {
            res = Double.parseDouble(edittext.replace(",", ""));
        }

        return res;
    }

    /**
     * Groups an integer string by thousands, e.g. "1234567" gives "1,234,567"; anything
     * Integer.parseInt rejects, such as "12.5" or a value above 2147483647, is returned unchanged.
     */
    public static String getNumberFormat(String input) {
        String res = "";
        try {
            DecimalFormat nfSt = new DecimalFormat("#,###");
            res = nfSt.format(Integer.parseInt(input));
        } catch (Exception e) {
            res = input;
        }

        return res;
    }

    /**
     * Rounds to a whole number before grouping, e.g. 1234.6 gives "1,235"; separators follow the
     * default locale's symbols.
     */
    public static String getNumberFormat(double input) {
        String res = "";
        try {
            DecimalFormat nfSt = new DecimalFormat("#,###");
            res = nfSt.format(input);
        } catch (Exception e) {
            res = String.valueOf(input);
        }

        return res;
    }

    /**
     * Keeps up to two decimals and drops trailing zeros, e.g. 1234.5 gives "1,234.5" and 1234.567
     * gives "1,234.57".
     */
    public static String getNumberFormat2digi(double input) {
        String res = "";
        try {
            DecimalFormat nfSt = new DecimalFormat("#,###.##");
            res = nfSt.format(input);
        } catch (Exception e) {
            res = String.valueOf(input);
        }

        return res;
    }

    /**
     * Always two decimals, no grouping, and no leading zero below one because of the "#" pattern,
     * e.g. 0.5 gives ".50" and 3.14159 gives "3.14".
     */
    public static String double2digi(double input) {
        String res = "";
        try {
            DecimalFormat nfSt = new DecimalFormat("#.00");
            res = nfSt.format(input);
        } catch (Exception e) {
            res = String.valueOf(input);
        }

        return res;
    }

    /**
     * Wraps the whole current text in a URLSpan pointing to "#" so it renders with link styling;
     * the text must be set before calling, since later text replaces the span.
     */
    public static void makeTextViewHyperlink(TextView tv) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tv.getText());
        ssb.setSpan(new URLSpan("#"), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns a path inside the app's private directory folderName, which Context.getDir creates
     * if missing; only the path is built, the file itself is not created.
     */
    public static String getInternalPath(Context context, String folderName, String fileName) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir(folderName, Context.MODE_PRIVATE);
        String path = directory.getAbsolutePath() + "/" + fileName;
        return path;
    }

    /**
     * Normalizes a plate to prefix and number: spaces become dashes, the string is split on dashes
     * and only the first two parts are kept. A prefix of two letters from ก-ฮ, optionally led by a
     * digit 1-9 or another such letter, is joined with a space, so "กข-1234" gives "กข 1234". A
     * single letter, a digit plus letter, or a two-digit prefix is joined with a dash, so "1ก 234"
     * gives "1ก-234". Any other prefix, fewer than two parts or null input return the argument
     * unchanged.
     */
    public static String getLicensePlate(String licensePlate) {
        String result = licensePlate;
        try {
            String[] licp = licensePlate.replace(' ', '-').split("-");
            String licp01 = licp[0];
            String licp02 = licp[1];

            if (licp01.matches("^(([1-9]|[ก-ฮ]){0,1}[ก-ฮ]{2,2})$")) {
                result = String.format("%s %s", licp01, licp02);
            } else if (licp01.matches("^([ก-ฮ])$")) {
                result = String.format("%s-%s", licp01, licp02);
            } else if (licp01.matches("^([1-9][ก-ฮ])$")) {
                result = String.format("%s-%s", licp01, licp02);
            } else if (licp01.matches("^([1-9]\\d)$")) {
                result = String.format("%s-%s", licp01, licp02);
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Null or empty gives false before Android's EMAIL_ADDRESS pattern is tried.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Joins the five values with underscores in this fixed order; a null argument appears as the
     * text "null".
     */
    public static String getFomatInfoCarCheck(String title, String profileURL, String email, String phone, String serialNum) {
        return title + "_" + profileURL + "_" + email + "_" + phone + "_" + serialNum;
    }

    /**
     * A null or empty url skips the load entirely, so the view keeps whatever it showed; otherwise
     * the image is fitted and cached on disk.
     */
    public static void displayImage(Context context, ImageView imageView, final String url) {
        if (isNotNull(url))
            Glide.with(context).load(url)
                    .apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * Bypasses both memory and disk caches so each call fetches url again, showing the placeholder
     * resource until the load finishes.
     */
    public static void displayImageSkipMemory(Context context, ImageView imageView, final String url, int defalutImageResId) {
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .fitCenter()
                        .placeholder(defalutImageResId)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * Loads url as a bitmap, center-cropped and uncached, then overrides the target's setResource
     * so the bitmap is drawn as a circle.
     */
    public static void setViewRoundedImage(Context context, final ImageView view, final String url, int defalutImageResId) {
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().centerCrop().placeholder(defalutImageResId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setCircular(true) clips the drawable to a circle sized from the shorter
                        // side of the bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Shows failureMessage in a DialogCustom, substituting empty text for a null title or body;
     * the dismiss listener is attached only when given, after showDialog has run.
     */
    public static void showDialogOnFailure(Context context, TelveTroMessage failureMessage, final DialogCustom.OnDismissListener dismiss) {
        String title = failureMessage.getTitleMessage() != null ? failureMessage.getTitleMessage() : "";
        String body = failureMessage.getBodyMessage() != null ? failureMessage.getBodyMessage() : "";
        DialogCustom dialogCustom = new DialogCustom(context);
        dialogCustom.setTitleAndMessage(title, body);
        dialogCustom.showDialog();
        if(dismiss != null){
            dialogCustom.setOnDismissListener(dismiss);
        }
    }

    /**
     * Asks the runtime to run pending finalizers and then requests garbage collection; the VM may
     * ignore these requests, so nothing is guaranteed to be freed.
     */
    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Maps null and the literal text "null" in any letter case to ""; every other value is logged
     * through Logger.logInfo and returned as is.
     */
    public static String stringNotNull(String str) {
        if (str == null || str.toLowerCase().equals("null")) {
            return "";
        }
        Logger.logInfo(str);
        return str;
    }

    public static boolean isNotNull(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Joins two values with joiner only when both are non-empty, treating null as empty, e.g.
     * ("A", "B", " - ") gives "A - B", (null, "B", " - ") gives "B", and two empty values give "".
     */
    public static String mergeString(String val1, String val2, String joiner) {
        if (val1 == null || val1.isEmpty()) {
            val1 = "";
        }
        if (val2 == null || val2.isEmpty()) {
            val2 = "";
        }
        if(!val1.isEmpty() && !val2.isEmpty()){
            val1 = val1 + joiner + val2;
        }else if(val1.isEmpty()){
            val1 = val2;
        }
        return val1;
    }

    private String getString(String value) {
        return value == null ? "" : value;
    }

    public static class Helper {
        /**
         * Returns true when some process reported by ActivityManager has exactly packageName as
         * its process name; a null process list gives false.
         */
        public static boolean isAppRunning(final Context context, final String packageName) {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if (procInfos != null) {
                for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                    if (processInfo.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public interface DialogCallback {
        void onCalledBack();
    }

}
