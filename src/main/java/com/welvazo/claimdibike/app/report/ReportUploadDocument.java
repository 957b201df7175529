/*
 * Collects photos of the insured party's documents for a claim task and sends them through
 * ReportUpload. The photo list comes from the image_doc_insured extra and is shared with the grid
 * adapter. Picked image paths are appended as new entries with one fixed document type, and
 * tapping an entry opens a preview that can delete it. The save button uploads the list when at
 * least one entry has id 0. When isCanSave is false, the add and save controls are hidden.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ClaimPictureAdapter;
import com.welvazo.claimdibike.controller.ReportUpload;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class ReportUploadDocument extends ReportBaseActivity {
    @BindView(R.id.frAddPhotoDamage)
    LinearLayout lnAddPhotoDamage;
    @BindView(R.id.gvPicture)
    GridView gvPicture;
    SelectMultiImage selectMultiImage;
    ClaimPictureAdapter adapter;
    ReportUpload reportUpload;

    @BindView(R.id.taskButton)
    TaskButton taskButton;
    private String taskId;

    /**
     * Starts empty, but getExtra overwrites it with null when the extra is absent; setDefault
     * restores an empty list before the adapter wraps it.
     */
    ArrayList<TaskPicture> mTaskPictures = new ArrayList<>();

    @BindView(R.id.rlRoot)
    RelativeLayout rootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_upload_document;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaskButton();

        // setDefault has to come before checkHavePicture and before any picked images arrive,
        // because both use mTaskPictures and the adapter.
        setDefault();
        checkHavePicture();
        selectMultiImage = new SelectMultiImage(this);
        lnAddPhotoDamage.setOnClickListener(takePhotoClicked);

        reportUpload = new ReportUpload(this);
        if (isCanSave()) {
            setTaskButton();
            initKeyboardServices(rootLayout, taskButton);
        } else {
            hideView(taskButton);
            hideView(lnAddPhotoDamage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the save button and the keyboard handling every time the screen comes back to
        // the foreground.
        setTaskButton();
        initKeyboardServices(rootLayout, taskButton);
    }

    /**
     * Unlike the car party screen, nothing has to be filled in before picking.
     */
    private View.OnClickListener takePhotoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectMultiImage.pickImage();
        }
    };

    @Override
    protected void getExtra() {
        Bundle extra = getIntent().getExtras();
        // With no extras, taskId stays null and mTaskPictures keeps its initial empty list.
        if (extra != null) {
            taskId = extra.getString("task_id");
            mTaskPictures = extra.getParcelableArrayList("image_doc_insured");
            setTitle(extra.getString("CarRegis", ""));
            taskProcessId = extra.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }


    /**
     * The not-found message shows only while the photo list is empty.
     */
    private void checkHavePicture() {

        if (mTaskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
        }
    }


    private void setTaskButton() {
        TaskButtonStyle buttonStyle = new TaskButtonStyle();
        buttonStyle = taskButton.setButtonYellowStyle(buttonStyle);

        buttonStyle.icRightResId = R.drawable.ic_save_black;
        buttonStyle.txtRight = getString(R.string.txt_save_data);
        buttonStyle.txtRightColorResId = R.color.black;
        buttonStyle.rightClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any photo with id 0 enables saving of the whole list. Ids [7, 0, 0], for
                // example, call save, while [7] or no photos show the add-more-images dialog.
                boolean needToSavePhoto = false;
                for (int i = 0; i < mTaskPictures.size(); i++) {
                    if (mTaskPictures.get(i).getGraphTaskImage().getId() == 0) {
                        needToSavePhoto = true;
                    }
                }

                if (needToSavePhoto) {
                    reportUpload.save(taskId, location, mTaskPictures);
                } else {
                    final DialogCustom dialogCustom = new DialogCustom(ReportUploadDocument.this);
                    dialogCustom.setMessage(getString(R.string.txt_please_add_more_image));
                    dialogCustom.setOKClicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogCustom.dismiss();
                        }
                    });
                    dialogCustom.show();
                }
            }
        };
        taskButton.init(buttonStyle);
    }

    private void setDefault() {
        if (mTaskPictures == null) {
            mTaskPictures = new ArrayList<>();
        }

        adapter = new ClaimPictureAdapter(ReportUploadDocument.this, mTaskPictures);
        gvPicture.setAdapter(adapter);
        gvPicture.setFocusable(false);
        gvPicture.setOnItemClickListener(onItemClickListener);
        checkHavePicture();
    }

    /**
     * position is captured when the preview opens; delete removes that index from the shared list,
     * then refreshes the grid and the empty message.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
            reportUpload.showPreview(mTaskPictures.get(position), new ReportUpload.OnDeleteImageListener() {
                @Override
                public void onDeleteClicked() {
                    mTaskPictures.remove(position);
                    adapter.notifyDataSetChanged();
                    checkHavePicture();
                }
            }, isCanSave());
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED, so cancelled picks are ignored.
        if (resultCode == 0) {
            return;
        }
        // Every picked path becomes a photo named with the txt_doc_insured text, with an empty
        // description and damage level, seq 0, the location when known and a new picture token.
        // All of them share one type id built from the DOC_CAR_INSURED code with index 1, so two
        // picks give two entries of the same type.
        List<String> pathList = selectMultiImage.onActivityResult(requestCode, resultCode, data);
        if (pathList != null) {
            for (String path : pathList) {
                TaskPicture taskPicture = new TaskPicture();
                taskPicture.setPath(path);
                GraphTaskImage task = new GraphTaskImage();
                task.setSeq(0);
                task.setName(getString(R.string.txt_doc_insured));
                task.setDescription("");
                task.setDamage_level_code("");

                BaseLookupGraph type = new BaseLookupGraph();
                type.setId(convertImageTypeId(TaskModel.TaskImageType.DOC_CAR_INSURED.getCode(), 1));
                task.setType(type);

                if (location != null) {
                    task.setLatitude(location.getLatitude());
                    task.setLongitude(location.getLongitude());
                }

                task.setPicture_token(TakePhotoUtils.getUUID());

                taskPicture.setGraphTaskImage(task);

                mTaskPictures.add(taskPicture);
            }
            adapter.notifyDataSetChanged();
            checkHavePicture();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled here; if its first permission is granted, the picker
        // opens again.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectMultiImage.pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The root's child views are removed and ReportUpload is cleared before the base teardown
        // runs.
        rootLayout.removeAllViews();
        reportUpload.clear();

        super.onDestroy();
    }

    @Override
    protected void onBackMenu() {
        // RESULT_OK is set for the caller only when ReportUpload reports isBeforeRefresh.
        if (reportUpload.isBeforeRefresh()) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        onBackMenu();
    }
}
