/*
 * Manages the photos of one other car party in a claim task. The user types its plate and picks a
 * province, then adds, previews, retakes or deletes pictures shown in a grid. Adding a photo first
 * checks and saves the party through CarPartyRepo, then builds an unsaved TaskPicture and opens a
 * preview whose retake action starts the camera. The camera result arrives in onActivityResult,
 * where SaveImageManager stores the image and the grid list is appended to or updated at the slot
 * kept in positionPart. taskPictureCurrent, positionPart and carPartyId carry this state across
 * the camera round trip and are written to the saved instance state.
 */
package com.welvazo.claimdibike.app.claim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ClaimPictureAdapter;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.CarParty;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.CarPartyRepo;
import com.welvazo.claimdibike.repository.ProvinceRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClaimCarParty extends BaseActivity {

    private ClaimPictureAdapter documentPictureAdapter;
    private GridView gvPicture;
    private LinearLayout frAddPhotoDamage;
    private String taskId;
    private TaskPicture taskPictureCurrent;
    private TaskPictureRepo mTaskPictureRepo;
    /**
     * -1 means the photo being taken is new and will be appended; any other value is the grid
     * index it will replace after a retake.
     */
    private int positionPart = -1;
    private TextView tvTitleCarParty;
    private Spinner spProvince;
    private EditText etRegistrationNo;

    private String provinceName;
    private String provinceId;
    /**
     * 0 means the party has not been saved yet; it is set from the extras, from restored state, or
     * by a successful saveInfoParty.
     */
    private long carPartyId;
    private FloatingActionButton fabDelete;
    private List<GraphProvince> mProvinceList;
    /**
     * Starts empty so a new party shows an empty grid; it is replaced by the repository list only
     * when a saved party is opened.
     */
    private List<TaskPicture> taskPictures = new ArrayList<>();
    private CarParty carPartyCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.act_claim_car_party;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores what the camera round trip needs, so a result that arrives after the activity
        // is recreated can still find its picture and slot.
        if (savedInstanceState != null) {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
            // Falls back to the field's current value when the key is absent.
            carPartyId = savedInstanceState.getLong("car_party_id", carPartyId);
        } else {
            Log.d("BaseActivity", "savedInstanceState  null");
        }

        initView();
        mTaskPictureRepo = new TaskPictureRepo(this);

        // initCarParty and initPicture read carPartyId and taskId, which getExtra assigns and
        // saved state may restore.
        initCarParty();
        setTaskId(taskId);
        delete();
    }

    private void initView() {
        frAddPhotoDamage = (LinearLayout) findViewById(R.id.frAddPhotoDamage);
        gvPicture = (GridView) findViewById(R.id.gvPicture);
        spProvince = (Spinner) findViewById(R.id.spProvince);
        tvTitleCarParty = findViewById(R.id.tvTitleCarParty);

        frAddPhotoDamage.setOnClickListener(takePhotoClicked);
        etRegistrationNo = findViewById(R.id.etRegistrationNo);
        fabDelete = findViewById(R.id.floatDelete);
        setListener();
    }

    private void initCarParty() {
        // A nonzero id loads the stored party and fills the title, plate field, pictures and
        // province from it; otherwise the form starts blank with the spinner on its placeholder.
        if (carPartyId != 0) {
            carPartyCurrent = CarPartyRepo.getInstance(this).getCarParty(carPartyId);
            tvTitleCarParty.setText(String.format(getString(R.string.txt_picture_car_party), carPartyCurrent.getRegistration_no()));
            etRegistrationNo.setText(carPartyCurrent.getRegistration_no());
            initPicture();
            initProvince(carPartyCurrent.getRegistration_province_id());
        } else {
            tvTitleCarParty.setText(String.format(getString(R.string.txt_picture_car_party), ""));
            initPicture();
            initProvince("");
        }
    }

    private void initPicture() {
        // Pictures are only queried for a saved party, because a party with id 0 cannot own any
        // yet.
        if (carPartyId != 0) {
            taskPictures = mTaskPictureRepo.getTaskPicturesCarParty(taskId, carPartyId);
        }
        checkHavePicture();
        documentPictureAdapter = new ClaimPictureAdapter(this, taskPictures);
        gvPicture.setAdapter(documentPictureAdapter);
    }

    private void setListener() {
        // Grid positions match indexes in taskPictures, since that list is the one handed to the
        // adapter.
        gvPicture.setOnItemClickListener((parent, view, position, id) -> {
            onItemClicked(position);
        });
        etRegistrationNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the title in step with the plate as it is typed, before anything is saved.
                tvTitleCarParty.setText(String.format(getString(R.string.txt_picture_car_party), etRegistrationNo.getText().toString()));
            }
        });
    }

    private void onItemClicked(int position) {
        // The clicked picture is also kept in a local variable, because the delete path nulls
        // taskPictureCurrent but still has to remove this object from the list.
        TaskPicture taskPicture = taskPictures.get(position);
        taskPictureCurrent = taskPicture;
        positionPart = position;

        PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPictureCurrent);
        previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {

            @Override
            public void onDelete() {

                TakePhotoUtils.dialogDeleteImage(ClaimCarParty.this, new DialogConfirmCustom.DialogConfirmListener() {
                    @Override
                    public void onOK() {
                        previewImageDialog.dismiss();
                        mTaskPictureRepo.deletePicture(taskPictureCurrent);
                        // Removes by object, not by position, so the delete works even if
                        // positionPart has changed since the click.
                        taskPictures.remove(taskPicture);
                        taskPictureCurrent = null;
                        documentPictureAdapter.notifyDataSetChanged();
                        checkHavePicture();
                    }

                    @Override
                    public void onCancel() {

                    }
                });


            }

            @Override
            public void onRetake() {

                // Without camera permission nothing happens, and the picture keeps its current
                // path.
                if (Permissions.checkPermissionsCamera(ClaimCarParty.this)) {

                    File mFile = TakePhotoUtils.getFileByTask(taskId);
                    if (mFile != null) {
                        // The temporary path tells onActivityResult where the new capture was
                        // written; positionPart already holds this picture's index, so the result
                        // replaces it in place.
                        taskPictureCurrent.setPathTemp(mFile.getPath());
                    }

                    TakePhotoUtils.navigateToCamera(ClaimCarParty.this, mFile);
                }
            }
        });
    }

    @Override
    protected void getExtra() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            taskId = extra.getString("task_id");
            // A missing id gives 0, which opens the screen as a new, unsaved party.
            carPartyId = extra.getLong("car_party_id", 0);
            setTitle(extra.getString("CarRegis", ""));
        }
    }

    // The car party must have a plate and province before photos can be added
    private View.OnClickListener takePhotoClicked = view -> {
        // Saving first makes sure carPartyCurrent exists with an id, which addNewPhoto needs for
        // the new picture's link.
        if (!saveInfoParty()) {
            DialogCustom dialog = new DialogCustom(this);
            dialog.setMessage(getString(R.string.txt_please_info_plate));
            dialog.setOKClicked(view1 -> {
                dialog.dismiss();
            });
            dialog.show();

            return;
        }

        addNewPhoto();
    };

    private void addNewPhoto() {
        TaskPicture taskPicture = new TaskPicture();
        taskPicture.setIsPlusPicture(false);
        // Links the picture to the party saved just before in takePhotoClicked.
        taskPicture.setCarPartyId(carPartyCurrent.getId());
        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        if (graphTaskImage == null) {
            graphTaskImage = new GraphTaskImage();
        }
        graphTaskImage.setSeq(0);
        // Names the picture after the plate and describes it with the province name; saveCarParty
        // later rewrites the same two fields on existing pictures when the party changes.
        graphTaskImage.setName(carPartyCurrent.getRegistration_no());
        graphTaskImage.setDescription(carPartyCurrent.getRegistration_province_name());
        // location comes from BaseActivity and may be null, in which case no coordinates are set.
        if (location != null) {
            graphTaskImage.setLongitude(location.getLongitude());
            graphTaskImage.setLatitude(location.getLatitude());
        }
        taskPicture.setGraphTaskImage(graphTaskImage);

        taskPictureCurrent = taskPicture;
        // Marks this capture as new, so onSuccess appends it instead of replacing a slot.
        positionPart = -1;

        PreviewImageDialog preview = new PreviewImageDialog(this, taskId, taskPicture);
        preview.preview(new PreviewImageDialog.PreviewImageListener() {

            @Override
            public void onDelete() {
            }

            @Override
            public void onRetake() {
                if (Permissions.checkPermissionsCamera(ClaimCarParty.this)) {
                    File mFile = TakePhotoUtils.getFileByTask(taskId);
                    if (mFile != null) {
                        taskPictureCurrent.setPathTemp(mFile.getPath());
                    }
                    TakePhotoUtils.navigateToCamera(ClaimCarParty.this, mFile);
                }
            }
        });
    }

    private void checkHavePicture() {
        // The delete button removes the whole party and is only shown once it has at least one
        // picture.
        if (taskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
            fabDelete.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
            fabDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //camera
        if (requestCode == 77 && resultCode == Activity.RESULT_CANCELED) {

            // A cancelled capture clears the temporary path set before the camera was opened, and
            // the list stays unchanged.
            if (taskPictureCurrent != null) {
                taskPictureCurrent.setPathTemp("");
            }

            return;
        }

        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {

            // Promotes the temporary capture path to the picture's real path before it is handed
            // to SaveImageManager.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());

            CustomProgressDialog.show(this);

            SaveImageManager mSaveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.CAR_PARTY, null);
            mSaveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture image) {
                    CustomProgressDialog.dismiss();

                    // Example: retaking the third grid item left positionPart at 2, so set(2,
                    // image) replaces it; a new photo left -1, so it is added at the end.
                    if (positionPart == -1) {
                        image.setIsPlusPicture(false);
                        taskPictures.add(image);
                    } else {
                        taskPictures.set(positionPart, image);
                    }

                    documentPictureAdapter.notifyDataSetChanged();
                    checkHavePicture();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    // The callback passed on failure closes this screen.
                    TakePhotoUtils.dialogTryAgain(ClaimCarParty.this, () -> ClaimCarParty.this.finish());
                }
            });

        }
    }

    /**
     * The parameter shadows the field of the same name; the selection listener writes the field
     * through ClaimCarParty.this.
     */
    public void initProvince(String provinceId) {
        mProvinceList = new ProvinceRepo(this).getProvinces();
        // Placeholder entry prompting the user to pick a province
        GraphProvince graphProvince = new GraphProvince();
        graphProvince.setId("");
        graphProvince.setName(getString(R.string.txt_select_province));
        // Inserting the placeholder at index 0 shifts every repository province down by one; its
        // empty id is what saveInfoParty rejects.
        mProvinceList.add(0, graphProvince);
        SpinnerAdapter dataAdapter = new SpinnerAdapter(this, R.layout.item_spinner, mProvinceList);
        dataAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spProvince.setAdapter(dataAdapter);
        int position = 0;
        // Finds the spinner position of the stored id; if nothing matches, or the id is empty or
        // null, position stays 0 and the placeholder is shown. Example: a match at repository
        // index 4 selects spinner position 5.
        if (provinceId != null && !provinceId.equals("")) {
            for (int i = 0; i < mProvinceList.size(); i++) {
                if (provinceId.equals(mProvinceList.get(i).getId())) {
                    position = i;
                }
            }
        }

        spProvince.setSelection(position);
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen province for saveInfoParty; picking the placeholder sets
                // provinceId to an empty string.
                ClaimCarParty.this.provinceId = mProvinceList.get(position).getId();
                ClaimCarParty.this.provinceName = mProvinceList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private boolean saveInfoParty() {

        CarParty carParty = new CarParty();

        // Carrying over the current id makes the save refer to the party already open rather than
        // a new one.
        if (carPartyCurrent != null) {
            carParty.setId(carPartyCurrent.getId());
        }

        // An empty plate or the placeholder province returns false without saving;
        // takePhotoClicked then shows the message asking for plate details.
        if (etRegistrationNo.getText().toString().isEmpty()) {
            return false;
        }

        if (provinceId.isEmpty()) {
            return false;
        }

        carParty.setTaskId(taskId);
        carParty.setRegistration_no(etRegistrationNo.getText().toString());
        carParty.setRegistration_province_id(provinceId);
        carParty.setRegistration_province_name(provinceName);

        // Keeps carPartyCurrent and carPartyId on the stored record, so new pictures, deletion and
        // saved state all use its id.
        this.carPartyCurrent = saveCarParty(carParty);
        carPartyId = carPartyCurrent.getId();
        return true;
    }

    private CarParty saveCarParty(CarParty carParty) {
        CarParty savedParty = CarPartyRepo.getInstance(this).saveCarParty(carParty);
        // Rewrites the name and description of the party's existing pictures with the current
        // plate and province name.
        mTaskPictureRepo.updatePictueNameAndDescription(savedParty.getId(),
                carParty.getRegistration_no(),
                carParty.getRegistration_province_name());
        return savedParty;
    }

    @Override
    protected void onBackMenu() {
        // Saves the form before leaving; the result is ignored, so incomplete input is simply not
        // stored.
        saveInfoParty();
        super.onBackMenu();
    }

    private void delete() {
        fabDelete.setOnClickListener(view -> {
            DialogConfirmCustom dialog = new DialogConfirmCustom(this);
            dialog.setMessage(getString(R.string.txt_confirm_delete_carparty));
            dialog.setOKClicked(view1 -> {
                dialog.dismiss();
                // Deletes the party by task and id through the repository, then closes the screen.
                CarPartyRepo.getInstance(this).deleteCarPayty(taskId, carPartyId);
                finish();
            });
            dialog.setRejectClicked(v -> dialog.dismiss());
            dialog.show();
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity", "save instance state");

        // Stores the same three values onCreate reads back.
        outState.putParcelable("task_picture", taskPictureCurrent);
        outState.putInt("position", positionPart);
        outState.putLong("car_party_id", carPartyId);
        super.onSaveInstanceState(outState);
    }
}
