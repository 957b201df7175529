/*
 * Lets the user record one accessory of a task: a part name picked from a spinner, a free-text
 * description and a single photo shown in a grid. onCreate loads the task and builds the button
 * bar, then init loads an existing picture by the "ID" extra or shows a plus placeholder tile.
 * Tapping the tile opens a preview for delete or retake, a retake launches the camera, and
 * onActivityResult saves the shot through SaveImageManager and swaps it into the grid. The save
 * button checks the part and the photo file, stores the name and description, and finishes with
 * RESULT_OK. taskPictures holds the one grid picture, and taskPictureCurrent carries the picture
 * being edited across the camera round trip and activity recreation.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.PictureAdapter;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.KeyboardServices;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.AccessoryPartsRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.bumptech.glide.Glide;
import com.telvetro.claimdilibrary.graph.GraphAcceesoryParts;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskAddDetailAccessory extends BaseActivity {

    /**
     * onActivityResult acts only on results carrying this request code; results with any other
     * code fall through untouched.
     */
    private static final int REQUEST_CODE_NAVIGATE_CAMERA = 77;
    private TaskButton taskButton;
    private GridView gvAccessory;
    private Spinner spinnerAccessoryParts;
    private EditText etDescrition;
    private String taskId;
    private List<GraphAcceesoryParts> acceesoryParts;
    private PictureAdapter damagePictureAdapter;
    /**
     * Position in acceesoryParts; index 0 is the prompt entry that setSpinnerPart inserts, so 0
     * means no real part has been chosen yet.
     */
    private int partsPositionSelected = 0;
    /**
     * Holds exactly one picture, either a saved photo or a plus placeholder; init adds one and
     * each camera result clears the list and adds one, so save reads element 0.
     */
    private List<TaskPicture> taskPictures = new ArrayList<>();
    /**
     * The picture being previewed, retaken or saved; it is written to and restored from the
     * instance state so a camera result still finds its pathTemp.
     */
    private TaskPicture taskPictureCurrent;

    /**
     * Record id from the "ID" extra, defaulting to 0; init passes it to getTaskPictureId to find
     * an existing accessory picture.
     */
    long accessoryId;
    String accessoryNameDefault;
    GraphTask graphTask;
    TaskPicture taskPicture;
    GraphTaskImage graphTaskImage;
    TaskPictureRepo taskPictureRepo;
    TaskRepo taskRepo;
    int index;

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, for example while the camera app was in front, restore the picture whose
        // pathTemp onActivityResult will promote to its path.
        if (savedInstanceState == null) {
            Log.d("BaseActivity", "savedInstanceState  null");
        } else {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
        }

        taskButton = findViewById(R.id.taskButton);
        gvAccessory = findViewById(R.id.gvAccessory);
        spinnerAccessoryParts = findViewById(R.id.spinnerAccessoryParts);
        etDescrition = findViewById(R.id.etDescrition);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.txt_add_accessory));
        taskPictureRepo = new TaskPictureRepo(this);
        taskRepo = new TaskRepo(this);
        // The task is looked up by the "task_id" extra; its car registration becomes the title and
        // its task process is passed to each SaveImageManager below.
        graphTask = taskRepo.getTaskId(taskId).getGraphTask();
        setTitle(graphTask.getCarRegis());
        setTaskId(graphTask.getTaskId());
        setTaskButton();
        init();
        initKeyboardServices();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_accessroy;
    }

    @Override
    protected void getExtra() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            accessoryId = bundle.getLong("ID", 0);
            index = bundle.getInt("index", 0);
            accessoryNameDefault = bundle.getString("accessory_name", "");
        }
    }

    /**
     * Fills the grid and the form. A found record prefills the description and part name;
     * otherwise a plus placeholder is shown and the part comes from the "accessory_name" extra.
     */
    private void init() {
        taskPicture = taskPictureRepo.getTaskPictureId(accessoryId);
        String partName = "";
        if (taskPicture != null) {
            taskPictures.add(taskPicture);
            graphTaskImage = taskPicture.getGraphTaskImage();
            etDescrition.setText(graphTaskImage.getDescription() != null ? graphTaskImage.getDescription() : "");
            partName = graphTaskImage.getName();
        } else {
            taskPicture = new TaskPicture();
            taskPicture.setIsPlusPicture(true);
            taskPictures.add(taskPicture);
            partName = !(accessoryNameDefault.isEmpty()) ? accessoryNameDefault : "";
        }
        setSpinnerPart(partName);
        damagePictureAdapter = new PictureAdapter(this, taskPictures);
        gvAccessory.setAdapter(damagePictureAdapter);

        // Before previewing, copies the current spinner part, description and known location onto
        // the tile's image, so the dialog and any later save see the form's values; seq is always
        // reset to 0.
        gvAccessory.setOnItemClickListener((parent, view, position, id) -> {
            TaskPicture picAccessory = taskPictures.get(position);
            GraphTaskImage graphTaskImage = picAccessory.getGraphTaskImage();
            // A plus placeholder has no image yet, so a fresh one is created and attached below.
            graphTaskImage = graphTaskImage == null ? new GraphTaskImage() : graphTaskImage;
            graphTaskImage.setSeq(0);
            graphTaskImage.setName(acceesoryParts.get(partsPositionSelected).getName());
            graphTaskImage.setDescription(etDescrition.getText().toString());
            if (location != null) {
                graphTaskImage.setLongitude(location.getLongitude());
                graphTaskImage.setLatitude(location.getLatitude());
            }
            picAccessory.setGraphTaskImage(graphTaskImage);

            // Remembered so the delete and retake callbacks and the camera result all act on this
            // same picture.
            taskPictureCurrent = picAccessory;
            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPictureCurrent);
            previewImageDialog.setShowDialogEdit(false);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(TaskAddDetailAccessory.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            taskPictureCurrent = null;
                            // Kept in the grid as a "plus" tile, and its id and path cleared, so the
                            // object no longer refers to the deleted record.
                            picAccessory.setIsPlusPicture(true);
                            picAccessory.setId(0L);
                            picAccessory.setPath(null);
                            damagePictureAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onRetake() {
                    // Without camera permission the tap does nothing. The target file's path is
                    // kept in pathTemp before launching the camera, for onActivityResult to
                    // promote; if no file is returned, pathTemp keeps its earlier value.
                    if (Permissions.checkPermissionsCamera(TaskAddDetailAccessory.this)) {
                        File file = TakePhotoUtils.getFileByTask(taskId);
                        if (file != null)
                            taskPictureCurrent.setPathTemp(file.getPath());

                        TakePhotoUtils.navigateToCamera(TaskAddDetailAccessory.this, file);
                    }
                }
            });
        });
    }

    /**
     * Builds the part list with a prompt at position 0 and selects partName. Example: repo parts
     * [A, B] give [prompt, A, B]; partName "B" selects 2, "C" is appended and selects 3, and an
     * empty name selects 0.
     */
    private void setSpinnerPart(String partName) {
        acceesoryParts = new ArrayList<>();
        AccessoryPartsRepo accessoryPartsRepo = new AccessoryPartsRepo(this);
        acceesoryParts = accessoryPartsRepo.getAccessoryParts();
        GraphAcceesoryParts item = new GraphAcceesoryParts();
        item.setId("");
        item.setName(getString(R.string.txt_part_accessory));
        // Inserting the prompt shifts every repo part up by one, so spinner positions match list
        // indexes directly.
        acceesoryParts.add(0, item);
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.item_spinner, acceesoryParts);
        adapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        int index = 0;
        if (partName != null && !partName.isEmpty()) {
            index = -1;
            for (int i = 0; i < acceesoryParts.size(); i++) {
                if (acceesoryParts.get(i).getName().equals(partName)) {
                    index = i;
                    break;
                }
            }
            // unknown part name: append it so it can still be selected
            if (index == -1) {
                GraphAcceesoryParts temp = new GraphAcceesoryParts();
                temp.setId("");
                temp.setName(partName);
                acceesoryParts.add(temp);
                index = acceesoryParts.size() - 1;
            }
        }
        spinnerAccessoryParts.setAdapter(adapter);
        spinnerAccessoryParts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                partsPositionSelected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selection is set after the listener is attached, so the initial choice also reaches
        // partsPositionSelected through onItemSelected.
        spinnerAccessoryParts.setSelection(index);
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonYellowStyle(taskButtonStyle);
        taskButtonStyle.icRightResId = R.drawable.ic_save_black;
        taskButtonStyle.txtRight = getString(R.string.txt_save_info);
        taskButtonStyle.txtRightColorResId = R.color.black;

        taskButtonStyle.icLeftResId = R.drawable.ic_clear;
        taskButtonStyle.txtLeft = getString(R.string.cancel);
        taskButtonStyle.bgLeftResId = R.drawable.bg_white;
        taskButtonStyle.txtLeftColorResId = R.color.black;
        // Save validates in order: a part must be chosen, with OK reopening the spinner; then the
        // photo file must exist on disk. Only after both pass are the name and description written
        // onto the picture and sent.
        taskButtonStyle.rightClicked = v -> {
            TaskPicture t = taskPictures.get(0);
            String partName = acceesoryParts.get(partsPositionSelected).getName();
            String description = etDescrition.getText().toString();
            // The prompt entry carries this string as its name, so choosing it counts as no part.
            if (partName.isEmpty() || partName.equals(getString(R.string.txt_part_accessory))) {
                DialogCustom dialogCustom = new DialogCustom(this);
                dialogCustom.setMessage(getString(R.string.txt_please_input));
                dialogCustom.setOKClicked(view -> {
                    dialogCustom.dismiss();
                    spinnerAccessoryParts.performClick();
                });
                dialogCustom.showDialog();
                return;
            } else if (t.getPath() == null || t.getPath().isEmpty() || !(new File(t.getPath()).exists())) {
                DialogCustom dialogCustom = new DialogCustom(this);
                dialogCustom.setMessage(getString(R.string.txt_please_take_photo_accessory));
                dialogCustom.setOKClicked(view -> {
                    dialogCustom.dismiss();
                });
                dialogCustom.showDialog();
                return;
            }
            GraphTaskImage graphTaskImage = t.getGraphTaskImage();
            graphTaskImage.setName(partName);
            graphTaskImage.setDescription(description);
            t.setGraphTaskImage(graphTaskImage);
            taskPictureCurrent = t;
            taskPictures.set(0, t);

            // The progress dialog stays up until a listener callback. Success returns RESULT_OK to
            // the caller, and failure shows dialogTryAgain, whose callback closes the screen.
            CustomProgressDialog.show(this);
            SaveImageManager saveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.ACCESSORY, graphTask.getTaskProcess());
            saveImageManager.saveImageInfoOnly(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture picture) {
                    CustomProgressDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    TakePhotoUtils.dialogTryAgain(TaskAddDetailAccessory.this, () -> {
                        finish();
                    });
                }
            });


        };
        // Cancel takes the same confirmation path as the back key and the toolbar back.
        taskButtonStyle.leftClicked = (view) -> onBackPressed();

        taskButton.init(taskButtonStyle);
    }

    @Override
    protected void onBackMenu() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        DialogConfirmCustom dialogCancel = new DialogConfirmCustom(this);
        dialogCancel.setCancelable(false);
        dialogCancel.setMessage(getString(R.string.txt_confirm_add_list), "", getString(R.string.yes), getString(R.string.no), view -> {
            dialogCancel.dismiss();
            setResult(RESULT_CANCELED);
            finish();
        }, view -> {
            dialogCancel.dismiss();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera cancelled: the temporary path is cleared so it can't be promoted later, while
        // path is left alone, keeping any earlier photo.
        if (requestCode == REQUEST_CODE_NAVIGATE_CAMERA && resultCode == RESULT_CANCELED) {
            if (taskPictureCurrent != null)
                taskPictureCurrent.setPathTemp("");

            return;
        } else if (requestCode == REQUEST_CODE_NAVIGATE_CAMERA && resultCode == RESULT_OK) {
            // The shot is accepted by moving pathTemp into path before the picture is saved.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());
            CustomProgressDialog.show(this);
            SaveImageManager saveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.ACCESSORY, graphTask.getTaskProcess());
            saveImageManager.setSaveImageInfo(false);
            saveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture picture) {
                    CustomProgressDialog.dismiss();
                    // The grid is rebuilt around the returned picture. A result with id 0 and an
                    // empty path is swapped for a new plus placeholder; any other result is shown
                    // as the photo, so the list always ends with one entry.
                    picture.setIsPlusPicture(false);
                    taskPictures.clear();
                    taskPictures.add(picture);
                    damagePictureAdapter.notifyDataSetChanged();
                    if (picture.getId() == 0 && picture.getPath().equals("")) {
                        taskPictures.remove(picture);
                        picture = new TaskPicture();
                        picture.setIsPlusPicture(true);
                        taskPictures.add(picture);
                    } else {
                        picture.setIsPlusPicture(false);
                        taskPictures.clear();
                        taskPictures.add(picture);
                    }
                    damagePictureAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    TakePhotoUtils.dialogTryAgain(TaskAddDetailAccessory.this, () -> {
                        finish();
                    });
                }
            });
            return;
        }
    }

    /**
     * While the soft keyboard is shown, the task button and the bottom bar are hidden, and they
     * return when it closes.
     */
    private void initKeyboardServices() {
        RelativeLayout view = findViewById(R.id.rlRoot);
        KeyboardServices keyboardServices = new KeyboardServices(this);
        keyboardServices.register(view, new KeyboardServices.OnKeyboardChanged() {
            @Override
            public void onShown() {
                taskButton.hide(false);
                findViewById(R.id.lnBottom).setVisibility(View.GONE);
            }

            @Override
            public void onClosed() {
                findViewById(R.id.lnBottom).setVisibility(View.VISIBLE);
                taskButton.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen drops Glide's in-memory image cache.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.logInfo("BaseActivity", "save instance state");
        // Only taskPictureCurrent is persisted, under the same "task_picture" key that onCreate
        // reads back.
        savedInstanceState.putParcelable("task_picture", taskPictureCurrent);
        super.onSaveInstanceState(savedInstanceState);
    }

}
