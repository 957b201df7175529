/*
 * Shows a dialog that cannot be cancelled, with a transparent background and an image whose URL
 * comes from PopRecommendRepo. Tapping the close icon dismisses it and then calls onNextStep if a
 * listener was set, so the caller's flow continues only from that tap.
 */
package com.welvazo.claimdibike.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.interfaces.NextStepListener;
import com.welvazo.claimdibike.repository.PopRecommendRepo;

public class DialogRecommend extends Dialog {
    ImageView ivRecommend;
    ImageView ivClose;

    /**
     * Optional. It is read only when the close icon is tapped, so it can be set any time before
     * that.
     */
    NextStepListener listener;

    public void setListener(NextStepListener listener) {
        this.listener = listener;
    }

    public DialogRecommend(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend);
        this.setCancelable(false);
        // A transparent window background means only the layout's own content shows around the
        // image.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ivRecommend = findViewById(R.id.iv_recommend);
        ivClose = findViewById(R.id.iv_close);

        PopRecommendRepo popRecommendRepo = new PopRecommendRepo(context);
        popRecommendRepo.getPopupRecommend();
        Utils.displayImage(context, ivRecommend, popRecommendRepo.getPopupRecommend().getUrlImageDisplay());

        ivClose.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNextStep();
            }
        });
    }
}
