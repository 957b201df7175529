/*
 * An EditText that picks one of the Kanit asset fonts from a style attribute read through the
 * TextViewCustom styleable. For XML-inflated instances, "bold" and "light" select those weights,
 * and null or any other value falls back to regular. The code-only constructor also forces black
 * text. The public setters switch the weight later, and every setter skips font loading in the
 * layout editor.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvazo.claimdibike.R;

public class EditTextCustom extends EditText {
    Context context;

    public EditTextCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public EditTextCustom(Context context) {
        super(context);
        this.context = context;
        setTextColor(Color.BLACK);
        init();
    }

    private void init(AttributeSet attributeSet) {
        // Index 0 is the first attribute declared in the TextViewCustom styleable. The finally
        // block recycles the TypedArray even if a setter throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TextViewCustom,
                0, 0);
        try {
            String style = ta.getString(0);
            if (style == null) {
                setNormal();
            } else {
                if (style.equals("bold")) {
                    setBold();
                } else if (style.equals("light")) {
                    setLight();
                } else if (style.equals("normal")) {
                    setNormal();
                } else {
                    setNormal();
                }
            }
        } finally {
            ta.recycle();
        }
    }

    private void init() {
        setNormal();
    }

    public void setNormal() {
        if (!isInEditMode()) {
            // Skipped when isInEditMode is true, in the layout editor preview. Otherwise a new
            // Typeface is read from the asset file on every call.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf");
            setTypeface(tf);
        }
    }

    public void setBold() {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf");
            setTypeface(tf);
        }
    }

    public void setLight() {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Light.ttf");
            setTypeface(tf);
        }
    }

    public void setMedium() {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Medium.ttf");
            setTypeface(tf);
        }
    }

    public void setSemiBold() {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-SemiBold.ttf");
            setTypeface(tf);
        }
    }
}
