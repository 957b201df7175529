/*
 * Shows a task's document photos as an expandable list of four groups and lets the user add,
 * preview, retake or delete each photo. initDoucument reads the task's DOCUMENT pictures from
 * TaskPictureRepo and sorts them into groups by the name on each picture's GraphTaskImage, filling
 * the groupDoucuments list the adapter displays. A tap in the adapter stores the selected group,
 * child and picture in fields, then opens a preview dialog whose retake action starts the camera
 * with a temporary file path. The camera result returns through onActivityResult, which reads
 * those same fields, saves the image through SaveImageManager, rebuilds the groups and notifies
 * the adapter. The current picture and selected indices are carried across a process restart
 * through onSaveInstanceState and onCreate.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.DocumentListAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ChildDocument;
import com.welvazo.claimdibike.entity.GroupDoucument;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.bumptech.glide.Glide;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen's layout comes from getLayoutId and its task id from getExtra. The preferences and
 * location fields used below are not declared here, so they come from the superclass.
 */
public class TaskDocument extends BaseActivity {

    private ExpandableListView expanDocument;
    private TaskButton taskButton;
    private DocumentListAdapter documentListAdapter;
    /**
     * Group titles in display order, refilled on each initDoucument call. Index i matches group i
     * in groupDoucuments and in the list view. For groups 1 to 3 the title is also the picture
     * name that stored pictures are matched against.
     */
    String[] group_names;
    /**
     * Backing data for the adapter. It is cleared and refilled in place rather than reassigned, so
     * the list object passed to the adapter in onCreate stays the one being changed.
     */
    private List<GroupDoucument> groupDoucuments = new ArrayList<>();
    private TaskPictureRepo taskPictureRepo;
    private TaskRepo taskRepo;
    GraphTask graphTask;
    private String taskId;
    /**
     * Picture the preview and camera flow act on. onActivityResult promotes its temporary path to
     * its real path, which is why it is written to the saved state.
     */
    private TaskPicture taskPictureCurrent;
    private int positionPart = -1;
    /**
     * Group and child of the last tapped picture. The delete callback and onActivityResult use
     * them to find the slot to replace or remove.
     */
    private int groupIndexSelected;
    private int childIndexSelected;
    /**
     * Set to the same object as taskPictureCurrent on each tap, but it is not cleared on delete.
     * The fallback branch of onActivityResult removes it from its group.
     */
    TaskPicture taskPictureIndexSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the selection keeps its defaults. After a restart, the picture and
        // indices saved in onSaveInstanceState are restored so that a pending camera result can
        // still find its slot.
        if (savedInstanceState == null) {
            Log.d("BaseActivity", "savedInstanceState  null");
        } else {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
            childIndexSelected = savedInstanceState.getInt("childIndex");
            groupIndexSelected = savedInstanceState.getInt("groupIndex");
        }
        expanDocument = findViewById(R.id.expanDocument);
        taskButton = findViewById(R.id.taskButton);
        // The button handlers read graphTask only when clicked, so they can be wired before
        // graphTask is loaded below.
        setTaskButton();
        taskPictureRepo = new TaskPictureRepo(this);
        taskRepo = new TaskRepo(this);
        // Needs taskId to already hold the task_id extra read in getExtra. graphTask must be set
        // before initDoucument, which reads its task process.
        graphTask = taskRepo.getTaskId(taskId).getGraphTask();
        setTitle(graphTask.getCarRegis());
        setTaskId(graphTask.getTaskId());
        initDoucument();
        documentListAdapter = new DocumentListAdapter(this, groupDoucuments, graphTask.getTaskProcess());
        expanDocument.setAdapter(documentListAdapter);

