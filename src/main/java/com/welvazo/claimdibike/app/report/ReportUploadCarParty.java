/*
 * Lets the user photograph one other vehicle in a claim report, tagging each photo with that
 * vehicle's plate number and province. Opening data comes from the intent through getExtra.
 * initCarParty then either restores the plate, province and photo type from the first existing
 * photo, or derives a new type id from carPartNo. Adding photos is gated by saveInfoParty. Picked
 * image paths become TaskPicture entries in mTaskPictures, the list that backs the grid adapter,
 * and the save button hands that list to ReportUpload. When isCanSave is false, the add and save
 * controls are hidden.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ClaimPictureAdapter;
import com.welvazo.claimdibike.controller.ReportUpload;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.spinner.SpinnerProvince;
import com.welvazo.claimdibike.entity.CarParty;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class ReportUploadCarParty extends ReportBaseActivity {

    /**
     * Opens the image picker; its onActivityResult hands back the picked file paths consumed in
     * this activity's onActivityResult.
     */
    SelectMultiImage selectMultiImage;
    @BindView(R.id.taskButton)
    TaskButton taskButton;
    private ReportUpload reportUpload;
    private GridView gvPicture;
    private LinearLayout lnAddPhotoDamage;
    private TextView tvTitleCarParty;
    private EditText etRegistrationNo;
    private Spinner spProvince;
    private ClaimPictureAdapter adapter;
    private SpinnerProvince spinnerProvince;
    /**
     * Last plate details accepted by saveInfoParty; only its id is carried into the next CarParty
     * that saveInfoParty builds.
     */
    private CarParty carPartyCurrent;
    /**
     * Vehicle number from the car_party_id extra, 0 if absent; used in the default title and to
     * derive imageTypeId when there are no photos yet.
     */
    private int carPartNo;
    private String taskId;

    @BindView(R.id.rlRoot)
    RelativeLayout rootLayout;

    /**
     * Photos shown in the grid. The adapter wraps this same list, so it must be changed in place
     * and followed by notifyDataSetChanged. It can arrive null from the extras, in which case
     * initPicture replaces it with an empty list.
     */
    private ArrayList<TaskPicture> mTaskPictures;
    /**
     * Type id stamped on every photo added on this screen; set once by initCarParty.
     */
    private String imageTypeId = "";

    /**
     * Adding photos needs a plate and a province first, because every new photo copies both into
     * its GraphTaskImage. If either is missing, the empty field is outlined red and a dialog
     * explains why.
     */
    private View.OnClickListener takePhotoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!saveInfoParty()) {
                final DialogCustom dialogCustom = new DialogCustom(ReportUploadCarParty.this);
                dialogCustom.setMessage(getString(R.string.txt_please_info_plate));
                dialogCustom.setOKClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCustom.dismiss();
                    }
                });
                dialogCustom.show();
                return;
            }
            selectMultiImage.pickImage();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_report_upload_car_party;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before SpinnerProvince wraps spProvince. initCarParty uses both
        // the views and spinnerProvince, so this construction order matters.
        initView();
        selectMultiImage = new SelectMultiImage(this);
        spinnerProvince = new SpinnerProvince(this, spProvince, true);
        reportUpload = new ReportUpload(this);
        initCarParty();
        lnAddPhotoDamage.setOnClickListener(takePhotoClicked);
        // In read-only mode the picker and save button are hidden, but tapping a photo still opens
        // a preview, with isCanSave passed on to showPreview.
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

    private void initView() {
        lnAddPhotoDamage = findViewById(R.id.frAddPhotoDamage);
        gvPicture = findViewById(R.id.gvPicture);
        spProvince = findViewById(R.id.spProvince);
        tvTitleCarParty = findViewById(R.id.tvTitleCarParty);
        etRegistrationNo = findViewById(R.id.etRegistrationNo);
        setListener();
    }

    private void initCarParty() {
        // Existing photos carry the vehicle details: the first photo's name is the plate, its
        // description is the province name, and its type supplies the id and the title. Setting
        // the plate text fires the TextWatcher, so the title is set afterwards to keep the type
        // name.
        if (mTaskPictures != null && mTaskPictures.size() > 0) {
            GraphTaskImage _task = mTaskPictures.get(0).getGraphTaskImage();
            etRegistrationNo.setText(_task.getName());
            initPicture();
            spinnerProvince.setDefaultByName(_task.getDescription());

            imageTypeId = mTaskPictures.get(0).getGraphTaskImage().getType().getId();
            tvTitleCarParty.setText(mTaskPictures.get(0).getGraphTaskImage().getType().getName());
        } else {
            // New vehicle: the title shows carPartNo (for example 2), and the type id is derived
            // from the CAR_PARTY code together with carPartNo.
            tvTitleCarParty.setText(String.format(getString(R.string.report_upload_car_party_no), carPartNo));
            initPicture();
            imageTypeId = convertImageTypeId(TaskModel.TaskImageType.CAR_PARTY.getCode(), carPartNo);
        }
    }

    /**
     * Binds the grid to mTaskPictures, creating an empty list first if the extras had none, and
     * toggles the empty-state message.
     */
    private void initPicture() {
        if (mTaskPictures == null) {
            mTaskPictures = new ArrayList<>();
        }
        checkHavePicture();
        adapter = new ClaimPictureAdapter(this, mTaskPictures);
        gvPicture.setAdapter(adapter);
    }

    private void setListener() {

        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // The index i is captured when the preview opens; delete removes that position
                // from the shared list, then refreshes the grid and the empty message.
                reportUpload.showPreview(mTaskPictures.get(i), new ReportUpload.OnDeleteImageListener() {
                    @Override
                    public void onDeleteClicked() {
                        mTaskPictures.remove(i);
                        adapter.notifyDataSetChanged();
                        checkHavePicture();
                    }
                }, isCanSave());
            }
        });

        etRegistrationNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit retitles the screen from the typed plate; typing AB123, for example,
                // puts AB123 into the txt_picture_car_party text.
                tvTitleCarParty.setText(String.format(getString(R.string.txt_picture_car_party), etRegistrationNo.getText().toString()));
            }
        });
    }

    @Override
    protected void getExtra() {
        // Reads task_id, image_car_party (the photo list, possibly absent), car_party_id (default
        // 0), CarRegis for the title and task_process_id (default empty). With no extras at all,
        // every field keeps its default and mTaskPictures stays null until initPicture runs.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            taskId = extra.getString("task_id");
            mTaskPictures = extra.getParcelableArrayList("image_car_party");
            carPartNo = extra.getInt("car_party_id", 0);
            setTitle(extra.getString("CarRegis", ""));
            taskProcessId = extra.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    /**
     * Needs mTaskPictures to be non-null; the not-found message shows only while the list is
     * empty.
     */
    private void checkHavePicture() {
        if (mTaskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is RESULT_CANCELED, so a cancelled pick adds nothing.
        if (resultCode == 0) {
            return;
        }
        // Each returned path becomes a photo with seq 0, the current plate and province, the type
        // chosen in initCarParty, the last known location if there is one, and a fresh picture
        // token. No id is set here; the save button treats id 0 as a photo still to send. Picking
        // three images, for example, appends three entries and hides the empty message.
        List<String> pathList = selectMultiImage.onActivityResult(requestCode, resultCode, data);
        if (pathList != null) {
            for (String path : pathList) {
                TaskPicture taskPicture = new TaskPicture();
                taskPicture.setPath(path);
                GraphTaskImage task = new GraphTaskImage();
                task.setSeq(0);
                task.setName(etRegistrationNo.getText().toString());
                // Relies on a province being selected, which the take-photo listener checks
                // through saveInfoParty before opening the picker.
                task.setDescription(spinnerProvince.getDataSelected().getName());
                task.setDamage_level_code("");

                BaseLookupGraph type = new BaseLookupGraph();
                type.setId(imageTypeId);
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

    /**
     * Checks the plate, then the province, and stops at the first empty one, marking it red. Both
     * borders are reset to gray first, so a corrected field loses its red outline. On success it
     * stores a new CarParty in carPartyCurrent, keeping the previous id, and returns true.
     */
    private boolean saveInfoParty() {
        etRegistrationNo.setBackgroundResource(R.drawable.border_gray);
        spinnerProvince.getSpinner().setBackgroundResource(R.drawable.border_gray);
        CarParty carParty = new CarParty();
        if (carPartyCurrent != null) {
            carParty.setId(carPartyCurrent.getId());
        }

        if (etRegistrationNo.getText().toString().isEmpty()) {
            etRegistrationNo.setBackgroundResource(R.drawable.border_red);
            return false;
        }

        if (spinnerProvince.getDataSelected() == null) {
            spinnerProvince.getSpinner().setBackgroundResource(R.drawable.border_red);
            return false;
        }

        carParty.setTaskId(taskId);
        carParty.setRegistration_no(etRegistrationNo.getText().toString());
        carParty.setRegistration_province_id(spinnerProvince.getDataSelected().getId());
        carParty.setRegistration_province_name(spinnerProvince.getDataSelected().getName());

        carPartyCurrent = carParty;

        return true;
    }

    @Override
    protected void onBackMenu() {
        // RESULT_OK is set for the caller only when ReportUpload reports isBeforeRefresh, and it
        // is set before the base back handling runs.
        if (reportUpload.isBeforeRefresh()) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        // The hardware back button takes the same path as the menu back action.
        onBackMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled here: if its first permission is granted the picker
        // opens again, otherwise nothing happens. Other codes go to the base class.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectMultiImage.pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setTaskButton() {
        TaskButtonStyle buttonStyle = new TaskButtonStyle();
        buttonStyle = taskButton.setButtonYellowStyle(buttonStyle);

        buttonStyle.icRightResId = R.drawable.ic_save_black;
        buttonStyle.txtRight = getString(R.string.txt_save_info);
        buttonStyle.txtRightColorResId = R.color.black;
        buttonStyle.rightClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving goes ahead only if at least one photo has id 0. Ids [15, 0], for example,
                // send the whole list to save, while [15] or an empty list shows the
                // add-more-images dialog.
                boolean needToSavePhoto = false;
                for (int i = 0; i < mTaskPictures.size(); i++) {
                    if (mTaskPictures.get(i).getGraphTaskImage().getId() == 0) {
                        needToSavePhoto = true;
                    }
                }

                if (needToSavePhoto) {
                    reportUpload.save(taskId, location, mTaskPictures);
                } else {
                    final DialogCustom dialogCustom = new DialogCustom(ReportUploadCarParty.this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases ReportUpload after the base teardown.
        reportUpload.clear();

    }

}
