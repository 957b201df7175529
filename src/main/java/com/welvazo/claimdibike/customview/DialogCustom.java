/*
 * Single-button message dialog on dialog_custom with a close icon. The constructor makes OK
 * dismiss by default, but each later setOKClicked or setOnDismissListener call replaces that
 * handler, so the last one called decides what OK does. It is not cancelable, so the user closes
 * it through OK or the close icon.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

public class DialogCustom extends Dialog {
    OnDismissListener mDismissListener;
    Button btOk;
    ImageView ivClose;
    TextView tvTitle;
    TextView tvMessage;
    public DialogCustom(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        this.setCancelable(false);
        btOk = (Button) findViewById(R.id.btOK);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        // Installs the default OK handler, which dismisses the dialog.
        setOKClicked(null);
    }

    /**
     * Both arguments must be non-null because isEmpty is called on them; an empty string leaves
     * that view unchanged.
     */
    public void setTitleAndMessage(String title,String message) {
        if (!title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!message.isEmpty()) {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setTextColorMessage(int colorText) {
        tvMessage.setTextColor(colorText);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the label and then behaves like the one-argument form, where null means OK only
     * dismisses.
     */
    public void setOKClicked(String text, View.OnClickListener onClickListener) {
        btOk.setText(text);
        if (onClickListener == null) {
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCustom.this.dismiss();
                }
            });
        } else {
            btOk.setOnClickListener(onClickListener);
        }
    }

    public void setOKClicked(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCustom.this.dismiss();
                }
            });
        } else {
            btOk.setOnClickListener(onClickListener);
        }
    }

    /**
     * Until this method is called, the close icon has no handler from this class. Null makes it
     * dismiss.
     */
    public void closeClicked(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCustom.this.dismiss();
                }
            });
        } else {
            ivClose.setOnClickListener(onClickListener);
        }
    }

    public void showDialog() {
        show();
    }

    /**
     * This is its own callback type, separate from DialogInterface.OnDismissListener, so the
     * method below overloads Dialog's and runs only on OK presses.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mDismissListener = onDismissListener;
        // Replaces the OK handler so that OK dismisses and then calls the stored listener. The
        // listener is read at click time, so null just dismisses. A later setOKClicked removes the
        // callback.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }
}