        // Each group's picture list is checked against the lists initDoucument builds. Group 0
        // always holds two slots, so it always opens. Any other group holds one plus placeholder,
        // so it opens only when at least one stored picture was found.
        for (int i = 0; i < group_names.length; i++) {
            if (documentListAdapter.getChild(i, 0).getTaskPictures().size() > 1)
                expanDocument.expandGroup(i);
        }
        // Records the tap first so the delete callback and the later camera result both act on
        // this group and child.
        documentListAdapter.addGroupSelectionListener((groupPosition, childPosition, taskPicture) -> {
            groupIndexSelected = groupPosition;
            childIndexSelected = childPosition;
            // Tapping the plus placeholder turns it into a real picture named after the group and
            // appends it. The new last index becomes the selected child.
            if (taskPicture.isPlusPicture()) {
                String nameDocument = group_names[groupPosition];
                taskPicture.setPath(nameDocument);
                taskPicture.setIsPlusPicture(false);
                GraphTaskImage graphTaskImage2 = new GraphTaskImage();
                graphTaskImage2.setName(nameDocument);
                graphTaskImage2.setDescription(nameDocument);
                taskPicture.setGraphTaskImage(graphTaskImage2);
                groupDoucuments.get(groupPosition).getItems().getTaskPictures().add(taskPicture);
                // Example: a group with the placeholder and two stored pictures grows to four
                // entries, so childIndexSelected becomes 3.
                childIndexSelected = groupDoucuments.get(groupPosition).getItems().getTaskPictures().size() - 1;
            }
            GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
            // When no location is known, the image keeps whatever coordinates it already had.
            if (location != null) {
                graphTaskImage.setLongitude(location.getLongitude());
                graphTaskImage.setLatitude(location.getLatitude());
            }
            taskPicture.setGraphTaskImage(graphTaskImage);
            taskPictureIndexSelected = taskPicture;
            taskPictureCurrent = taskPicture;
            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPictureCurrent);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(TaskDocument.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            // The picture is deleted from the repository first, and the groups are
                            // rebuilt from the repository at the end, so the list shown afterwards
                            // no longer contains it. After the id and path are reset just below,
                            // the check that follows holds.
                            previewImageDialog.dismiss();
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            taskPictureCurrent = null;
                            taskPicture.setId(0L);
                            taskPicture.setPath("");
                            if (taskPicture.getId() == 0 && taskPicture.getPath() != null) {
                                // Group 0 keeps its two fixed slots: child 0 is reset to an empty
                                // driver licence slot and any other child to an empty card slot.
                                // In other groups the picture is simply removed.
                                if (groupIndexSelected == 0) {
                                    TaskPicture newTaskPicture = null;
                                    if (childIndexSelected == 0) {
                                        newTaskPicture = new TaskPicture(getString(R.string.txt_driver_license));
                                        GraphTaskImage graphTaskImage = new GraphTaskImage();
                                        graphTaskImage.setName(getString(R.string.txt_driver_license));
                                        graphTaskImage.setDescription(getString(R.string.txt_driver_license));
                                        taskPicture.setGraphTaskImage(graphTaskImage);
                                    } else {
                                        newTaskPicture = new TaskPicture(getString(R.string.txt_card));
                                        GraphTaskImage graphTaskImage = new GraphTaskImage();
                                        graphTaskImage.setName(getString(R.string.txt_card));
                                        graphTaskImage.setDescription(getString(R.string.txt_card));
                                        taskPicture.setGraphTaskImage(graphTaskImage);
                                    }
                                    groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().set(childIndexSelected, newTaskPicture);
                                } else {
                                    groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().remove(taskPicture);
                                }
                            } else {
                                groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().set(childIndexSelected, taskPicture);
                            }
                            // The rebuild reloads everything from the repository, so the slot
                            // edits above last only until this call.
                            initDoucument();
                            documentListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                @Override
                public void onRetake() {
                    // Returns without opening the camera when permission is not yet granted, so
                    // the user has to choose retake again.
                    if (!Permissions.checkPermissionsCamera(TaskDocument.this)) return;
                    File sdImageMainDirectory = TakePhotoUtils.getFileByTask(taskId);
                    // The temporary path is stored on the current picture before the camera opens,
                    // so onActivityResult can copy it into the real path on success.
                    if (sdImageMainDirectory != null)
                        taskPictureCurrent.setPathTemp(sdImageMainDirectory.getPath());
                    TakePhotoUtils.navigateToCamera(TaskDocument.this, sdImageMainDirectory);

                }
            });
        });
    }

    /**
     * Rebuilds all four groups from the repository. Group 0 gets exactly two slots, the first
     * stored driver licence picture and the first stored card picture, with an empty named slot
     * for each one missing. Every other group gets a plus placeholder followed by every stored
     * picture whose name equals the group title. In the edit process the right icon reports
     * whether approved pictures were edited. It stays at the down arrow when none qualify.
     */
    public void initDoucument() {
        groupDoucuments.clear();
        group_names = new String[]{
                getString(R.string.txt_doc_confirm_person),
                getString(R.string.txt_doc_confirm_car),
                getString(R.string.txt_chassis),
                getString(R.string.txt_other)
        };
        // Icons run parallel to group_names. Group 0 is recognised below by its person icon rather
        // than by its index.
        int[] resid = new int[4];
        resid[0] = R.drawable.ic_idperson;
        resid[1] = R.drawable.ic_idcar;
        resid[2] = R.drawable.ic_carnum;
        resid[3] = R.drawable.ic_docother;
        List<TaskPicture> taskPictures = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DOCUMENT);

        for (int i = 0; i < group_names.length; i++) {
            GroupDoucument groupDoucument = new GroupDoucument();
            groupDoucument.setName(group_names[i]);
            groupDoucument.setResIdIcon(resid[i]);
            groupDoucument.setIconRight(R.drawable.bt_down);
            ChildDocument childDocument = new ChildDocument();
            List<TaskPicture> taskPicturesMapping = new ArrayList<>();
            if (resid[i] != R.drawable.ic_idperson) {
                String nameDocument = group_names[i];
                TaskPicture taskPicture = new TaskPicture(nameDocument);
                taskPicture.setIsPlusPicture(true);
                GraphTaskImage graphTaskImage = new GraphTaskImage();
                graphTaskImage.setName(nameDocument);
                graphTaskImage.setDescription(nameDocument);
                taskPicture.setGraphTaskImage(graphTaskImage);
                taskPicturesMapping.add(taskPicture);

                List<TaskPicture> taskPictures1 = mappingNamePartDocument(taskPictures, nameDocument);
                if (taskPictures1 != null && taskPictures1.size() > 0) {
                    for (int k = 0; k < taskPictures1.size(); k++) {
                        // Only pictures that have a server id and are approved count. An unedited
                        // one sets the alert icon and ends the scan, so alert wins over any green
                        // check. Example: edited then unedited gives green, then alert, then
                        // break, so the result is alert.
                        if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())
                                && taskPictures1.get(k).getGraphTaskImage().getId() > 0
                                && taskPictures1.get(k).getGraphTaskImage().isApproved()) {
                            if (!taskPictures1.get(k).isEdited()) {
                                groupDoucument.setIconRight(R.drawable.ic_alert);
                            } else {
                                groupDoucument.setIconRight(R.drawable.ic_checked_green);
                            }
                            if (!taskPictures1.get(k).isEdited()) break;
                        }
                    }

                    taskPicturesMapping.addAll(taskPictures1);

                }
            } else {
                // Only the first stored picture with each name is used, so extra licence or card
                // pictures stay hidden here.
                String nameDocument = getString(R.string.txt_driver_license);
                List<TaskPicture> taskPictures1 = mappingNamePartDocument(taskPictures, nameDocument);
                if (taskPictures1 != null && taskPictures1.size() > 0) {
                    if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())
                            && taskPictures1.get(0).getGraphTaskImage().getId() > 0
                            && taskPictures1.get(0).getGraphTaskImage().isApproved()) {
                        if (taskPictures1.get(0).isEdited()) {
                            groupDoucument.setIconRight(R.drawable.ic_checked_green);

                        } else {
                            groupDoucument.setIconRight(R.drawable.ic_alert);
                        }
                    }
                    taskPicturesMapping.add(taskPictures1.get(0));
                } else {
                    TaskPicture taskPicture = new TaskPicture(getString(R.string.txt_driver_license));
                    GraphTaskImage graphTaskImage = new GraphTaskImage();
                    graphTaskImage.setName(getString(R.string.txt_driver_license));
                    graphTaskImage.setDescription(getString(R.string.txt_driver_license));
                    taskPicture.setGraphTaskImage(graphTaskImage);
                    taskPicturesMapping.add(taskPicture);
                }

                // The card check runs after the licence check and overwrites its icon whenever it
                // qualifies. Example: licence unedited sets alert, then card edited sets green, so
                // the group shows green.
                String nameDocument2 = getString(R.string.txt_card);
                List<TaskPicture> taskPictures2 = mappingNamePartDocument(taskPictures, nameDocument2);
                if (taskPictures2 != null && taskPictures2.size() > 0) {
                    if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())
                            && taskPictures2.get(0).getGraphTaskImage().getId() > 0
                            && taskPictures2.get(0).getGraphTaskImage().isApproved()) {
                        if (taskPictures2.get(0).isEdited()) {
                            groupDoucument.setIconRight(R.drawable.ic_checked_green);

                        } else {
                            groupDoucument.setIconRight(R.drawable.ic_alert);
                        }
                    }
                    taskPicturesMapping.add(taskPictures2.get(0));
                } else {
                    TaskPicture taskPicture = new TaskPicture(getString(R.string.txt_card));
                    GraphTaskImage graphTaskImage = new GraphTaskImage();
                    graphTaskImage.setName(getString(R.string.txt_card));
                    graphTaskImage.setDescription(getString(R.string.txt_card));
                    taskPicture.setGraphTaskImage(graphTaskImage);
                    taskPicturesMapping.add(taskPicture);
                }

            }
            childDocument.setTaskPictures(taskPicturesMapping);
            childDocument.setPositionGroup(i);
            groupDoucument.setItems(childDocument);
            groupDoucuments.add(groupDoucument);
        }

    }


    /**
     * Keeps the input order and uses exact, case-sensitive name equality. Every picture passed in
     * must carry a GraphTaskImage.
     */
    private List<TaskPicture> mappingNamePartDocument(List<TaskPicture> taskPictures, String nameDocument) {
        List<TaskPicture> taskPicturesMapping = new ArrayList<>();
        for (int i = 0; i < taskPictures.size(); i++) {
            if (nameDocument.equals(taskPictures.get(i).getGraphTaskImage().getName()))
                taskPicturesMapping.add(taskPictures.get(i));
        }
        return taskPicturesMapping;
    }

    @Override
    protected boolean useToolbar() {
        return super.useToolbar();
    }

    @Override
    protected void getExtra() {
        // Without extras, taskId stays null and is passed as such to the repository in onCreate.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
        }
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyleCall = new TaskButtonStyle();
        // The green style is built from the returned call style, so the left button keeps its call
        // setup while the right one is restyled.
        taskButtonStyleCall = taskButton.setButtonCallStyle(taskButtonStyleCall);

        TaskButtonStyle taskButtonStyle2 = taskButton.setButtonGreenStyle(taskButtonStyleCall);
        taskButtonStyle2.txtRight = getString(R.string.txt_document_save);
        // Each picture is saved as soon as it is taken, so the save button only closes the screen.
        taskButtonStyle2.rightClicked = v -> {
            finish();
        };
        taskButtonStyle2.leftClicked = v -> {
            // Calls the informer's number for this task, with the SDK user id from preferences, or
            // an empty string when unset.
            new CallUtils(this).CallPhone(graphTask.getInformerTel(), graphTask.getTaskId(), preferences.getString("claim_id_sdk_user_id", ""), CallModel.Call.CUSTOMER, location, true);
        };

        taskButton.init(taskButtonStyle2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.document;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 77, a cancelled capture clears the temporary path so a stale file path
        // is not kept on the picture.
        if (requestCode == 77 && resultCode == RESULT_CANCELED) {
            if (taskPictureCurrent != null)
                taskPictureCurrent.setPathTemp("");
        } else if (requestCode == 77 && resultCode == RESULT_OK) {
            // Promotes the captured file to the picture's path before saving. The progress dialog
            // stays up until either save callback runs.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());
            CustomProgressDialog.show(this);
            SaveImageManager saveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.DOCUMENT, graphTask.getTaskProcess());
            saveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture taskPicture) {
                    CustomProgressDialog.dismiss();
                    // A saved picture that comes back with id 0 and a path is handled like a
                    // delete. Group 0 has the chosen slot reset to an empty licence or card
                    // picture; other groups have it removed. Otherwise the saved picture takes the
                    // selected slot.
                    if (taskPicture.getId() == 0 && taskPicture.getPath() != null) {
                        if (groupIndexSelected == 0) {
                            TaskPicture newTaskPicture = null;
                            if (childIndexSelected == 0) {
                                newTaskPicture = new TaskPicture(getString(R.string.txt_driver_license));
                                GraphTaskImage graphTaskImage = new GraphTaskImage();
                                graphTaskImage.setName(getString(R.string.txt_driver_license));
                                graphTaskImage.setDescription(getString(R.string.txt_driver_license));
                                newTaskPicture.setGraphTaskImage(graphTaskImage);
                            } else {
                                newTaskPicture = new TaskPicture(getString(R.string.txt_card));
                                GraphTaskImage graphTaskImage = new GraphTaskImage();
                                graphTaskImage.setName(getString(R.string.txt_card));
                                graphTaskImage.setDescription(getString(R.string.txt_card));
                                newTaskPicture.setGraphTaskImage(graphTaskImage);
                            }

                            groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().set(childIndexSelected, newTaskPicture);
                        } else {
                            groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().remove(taskPicture);
                        }
                    } else {
                        groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().set(childIndexSelected, taskPicture);
                    }
                    // Rebuilding from the repository picks up the stored result, and notifying the
                    // adapter redraws the list.
                    initDoucument();
                    documentListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    // The retry dialog's callback closes the screen instead of saving again.
                    TakePhotoUtils.dialogTryAgain(TaskDocument.this, () -> {
                        finish();
                    });
                }
            });

        } else {
            // Any other result, including other request codes, removes the last tapped picture
            // from its group and then rebuilds the groups from the repository.
            groupDoucuments.get(groupIndexSelected).getItems().getTaskPictures().remove(taskPictureIndexSelected);
            initDoucument();
            documentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }

    //put information to state
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        Logger.logInfo("BaseActivity", "save instance state");
        // Stores the current picture and selected indices under the same keys onCreate reads back,
        // so a camera result that arrives after a restart can still update the right slot.
        savedInstanceState.putParcelable("task_picture", taskPictureCurrent);
        savedInstanceState.putInt("childIndex", childIndexSelected);
        savedInstanceState.putInt("groupIndex", groupIndexSelected);
        super.onSaveInstanceState(savedInstanceState);
    }
}
