/*
 * Shows a QR image for a task, a title line and a panel that fetches and shows a task token on
 * request. The constructor inflates the layout, looks up its child views and creates a TaskModel.
 * Callers then use setTitle and genQR, or hide parts with hideTitle and hideGenCode. genQR draws
 * the code with encodeAsBitmap and, when given a non-empty task id, wires the panel's button. Each
 * tap then shows a progress dialog, fades in the token text and asks the TaskModel for a token,
 * writing it into the text view on success or showing a failure dialog otherwise.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class TaskQR extends LinearLayout{
    private Context context;
    private LinearLayout rootView;
    ImageView mImageViewQR;
    TextView mTextViewTitleQR;
    RelativeLayout rlGenCode;
    TextView tvGenCode;
    Button btnGenCode;
    TaskModel taskModel;

    public TaskQR(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root params are ignored and the view is
        // attached below with full width and content height.
        rootView = (LinearLayout) inflater.inflate(R.layout.activity_qr, null);

        mImageViewQR = (ImageView) rootView.findViewById(R.id.iv_qr);
        mTextViewTitleQR = (TextView) rootView.findViewById(R.id.tv_title_qr);

        rlGenCode = (RelativeLayout) rootView.findViewById(R.id.layout_gen_code_qr);
        tvGenCode = (TextView) rootView.findViewById(R.id.tv_gen_code);
        btnGenCode = (Button) rootView.findViewById(R.id.btn_gen_code);

        // One TaskModel per view, shared by every token request started from the button.
        taskModel = new TaskModel(context);

        this.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        // The title_qr string acts as a format pattern that the given title fills.
        mTextViewTitleQR.setText(String.format(context.getString(R.string.title_qr),title));
    }

    public void hideGenCode() {
        rlGenCode.setVisibility(GONE);
    }

    public void hideTitle() {
        mTextViewTitleQR.setVisibility(GONE);
    }

    /**
     * Any exception from encoding or wiring is caught and printed, so a failure leaves the view as
     * it stood at that step. The token button only gets a listener when taskId is non-empty; a
     * null taskId throws inside the try after the image is set, and is caught.
     */
    public void genQR(String taskId, String qrContent) {
        try {
            mImageViewQR.setImageBitmap(encodeAsBitmap(qrContent));
            if (!taskId.isEmpty()) {
                genCode(taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            // Encodes at a requested 300 by 300 size; content the writer rejects with
            // IllegalArgumentException yields null, which clears the ImageView in genQR.
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 300, 300, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        // Row-major buffer: the module at (x, y) goes to index y * w + x, so for w = 300 the point
        // (5, 2) lands at 605.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK:Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 300, 0, 0, w, h);
        return bitmap;
    }

    private void genCode(final String taskId) {
        // Repeated genQR calls replace the previous listener rather than adding another, so one
        // tap starts one request.
        btnGenCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until either callback runs, since both dismiss it before
                // touching the views.
                CustomProgressDialog.show(context);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in_1000);
                tvGenCode.startAnimation(anim);
                // The token view is shown before the request returns and keeps its previous text
                // until onSuccess replaces it.
                tvGenCode.setVisibility(VISIBLE);

                taskModel.getTaskToken(taskId, new TaskModel.TaskTokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        CustomProgressDialog.dismiss();
                        tvGenCode.setText(token);
                    }

                    @Override
                    public void onFailure(TelveTroMessage msg) {
                        CustomProgressDialog.dismiss();
                        Utils.showDialogOnFailure(context, msg, new DialogCustom.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                });
            }
        });
    }

}
