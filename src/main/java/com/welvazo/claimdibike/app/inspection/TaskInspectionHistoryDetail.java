/*
 * Shows a read-only detail screen for one inspection task fetched by id. onCreate builds the
 * two-tab host (car info and policy info) and five horizontal picture lists, then requests the
 * task with the current location. On success the callback fills the header text and QR code, the
 * process log, the picture lists split by image type and the point view, then hands the task to
 * the tab fragments and reveals the root view. On failure a dialog is shown whose action closes
 * the activity. The id comes from the "task_id" intent extra read in getExtra, and the fetch uses
 * whatever taskId holds when onCreate runs.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.RecyclerView_Adapter;
import com.welvazo.claimdibike.adapter.TaskProcessLogAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.PointDetailView;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogTakePicture;
import com.welvazo.claimdibike.customview.MyLinearLayoutManager;
import com.welvazo.claimdibike.customview.TaskQR;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.fragment.InfoCar;
import com.welvazo.claimdibike.fragment.InfoPolicy;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskPoint;
import com.telvetro.claimdilibrary.graph.GraphTaskProcessLog;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskInspectionHistoryDetail extends BaseActivity {
    String taskId;
    /**
     * ISP application images gathered by initPictureSlide; unlike the other four image groups this
     * is a field, so it keeps its items after that method returns.
     */
    List<TaskPicture> isp = new ArrayList<>();

    private FragmentTabHost mTabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.task_isp_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs and recycler views must exist before the fetch, because the success callback reads
        // mTabHost and the recycler fields.
        initTabInfoCar();
        initView();
        getTaskDetail(taskId);
    }

    RecyclerView recyclerViewBodyparts, recyclerViewDocuments, recyclerViewDamage, recyclerViewAccesory, recyclerViewISPForm;

    private void initView() {
        recyclerViewBodyparts = findViewById(R.id.recycler_view_bodyparts);
        recyclerViewDocuments = findViewById(R.id.recycler_view_documents);
        recyclerViewDamage = findViewById(R.id.recycler_view_damages);
        recyclerViewAccesory = findViewById(R.id.recycler_view_accessory);
        recyclerViewISPForm = findViewById(R.id.recycler_view_isp_form);
        setHorizontal(recyclerViewBodyparts);
        setHorizontal(recyclerViewDocuments);
        setHorizontal(recyclerViewDamage);
        setHorizontal(recyclerViewAccesory);
        setHorizontal(recyclerViewISPForm);

    }

    @Override
    protected void getExtra() {
        super.getExtra();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getString("task_id");
        }
    }

    private void getTaskDetail(String taskId) {
        CustomProgressDialog.show(this);
        // When no location is known both coordinates are sent as the string "0"; otherwise the
        // doubles are turned into text, e.g. 13.75 becomes "13.75".
        new TaskModel(this).getTaskDetail(taskId, String.valueOf(location != null ? location.getLatitude() : "0"), String.valueOf(location != null ? location.getLongitude() : "0"), new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask task) {
                TaskInspectionHistoryDetail.this.setTitle(task.getCarRegis());

                setTaskId(task.getTaskId());
                intitInfoTask(task);
                initTaskProcessLog(task.getTaskProcessLog());
                initPictureSlide(task.getGraphTaskImages());
                setTaskPoint(task.getTaskPoint());
                // Posted so it runs on a later pass of the main thread, after the tab host has had
                // a chance to attach the InfoCar fragment under tag "tabcar"; if that fragment is
                // still absent the sync is skipped, but lnTab is shown anyway.
                mTabHost.post(() -> {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    InfoCar infoCar = (InfoCar) fragmentManager.findFragmentByTag("tabcar");
                    if (infoCar != null) {
                        infoCar.sync(task);
                        infoCar.showNote();
                    }
                    findViewById(R.id.lnTab).setVisibility(View.VISIBLE);
                });
                // The policy-tab listener is only installed once the task has arrived, so
                // switching tabs before then syncs nothing.
                onTabChanged(task);
                CustomProgressDialog.dismiss();
                // The root view is made visible only here, so a failed load never reveals the
                // detail layout.
                findViewById(R.id.rlRoot).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                // The dialog's callback finishes the activity, so a failed load always leaves the
                // screen.
                Utils.showDialogOnFailure(TaskInspectionHistoryDetail.this, message, () -> {
                    TaskInspectionHistoryDetail.this.finish();
                });
            }
        });
    }

    /**
     * A missing task point hides the whole point view rather than showing it empty.
     */
    private void setTaskPoint(GraphTaskPoint taskPoint) {
        PointDetailView pointDetailView = (PointDetailView) findViewById(R.id.point_view);
        if (taskPoint == null) {
            pointDetailView.setVisibility(View.GONE);
        } else {
            pointDetailView.setVisibility(View.VISIBLE);
            pointDetailView.setTaskPoint(taskPoint);
        }

    }

    /**
     * Fills the plate, province and schedule place; the province line is left as the layout has it
     * when the task has no province. The QR code is built from the task id and its generate code.
     */
    private void intitInfoTask(GraphTask task) {
        TextView tvCarNo, tvProvince;
        TextView tvSchedule;

        tvCarNo = findViewById(R.id.tvLicensePlate);
        tvProvince = findViewById(R.id.tvProvince);
        tvSchedule = findViewById(R.id.tvSchedulePlace_task_sum);

        if (task != null) {
            tvCarNo.setText(task.getCarRegis());
            if (task.getCarRegisProvince() != null) {
                tvProvince.setText(task.getCarRegisProvince().getName());
            }
            tvSchedule.setText(task.getSchedulePlace());
        }
        TaskQR taskQR = findViewById(R.id.task_qr);
        taskQR.genQR(task.getTaskId(), task.getTaskGenerateCode());
        taskQR.setTitle(getString(R.string.title_qr_isp));
    }

    /**
     * Sorts the task images into five groups by their type code and drops any type not listed.
     * Each group with items gets an adapter and a click handler and hides its "not found" label;
     * an empty group shows the label and hides its list. For example, three images typed
     * BODY_PART, DAMAGE, DAMAGE give one body-part item and two damage items, while the document,
     * accessory and ISP form sections show their "not found" labels. Only the body-part adapter is
     * built with true.
     */
    private void initPictureSlide(List<GraphTaskImage> graphTaskImages) {
        List<TaskPicture> bodyParts = new ArrayList<>();
        List<TaskPicture> damages = new ArrayList<>();
        List<TaskPicture> accessories = new ArrayList<>();
        List<TaskPicture> documents = new ArrayList<>();

        for (int i = 0, j = graphTaskImages.size(); i < j; i++) {
            GraphTaskImage graphTaskImage = graphTaskImages.get(i);
            TaskModel.TaskImageType type = TaskModel.TaskImageType.fromCode(graphTaskImage.getType().getId());
            switch (type) {
                case BODY_PART:
                    bodyParts.add(new TaskPicture(graphTaskImage));
                    break;
                case DOCUMENT:
                    documents.add(new TaskPicture(graphTaskImage));
                    break;
                case DAMAGE:
                    damages.add(new TaskPicture(graphTaskImage));
                    break;
                case ACCESSORY:
                    accessories.add(new TaskPicture(graphTaskImage));
                    break;
                case ISP_APPLICATION:
                    isp.add(new TaskPicture(graphTaskImage));
                    break;
                default:
                    break;
            }
        }

        if (bodyParts.size() > 0) {
            RecyclerView_Adapter adapterBodypart = new RecyclerView_Adapter(this, bodyParts, true);
            recyclerViewBodyparts.setAdapter(adapterBodypart);
            addItemClickedRecyclerView(adapterBodypart, bodyParts);
            findViewById(R.id.tvBodyPartsNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvBodyPartsNotFound).setVisibility(View.VISIBLE);
            recyclerViewBodyparts.setVisibility(View.GONE);
        }

        if (documents.size() > 0) {
            RecyclerView_Adapter adapterDoc = new RecyclerView_Adapter(this, documents, false);
            recyclerViewDocuments.setAdapter(adapterDoc);
            addItemClickedRecyclerView(adapterDoc, documents);
            findViewById(R.id.tvDocumentsNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvDocumentsNotFound).setVisibility(View.VISIBLE);
            recyclerViewDocuments.setVisibility(View.GONE);
        }

        if (damages.size() > 0) {
            RecyclerView_Adapter adapterDamage = new RecyclerView_Adapter(this, damages, false);
            recyclerViewDamage.setAdapter(adapterDamage);
            addItemClickedRecyclerView(adapterDamage, damages);
            findViewById(R.id.tvDamageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvDamageNotFound).setVisibility(View.VISIBLE);
            recyclerViewDamage.setVisibility(View.GONE);
        }

        if (accessories.size() > 0) {
            RecyclerView_Adapter adapterAccesory = new RecyclerView_Adapter(this, accessories, false);
            recyclerViewAccesory.setAdapter(adapterAccesory);
            addItemClickedRecyclerView(adapterAccesory, accessories);
            findViewById(R.id.tvAccessoryNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvAccessoryNotFound).setVisibility(View.VISIBLE);
            recyclerViewAccesory.setVisibility(View.GONE);
        }

        if (isp.size() > 0) {
            RecyclerView_Adapter adapterIspForm = new RecyclerView_Adapter(this, isp, false);
            recyclerViewISPForm.setAdapter(adapterIspForm);
            addItemClickedRecyclerView(adapterIspForm, isp);
            findViewById(R.id.tvIspFormNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvIspFormNotFound).setVisibility(View.VISIBLE);
            recyclerViewISPForm.setVisibility(View.GONE);
        }
        // The ISP form section is always made visible, whether or not it has images.
        findViewById(R.id.ln_isp_form).setVisibility(View.VISIBLE);
    }

    /**
     * The listener reads the tapped item from the same list given to the adapter, so position
     * indexes both; the list must not change apart from the adapter. The picture path is the local
     * path when non-empty, otherwise the server image path, otherwise an empty string. The dialog
     * title is the image name.
     */
    private void addItemClickedRecyclerView(RecyclerView_Adapter adapterAccesory, List<TaskPicture> picBody) {
        adapterAccesory.addItemClickedListener((view, position) -> {
            TaskPicture taskPicture = picBody.get(position);
            GraphTaskImage image = taskPicture.getGraphTaskImage();
            // Prefer the local path, fall back to the server image path
            String path;
            if (picBody.get(position).getPath() != null && !picBody.get(position).getPath().isEmpty()) {
                path = picBody.get(position).getPath();
            } else {
                path = image != null ? image.getPath() : "";
            }
            DialogTakePicture dialogTakePicture = new DialogTakePicture(this);
            dialogTakePicture.setPictureShow(path);
            dialogTakePicture.setPart(taskPicture.getGraphTaskImage().getName());
            dialogTakePicture.setIvCloseDialog(view1 -> dialogTakePicture.dismiss());
            dialogTakePicture.show();
        });
    }

    /**
     * Every list gets its own new layout manager, as a RecyclerView layout manager cannot be
     * shared between views.
     */
    private void setHorizontal(RecyclerView recyclerView) {
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(HorizontalLayout);
    }


    private void initTaskProcessLog(List<GraphTaskProcessLog> taskProcessLog) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_task_process_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        // The list is laid out by MyLinearLayoutManager; the LinearLayoutManager configured just
        // above is not attached to any view.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off and no fixed size, the log list's height follows its item
        // count instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        TaskProcessLogAdapter adapter = new TaskProcessLogAdapter(this, taskProcessLog);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tags "tabcar" and "tabpolicy" are the keys later passed to findFragmentByTag, so they
     * must stay in step with those lookups. setup has to run before addTab. Both fragments are
     * created with no arguments and get their data later through sync.
     */
    private void initTabInfoCar() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("tabcar").setIndicator(getTabIndicator(mTabHost.getContext(), R.string.txt_info_car)),
                InfoCar.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("tabpolicy").setIndicator(getTabIndicator(mTabHost.getContext(), R.string.txt_info_policy)),
                InfoPolicy.class, null);
    }

    private void onTabChanged(GraphTask task) {
        // Only a change to the policy tab is handled, and it re-syncs the policy fragment each
        // time that tab is chosen; going back to the car tab does nothing here.
        mTabHost.setOnTabChangedListener(tabId -> {
            if (tabId.equals("tabpolicy")) {
                mTabHost.setCurrentTabByTag(tabId);

                FragmentManager fragmentManager = getSupportFragmentManager();
                // The tab host commits its own transaction for this tab later, so sync is posted
                // to reach the InfoPolicy it attached under this tag.
                mTabHost.post(() -> {
                    InfoPolicy infoPolicy = (InfoPolicy) fragmentManager.findFragmentByTag(tabId);
                    if (infoPolicy != null) {
                        infoPolicy.sync(task);
                    }
                });
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Inflates with no parent, so the view is not attached until the tab host adds it as the
     * indicator; title is a string resource id set on tvTitle.
     */
    private View getTabIndicator(Context context, int title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
        TextView tv = view.findViewById(R.id.tvTitle);
        tv.setText(title);
        return view;
    }
}
