/*
 * Title line with a star marker whose visibility follows a required flag. The constructor inflates
 * the layout, reads the title and the flag from XML attributes and attaches the layout at full
 * width. setTitle and setRequired later keep the fields and the views in step.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;

public class TitleWithRequiredView extends LinearLayout {
    TextView tvTitle;
    TextView tvStar;
    private Context context;
    private LinearLayout rootView;
    private String title;
    /**
     * The true initializer is overwritten in the constructor, where an absent attribute gives
     * false.
     */
    private boolean isRequired = true;

    public TitleWithRequiredView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_title_with_required,null);

        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvStar = (TextView) rootView.findViewById(R.id.tv_star);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleWithRequiredView, 0 ,0);

        try {
            // Styleable index 1 is the title and index 0 the required flag; a missing title yields
            // null text.
            title = a.getString(1);
            isRequired = a.getBoolean(0, false);

            tvTitle.setText(title);

            if(isRequired) {
                tvStar.setVisibility(View.VISIBLE);
            }else {
                tvStar.setVisibility(View.GONE);
            }

        }finally {
            a.recycle();
        }

        this.addView(rootView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
        this.title = title;
    }

    public boolean isRequired() {
        return isRequired;
    }

    /**
     * Stores the flag and toggles the star, so isRequired matches the star's visibility.
     */
    public void setRequired(boolean isRequired) {
        this.isRequired = isRequired;
        if(isRequired) {
            tvStar.setVisibility(View.VISIBLE);
        }else {
            tvStar.setVisibility(View.GONE);
        }
    }
}
