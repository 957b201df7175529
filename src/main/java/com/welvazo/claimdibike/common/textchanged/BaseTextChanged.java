/*
 * TextWatcher that tells one optional TextChangedListener about each change from onTextChanged,
 * before afterTextChanged runs. Subclasses override the callbacks and may set textChangedListener
 * directly.
 */
package com.welvazo.claimdibike.common.textchanged;

import android.text.Editable;
import android.text.TextWatcher;

public class BaseTextChanged implements TextWatcher {

    public TextChangedListener textChangedListener;

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void addOnTextChanged(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangedListener != null) {
            textChangedListener.onTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface TextChangedListener {
        void onTextChanged();
    }
}
