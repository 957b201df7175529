/*
 * Text view that picks one of the bundled Kanit typefaces and can underline its initial text,
 * driven by XML attributes or by public setters. The attribute constructors read the font name and
 * underline flag through init(attrs). The code-only constructor sets black text and the regular
 * face. Each setter loads its font file from assets on every call and does nothing in the layout
 * editor.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

public class TextViewCustom extends TextView {
    Context context;

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init(attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init(attrs);
    }

    public TextViewCustom(Context context) {
        super(context);

        this.context = context;
        setTextColor(Color.BLACK);
        init();
    }

    private void init(AttributeSet attrs) {


        // Index 0 of the styleable holds the font name and index 1 the underline flag; the
        // try/finally recycles the TypedArray even if a setter throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewCustom, 0, 0);
        try {
            String font = a.getString(0);
            boolean isUnderline = a.getBoolean(1, false);

            // Only bold, light, normal and medium are matched, so a missing name or one such as
            // "semibold" falls back to the regular face.
            if (font == null) {
                setNormal();
            } else {
                if (font.equals("bold")) {
                    setBold();
                } else if (font.equals("light")) {
                    setLight();
                } else if (font.equals("normal")) {
                    setNormal();
                } else if (font.equals("medium")) {
                    setMedium();
                } else {
                    setNormal();
                }
            }

            // Wraps the text present at inflation time in one UnderlineSpan. Text set later with a
            // plain string replaces it and is not underlined.
            if (isUnderline) {
                underlineText();
            }
        } finally {
            a.recycle();
        }
    }

    private void init() {
        setNormal();
    }

    public void setNormal() {
        // isInEditMode guards the asset load, so the editor preview keeps the default face.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf"));
        }
    }

    public void setBold() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf"));
        }
    }

    public void setLight() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Light.ttf"));
        }
    }

    public void setMedium() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Medium.ttf"));
        }
    }

    public void setSemiBold() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-SemiBold.ttf"));
        }
    }

    private void underlineText() {
        SpannableString spanString = new SpannableString(this.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        this.setText(spanString);
    }
}
