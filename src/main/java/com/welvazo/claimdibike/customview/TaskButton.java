/*
 * A bottom task bar with a left and a right button, each made of an optional icon, a label and a
 * background taken from a TaskButtonStyle. The bar starts hidden without animation. init applies a
 * style and then shows the bar with its slide animation. The setButton*Style helpers write preset
 * values into the style they are given and return that same object, so they can be chained before
 * init. The call preset fills the left side, and the gray, green and yellow presets fill the right
 * background and text color.
 */
package com.welvazo.claimdibike.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.entity.TaskButtonStyle;

public class TaskButton extends LinearLayout {
    private Context context;
    private LinearLayout rootView;
    private ImageView ivLeft, ivRight;
    private TextView tvLeft, tvRight;
    private LinearLayout lnLeft, lnRight;

    /**
     * Both animations are loaded once, in the constructor, and reused on every show and hide.
     */
    Animation mAnimationShow, mAnimationHide;
    public TaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.task_button, null);
        lnLeft = rootView.findViewById(R.id.lnLeft);
        lnRight = rootView.findViewById(R.id.lnRight);
        ivLeft = rootView.findViewById(R.id.ivLeft);
        tvLeft = rootView.findViewById(R.id.tvLeft);
        tvRight = rootView.findViewById(R.id.tvRight);
        ivRight = rootView.findViewById(R.id.ivRight);

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAnimationShow = AnimationUtils.loadAnimation(context, R.anim.anim_show_task_bar);
        mAnimationHide = AnimationUtils.loadAnimation(context, R.anim.anim_hide_task_bar);

        // Hidden without animation, so the bar first appears when init or show is called.
        hide(false);
    }

    public void init(TaskButtonStyle taskButtonStyle){
        // A resource id of zero means not set. In that case the icon's visibility is not changed,
        // so an icon from an earlier init stays visible with its old image.
        if(taskButtonStyle.icLeftResId != 0){
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(taskButtonStyle.icLeftResId);
        }

        if(taskButtonStyle.icRightResId != 0){
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(taskButtonStyle.icRightResId);
        }

        tvLeft.setText(taskButtonStyle.txtLeft);
        tvRight.setText(taskButtonStyle.txtRight);

        // The text color changes only for a non-zero id and otherwise keeps its current value.
        if(taskButtonStyle.txtRightColorResId != 0)
            tvRight.setTextColor(getResources().getColor(taskButtonStyle.txtRightColorResId));

        if(taskButtonStyle.txtLeftColorResId != 0)
            tvLeft.setTextColor(getResources().getColor(taskButtonStyle.txtLeftColorResId));

        // The background id decides whether a side is shown at all, and zero hides the whole side
        // with its icon and label. For example, the call preset alone sets bgLeftResId but not
        // bgRightResId, so only the left button appears.
        if(taskButtonStyle.bgLeftResId != 0){
            lnLeft.setVisibility(View.VISIBLE);
            lnLeft.setBackgroundResource(taskButtonStyle.bgLeftResId);
        }else{
            lnLeft.setVisibility(View.GONE);
        }

        if(taskButtonStyle.bgRightResId != 0){
            lnRight.setVisibility(View.VISIBLE);
            lnRight.setBackgroundResource(taskButtonStyle.bgRightResId);
        }else{
            lnRight.setVisibility(View.GONE);
        }

        // Listeners are always assigned, so a null in the style removes any listener set earlier.
        lnRight.setOnClickListener(taskButtonStyle.rightClicked);
        lnLeft.setOnClickListener(taskButtonStyle.leftClicked);

        show();
    }


    public TaskButtonStyle setButtonCallStyle(TaskButtonStyle taskButtonStyle){
        // A yellow left button with a call icon and a black label. Only these four left-side
        // fields are overwritten.
        taskButtonStyle.icLeftResId = R.drawable.ic_call;
        taskButtonStyle.bgLeftResId = R.drawable.button_yellow;
        taskButtonStyle.txtLeft = context.getString(R.string.txt_call_to_customer);
        taskButtonStyle.txtLeftColorResId = R.color.black;

        return taskButtonStyle;
    }

    public TaskButtonStyle setButtonGrayStyle(TaskButtonStyle taskButtonStyle){
        taskButtonStyle.bgRightResId = R.drawable.bg_sold_graylight;
        taskButtonStyle.txtRightColorResId = R.color.black;
        return taskButtonStyle;
    }

    public TaskButtonStyle setButtonGreenStyle(TaskButtonStyle taskButtonStyle){
        taskButtonStyle.bgRightResId = R.drawable.bg_status_green;
        taskButtonStyle.txtRightColorResId = R.color.colorWhite;
        return taskButtonStyle;
    }

    public TaskButtonStyle setButtonYellowStyle(TaskButtonStyle taskButtonStyle){
        taskButtonStyle.bgRightResId = R.drawable.bg_sold_yellow;
        taskButtonStyle.txtRightColorResId = R.color.black;
        return taskButtonStyle;
    }

    public void hide(boolean animation){
        if(animation) {
            rootView.startAnimation(mAnimationHide);
            rootView.setVisibility(View.GONE);
        }else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * The version with no arguments always animates.
     */
    public void hide(){
        hide(true);
    }

    public void show(){
        rootView.setVisibility(View.VISIBLE);
        // show always plays the show animation and, unlike hide, has no option to skip it.
        rootView.startAnimation(mAnimationShow);
    }
}
