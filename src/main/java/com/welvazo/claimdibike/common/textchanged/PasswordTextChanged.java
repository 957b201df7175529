/*
 * Watcher for a password field that removes every space after each user edit and writes the result
 * back with the cursor at the end. Its listener is told from beforeTextChanged.
 */
package com.welvazo.claimdibike.common.textchanged;

import android.text.Editable;
import android.widget.EditText;

public class PasswordTextChanged extends BaseTextChanged {

    private EditText editText;
    private String password = "";
    private boolean isManualChange = false;

    public PasswordTextChanged(EditText editText, TextChangedListener listener) {
        this.editText = editText;
        this.textChangedListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangedListener != null) {
            textChangedListener.onTextChanged();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isManualChange) {
            isManualChange = false;
            return;
        }

        password = s.toString();

        if (!password.isEmpty() && password.contains(" ")) {
            password = password.replace(" ", "");
        }

        // Set before setText so that the callback setText raises returns at once and clears the
        // flag. For example, "ab c" becomes "abc" with the cursor at 3.
        isManualChange = true;

        editText.setText(password);
        editText.setSelection(password.length());
    }
}
