/*
 * Displays a zoomable photo with a part label, an optional description and alert, and up to two
 * action buttons styled from a DialogButtonPictureStyle. Callers fill a style, optionally through
 * setDeleteButton, setSaveButton or setNewTakeAPhoto, which write preset background, icon and text
 * values, and then pass it to init. init applies the values and hides any side whose background id
 * is 0. The close icon dismisses by default unless setIvCloseDialog replaces its handler.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.DialogButtonPictureStyle;

import uk.co.senab.photoview.PhotoView;

public class DialogTakePicture extends Dialog {

    private PhotoView showPicture;
    private LinearLayout LnLeftPicture, LnRightPicture;
    private TextView tvLeft, tvRight, tvPart;
    private ImageView ivLeft, ivRight;
    private ImageView ivCloseDialog;
    /**
     * Kept for string lookups, resource colors and image loading after construction.
     */
    private Context context;

    public DialogTakePicture(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_takepicture);
        showPicture = findViewById(R.id.imageView_task_picture);
        LnLeftPicture = findViewById(R.id.lnReTaskPicture);
        ivCloseDialog = findViewById(R.id.ivCloseDialog);
        LnRightPicture = findViewById(R.id.lnSavePicture);
        ivRight = findViewById(R.id.ivRight);
        tvRight = findViewById(R.id.tvRight);
        tvPart = findViewById(R.id.txtPart_task_picture);
        tvLeft = findViewById(R.id.tvLeft);
        ivLeft = findViewById(R.id.ivLeft);
        // Installs the default close handler, so a tap on the close icon only dismisses.
        closeDialog();
    }

    private void closeDialog() {
        ivCloseDialog.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setPart(String part) {
        this.tvPart.setText(part);
    }

    public void setPictureShow(String path) {
        Utils.displayImage(context, this.showPicture, path);
    }

    /**
     * Makes the close icon visible and replaces the default dismiss handler. The new listener must
     * dismiss the dialog itself if that is wanted.
     */
    public void setIvCloseDialog(View.OnClickListener listener) {
        ivCloseDialog.setVisibility(View.VISIBLE);
        ivCloseDialog.setOnClickListener(listener);
    }

    /**
     * Each line is shown only for non-null, non-empty input and is prefixed with a localized
     * label. The container is hidden when both inputs are empty. Example: description "scratch"
     * with damage null shows only the detail line and keeps the container visible.
     */
    public void setDescription(String description, String damage) {
        boolean isDescription = false, isDamage = false;
        TextView tvDamage = findViewById(R.id.tvDamageLavel);
        TextView tvDescription = findViewById(R.id.tvDescription);
        if (description != null && !description.isEmpty()) {
            tvDescription.setText(context.getString(R.string.txt_detail) + ": " + description);
            tvDescription.setVisibility(View.VISIBLE);
            isDescription = true;
        } else
            tvDescription.setVisibility(View.GONE);

        if (damage != null && !damage.isEmpty()) {
            tvDamage.setText(damage);
            tvDamage.setVisibility(View.VISIBLE);
            // The labeled text replaces the raw value set two lines above.
            tvDamage.setText(context.getString(R.string.damage_level) + ": " + damage);
            isDamage = true;
        } else
            tvDamage.setVisibility(View.GONE);

        if (!isDamage && !isDescription)
            findViewById(R.id.lnDescription).setVisibility(View.GONE);
        else
            findViewById(R.id.lnDescription).setVisibility(View.VISIBLE);

    }

    /**
     * Sets the alert text and reveals its container; nothing in this class hides it again.
     */
    public void setAlert(String message) {
        TextView tvAlert = findViewById(R.id.tvAlert);
        tvAlert.setText(message);
        findViewById(R.id.lnAlert).setVisibility(View.VISIBLE);
    }

    /**
     * A zero resource id means "not set". A zero icon leaves that icon view as laid out, a zero
     * text color keeps the default color, and a zero background hides that whole button. The
     * bottom bar is made visible only when at least one icon is set. Text is applied
     * unconditionally, so a null text in the style clears that label.
     */
    public void init(DialogButtonPictureStyle dialogButtonPictureStyle) {
        if (dialogButtonPictureStyle.icLeftResId != 0) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(dialogButtonPictureStyle.icLeftResId);
            findViewById(R.id.lnButtom).setVisibility(View.VISIBLE);
        }
        if (dialogButtonPictureStyle.icRightResId != 0) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(dialogButtonPictureStyle.icRightResId);
            findViewById(R.id.lnButtom).setVisibility(View.VISIBLE);
        }
        tvLeft.setText(dialogButtonPictureStyle.txtLeft);
        tvRight.setText(dialogButtonPictureStyle.txtRight);
        if (dialogButtonPictureStyle.txtRightColorResId != 0) {
            tvRight.setTextColor(context.getResources().getColor(dialogButtonPictureStyle.txtRightColorResId));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        if (dialogButtonPictureStyle.txtLeftColorResId != 0) {
            tvLeft.setTextColor(context.getResources().getColor(dialogButtonPictureStyle.txtLeftColorResId));
        }

        if (dialogButtonPictureStyle.bgLeftResId != 0) {
            LnLeftPicture.setBackgroundResource(dialogButtonPictureStyle.bgLeftResId);
            LnLeftPicture.setVisibility(View.VISIBLE);
        } else {
            LnLeftPicture.setVisibility(View.GONE);
        }

        if (dialogButtonPictureStyle.bgRightResId != 0) {
            LnRightPicture.setBackgroundResource(dialogButtonPictureStyle.bgRightResId);
            LnRightPicture.setVisibility(View.VISIBLE);
        } else {
            LnRightPicture.setVisibility(View.GONE);
        }

        // The weighted params are applied only when both buttons end up visible. Each gets a
        // 5-pixel margin on its inner side, which leaves a gap between the two.
        if (LnLeftPicture.getVisibility() == View.VISIBLE && LnRightPicture.getVisibility() == View.VISIBLE) {
            params.setMargins(0, 0, 5, 0);
            LnLeftPicture.setLayoutParams(params);
            params1.setMargins(5, 0, 0, 0);
            LnRightPicture.setLayoutParams(params1);
        }

        // A null listener in the style leaves that button without click handling.
        LnRightPicture.setOnClickListener(dialogButtonPictureStyle.rightClicked);
        LnLeftPicture.setOnClickListener(dialogButtonPictureStyle.leftClicked);

    }

    /**
     * Writes the red delete preset into the left-side fields and returns the same instance, so
     * presets can be chained before init.
     */
    public DialogButtonPictureStyle setDeleteButton(DialogButtonPictureStyle dialogButtonPictureStyle) {
        dialogButtonPictureStyle.bgLeftResId = R.drawable.button_red;
        dialogButtonPictureStyle.icLeftResId = R.drawable.ic_delete;
        dialogButtonPictureStyle.txtLeft = context.getString(R.string.txt_delete_picture);
        dialogButtonPictureStyle.txtLeftColorResId = R.color.colorWhite;
        return dialogButtonPictureStyle;
    }

    /**
     * Writes the save preset into the right side. setNewTakeAPhoto writes the same right-side
     * fields, so whichever call comes later wins.
     */
    public DialogButtonPictureStyle setSaveButton(DialogButtonPictureStyle dialogButtonPictureStyle) {
        dialogButtonPictureStyle.bgRightResId = R.drawable.button_yellow;
        dialogButtonPictureStyle.txtRight = context.getString(R.string.txt_save_photo);
        dialogButtonPictureStyle.icRightResId = R.drawable.ic_save;
        return dialogButtonPictureStyle;
    }

    public DialogButtonPictureStyle setNewTakeAPhoto(DialogButtonPictureStyle dialogButtonPictureStyle) {
        dialogButtonPictureStyle.bgRightResId = R.drawable.button_yellow;
        dialogButtonPictureStyle.txtRight = context.getString(R.string.txt_retake_photo);
        dialogButtonPictureStyle.icRightResId = R.drawable.ic_reshoot;
        return dialogButtonPictureStyle;
    }

    private onDeleteTempFileCallBack tempFileCallBack;

    @Override
    public void onBackPressed() {
        // The default back handling runs first and closes the dialog, then the temp-file callback
        // runs if one is held.
        super.onBackPressed();
        if (tempFileCallBack != null)
            tempFileCallBack.onDeleteTempFile();
    }

    public interface onDeleteTempFileCallBack {
        void onDeleteTempFile();
    }
}
