/*
 * A TextWatcher that rewrites the field's number with comma groups after every edit, then passes
 * the new text to an optional listener. The constructors set the length filter but do not attach
 * the watcher, so it acts only once it has been added to the field.
 */
package com.welvazo.claimdibike.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welvazo.claimdibike.common.log.Logger;

import java.text.DecimalFormat;

public class EditTextNumber implements TextWatcher {

	private EditText editText;
	boolean isManualChange = false;
	private onAfterTextChangedListener textChangedListener;

	public interface onAfterTextChangedListener {
		public void afterTextChanged(String text);
	}
	
	public EditTextNumber(EditText editText) {
		this.editText = editText;
		maxLength();
	}
	
	public EditTextNumber(EditText editText, onAfterTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
		this.editText = editText;
		maxLength();
	}
	
	private void maxLength() {
		// setFilters replaces any filters already on the field, and the 9 counts commas too, so
		// the longest text is 9,999,999, which is seven digits.
		int maxLength = 9;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(fArray);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Skip the callback triggered by our own setText below
		if (isManualChange) {
			isManualChange = false;
			return;
		}

		// The #,### pattern groups digits in threes, so 1234567 is shown as 1,234,567.
		String withoutSeparator = new DecimalFormat("#,###").format(Utils.checkInputNumber(editText));

		Logger.logInfo("Number : " + withoutSeparator);
		// The flag is set before setText because setText fires afterTextChanged again at once;
		// that nested call sees the flag, clears it and returns.
		isManualChange = true;
		editText.setText(withoutSeparator);
		editText.setSelection(withoutSeparator.length());

		if (textChangedListener != null)
			textChangedListener.afterTextChanged(editText.getText().toString());
	}
}
