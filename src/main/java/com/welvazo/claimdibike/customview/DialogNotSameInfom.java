/*
 * Non-cancelable dialog that lets the user edit a reason, prefilled from the constructor. Save
 * hands the edited text to a listener, while cancel just dismisses.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welvazo.claimdibike.R;

public class DialogNotSameInfom extends Dialog {

    private Context context;
    private EditText etReason;
    private Button btSave;
    private Button btCancel;
    private OnSaveNotSameInformListener onSaveNotSameInformListener;

    public DialogNotSameInfom(Context context,String reason) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_not_same_inform);
        this.setCancelable(false);
        etReason = findViewById(R.id.etReason);
        btSave = findViewById(R.id.btSave);
        btCancel = findViewById(R.id.btCancel);
        etReason.setText(reason);
        // Both handlers are wired here, so the buttons work even before a listener is set.
        saveClicked();
        cancelClicked();
    }

    private void saveClicked() {
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set after construction; without
                // one, save does nothing. Save does not dismiss, so the listener has to close the
                // dialog if that is wanted.
                if (onSaveNotSameInformListener != null) {
                    onSaveNotSameInformListener.onSaved(etReason.getText().toString());
                }
            }
        });
    }

    /**
     * Calling it again installs an equivalent dismiss handler.
     */
    public void cancelClicked () {
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnSaveNotSameInformListener {
        void onSaved(String reason);
    }

    public void setOnSaveNotSameInformListener(OnSaveNotSameInformListener onSaveNotSameInformListener) {
        this.onSaveNotSameInformListener = onSaveNotSameInformListener;
    }
}
