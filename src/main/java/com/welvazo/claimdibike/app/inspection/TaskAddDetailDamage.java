/*
 * Runs a screen that adds or edits one damage record of an inspection task: a single photo with a
 * damage part, a damage level and a description. onCreate loads the task, then init fetches the
 * picture stored under damageId or, if none is found, puts a placeholder picture in the grid and
 * presets both spinners from the stored values. Tapping the picture opens a preview whose retake
 * path sends the camera to a task file, and onActivityResult saves the taken image and rebuilds
 * the grid around it. The save button checks the form, writes the image info, then offers to start
 * another record by resetting damageId and rerunning init. taskPictureCurrent carries the picture
 * between preview, camera result and saved instance state.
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

import androidx.core.widget.NestedScrollView;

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
import com.welvazo.claimdibike.customview.spinner.search_spinner.SearchSpinner;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.DamageLevelRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.bumptech.glide.Glide;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphDamageLevel;
import com.telvetro.claimdilibrary.graph.GraphDamageParts;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskAddDetailDamage extends BaseActivity {

    private GridView gvDamage;
    private SearchSpinner spDamageParts;
    private Spinner spDamageLevel;
    private EditText etDescription;
    private PictureAdapter damagePictureAdapter;
    private List<TaskPicture> taskPictures;
    /**
     * An empty value means nothing is preset, and the spinner setup methods skip preselection for
     * it.
     */
    private String damageLevelCode = "", damagePartName = "";
    /**
     * Stays empty until a part is picked in the search spinner; saving needs this id or the part
     * name to be non-empty.
     */
    private String damagePartId = "";
    private String description = "";
    /**
     * Index into damageLevels kept by the level spinner listener; the save button reads the level
     * id at this index.
     */
    private int damagePositionSelected = 0;
    /**
     * Row id from the intent extra "ID"; it is set to 0 when the user chooses to add another
     * damage, so init then looks up id 0.
     */
    private long  damageId;
    private TaskPicture taskPicture;
    private TaskPictureRepo taskPictureRepo;
    private TaskButton taskButton;
    private GraphTask graphTask;
    private String taskId;
    private List<GraphDamageLevel> damageLevels;
    /**
     * Picture being previewed, retaken or saved; it is written to and read from the instance state
     * under "task_picture" so a camera result can still find it after the activity is recreated.
     */
    private TaskPicture taskPictureCurrent;
    /**
     * Set only by the part spinner callback, so it stays null until that spinner reports a
     * selection.
     */
    GraphDamageParts graphDamageParts = null;

    /**
     * The list is created here because init clears it before every load.
     */
    public TaskAddDetailDamage() {
        taskPictures = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here puts taskPictureCurrent back before a pending camera result is delivered
        // to onActivityResult.
        if (savedInstanceState == null) {
            Log.d("BaseActivity", "savedInstanceState  null");
        } else {
            Log.d("BaseActivity", "restore");
            restoreState(savedInstanceState);
        }
        taskButton = findViewById(R.id.taskButton);
        gvDamage = findViewById(R.id.gvDamage);
        spDamageLevel = findViewById(R.id.spinnerDamgeLevel);
        spDamageParts = findViewById(R.id.spinnerDamgeParts);
        etDescription = findViewById(R.id.etDescrition);
        TextView textView = findViewById(R.id.tvTitle);
        textView.setText(getString(R.string.txt_add_damage));

        taskPictureRepo = new TaskPictureRepo(this);
        TaskRepo taskRepo = new TaskRepo(this);
        // Needs taskId, which only getExtra assigns; the task's car registration becomes the
        // toolbar title.
        graphTask = taskRepo.getTaskId(taskId).getGraphTask();
        setTitle(graphTask.getCarRegis());
        setTaskId(graphTask.getTaskId());
        setTaskButton();
        init();
        initKeyboardServices();
    }

    @Override
    protected void getExtra() {
        // If the intent has no extras, taskId stays null and damageId stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
            damageId = extras.getLong("ID");
        }
    }

    /**
     * Clearing first keeps the grid at one entry when init runs again after "add more".
     */
    private void init() {
        taskPictures.clear();
        taskPicture = taskPictureRepo.getTaskPictureId(damageId);
        if(taskPicture!=null){
            taskPictures.add(taskPicture);
            GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
            etDescription.setText(graphTaskImage.getDescription() != null ? graphTaskImage.getDescription() : "");
            // These stored values are passed on to preset the part and level spinners below.
            damageLevelCode = graphTaskImage.getDamage_level_code();
            damagePartName = graphTaskImage.getName();
        }else{
            // No stored picture for damageId, so the grid gets a placeholder tile instead.
            taskNewPhoto();
        }
        setSpinnerPart(damagePartName);
        setSpinner(damageLevelCode);
        damagePictureAdapter = new PictureAdapter(this, taskPictures);
        gvDamage.setAdapter(damagePictureAdapter);
        gvDamage.setOnItemClickListener((adapterView, view1, position, l) -> onItemClicked(position));
    }

    /**
     * Copies the current form values and the device location into the picture's image info before
     * the preview opens, so the preview dialog works with what is on screen rather than what was
     * stored.
     */
    private void onItemClicked(int position) {
        TaskPicture taskPicture = taskPictures.get(position);
        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        if (graphTaskImage == null) {
            graphTaskImage = new GraphTaskImage();
        }
        graphTaskImage.setSeq(0);
        if (graphDamageParts != null) {
            graphTaskImage.setName(graphDamageParts.getName());
            graphTaskImage.setDamagePartId(graphDamageParts.getId());
        }
        graphTaskImage.setDescription(etDescription.getText().toString());
        // location is only copied when one is available; otherwise the image keeps its earlier
        // coordinates.
        if(location!=null) {
            graphTaskImage.setLongitude(location.getLongitude());
            graphTaskImage.setLatitude(location.getLatitude());
        }
        taskPicture.setGraphTaskImage(graphTaskImage);
        taskPictureCurrent = taskPicture;
        final PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPicture);
        previewImageDialog.setShowDialogEdit(false);
        previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
            @Override
            public void onDelete() {
                TakePhotoUtils.dialogDeleteImage(TaskAddDetailDamage.this, new DialogConfirmCustom.DialogConfirmListener() {
                    @Override
                    public void onOK() {
                        // After deletion the record's id and path are cleared and a placeholder is
                        // added, so the grid still shows exactly one tile.
                        previewImageDialog.dismiss();
                        taskPictureCurrent = null;
                        taskPictures.remove(taskPicture);
                        taskPictureRepo.deletePicture(taskPicture);
                        taskPicture.setId(0L);
                        taskPicture.setPath(null);
                        taskNewPhoto();
                        damagePictureAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onRetake() {
                // The camera opens only if the permission check passes; otherwise the tap does
                // nothing.
                if (Permissions.checkPermissionsCamera(TaskAddDetailDamage.this)) {
                    File file = TakePhotoUtils.getFileByTask(taskId);
                    if(file != null){
                        // The temp path is promoted to the real path only when the camera returns
                        // RESULT_OK; if no file could be made, the earlier temp path is kept.
                        taskPictureCurrent.setPathTemp(file.getPath());
                    }
                    TakePhotoUtils.navigateToCamera(TaskAddDetailDamage.this, file);
                }
            }
        });
    }

    /**
     * Replaces taskPicture with a new placeholder flagged as a plus picture and appends it to the
     * grid list.
     */
    private void taskNewPhoto() {
        taskPicture = new TaskPicture();
        taskPicture.setIsPlusPicture(true);
        taskPictures.add(taskPicture);
    }

    /**
     * Loads the damage levels, shows them in the spinner and selects the level whose id equals
     * code; the first match wins, and an empty, null or unmatched code leaves position 0. For
     * example, with level ids A, B, C and code "B", position becomes 1.
     */
    private void setSpinner(String code) {
        damageLevels = new ArrayList<>();
        DamageLevelRepo damageLevelRepo = new DamageLevelRepo(this);
        damageLevels = damageLevelRepo.getDamageLevels();
        SpinnerAdapter<GraphDamageLevel> spinnerAdapter = new SpinnerAdapter<>(this, R.layout.item_spinner, damageLevels);
        spinnerAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        int position = 0;
        if (code != null && !code.isEmpty()) {
            for (int i = 0; i < damageLevels.size(); i++) {
                if (damageLevels.get(i).getId().equals(code)) {
                    position = i;
                    break;
                }
            }
        }
        spDamageLevel.setAdapter(spinnerAdapter);
        // The listener is set before setSelection so the preset position also reaches
        // damagePositionSelected.
        spDamageLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                damagePositionSelected = i;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spDamageLevel.setSelection(position);
    }

    /**
     * Here code is the stored damage part name, which is handed to the search spinner to preselect
     * a matching entry.
     */
    private void setSpinnerPart(String code) {
        spDamageParts.init(SearchSpinner.TypeSpinner.DAMAGE);
        spDamageParts.setTitleHint(getString(R.string.txt_part_isp_damage));
        spDamageParts.setOnSelectedItem(new SearchSpinner.CallBackSelectedItem() {
            @Override
            public void onSelectedItem(BaseLookupGraph obj) {
                graphDamageParts = (GraphDamageParts) obj;
            }
        });
        if (code != null && !code.isEmpty()) {
            spDamageParts.setSelectionSpinner(code);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_damge;
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Configures the bottom button pair: the right button validates and saves the damage, the left
     * one goes through the leave confirmation in onBackPressed.
     */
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
        taskButtonStyle.rightClicked = (View view) -> {
            // The grid holds a single picture, so index 0 is the damage photo being saved.
            TaskPicture taskPicture = taskPictures.get(0);
            description = etDescription.getText().toString();
            damageLevelCode = damageLevels.get(damagePositionSelected).getId();
            // If no part was picked in this session, the name loaded by init is kept and the id
            // keeps its last value.
            if (graphDamageParts != null) {
                damagePartName = graphDamageParts.getName();
                damagePartId = graphDamageParts.getId();
            }
            // Both empty means a new record with no part chosen; pressing OK reopens the part
            // spinner.
            if (damagePartId.equals("") && damagePartName.equals("")) {
                final DialogCustom customAlertDialog = new DialogCustom(this);
                customAlertDialog.setMessage(getString(R.string.txt_please_input));
                customAlertDialog.setOKClicked((View v) -> {
                    customAlertDialog.dismiss();
                    spDamageParts.performClick();
                });
                customAlertDialog.showDialog();
            } else if ((taskPicture.getPath() == null) || (taskPicture.getPath().isEmpty()) || (!(new File(taskPicture.getPath()).exists()))) {
                final DialogCustom customAlertDialog = new DialogCustom(this);
                customAlertDialog.setMessage(getString(R.string.txt_please_take_photo_damage));
                customAlertDialog.setOKClicked((View v) -> {
                    customAlertDialog.dismiss();
                });
                customAlertDialog.showDialog();

            } else {
                // The form values are written into the picture's image info before saving.
                GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
                graphTaskImage.setName(damagePartName);
                graphTaskImage.setDescription(description);
                graphTaskImage.setDamagePartId(damagePartId);
                graphTaskImage.setDamage_level_code(damageLevelCode);
                taskPicture.setGraphTaskImage(graphTaskImage);
                taskPictureCurrent = taskPicture;
                taskPictures.set(0, taskPicture);
                CustomProgressDialog.show(this);
                SaveImageManager saveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.DAMAGE,
                        graphTask.getTaskProcess());
                // Unlike the camera result path, which calls save with setSaveImageInfo(false),
                // this saves through saveImageInfoOnly.
                saveImageManager.saveImageInfoOnly(new SaveImageManager.SaveImageListener() {
                    @Override
                    public void onSuccess(TaskPicture tp) {
                        CustomProgressDialog.dismiss();
                        dialogSameDetail();
                    }
                    @Override
                    public void onFailure() {
                        CustomProgressDialog.dismiss();
                        // After a failed save, the try-again dialog's callback closes the screen.
                        TakePhotoUtils.dialogTryAgain(TaskAddDetailDamage.this, () -> {
                            finish();
                        });
                    }
                });
            }
        };
        taskButtonStyle.leftClicked = (View view) -> {
            onBackPressed();
        };
        taskButton.init(taskButtonStyle);
    }

    /**
     * Asks whether to add another damage with the same details; the dialog cannot be dismissed, so
     * one of the two buttons must be used. Yes scrolls to the top, sets damageId to 0 and reruns
     * init; No returns RESULT_OK and finishes.
     */
    private void dialogSameDetail(){
        final DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(this);
        dialogConfirmCustom.setCancelable(false);
        dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_add_more_same_detail), "", getString(R.string.yes), getString(R.string.no), (View v) -> {
            dialogConfirmCustom.dismiss();
            final NestedScrollView scrollView = findViewById(R.id.scrollView);
            scrollView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_UP));
            damageId = 0;
            init();
        }, (View v) -> {
            dialogConfirmCustom.dismiss();
            setResult(RESULT_OK);
            finish();
        });
        dialogConfirmCustom.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 77 is the camera request code
        if ((requestCode == 77) && (resultCode == RESULT_CANCELED)) {
            // Clearing the temp path on cancel keeps a stale camera file from being promoted by a
            // later result.
            if (taskPictureCurrent != null) {
                taskPictureCurrent.setPathTemp("");
            }
        } else if ((requestCode == 77) && (resultCode == RESULT_OK)) {
            // The temp file chosen in onRetake becomes the picture's path before it is saved.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());
            CustomProgressDialog.show(this);
            SaveImageManager saveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.DAMAGE,
                    graphTask.getTaskProcess());
            // Image info saving is turned off on this path; the form values are stored when the
            // save button is pressed.
            saveImageManager.setSaveImageInfo(false);
            saveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture taskPicture) {
                    CustomProgressDialog.dismiss();
                    taskPicture.setIsPlusPicture(false);
                    taskPictures.clear();
                    taskPictures.add(taskPicture);
                    damagePictureAdapter.notifyDataSetChanged();
                    // A returned picture with id 0 and an empty path is replaced by a placeholder
                    // tile; any other result becomes the single real picture in the grid.
                    if ((taskPicture.getId() == 0) && (taskPicture.getPath().equals(""))) {
                        taskPictures.remove(taskPicture);
                        TaskPicture taskPicture2 = new TaskPicture();
                        taskPicture2.setIsPlusPicture(true);
                        taskPictures.add(taskPicture2);
                    } else {
                        taskPicture.setIsPlusPicture(false);
                        taskPictures.clear();
                        taskPictures.add(taskPicture);
                    }
                    damagePictureAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    TakePhotoUtils.dialogTryAgain(TaskAddDetailDamage.this, () -> {
                        finish();
                    });
                }
            });
        }
    }

    @Override
    protected void onBackMenu() {
        onBackPressed();
    }

    /**
     * Leaving always asks first; the dialog cannot be dismissed, Yes finishes with RESULT_CANCELED
     * and No keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        final DialogConfirmCustom dialogConfirmCustom = new DialogConfirmCustom(this);
        dialogConfirmCustom.setCancelable(false);
        dialogConfirmCustom.setMessage(getString(R.string.txt_confirm_add_list), "", getString(R.string.yes), getString(R.string.no), (View v) -> {
            dialogConfirmCustom.dismiss();
            setResult(RESULT_CANCELED);
            finish();
        }, (View v) -> {
            dialogConfirmCustom.dismiss();
        });
        dialogConfirmCustom.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }

    /**
     * While the soft keyboard is shown, the bottom bar and task button are hidden; both are shown
     * again when it closes.
     */
    private void initKeyboardServices(){
        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        KeyboardServices keyboardServices = new KeyboardServices(this);
        keyboardServices.register(rlRoot, new KeyboardServices.OnKeyboardChanged() {
            @Override
            public void onShown() {
                findViewById(R.id.lnBottom).setVisibility(View.GONE);
                taskButton.hide(false);
            }
            @Override
            public void onClosed() {
                findViewById(R.id.lnBottom).setVisibility(View.VISIBLE);
                taskButton.show();
            }
        });
    }

    private void restoreState(Bundle savedInstanceState) {
        taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        Logger.logInfo("BaseActivity", "save instance state");
        // Only taskPictureCurrent is saved, which is what onActivityResult needs after the
        // activity is recreated.
        state.putParcelable("task_picture", taskPictureCurrent);
        super.onSaveInstanceState(state);
    }

}
