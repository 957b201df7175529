/*
 * Shows one task's car-asset photos in a grid, adds pictures from a multi-image picker and sends
 * them with the save button. The intent extras supply the task id, the starting pictures, the
 * title and the task process id. mTaskPictures is the one list shared by the adapter, the
 * preview's delete callback, the save check and the picker result, so it is changed in place and
 * each change is followed by notifyDataSetChanged and checkHavePicture. Without save rights the
 * save button and add-photo tile are hidden.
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

public class ReportUploadCarAsset extends ReportBaseActivity {
    @BindView(R.id.frAddPhotoDamage)
    LinearLayout lnAddPhotoDamage;
    @BindView(R.id.gvPicture)
    GridView gvPicture;
    @BindView(R.id.taskButton)
    TaskButton taskButton;
    @BindView(R.id.rlRoot)
    RelativeLayout rootLayout;

    SelectMultiImage selectMultiImage;
    ReportUpload reportUpload;

    /**
     * getExtra replaces this with the intent extra, which may be null; setDefault turns a null
     * into an empty list before the adapter is built over it, and later changes mutate that same
     * instance so the grid sees them.
     */
    ArrayList<TaskPicture> mTaskPictures = new ArrayList<TaskPicture>();
    ClaimPictureAdapter adapter;
    private String taskId;

    private View.OnClickListener takePhotoClicked = view -> selectMultiImage.pickImage();

    /**
     * Opens a preview of the tapped picture and passes isCanSave to it; the delete callback
     * removes the picture by its grid position, then refreshes the grid and the empty message.
     */
    AdapterView.OnItemClickListener onItemClickListener = (adapterView, view, i, l) ->
            reportUpload.showPreview(mTaskPictures.get(i), () -> {
                mTaskPictures.remove(i);
                adapter.notifyDataSetChanged();
                checkHavePicture();
            }, isCanSave());

    @Override
    protected void getExtra() {
        // With no extras, taskId stays null and the default list is kept; a missing car
        // registration gives an empty title.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            taskId = data.getString("task_id");
            mTaskPictures = data.getParcelableArrayList("image_car_asset");
            String carRegis = data.getString("CarRegis", "");
            setTitle(carRegis);
            taskProcessId= data.getString("task_process_id","");
            setTaskId(taskId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_upload_car_asset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setDefault needs the bound grid, so it runs after super.onCreate; the save handler reads
        // mTaskPictures only when clicked, so building it first still sees the list setDefault
        // installs.
        super.onCreate(savedInstanceState);
        setTaskButton();
        setDefault();
        checkHavePicture();

        selectMultiImage = new SelectMultiImage(ReportUploadCarAsset.this);
        lnAddPhotoDamage.setOnClickListener(takePhotoClicked);
        reportUpload = new ReportUpload(ReportUploadCarAsset.this);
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
    }

    /**
     * Shows the not-found message for an empty list and hides it otherwise.
     */
    private void checkHavePicture() {
        if (mTaskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonYellowStyle(taskButtonStyle);
        taskButtonStyle.icRightResId = R.drawable.ic_save_black;
        taskButtonStyle.txtRight = getString(R.string.txt_save_data);
        taskButtonStyle.txtRightColorResId = R.color.black;
        taskButtonStyle.rightClicked = v -> {
            // Only save when there is at least one picture not yet uploaded (id 0)
            boolean isHaveNew = false;
            // For example, ids 12 and 0 lead to a save, while ids 12 and 30, or an empty list,
            // show the add-more-images dialog.
            for (int i = 0; i < mTaskPictures.size(); i++) {
                if (mTaskPictures.get(i).getGraphTaskImage().getId() == 0L) {
                    isHaveNew = true;
                }
            }
            if (!isHaveNew) {
                final DialogCustom dialogCustom = new DialogCustom(this);
                dialogCustom.setMessage(getString(R.string.txt_please_add_more_image));
                dialogCustom.setOKClicked(v1 -> dialogCustom.dismiss());
                dialogCustom.show();
            } else {
                // Sends the whole list, already uploaded pictures included, with the task id and
                // the current location.
                reportUpload.save(taskId, location, mTaskPictures);
            }
        };
        taskButton.init(taskButtonStyle);
    }

    private void setDefault() {
        if (mTaskPictures == null) {
            mTaskPictures = new ArrayList<TaskPicture>();
        }
        adapter = new ClaimPictureAdapter(ReportUploadCarAsset.this, mTaskPictures);
        gvPicture.setAdapter(adapter);
        gvPicture.setFocusable(false);
        gvPicture.setOnItemClickListener(onItemClickListener);
        checkHavePicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // A cancelled picker adds nothing, and neither does a null path list.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        List<String> listSelect = selectMultiImage.onActivityResult(requestCode, resultCode, Data);
        if (listSelect != null) {
            for (String path : listSelect) {
                // Each path becomes a TaskPicture with sequence 0, the asset name, empty
                // description and damage level, the car-asset type from convertImageTypeId with
                // argument 1, a new UUID token, and coordinates only when a location is known.
                TaskPicture taskPicture = new TaskPicture();
                taskPicture.setPath(path);
                GraphTaskImage graphTaskImage = new GraphTaskImage();
                graphTaskImage.setSeq(0);
                graphTaskImage.setName(getString(R.string.txt_asset));
                graphTaskImage.setDescription("");
                graphTaskImage.setDamage_level_code("");
                BaseLookupGraph graphImageType = new BaseLookupGraph();
                graphImageType.setId(convertImageTypeId(TaskModel.TaskImageType.CAR_ASSET.getCode(), 1));
                graphTaskImage.setType(graphImageType);
                if (location != null) {
                    graphTaskImage.setLatitude(location.getLatitude());
                    graphTaskImage.setLongitude(location.getLongitude());
                }
                graphTaskImage.setPicture_token(TakePhotoUtils.getUUID());
                taskPicture.setGraphTaskImage(graphTaskImage);
                mTaskPictures.add(taskPicture);
            }
            adapter.notifyDataSetChanged();
            checkHavePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 reopens the picker only when the first permission was granted; a denial
        // or empty result does nothing, and other codes go to the superclass.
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
        rootLayout.removeAllViews();
        reportUpload.clear();
        super.onDestroy();
    }

    @Override
    protected void onBackMenu() {
        // The caller gets RESULT_OK only when the upload helper reports isBeforeRefresh.
        if (reportUpload.isBeforeRefresh()) {
            setResult(RESULT_OK);
        }
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        // Sends the back key down the same path as the menu back.
        onBackMenu();
    }
}
