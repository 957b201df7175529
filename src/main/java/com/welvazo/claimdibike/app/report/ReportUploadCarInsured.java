/*
 * Shows the insured car's photos for one task in a grid, lets the user add more through a
 * multi-image picker and saves them through ReportUpload. Task id, starting pictures, title and
 * task process id are read from the intent extras. Adapter, preview delete callback, save check
 * and picker result all work on the same mTaskPictures instance, and every change is followed by a
 * grid refresh and an update of the empty message. When isCanSave is false the save button and
 * add-photo tile are hidden.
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
import com.welvazo.claimdibike.common.Utils;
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

public class ReportUploadCarInsured extends ReportBaseActivity {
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
     * The extra read in getExtra can replace this with null; setDefault puts an empty list back
     * before the adapter wraps it, so the list must not be reassigned after that point or the grid
     * would stop following it.
     */
    ArrayList<TaskPicture> mTaskPictures = new ArrayList<TaskPicture>();
    ClaimPictureAdapter adapter;
    private String taskId;

    private View.OnClickListener takePhotoClicked = view -> selectMultiImage.pickImage();

    /**
     * The preview receives isCanSave; its delete callback removes the picture at the tapped
     * position and refreshes the grid and message.
     */
    AdapterView.OnItemClickListener onItemClickListener = (adapterView, view, i, l) ->
            reportUpload.showPreview(mTaskPictures.get(i), () -> {
                mTaskPictures.remove(i);
                adapter.notifyDataSetChanged();
                checkHavePicture();
            }, isCanSave());

    @Override
    protected void getExtra() {
        // Absent extras keep taskId null and the default list; the title defaults to an empty
        // string.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            taskId = data.getString("task_id");
            mTaskPictures = data.getParcelableArrayList("image_car_insured");
            String carRegis = data.getString("CarRegis", "");
            setTitle(carRegis);
            taskProcessId= data.getString("task_process_id","");
            setTaskId(taskId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_upload_car_insured;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefault builds the adapter before checkHavePicture reads the list size.
        setDefault();
        checkHavePicture();
        setTaskButton();

        selectMultiImage = new SelectMultiImage(ReportUploadCarInsured.this);
        lnAddPhotoDamage.setOnClickListener(takePhotoClicked);
        reportUpload = new ReportUpload(ReportUploadCarInsured.this);
        // With save rights the button is restyled and keyboard services get the root layout and
        // button; without them, only the grid and previews remain usable.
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

    private void checkHavePicture() {
        // An empty list shows the not-found message; any picture hides it.
        if (mTaskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        // Cancelling the picker leaves the list unchanged; a null path list adds nothing either.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        List<String> listSelect = selectMultiImage.onActivityResult(requestCode, resultCode, Data);
        if (listSelect != null) {
            for (String path : listSelect) {
                // Each chosen path gets sequence 0, the insured picture name, empty description
                // and damage level, the insured-car type from convertImageTypeId with argument 1,
                // a new UUID picture token, and latitude and longitude only when location is set.
                TaskPicture taskPicture = new TaskPicture();
                taskPicture.setPath(path);
                GraphTaskImage graphTaskImage = new GraphTaskImage();
                graphTaskImage.setSeq(0);
                graphTaskImage.setName(getString(R.string.txt_picture_name_insured));
                graphTaskImage.setDescription("");
                graphTaskImage.setDamage_level_code("");
                BaseLookupGraph graphImageType = new BaseLookupGraph();
                graphImageType.setId(convertImageTypeId(TaskModel.TaskImageType.CAR_INSURED.getCode(), 1));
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
    protected void onBackMenu() {
        // RESULT_OK is returned to the caller only when isBeforeRefresh reports true.
        if (reportUpload.isBeforeRefresh()) {
            setResult(RESULT_OK);
        }
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        // The back key follows the menu back path.
        onBackMenu();
    }

    /**
     * Yellow button with a save icon and label; the click handler reads the list when pressed.
     */
    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonYellowStyle(taskButtonStyle);
        taskButtonStyle.icRightResId = R.drawable.ic_save_black;
        taskButtonStyle.txtRight = getString(R.string.txt_save_data);
        taskButtonStyle.txtRightColorResId = R.color.black;
        taskButtonStyle.rightClicked = v -> {
            // Only save when there is at least one picture not yet uploaded (id 0)
            boolean isHaveNew = false;
            // For example, pictures with ids 8 and 0 are saved, while ids 8 and 9, or no pictures,
            // bring up the add-more-images dialog.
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
                // The whole list is sent, including pictures that already have an id, together
                // with the task id and location.
                reportUpload.save(taskId, location, mTaskPictures);
            }
        };
        taskButton.init(taskButtonStyle);
    }

    private void setDefault() {
        if (mTaskPictures == null) {
            mTaskPictures = new ArrayList<TaskPicture>();
        }
        adapter = new ClaimPictureAdapter(ReportUploadCarInsured.this, mTaskPictures);
        gvPicture.setAdapter(adapter);
        gvPicture.setFocusable(false);
        gvPicture.setOnItemClickListener(onItemClickListener);
        checkHavePicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 reopens the picker when the first permission was granted; otherwise
        // nothing happens, and other codes go to the superclass.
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
        // The list is cleared and every helper reference dropped before the views are removed and
        // the base activity is destroyed.
        if (mTaskPictures != null) {
            mTaskPictures.clear();
            mTaskPictures = null;
        }
        reportUpload = null;
        adapter = null;
        selectMultiImage = null;
        rootLayout.removeAllViews();
        Utils.freeMemory();
        super.onDestroy();
    }
}
