/*
 * An overlay for typing a short text. show() clears the field, makes the overlay visible and asks
 * for the soft keyboard. The check icon hides the overlay and passes the typed text to the
 * listener, while the close icon only hides it. Only one listener is kept at a time.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvazo.claimdibike.R;

public class SketchText extends RelativeLayout {

    private Context context;
    private RelativeLayout rootView;
    private ImageView ivCheck, ivClose;
    private EditText edtMessage;
    private SketchTextListener sketchTextListener;
    public SketchText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) inflater.inflate(R.layout.layout_sketch_text, null);
        ivCheck = rootView.findViewById(R.id.iv_check);
        ivClose = rootView.findViewById(R.id.iv_close);
        edtMessage = rootView.findViewById(R.id.edt_message);
        // Focus is requested here once, and show() requests it again each time the overlay opens.
        edtMessage.requestFocus();

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ivCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides before the listener is told. The listener is called only if
                // one is set, and it gets the raw text, which is not trimmed.
                SketchText.this.setVisibility(GONE);
                if(sketchTextListener != null)
                    sketchTextListener.onConfirmText(edtMessage.getText().toString());
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SketchText.this.setVisibility(GONE);
            }
        });
    }

    public void show(){
        this.setVisibility(VISIBLE);
        // The old text is cleared so that each opening starts empty.
        edtMessage.setText("");
        edtMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the system may still choose not to show the
        // keyboard.
        imm.showSoftInput(edtMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide(){
        this.setVisibility(GONE);
    }

    /**
     * This replaces any earlier listener, and passing null turns confirmation callbacks off.
     */
    public void addSketchTextListener(SketchTextListener sketchTextListener){
        this.sketchTextListener = sketchTextListener;
    }


    public  interface SketchTextListener{
        void onConfirmText(String message);
    }

}
