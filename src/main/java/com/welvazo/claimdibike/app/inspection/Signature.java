/*
 * Lets the user draw a signature for a task and hands the saved image path back to the caller.
 * onCreate builds a drawing view inside frSignature. If the task already has a signature picture
 * with a path, it hides the drawing area and shows the stored image instead. Saving snapshots
 * frSignature into an internal file and, when that file is non-empty, finishes with RESULT_OK
 * carrying the path and the stored picture id; Cancel and back finish with RESULT_CANCELED.
 * resetClicked throws away the current drawing and builds a fresh view.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.ImageUtils;
import com.welvazo.claimdibike.common.SignatureView;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.List;

public class Signature extends BaseActivity {

    public static final int DO_SIGN = 51;
    public static final String SIGNATURE_EXTRA = "signature";
    public static final String SIGNATURE_ID_EXTRA = "signature_id_local";
    public static final String NAME_EXTRA = "NAME";
    public static final String TASK_ID_EXTRA = "TASK_ID";
    String fileName;
    TaskButton taskButton;
    SignatureView signatureView;
    FrameLayout frSignature;
    FrameLayout frSignatureRoot;
    ImageView imageSignature;
    /**
     * Id of the existing signature picture found in onCreate, returned as SIGNATURE_ID_EXTRA; it
     * stays 0 when no matching picture is found.
     */
    long signatureId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the loop below, which hides frSignature and sets a flag on
        // signatureView.
        createViewSignatrue();
        taskButton = findViewById(R.id.taskButton);
        imageSignature = findViewById(R.id.imageSignature);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            fileName = extras.getString(NAME_EXTRA);
            String taskId = extras.getString(TASK_ID_EXTRA);
            TaskPictureRepo taskPictureRepo = new TaskPictureRepo(this);
            List<TaskPicture> taskPictures = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.SIGNATURE);
            // Every SIGNATURE picture with a non-empty path is handled, so when several match, the
            // last one sets signatureId and the image shown.
            for(int i=0;i<taskPictures.size();i++){
                String typeName =taskPictures.get(i).getGraphTaskImage().getType().getId();
                String path = taskPictures.get(i).getPath();
                // This local shadows the field; the field is assigned only when the picture
                // matches.
                long signatureId = taskPictures.get(i).getId();
                if(typeName.equals(TaskModel.TaskImageType.SIGNATURE.getCode())&&
                    path!=null&&!path.isEmpty()){
                    frSignature.setVisibility(View.GONE);
                    // Marks a signature as present, so pressing Save with no new strokes skips the
                    // please-sign dialog and cancels through onBackPressed instead.
                    signatureView.setTouch(true);
                    this.signatureId = signatureId;
                    loadSignatrue(path);
                }
            }

        }
        setTaskButton();
    }

    private void setTaskButton(){
        TaskButtonStyle style = new TaskButtonStyle();
        style.bgLeftResId = R.drawable.bg_white;
        TaskButtonStyle styleApply = taskButton.setButtonYellowStyle(style);
        styleApply.txtRight = getString(R.string.txt_save_photo);
        styleApply.icRightResId = R.drawable.ic_save_black;
        styleApply.txtLeft = getString(R.string.cancel);
        styleApply.txtLeftColorResId = R.color.black;
        styleApply.icLeftResId = R.drawable.ic_clear;
        // save sign
        styleApply.bgRightResId =R.drawable.button_yellow;
        styleApply.icRightResId =R.drawable.ic_save;
        styleApply.txtLeftColorResId =R.color.black;
        styleApply.txtRightColorResId =R.color.black;
        styleApply.txtLeft =getString(R.string.cancel);
        styleApply.txtRight=getString(R.string.txt_save_data);

        styleApply.leftClicked = view->onBackPressed();
        styleApply.rightClicked = view -> signatureSave();
        taskButton.init(styleApply);
    }

    private void loadSignatrue(String path){
        // Disk and memory caches are both skipped, so each load reads the file at path again
        // rather than a cached copy.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).fitCenter();
        Glide.with(this).load(path).apply(options).into(imageSignature);
    }

    private void createViewSignatrue() {
        frSignature = findViewById(R.id.frSignature);
        frSignatureRoot =  findViewById(R.id.frSignatureRoot);
        int w = frSignature.getWidth();
        int h = frSignature.getHeight();
        // Each call adds a new SignatureView to frSignature; resetClicked empties frSignature
        // first so that only one view remains.
        signatureView = new SignatureView(this);
        signatureView.setBackgroundResource(R.color.colorWhite);
        frSignature.addView(signatureView);
        frSignatureRoot.setBackgroundResource(R.drawable.border_gray);
    }

    /**
     * Puts the drawing state back to blank: frSignature visible, touch and change flags cleared,
     * the stored image hidden, and a new empty SignatureView in place of the old one.
     */
    public void resetClicked(View view){
        frSignature.setVisibility(View.VISIBLE);
        signatureView.setTouch(false);
        signatureView.setChange(false);
        frSignature.removeAllViews();
        imageSignature.setVisibility(View.GONE);
        createViewSignatrue();
    }

    /**
     * Has three outcomes: with no touch recorded it shows the please-sign dialog; touched but
     * unchanged, it cancels through onBackPressed; changed, it captures frSignature's drawing
     * cache into a file named fileName under signatures.
     */
    public void signatureSave() {
        if(signatureView.getTouch()){
            if(signatureView.isChange()){
                frSignature.buildDrawingCache();
                Bitmap bitmap = frSignature.getDrawingCache();
                String pathSave = ImageUtils.saveBitmapToInternal(this,"signatures",fileName,bitmap);
                File imgFile = new File(pathSave);
                // A missing or zero-length file counts as a failed save and leaves the screen open
                // with a try-again message.
                if(imgFile.exists()&& imgFile.length()!=0){
                    // The bitmap is recycled only after the file is confirmed written, just before
                    // returning the result.
                    bitmap.recycle();
                    Intent intent = new Intent();
                    intent.putExtra(SIGNATURE_EXTRA, pathSave);
                    intent.putExtra(SIGNATURE_ID_EXTRA, signatureId);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    showDialog(getString(R.string.title_popup_mistake),getString(R.string.msg_popup_try_again));
                }
            }else{
                onBackPressed();
            }
        }else{
            showDialog("",getString(R.string.please_sign_touch));
        }
    }

    private void showDialog(String title, String message) {
        DialogCustom dialogCustom = new DialogCustom(this);
        dialogCustom.setTitle(title);
        dialogCustom.setMessage(message);
        dialogCustom.setOKClicked(v -> dialogCustom.dismiss());
        dialogCustom.show();
    }

    @Override
    public void onBackPressed() {
        // Both back and the Cancel button end here, with RESULT_CANCELED and an empty intent.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_signature;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }
}
