/*
 * Shows a summary screen for one stored task: it loads the task by the id in the launching intent,
 * fills the header text and two info tabs, and lists saved photos by category in horizontal strips
 * that open a preview dialog on tap. A separate grid of ISP application form slots is built from
 * four fixed named slots, merged by name with the saved ISP photos, and ended by a plus slot for
 * extra pictures. Tapping a slot stores it and its index in taskPictureCurrent and positionPart,
 * which are kept across recreation through the saved state so that a camera result in
 * onActivityResult can update that slot. Signature capture runs in a separate activity, and its
 * result is saved as a signature picture before this screen finishes.
 */
package com.welvazo.claimdibike.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.IspFormAdapter;
import com.welvazo.claimdibike.adapter.RecyclerView_Adapter;
import com.welvazo.claimdibike.app.inspection.Signature;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogTakePicture;
import com.welvazo.claimdibike.customview.MarginDecoration;
import com.welvazo.claimdibike.customview.MyGridLayoutManager;
import com.welvazo.claimdibike.customview.TaskQR;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.fragment.InfoCar;
import com.welvazo.claimdibike.fragment.InfoPolicy;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskSum extends BaseActivity {

    /**
     * Local task record loaded from the repository by taskId; its graph task is also read again on
     * each tab sync and when a signature is saved.
     */
    Task mTask;
    TaskPictureRepo taskPictureRepo;
    LinearLayout sliderDamages;
    LinearLayout sliderAccessories;
    LinearLayout sliderBodyParts;
    LinearLayout sliderBodyDocuments;
    RecyclerView recyclerViewDamage;
    RecyclerView recyclerViewAccesory;
    RecyclerView recyclerViewBodyparts;
    RecyclerView recyclerViewDocuments;
    RecyclerView recyclerViewISPForm;
    TextView tvLicensePlate;
    TextView tvName;
    TextView tvTel;
    TextView tvSchedulePlace;
    TextView tvProvince;
    /**
     * Graph form of mTask. It is read in onCreate and later supplies the task process for saving
     * images and for the ISP form adapter.
     */
    GraphTask task;
    private FragmentTabHost mTabHost;
    TaskRepo taskRepo;
    String taskId;
    /**
     * Id of the stored signature picture. It starts as the last signature found for the task, is
     * replaced by the id returned from the signature activity, and is written onto the new
     * signature picture.
     */
    long signatureId;
    String signaturePath;
    RecyclerView rvISPForm;
    IspFormAdapter ispFormAdapter;
    /**
     * Backing list of the ISP form grid, shared by reference with ispFormAdapter. Entries are
     * replaced in place or appended here, then the adapter is notified.
     */
    List<TaskPicture> taskPicturesForm = new ArrayList<>();
    /**
     * Index in taskPicturesForm of the slot last tapped; a camera result or a delete writes back
     * at this index.
     */
    int positionPart;
    /**
     * Slot last tapped in the ISP form grid. The camera result branches read it, and it is saved
     * and restored with the instance state so that it survives recreation while the camera is
     * open.
     */
    TaskPicture taskPictureCurrent;


    @Override
    protected int getLayoutId() {
        return R.layout.task_sum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tapped slot and its index so that a camera result delivered after
        // recreation can still be applied.
        if(savedInstanceState != null){
            taskPictureCurrent = (TaskPicture) savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
        }

        // The tabs are created before the delayed sync below looks up the "tabcar" fragment by
        // tag.
        initTabInfoCar();
        taskPictureRepo =  new TaskPictureRepo(this);
        taskRepo = new TaskRepo(this);
        tvLicensePlate = findViewById(R.id.tvLicensePlate);
        tvProvince = findViewById(R.id.tvProvince);
        tvName = findViewById(R.id.tvName_task_sum);
        tvSchedulePlace = findViewById(R.id.tvSchedulePlace_task_sum);
        tvTel = findViewById(R.id.tvTel_task_sum);
        sliderAccessories = findViewById(R.id.slider_accessories);
        sliderDamages = findViewById(R.id.slider_damages);
        sliderBodyParts = findViewById(R.id.slider_bodyparts);
        sliderBodyDocuments = findViewById(R.id.slider_documents);
        recyclerViewBodyparts = findViewById(R.id.recycler_view_bodyparts);
        recyclerViewDocuments = findViewById(R.id.recycler_view_documents);
        recyclerViewDamage = findViewById(R.id.recycler_view_damages);
        recyclerViewAccesory = findViewById(R.id.recycler_view_accessory);
        recyclerViewISPForm = findViewById(R.id.recycler_view_isp_form);

        // All five strips scroll sideways; the ISP form grid gets its own grid layout manager in
        // initISPForm.
        setHorizontal(recyclerViewBodyparts);
        setHorizontal(recyclerViewDocuments);
        setHorizontal(recyclerViewDamage);
        setHorizontal(recyclerViewAccesory);
        setHorizontal(recyclerViewISPForm);

        // Without extras nothing is loaded, and the screen keeps only its tabs and empty views.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
            mTask = taskRepo.getTaskId(taskId);
            // Wait for the tab fragments to be attached before syncing them
            new Handler().postDelayed(()->{
                InfoCar infoCar = (InfoCar) getSupportFragmentManager().findFragmentByTag("tabcar");
                if(infoCar!=null) {
                    infoCar.sync(mTask.getGraphTask());
                    infoCar.showNote();
                }
                findViewById(R.id.lnTab).setVisibility(View.VISIBLE);
            },500);
            // From here on, task is used in initISPForm, in the QR setup and in later image saves.
            task = mTask.getGraphTask();
            setTitle(task.getCarRegis());
            if(task != null){
                tvLicensePlate.setText(task.getCarRegis());
                if(task.getCarRegisProvince()!= null)
                    tvProvince.setText(task.getCarRegisProvince().getName());
                tvName.setText(task.getInformerName());
                tvSchedulePlace.setText(task.getSchedulePlace());
                tvTel.setText(task.getInformerTel());
                // Builds the four fixed form slots before initPictureSlide merges the saved ISP
                // photos into them, so this call must come first.
                initISPForm();
            }
            List<TaskPicture> taskPictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.SIGNATURE);
            initPictureSlide();
            // Each signature picture overwrites signatureId in turn, so it ends holding the id of
            // the last one in the list; an empty list leaves it at its default of 0.
            if( taskPictures != null && !taskPictures.isEmpty()){
                for (int i = 0; i<taskPictures.size();i++)
                    signatureId = taskPictures.get(i).getId();
            }

            TextView txtTaskId = findViewById(R.id.tvTaskId);
            String taskText = String.format(getString(R.string.txt_task_id),task.getTaskId());
            txtTaskId.setText(taskText);

            TaskQR taskQR = findViewById(R.id.task_qr);
            taskQR.setTitle(getString(R.string.title_qr_isp));
            // When the task's process code equals the send_job code, the extra-document and
            // signature sections are hidden, the ISP form section is shown, and a QR code is drawn
            // from the task id and its generate code; for any other process the QR view is hidden.
            if(task.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.send_job.getCode())){
                findViewById(R.id.lnTakePhotoDocutmentMore).setVisibility(View.GONE);
                findViewById(R.id.lnSignature).setVisibility(View.GONE);
                findViewById(R.id.ln_isp_form).setVisibility(View.VISIBLE);
                taskQR.genQR(task.getTaskId(),task.getTaskGenerateCode());
                taskQR.setVisibility(View.VISIBLE);
            }else {
                taskQR.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the five photo categories for taskId and, for each one, shows either a not-found
     * label (hiding the strip) or an adapter whose taps open a preview. The ISP photos are also
     * merged into the form grid list.
     */
    private void initPictureSlide(){
        List<TaskPicture> partPictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.BODY_PART);
        List<TaskPicture> damagePictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.DAMAGE);
        List<TaskPicture> accesoryPictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.ACCESSORY);
        List<TaskPicture> documentPictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.DOCUMENT);
        List<TaskPicture> ispPhotoPictures = taskPictureRepo.getTaskPictures(taskId,TaskModel.TaskImageType.ISP_APPLICATION);

        if(partPictures.isEmpty()){
            findViewById(R.id.tvBodyPartsNotFound).setVisibility(View.VISIBLE);
            recyclerViewBodyparts.setVisibility(View.GONE);
        }else {
            // The body-part adapter is the only one built with true as its third argument; the
            // other four pass false.
            RecyclerView_Adapter partAdapter = new RecyclerView_Adapter(this,partPictures,true);
            recyclerViewBodyparts.setAdapter(partAdapter);
            addItemClickedRecyclerView(partAdapter,partPictures);
            findViewById(R.id.tvBodyPartsNotFound).setVisibility(View.GONE);
        }

        if(documentPictures.isEmpty()){
            findViewById(R.id.tvDocumentsNotFound).setVisibility(View.VISIBLE);
            recyclerViewDocuments.setVisibility(View.GONE);
        }else {
            RecyclerView_Adapter documentAdapter = new RecyclerView_Adapter(this,documentPictures,false);
            recyclerViewDocuments.setAdapter(documentAdapter);
            addItemClickedRecyclerView(documentAdapter,documentPictures);
            findViewById(R.id.tvDocumentsNotFound).setVisibility(View.GONE);
        }

        if(damagePictures.isEmpty()){
            findViewById(R.id.tvDamageNotFound).setVisibility(View.VISIBLE);
            recyclerViewDamage.setVisibility(View.GONE);
        }else {
            RecyclerView_Adapter damageAdapter = new RecyclerView_Adapter(this,damagePictures,false);
            recyclerViewDamage.setAdapter(damageAdapter);
            addItemClickedRecyclerView(damageAdapter,damagePictures);
            findViewById(R.id.tvDamageNotFound).setVisibility(View.GONE);
        }

        if(accesoryPictures.isEmpty()){
            findViewById(R.id.tvAccessoryNotFound).setVisibility(View.VISIBLE);
            recyclerViewAccesory.setVisibility(View.GONE);
        }else {
            RecyclerView_Adapter accesoryAdapter = new RecyclerView_Adapter(this,accesoryPictures,false);
            recyclerViewAccesory.setAdapter(accesoryAdapter);
            addItemClickedRecyclerView(accesoryAdapter,accesoryPictures);
            findViewById(R.id.tvAccessoryNotFound).setVisibility(View.GONE);
        }
        // Runs before the empty check so the plus slot is appended to the form list even when no
        // ISP photos are saved.
        initISPApplicationTemp(ispPhotoPictures);
        if(ispPhotoPictures.isEmpty()){
            findViewById(R.id.tvIspFormNotFound).setVisibility(View.VISIBLE);
            recyclerViewISPForm.setVisibility(View.GONE);
        }else {
            RecyclerView_Adapter ispFormAdapter = new RecyclerView_Adapter(this,ispPhotoPictures,false);
            recyclerViewISPForm.setAdapter(ispFormAdapter);
            addItemClickedRecyclerView(ispFormAdapter,ispPhotoPictures);
            findViewById(R.id.tvIspFormNotFound).setVisibility(View.GONE);
        }

    }

    /**
     * Opens a preview dialog for the tapped picture. The local path wins when it is non-empty,
     * then the graph image's path, then an empty string. The dialog's close control only dismisses
     * it.
     */
    private void addItemClickedRecyclerView(RecyclerView_Adapter adapter,List<TaskPicture> taskPictures) {
        adapter.addItemClickedListener((view, position) -> {
            // The lambda captures the same list the adapter was given, so each position maps to
            // the picture shown at that index.
            TaskPicture taskPicture = taskPictures.get(position);
            GraphTaskImage taskImage = taskPicture.getGraphTaskImage();
            String path;
            if(taskPictures.get(position).getPath() != null && !taskPictures.get(position).getPath().isEmpty())
                path = taskPictures.get(position).getPath();
            else if(taskImage != null)
                path = taskImage.getPath();
            else path = "";
            DialogTakePicture dialogTakePicture = new DialogTakePicture(this);
            dialogTakePicture.setPictureShow(path);
            dialogTakePicture.setPart(taskPicture.getGraphTaskImage().getName());
            dialogTakePicture.setIvCloseDialog(v -> {
                dialogTakePicture.dismiss();
            });
            dialogTakePicture.show();
        });
    }

    /**
     * Gives a strip a horizontal, non-reversed linear layout.
     */
    private void setHorizontal(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Inflates the tab indicator layout without a parent and sets the given string resource as its
     * title.
     */
    private View getTabIndicator(Context context, int title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
        TextView tv = view.findViewById(R.id.tvTitle);
        tv.setText(title);
        return view;
    }

    /**
     * Attaches the tab host to this activity's support fragment manager, with one tab for InfoCar
     * under "tabcar" and one for InfoPolicy under "tabpolicy". The car tab is synced from
     * onCreate, and the policy tab on each switch to it.
     */
    private void initTabInfoCar(){
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("tabcar").setIndicator(getTabIndicator(mTabHost.getContext(), R.string.txt_info_car)),
                InfoCar.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("tabpolicy").setIndicator(getTabIndicator(mTabHost.getContext(), R.string.txt_info_policy)),
                InfoPolicy.class, null);
        // Selecting the policy tab syncs the InfoPolicy fragment that the tab host holds under the
        // "tabpolicy" tag.
        mTabHost.setOnTabChangedListener(tabId -> {
            if (tabId.equals("tabpolicy")) {
                mTabHost.setCurrentTabByTag("tabpolicy");
                FragmentManager fm = getSupportFragmentManager();
                // The sync call is posted so that it is queued behind the tab host's commit, which
                // is also queued on the main thread. That way it runs once the fragment has been
                // attached.
                mTabHost.post(() -> {
                    InfoPolicy infoPolicy = (InfoPolicy) fm.findFragmentByTag("tabpolicy");
                    if (infoPolicy != null) {
                        infoPolicy.sync(mTask.getGraphTask());
                    }
                });
            }
        });
    }


    /**
     * Launches the signature activity with a file name built as "isp_" plus the task id plus
     * ".jpeg", for example "isp_123.jpeg" for task 123, and with the task id. Request code 51
     * routes its result to the signature branch of onActivityResult.
     */
    public void signatureClicked(View v){
        Intent intentSignature = new Intent(this,Signature.class);
        intentSignature.putExtra("NAME","isp_"+ mTask.getGraphTask().getTaskId() +".jpeg");
        intentSignature.putExtra("TASK_ID",mTask.getGraphTask().getTaskId());
        startActivityForResult(intentSignature,51);
    }

    /**
     * Routes results by request code. A canceled 77 clears the slot's temporary path. A successful
     * 77 promotes the temporary path and saves the image asynchronously. A canceled 51 does
     * nothing. A successful 51 stores the signature. Every case that does not return reaches
     * finish(), including a successful 51 and any other request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 77 && resultCode == RESULT_CANCELED){
            // These branches assume taskPictureCurrent is set, which happens in the form click
            // listener or in the restore in onCreate.
            taskPictureCurrent.setPathTemp("");
            taskPictureCurrent = null;
            return;
        }else if(requestCode == 77 && resultCode == RESULT_OK){
            // The photo path chosen in onRetake becomes the slot's real path before saving, so the
            // save manager sees the new file.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());

            CustomProgressDialog.show(this);
            SaveImageManager saveManager = new SaveImageManager(this,taskId,taskPictureCurrent, TaskModel.TaskImageType.ISP_APPLICATION,task.getTaskProcess());
            saveManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture taskPicture) {
                    CustomProgressDialog.dismiss();
                    if(taskPicture != null){
                        // Saving into the plus slot turns it into a regular "other" picture and
                        // appends a fresh plus slot. For example, with the plus slot at index 4,
                        // the saved picture lands at index 4 and a new plus slot is added at index
                        // 5.
                        if(taskPicture.isPlusPicture()){
                            taskPicture.setIsPlusPicture(false);
                            TaskPicture taskPicturePlus = setNameTaskImage(getString(R.string.txt_isp_form_other));
                            taskPicturePlus.setIsPlusPicture(true);
                            taskPicturesForm.add(taskPicturePlus);
                        }
                        // Replaces the tapped slot with the picture returned by the save, which
                        // may differ from taskPictureCurrent.
                        taskPicturesForm.set(positionPart, taskPicture);
                        ispFormAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    // On a failed save, the retry dialog's callback closes this screen.
                    TakePhotoUtils.dialogTryAgain(TaskSum.this,()->{
                        finish();
                    });
                }
            });
            return;
        }else if(requestCode == 51 && resultCode == RESULT_CANCELED){
            return;
        }else if (requestCode == 51 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            signaturePath = bundle.getString("signature");
            signatureId = bundle.getLong("signature_id_local");
            // Builds a signature picture from the returned path and local id. Its type is
            // SIGNATURE, it gets a fresh UUID token, and it gets the location when one is
            // available; it is then saved under the graph task's id.
            TaskPicture taskPicture = new TaskPicture();
            taskPicture.setPath(signaturePath);
            GraphTaskImage taskImage = new GraphTaskImage();
            taskImage.setName("signature");
            taskImage.setDescription("signature");
            taskImage.setPicture_token(TakePhotoUtils.getUUID());
            BaseLookupGraph lookupGraph = new BaseLookupGraph();
            lookupGraph.setId(TaskModel.TaskImageType.SIGNATURE.getCode());
            taskImage.setType(lookupGraph);
            if(location != null){
                taskImage.setLatitude(location.getLatitude());
                taskImage.setLongitude(location.getLongitude());
            }
            taskPicture.setId(signatureId);
            taskPicture.setGraphTaskImage(taskImage);
            taskPictureRepo.saveTaskPicture(mTask.getGraphTask().getTaskId(),taskPicture);
        }
        finish();
    }

    /**
     * Empties the four slider containers of their child views when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sliderAccessories.removeAllViews();
        sliderDamages.removeAllViews();
        sliderBodyParts.removeAllViews();
        sliderBodyDocuments.removeAllViews();
    }

    /**
     * Fills the form list with four named slots once, while ispFormAdapter is still null, and lays
     * them out in a vertical grid whose column count comes from a resource. The click listener is
     * set on each call.
     */
    private void initISPForm(){
        if (ispFormAdapter == null) {
            taskPicturesForm.add(setNameTaskImage(getString(R.string.txt_isp_form)));
            taskPicturesForm.add(setNameTaskImage(getString(R.string.txt_isp_form_damage)));
            taskPicturesForm.add(setNameTaskImage(getString(R.string.txt_isp_form_accessory)));
            taskPicturesForm.add(setNameTaskImage(getString(R.string.txt_isp_form_font_camera)));
            rvISPForm = findViewById(R.id.rv_application_form);
            ispFormAdapter = new IspFormAdapter(taskPicturesForm, task.getTaskProcess());
            rvISPForm.setAdapter(ispFormAdapter);
            rvISPForm.addItemDecoration(new MarginDecoration(this,getResources().getDimensionPixelSize(R.dimen.item_margin_5)));
            rvISPForm.setHasFixedSize(true);
            int gridColumnCount = getResources().getInteger(R.integer.column_in_grid);
            rvISPForm.setLayoutManager(new MyGridLayoutManager(this,gridColumnCount, RecyclerView.VERTICAL,false));
        }

        // Records the tapped slot and index, stamps the current location on the slot's graph image
        // when one exists, and opens a preview offering delete and retake.
        ispFormAdapter.addItemClickedListener((view, position, taskPicture) -> {
            GraphTaskImage taskImage = taskPicture.getGraphTaskImage();
            if(taskImage == null){
                taskImage = new GraphTaskImage();
            }
            if(location != null) {
                taskImage.setLongitude(location.getLongitude());
                taskImage.setLatitude(location.getLatitude());
            }
            // These two fields must be set before the dialog opens, because the delete and retake
            // callbacks and the later camera result act on them.
            this.taskPictureCurrent = taskPicture;
            this.positionPart = position;
            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this,taskId,taskPictureCurrent);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {

                    TakePhotoUtils.dialogDeleteImage(TaskSum.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            // After the stored picture is deleted, the slot is reset to id 0 with
                            // no path, so it shows as empty.
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            taskPicture.setId(0);
                            taskPicture.setPath(null);
                            // An extra "other" picture that is not the plus slot is removed
                            // outright, which shifts later slots down by one. Clearing
                            // taskPictureCurrent here skips the in-place update that follows.
                            if(taskPictureCurrent.getGraphTaskImage().getName().equalsIgnoreCase(getString(R.string.txt_isp_form_other)) && !taskPicture.isPlusPicture() && taskPicture.getPath() == null){
                                taskPicturesForm.remove(position);
                                taskPictureCurrent = null;
                                ispFormAdapter.notifyDataSetChanged();
                            }

                            // Fixed slots and the plus slot stay in place. If the plus slot itself
                            // was deleted, it becomes a regular slot and a new plus slot is
                            // appended.
                            if(taskPictureCurrent != null){
                                if(taskPictureCurrent.isPlusPicture()){
                                    taskPictureCurrent.setIsPlusPicture(false);
                                    TaskPicture taskPicturePlus = setNameTaskImage(getString(R.string.txt_isp_form_other));
                                    taskPicturePlus.setIsPlusPicture(true);
                                    taskPicturesForm.add(taskPicturePlus);
                                }
                                taskPictureCurrent = null;
                                taskPicturesForm.set(position, taskPicture);
                                ispFormAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                @Override
                public void onRetake() {
                    // Only with camera permission is a file made for the task. Its path is kept as
                    // the slot's pathTemp, which the camera result later promotes to the real path
                    // or clears.
                    if (Permissions.checkPermissionsCamera(TaskSum.this)) {
                        File photoFile = TakePhotoUtils.getFileByTask(taskId);
                        if(photoFile != null) {
                            String photoPath = photoFile.getPath();
                            taskPictureCurrent.setPathTemp(photoPath);
                        }
                        TakePhotoUtils.navigateToCamera(TaskSum.this, photoFile);
                    }
                }

            });

        });
    }


    /**
     * Merges saved ISP photos into the form list. Each fixed slot is replaced by the first saved
     * photo whose name matches it, ignoring case. Then every saved "other" photo is appended, and
     * the plus slot is added last. For example, saved [form, other, other] gives form (saved),
     * damage, accessory, front camera, other, other, plus: seven entries.
     */
    private void initISPApplicationTemp(List<TaskPicture> listPartImage) {
        if(listPartImage != null && !listPartImage.isEmpty()) {
            // At this point the list holds only the four fixed slots, so "other" photos never
            // match here and are handled by the second loop.
            for (int myList = 0; myList < taskPicturesForm.size(); myList++) {
                for (int partImage = 0; partImage < listPartImage.size(); partImage++) {
                    if (taskPicturesForm.get(myList).getGraphTaskImage().getName().equalsIgnoreCase(listPartImage.get(partImage).getGraphTaskImage().getName())) {
                        taskPicturesForm.set(myList,listPartImage.get(partImage));
                        break;
                    }
                }
            }

            for(int partImage = 0; partImage < listPartImage.size();partImage++){
                if(listPartImage.get(partImage).getGraphTaskImage().getName().equalsIgnoreCase(getString(R.string.txt_isp_form_other))){
                    taskPicturesForm.add(listPartImage.get(partImage));
                }
            }
        }
        TaskPicture taskPicturePlus = setNameTaskImage(getString(R.string.txt_isp_form_other));
        taskPicturePlus.setIsPlusPicture(true);
        taskPicturesForm.add(taskPicturePlus);
    }


    /**
     * Creates an empty form slot whose picture and graph image both carry the given name, with the
     * description set to that name as well; slots are matched and removed by this name elsewhere.
     */
    private TaskPicture setNameTaskImage(String name) {
        TaskPicture taskPicture = new TaskPicture(name);
        GraphTaskImage taskImage = new GraphTaskImage();
        taskImage.setName(name);
        taskImage.setDescription(name);
        taskPicture.setGraphTaskImage(taskImage);
        return taskPicture;
    }

    /**
     * Saves the tapped slot and its index under the keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        Logger.logInfo("BaseActivity","save instance state");
        state.putParcelable("task_picture",taskPictureCurrent);
        state.putInt("position",positionPart);
        super.onSaveInstanceState(state);
    }

}
