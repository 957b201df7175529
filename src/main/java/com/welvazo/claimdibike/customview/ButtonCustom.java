/*
 * Button that applies one of the bundled Kanit fonts from assets. When inflated from XML, the font
 * is picked by the fontType attribute of the TextViewCustom styleable; when created in code, the
 * regular weight is used.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.welvazo.claimdibike.R;

public class ButtonCustom extends Button {
    Context context;

    public ButtonCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ButtonCustom(Context context) {
        super(context);
        this.context = context;
        // Only this code-only constructor forces black text; the XML constructors leave the text
        // color as the style sets it.
        setTextColor(Color.BLACK);
        init();
    }
    private void init(AttributeSet attrs) {

        // Reads from the TextViewCustom styleable with no default style attribute or resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TextViewCustom ,0 ,0);
        try{
            String fontType= a.getString(R.styleable.TextViewCustom_fontType);
            // Matching is exact and case-sensitive: "light" selects Kanit-Light, while a missing
            // value, "normal", "Bold" or any other string falls back to Kanit-Regular.
            if(fontType==null){
                setNormal();
            }else{
                if(fontType.equals("bold")){
                    setBold();
                }else if(fontType.equals("light")){
                    setLight();
                }else if(fontType.equals("normal")){
                    setNormal();
                }else{
                    setNormal();
                }
            }
        }finally {
            // Recycled in finally so the TypedArray is returned even if a setter throws.
            a.recycle();
        }
    }

    private void init() {
        setNormal();
    }

    public void setNormal() {
        // Font loading is skipped in the layout editor's edit mode, where the default typeface
        // stays.
        if (!this.isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Regular.ttf");
            setTypeface(font);
        }
    }
    public void setBold() {
        if (!this.isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Bold.ttf");
            setTypeface(font);
        }
    }
    public void setLight() {
        if (!this.isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Light.ttf");
            setTypeface(font);
        }
    }
    /**
     * Medium and semi-bold cannot be chosen through fontType, only by calling these setters. Each
     * call creates a new Typeface from the asset file.
     */
    public void setMedium() {
        if (!this.isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-Medium.ttf");
            setTypeface(font);
        }
    }
    public void setSemiBold() {
        if (!this.isInEditMode()) {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kanit-SemiBold.ttf");
            setTypeface(font);
        }
    }
}
