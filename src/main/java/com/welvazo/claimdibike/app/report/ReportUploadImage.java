/*
 * Activity that loads a task's images from the server and shows them as a list of groups: insured
 * documents, insured car, asset, then one group per car party. getImages fetches the task detail.
 * initPicture sorts the returned images into groups, refills mTaskPictures and refreshes the
 * adapter. Tapping a row opens the matching upload screen with that group's images. A child screen
 * that returns RESULT_OK triggers a fresh getImages, so the list is rebuilt from server data and
 * is not edited locally; the add-party button sends the next party number, derived from the last
 * party group.
 */
package com.welvazo.claimdibike.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.report.ReportUploadAdapter;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ImageComparator;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportUploadImage extends ReportBaseActivity {
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.taskButton)
    TaskButton taskButton;
    @BindView(R.id.lvInfoAccident)
    ListView lvInfoAccident;
    private TaskModel taskModel;
    private String taskId;
    private ReportUploadAdapter reportUploadAdapter;
    /**
     * Row data for the list. Entries 0 to 2 are the document, insured car and asset groups, each
     * possibly empty, and any further entries are car party groups. initPicture refills this list
     * in place and onDestroy sets it to null.
     */
    private List<List<TaskPicture>> mTaskPictures = new ArrayList<>();
    /**
     * Number read from the last car party group's type id, or 0 when there is no party group; the
     * add-party button sends this plus one.
     */
    private int lastCarParty = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.act_report_upload_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before getImages runs, because the success path ends with
        // notifyDataSetChanged on it.
        initList();
        getImages();
        // Without save rights only the add-party button is hidden; the row click listener from
        // initList stays active.
        if(isCanSave()){
            initKeyboardServices(rlRoot,taskButton);
            setTaskButton();
        }else{
            hideView(taskButton);
        }
    }

    private void initList() {
        reportUploadAdapter = new ReportUploadAdapter(this, mTaskPictures);
        lvInfoAccident.setAdapter(reportUploadAdapter);
        lvInfoAccident.setOnItemClickListener(itemClickListener);
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonYellowStyle(taskButtonStyle);
        taskButtonStyle.icRightResId = R.drawable.ic_plus_black;
        taskButtonStyle.txtRight = getString(R.string.txt_add_party_car);
        taskButtonStyle.txtRightColorResId = R.color.black;
        taskButtonStyle.bgRightResId = R.drawable.bg_sold_white;
        taskButtonStyle.rightClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReportUploadImage.this, ReportUploadCarParty.class);
                i.putExtra("task_id", taskId);
                i.putExtra("CarRegis", "");
                // With lastCarParty 2 the new party is sent as 3, and with no party groups yet it
                // is sent as 1.
                i.putExtra("car_party_id", lastCarParty + 1);
                // onActivityResult does not check request code 3006; any RESULT_OK reloads the
                // images.
                startActivityForResult(i, 3006);
            }
        };
        taskButton.init(taskButtonStyle);
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            // Defaults to an empty string when the extra is missing, and is forwarded to each
            // upload screen opened from a row.
            taskProcessId = bundle.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    private void getImages() {
        if (taskModel == null) {
            taskModel = new TaskModel(this);
        }
        CustomProgressDialog.show(this);
        // When no location is known, both coordinates are sent as "0".
        taskModel.getTaskDetail(taskId, location != null?String.valueOf(location.getLatitude()):"0", location != null?String.valueOf(location.getLongitude()):"0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask task) {
                CustomProgressDialog.dismiss();
                initPicture(task.getGraphTaskImages());
            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(ReportUploadImage.this);
                // The first listener closes this screen. The second calls getImages again, so the
                // user can retry as often as the request fails.
                dialogCustom.setMessage(error.getTitleMessage(), error.getBodyMessage(), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        ReportUploadImage.this.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        getImages();
                    }
                });
                dialogCustom.show();
            }
        });
    }

    /**
     * Builds the row groups from the flat image list. Each image is added to every base group
     * whose code its type id starts with. The party group at index 3 is then replaced by one group
     * for each run of equal type ids among the party images.
     */
    private void initPicture(List<GraphTaskImage> taskImages) {
        List<List<TaskPicture>> taskPictures = new ArrayList<>();
        List<TaskModel.TaskImageType> taskImageTypes = new ArrayList<>();
        taskImageTypes.add(TaskModel.TaskImageType.DOC_CAR_INSURED);
        taskImageTypes.add(TaskModel.TaskImageType.CAR_INSURED);
        taskImageTypes.add(TaskModel.TaskImageType.CAR_ASSET);
        taskImageTypes.add(TaskModel.TaskImageType.CAR_PARTY);

        List<TaskPicture> taskPictureList;
        for (int i = 0; i < taskImageTypes.size(); i++) {
            taskPictureList = new ArrayList<>();
            for (int n = 0; n < taskImages.size(); n++) {
                GraphTaskImage taskImage = taskImages.get(n);
                // Matching is by prefix only, so an image lands in more than one group if several
                // codes are prefixes of its type id.
                if (taskImage.getType().getId().startsWith(taskImageTypes.get(i).getCode())) {
                    taskPictureList.add(new TaskPicture(taskImage));
                }
            }

            taskPictures.add(taskPictureList);
        }


        // Car party images are split into one group per party, each added as its own list entry
        if (taskPictures.get(3).size() > 0) {
            List<TaskPicture> carPartyImages = taskPictures.get(3);
            taskPictures.remove(3);
            // The split below starts a new group only when an image's type id differs from the
            // previous one's. Images of one party must therefore be adjacent, which this sort is
            // relied on to ensure.
            Collections.sort(carPartyImages, new ImageComparator());
            String imageTypeId = carPartyImages.get(0).getGraphTaskImage().getType().getId();
            List<TaskPicture> taskPicture = new ArrayList<>();
            int imagesCount = carPartyImages.size();
            // Example: sorted ids A, A, B. Meeting B closes group [A, A], and [B] is added at the
            // last index, giving two party rows after the three base rows.
            for (int index = 0; index < carPartyImages.size(); index++) {
                TaskPicture image = carPartyImages.get(index);
                String imageTypeIdCurrent = image.getGraphTaskImage().getType().getId();
                if (imageTypeId.equals(imageTypeIdCurrent)) {
                    taskPicture.add(image);
                } else {
                    taskPictures.add(taskPicture);
                    imageTypeId = carPartyImages.get(index).getGraphTaskImage().getType().getId();
                    taskPicture = new ArrayList<>();
                    taskPicture.add(image);
                }

                // The last group is never closed by a change of id, so it is added here when the
                // final image is reached.
                if(index == imagesCount - 1){
                    taskPictures.add(taskPicture);
                }
            }
        } else {
            // With no party images, the empty party group is dropped and exactly three rows
            // remain.
            taskPictures.remove(3);
        }

        mTaskPictures.clear();
        mTaskPictures.addAll(taskPictures);

        // More than three rows means at least one party group exists. The first image of the last
        // group supplies the type id passed to spitLastCarPartyImageTypeId.
        if(mTaskPictures.size() > 3){
            int index = mTaskPictures.size() - 1;
            lastCarParty = spitLastCarPartyImageTypeId(mTaskPictures.get(index).get(0).getGraphTaskImage().getType().getId());
        }else{
            lastCarParty = 0;
        }

        reportUploadAdapter.notifyDataSetChanged();
    }

    /**
     * The row position picks the target screen: 0 documents, 1 insured car, 2 asset, and any later
     * row a car party. Rows 0 to 2 always exist because initPicture keeps them even when empty.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<TaskPicture> data = reportUploadAdapter.getItem(position);
            // The group is copied into an ArrayList because putParcelableArrayListExtra takes that
            // type.
            ArrayList<TaskPicture> dataImage = new ArrayList<>(data);
            if (position == 0) {
                Intent i = new Intent(ReportUploadImage.this, ReportUploadDocument.class);
                i.putExtra("task_id", taskId);
                i.putExtra("CarRegis", "");
                i.putExtra("task_process_id", taskProcessId);
                i.putParcelableArrayListExtra("image_doc_insured", dataImage);
                startActivityForResult(i, 0);
            } else if (position == 1) {
                Intent i = new Intent(ReportUploadImage.this, ReportUploadCarInsured.class);
                i.putExtra("task_id", taskId);
                i.putExtra("CarRegis", "");
                i.putExtra("task_process_id", taskProcessId);
                i.putParcelableArrayListExtra("image_car_insured", dataImage);
                startActivityForResult(i, 0);
            } else if (position == 2) {
                Intent i = new Intent(ReportUploadImage.this, ReportUploadCarAsset.class);
                i.putExtra("task_id", taskId);
                i.putExtra("CarRegis", "");
                i.putExtra("task_process_id", taskProcessId);
                i.putParcelableArrayListExtra("image_car_asset", dataImage);
                startActivityForResult(i, 0);
            } else {
                Intent i = new Intent(ReportUploadImage.this, ReportUploadCarParty.class);
                i.putExtra("task_id", taskId);
                i.putExtra("CarRegis", "");
                i.putExtra("task_process_id", taskProcessId);
                i.putParcelableArrayListExtra("image_car_party", dataImage);
                startActivityForResult(i, 0);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reloads; a cancelled child screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            getImages();
        }
    }

    @Override
    protected void onDestroy() {
        if(mTaskPictures != null){
            mTaskPictures.clear();
            mTaskPictures = null;
        }
        reportUploadAdapter = null;
        taskModel = null;
        rlRoot.removeAllViews();
        Utils.freeMemory();
        super.onDestroy();
    }
}
