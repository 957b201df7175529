/*
 * Watcher that checks an EditText's whole text against a regular expression after each edit and
 * rewrites the field with the cursor at the end. Its listener is told from onTextChanged.
 */
package com.welvazo.claimdibike.common.textchanged;

import android.text.Editable;
import android.widget.EditText;

public class PatternTextChanged extends BaseTextChanged {

    private EditText editText;
    private String value = "";
    private String pattern = "";
    private boolean isManualChange = false;

    public PatternTextChanged() {

    }

    public PatternTextChanged(EditText editText, String pattern) {
        this.editText = editText;
        this.pattern = pattern;
    }

    public PatternTextChanged(EditText editText, String pattern, TextChangedListener listener) {
        this.editText = editText;
        this.pattern = pattern;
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
        if (isManualChange) {
            isManualChange = false;
            return;
        }

        value = s.toString();

        // String.matches needs the whole text to match, so the pattern "\\d*" rejects "12a". An
        // empty pattern or empty text skips the check.
        if (!value.isEmpty() && !pattern.isEmpty() && !value.matches(pattern)) {
            int end = editText.getSelectionStart() > 0 ? editText.getSelectionStart() : value.length();
            editText.setText(value.substring(0, end - 1) + value.substring(end));
            editText.setSelection(value.length());
        }

        // The flag makes the callback raised by the setText below return at once and reset itself,
        // instead of rewriting the field again.
        isManualChange = true;

        editText.setText(value);
        editText.setSelection(value.length());
    }
}
