/*
 * A TextWatcher that drops one leading zero, in both onTextChanged and afterTextChanged, whenever
 * the text starts with 0 and does not fit the pattern of a lone 0 or a whole number without a
 * leading zero. So 05 becomes 5 and 0.5 becomes .5, while 0 and -12 stay as they are.
 */
package com.welvazo.claimdibike.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextStartWithNotZero implements TextWatcher {

	EditText editText;

	public EditTextStartWithNotZero(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String mText = editText.getText().toString();
		if (!mText.isEmpty() && !CheckPatten.validate("^(0|-?[1-9][0-9]*)$", mText) && mText.startsWith("0")) {
			editText.setText(mText.substring(1));
			// The caret goes to the new end, the length of the text as it now stands.
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String mText = editText.getText().toString();
		if (!mText.isEmpty() && !CheckPatten.validate("^(0|-?[1-9][0-9]*)$", mText) && mText.startsWith("0")) {
			editText.setText(mText.substring(1));
			// mText still holds the text from before the cut, so its length minus one is the new
			// end.
			editText.setSelection(mText.length() - 1);
		}
	}
}
