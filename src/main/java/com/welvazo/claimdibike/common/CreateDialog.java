/*
 * Static helpers that each build a new AlertDialog over the given Activity, show it at once and
 * return nothing, so the caller never holds the dialog to dismiss it later. A button with a null
 * listener just closes the dialog. Only the overload taking a message, button text and listener
 * turns off cancelling, so with that one neither back nor a tap outside closes the dialog; only
 * the button does.
 */
package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public class CreateDialog {
	
	public static void Alert(Activity a, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage(message);
		builder.setNegativeButton("OK", null);
		builder.show();
	}

	public static void AlertTitle(Activity a, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton("OK", null);
		builder.show();
	}
	
	public static void AlertTitle(Activity a, String title, String message,
			String button, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(button, listener);
		builder.show();
	}
	
	public static void Alert(Activity a, CharSequence message, CharSequence button,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton(button, listener);
		builder.show();
	}

	public static void alert2Button(Activity a, CharSequence message,
			CharSequence button1, CharSequence button2,
			DialogInterface.OnClickListener listener1,
			DialogInterface.OnClickListener listener2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setMessage(message);
		// button1 becomes the negative button and button2 the positive one, so their placement on
		// screen follows the platform's dialog layout, not the argument order.
		builder.setNegativeButton(button1, listener1);
		builder.setPositiveButton(button2, listener2);
		AlertDialog dialog = builder.show();

		// Must call show() prior to fetching text view
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		dialog.show();
	}
}
