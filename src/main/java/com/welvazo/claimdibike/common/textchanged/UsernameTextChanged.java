/*
 * Watcher for a username field that acts after each edit by writing the text back into the field
 * and placing the cursor at its end.
 */
package com.welvazo.claimdibike.common.textchanged;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class UsernameTextChanged implements TextWatcher {

    private EditText editText;
    private String username = "";
    private boolean isManualChange = false;

    public UsernameTextChanged(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

        username = s.toString();

        if (!username.isEmpty() && username.contains(" ")) {
            editText.setText(username.replace(" ", ""));
            editText.setSelection(username.length());
        }

        // Set just before setText so that the callback this call raises clears the flag and
        // returns, instead of rewriting the field again in a loop.
        isManualChange = true;

        editText.setText(username);
        editText.setSelection(username.length());
    }
}
