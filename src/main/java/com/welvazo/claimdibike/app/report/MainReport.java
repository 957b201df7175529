/*
 * Presents the claim report menu for one task and runs the checks needed to send the report. A
 * fixed list of report sections is shown in a RecyclerView, and tapping an item opens the matching
 * screen with the task id and process id. The send button asks for confirmation, then runs
 * getCarInsurer, getSummaryOfCase, getPayType and getImages in that order, each starting the next
 * only from its success callback; upDateStatus then moves the task to send_job. A failing step
 * either shows an alert and stops, or offers a retry. Reaching the end shows a dialog that returns
 * RESULT_OK and closes the screen.
 */
package com.welvazo.claimdibike.app.report;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.MainReportAdapter;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.sketch.AccidentSketchActivity;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.FullReportValidate;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.ItemMainReport;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.ReportModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;

import java.util.ArrayList;
import java.util.List;

public class MainReport extends ReportBaseActivity {

  String TAG = "MainReport";
  private String taskId;
  private ReportModel reportModel;
  private TaskModel taskModel;
  //region Views
  @BindView(R.id.rvMain)
  RecyclerView rvMain;
  @BindView(R.id.taskButton)
  TaskButton taskButton;
  @BindView(R.id.btGoTaskDetail)
  Button btGoTaskDetail;
  @BindView(R.id.btNote)
  Button btNote;
  //endregion

  private MainReportAdapter mainReportAdapter;
  /**
   * Number of expenses in the last getPayType result whose trimmed description differs from the
   * fixed text compared there; reset to 0 at the start of every call.
   */
  private int check = 0;
  /**
   * Dispatches on the tapped row's logo resource id, so each logo in initListMain must be distinct
   * and have a case here; a logo without a case does nothing.
   */
  private MainReportAdapter.CustomItemClickListener onItemClicked = (view, position) -> {
    switch (mainReportAdapter.getItem(position).getLogoResId()) {
      //region Case
      case R.drawable.ic_report_car:
        intent(ReportMainCarInsurance.class);
        break;
      case R.drawable.ic_report_party:
        intent(ReportCarPartyList.class);
        break;
      case R.drawable.ic_report_report:
        intent(ReportAccident.class);
        break;
      case R.drawable.ic_report_asset:
        intent(ReportPropertyList.class);
        break;
      case R.drawable.ic_report_hospital:
        intent(ReportCasualtyList.class);
        break;
      case R.drawable.ic_report_money:
        intent(ReportExpenses.class);
        break;
      case R.drawable.ic_report_photo:
        intent(ReportUploadImage.class);
        break;
      case R.drawable.ic_report_sketch:
        intent(AccidentSketchActivity.class);
        break;
      //endregion
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.logInfo(TAG, "onCreate");
    initListMain();
    setTaskButton();
    noteButton();
    onClickedToTaskDetail();

    // Hides the send button when the task's process is already send_job.
    if (taskProcessId.equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
      taskButton.hide();
    }
  }

  @Override
  protected void getExtra() {
    super.getExtra();
    // Without extras, taskId and taskProcessId keep whatever values they already had.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      taskId = bundle.getString("task_id");
      // Defaults to an empty string, so a missing key does not leave null for the equals check in
      // onCreate.
      taskProcessId = bundle.getString("task_process_id", "");
      setTaskId(taskId);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    Logger.logInfo(TAG, "onPostCreate");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_report_main;
  }

  private void initListMain() {
    List<ItemMainReport> listMain = new ArrayList<>();

    // caseName and logoCase are paired by index, and entry i of each becomes one menu row. Both
    // arrays must keep the same length and order; a shorter logoCase throws
    // ArrayIndexOutOfBoundsException in the loop below.
    int[] caseName = new int[]{
            R.string.report_car_insurance,//case 1
            R.string.report_main_car_party,//case 2
            R.string.report_main_report_accidenty,//case 3
            R.string.report_main_asset,//case 4
            R.string.report_main_casualty,//case 5
            R.string.report_main_payment,//case 6
            R.string.report_main_photo,//case 7
            R.string.report_main_sketch_accident//case 8
    };

    int[] logoCase = new int[]{
            R.drawable.ic_report_car,
            R.drawable.ic_report_party,
            R.drawable.ic_report_report,
            R.drawable.ic_report_asset,
            R.drawable.ic_report_hospital,
            R.drawable.ic_report_money,
            R.drawable.ic_report_photo,
            R.drawable.ic_report_sketch
    };

    for (int i = 0; i < caseName.length; i++) {
      ItemMainReport itemMainReport = new ItemMainReport();
      itemMainReport.setTitleResId(caseName[i]);
      itemMainReport.setLogoResId(logoCase[i]);
      listMain.add(itemMainReport);
    }

    // The list is sized by its content, and it neither joins nested scrolling nor takes focus.
    rvMain.setHasFixedSize(true);
    LinearLayoutManager llManager = new LinearLayoutManager(this);
    llManager.setOrientation(RecyclerView.VERTICAL);
    llManager.setAutoMeasureEnabled(true);
    rvMain.setLayoutManager(llManager);
    rvMain.setNestedScrollingEnabled(false);
    rvMain.setFocusable(false);
    mainReportAdapter = new MainReportAdapter(this, listMain);
    rvMain.setAdapter(mainReportAdapter);
    mainReportAdapter.addItemClickedListener(onItemClicked);
  }

  private void setTaskButton() {
    TaskButtonStyle buttonStyle = new TaskButtonStyle();
    buttonStyle = taskButton.setButtonGreenStyle(buttonStyle);
    buttonStyle.txtRight = getString(R.string.report_send_report);
    // Sending starts only from the confirmation's positive action, which calls getCarInsurer, the
    // first link of the check chain.
    buttonStyle.rightClicked = view -> {
      DialogConfirmCustom custom = new DialogConfirmCustom(MainReport.this);
      custom.setMessage(getString(R.string.txt_confirm_report), "",
              null, view1 -> {
                custom.dismiss();
                getCarInsurer(taskId);
              });
    };
    taskButton.init(buttonStyle);
  }

  @Override
  public void setTitle(String title) {
    super.setTitle(title);
  }

  @Override
  protected void onBackMenu() {
    super.onBackMenu();
  }

  /**
   * Every section screen receives the same task id and process id, and the window animation is
   * switched off.
   */
  private void intent(Class<?> clazz) {
    Intent intent = new Intent(MainReport.this, clazz);
    intent.putExtra("task_id", taskId);
    intent.putExtra("task_process_id", taskProcessId);
    startActivity(intent);
    overridePendingTransition(0, 0);
  }

  private void onClickedToTaskDetail() {
    btGoTaskDetail.setOnClickListener(view -> {
      Intent intent = new Intent(MainReport.this, ClaimLiveDetail.class);
      intent.putExtra("task_id", taskId);
      intent.putExtra("tab_active", 0);
      // Task detail opens on its first tab, with an empty process id and the note view hidden.
      intent.putExtra("task_process_id", "");
      intent.putExtra("is_show_note_view", false);
      startActivity(intent);
    });
  }

  private void noteButton() {
    btNote.setOnClickListener(view -> {
      Intent intent = new Intent(MainReport.this, ReportNote.class);
      intent.putExtra("task_id", taskId);
      startActivity(intent);
    });
  }

  /**
   * Last step of the send chain: sets the task's process to the given value. When Utils.checkGPS
   * returns false, no request is made and no progress is shown. On success the result dialog
   * closes this screen; on failure the server message is shown and the screen stays open.
   */
  private void upDateStatus(String taskId, Location location, TaskModel.TaskProcessEnum process) {
    if (taskModel == null) {
      taskModel = new TaskModel(this);
    }

    if (Utils.checkGPS(this)) {
      CustomProgressDialog.show(this);
      taskModel.updateStatus(taskId, location, process, new Callback() {
        @Override
        public void onSuccess(TelveTroMessage message) {
          CustomProgressDialog.dismiss();
          showDialogUpdateStatusSuccess(message);
        }

        @Override
        public void onFailure(TelveTroMessage message) {
          CustomProgressDialog.dismiss();
          DialogCustom custom = new DialogCustom(MainReport.this);
          custom.setMessage(message.getBodyMessage());
          custom.show();
          custom.setOKClicked(view -> {
            custom.dismiss();
          });
        }
      });
    }

  }

  /**
   * Third check, which requires at least one expense whose trimmed description is not the fixed
   * text compared below. For example, a list holding only expenses with that description leaves
   * check at 0 and shows the pay-result alert. Adding any other expense makes check 1, and the
   * chain continues to getImages. On failure, OK retries this step and Cancel only closes the
   * dialog.
   */
  private void getPayType() {
    check = 0;
    if (reportModel == null) {
      reportModel = new ReportModel(this);
    }

    CustomProgressDialog.show(this);

    reportModel.getExpenses(taskId, new ReportModel.ExpensesCallback() {
      @Override
      public void onSuccess(List<GraphExpenses> graphExpenses) {
        for (int j = 0; j < graphExpenses.size(); j++) {
          if (!graphExpenses.get(j).getDesc().trim().equals("โบนัส")) {
            check = check + 1;
          }
        }
        if (check != 0) {
          getImages();
        } else {
          CustomProgressDialog.dismiss();
          DialogCustom custom = new DialogCustom(MainReport.this);
          custom.setMessage(getString(R.string.report_alert_please_pay_result));
          custom.show();
          custom.setOKClicked(view -> {
            custom.dismiss();
          });
        }
      }

      @Override
      public void onFailure(TelveTroMessage message) {
        CustomProgressDialog.dismiss();
        DialogConfirmCustom custom = new DialogConfirmCustom(MainReport.this);
        custom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                getString(R.string.cancel), getString(R.string.ok),
                view -> {
                  custom.dismiss();
                }, view -> {
                  custom.dismiss();
                  getPayType();
                });
        custom.show();
      }
    });
  }

  /**
   * Second check: getPayType runs only when the accident detail and the accident result detail are
   * both non-null and non-empty. Otherwise the progress dialog is closed and an alert asks for the
   * accident result.
   */
  private void getSummaryOfCase() {
    if (reportModel == null) {
      reportModel = new ReportModel(this);
    }
    CustomProgressDialog.show(this);

    reportModel.getSummaryOfCase(taskId, new ReportModel.SummaryOfCaseCallback() {
      @Override
      public void onSuccess(GraphSummaryOfCase graphSummaryOfCase) {
        if (graphSummaryOfCase.getAccidentDetail() == null || graphSummaryOfCase.getAccidentDetail().isEmpty() ||
                graphSummaryOfCase.getAccidentResultDetail() == null || graphSummaryOfCase.getAccidentResultDetail().isEmpty()) {
          CustomProgressDialog.dismiss();
          DialogCustom custom = new DialogCustom(MainReport.this);
          custom.setMessage(getString(R.string.report_alert_please_accident_result));
          custom.show();
          custom.setOKClicked(view -> {
            custom.dismiss();
          });
        } else {
          getPayType();
        }
      }

      @Override
      public void onFailure(TelveTroMessage message) {
        CustomProgressDialog.dismiss();
        DialogConfirmCustom custom = new DialogConfirmCustom(MainReport.this);
        custom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                getString(R.string.cancel), getString(R.string.ok),
                view -> {
                  custom.dismiss();
                }, view -> {
                  custom.dismiss();
                  CustomProgressDialog.show(MainReport.this);
                  getSummaryOfCase();
                });
        custom.show();
      }
    });
  }

  /**
   * First check and entry point of the send chain. The progress dialog shown here stays up across
   * the following asynchronous steps and is dismissed by whichever step ends the chain. On
   * failure, Cancel closes this screen and OK retries.
   */
  private void getCarInsurer(String taskId) {
    if (reportModel == null) {
      reportModel = new ReportModel(this);
    }
    CustomProgressDialog.show(this);
    reportModel.getCarInsurer(taskId, new ReportModel.CarInsurerCallback() {
      @Override
      public void onSuccess(CarInsurerResponse carInsurerResponse) {
        FullReportValidate fullReportValidate = new FullReportValidate();

        // A null error text means the insurer data passed. Any error stops the chain and opens the
        // car insurance screen with have_validate set, so the missing data can be entered there.
        fullReportValidate.validateCarInsurer(carInsurerResponse, errTxt -> {
          if (errTxt == null) {
            getSummaryOfCase();
          } else {
            CustomProgressDialog.dismiss();
            Intent intent = new Intent(MainReport.this, ReportMainCarInsurance.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("have_validate", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
          }
        });


      }

      @Override
      public void onFailure(TelveTroMessage message) {
        CustomProgressDialog.dismiss();
        DialogConfirmCustom custom = new DialogConfirmCustom(MainReport.this);
        custom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                getString(R.string.cancel), getString(R.string.ok),
                view -> {
                  custom.dismiss();
                  finish();
                }, view -> {
                  custom.dismiss();
                  CustomProgressDialog.show(MainReport.this);
                  getCarInsurer(taskId);
                });
        custom.show();
      }
    });
  }

  /**
   * Final check before the status update: the task detail must list an image whose type id starts
   * with the CAR_INSURED code. On failure, Cancel closes this screen and OK retries.
   */
  private void getImages() {
    if (taskModel == null) {
      taskModel = new TaskModel(this);
    }

    taskModel.getTaskDetail(
            taskId,
            location != null ? String.valueOf(location.getLatitude()) : "0",
            location != null ? String.valueOf(location.getLongitude()) : "0",
            new TaskModel.TaskCallback() {
              @Override
              public void onSuccess(GraphTask graphTask) {
                CustomProgressDialog.dismiss();
                List<GraphTaskImage> taskImageList = graphTask.getGraphTaskImages();

                List<TaskModel.TaskImageType> typeList = new ArrayList<>();
                typeList.add(TaskModel.TaskImageType.CAR_INSURED);

                boolean isFind = false;

                for (int i = 0; i < taskImageList.size(); i++) {
                  GraphTaskImage graphTaskImage = taskImageList.get(i);
                  String imageType = graphTaskImage.getType().getId();
                  // Prefix match, so any type id that begins with the CAR_INSURED code counts, and
                  // the first match ends the scan.
                  if (imageType.startsWith(TaskModel.TaskImageType.CAR_INSURED.getCode())) {
                    isFind = true;
                    break;
                  }
                }

                if (isFind) {
                  // A task already in send_job is not updated again; the success dialog is shown
                  // with a local message instead.
                  if (graphTask.getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.send_job.getCode())) {
                    TelveTroMessage telveTroMessage = new TelveTroMessage(getString(R.string.alert_send_report), "");
                    showDialogUpdateStatusSuccess(telveTroMessage);
                  } else {
                    upDateStatus(taskId, location, TaskModel.TaskProcessEnum.send_job);
                  }
                } else {
                  CustomProgressDialog.dismiss();
                  DialogCustom custom = new DialogCustom(MainReport.this);
                  custom.setMessage(getString(R.string.alert_please_take_photo_car_insured));
                  custom.show();
                  custom.setOKClicked(view -> {
                    custom.dismiss();
                  });
                }

              }

              @Override
              public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                DialogConfirmCustom custom = new DialogConfirmCustom(MainReport.this);
                custom.setMessage(message.getTitleMessage(), message.getBodyMessage(),
                        getString(R.string.cancel), getString(R.string.ok),
                        view -> {
                          custom.dismiss();
                          finish();
                        }, view -> {
                          custom.dismiss();
                          CustomProgressDialog.show(MainReport.this);
                          getImages();
                        });
                custom.show();
              }
            });
  }

  @Override
  protected void onDestroy() {
    // Drops the references to the adapter and both models before Utils.freeMemory runs and the
    // base class tears down.
    if (mainReportAdapter != null) {
      mainReportAdapter = null;
    }

    if (taskModel != null) {
      taskModel = null;
    }

    if (reportModel != null) {
      reportModel = null;
    }

    Utils.freeMemory();

    super.onDestroy();
  }

  /**
   * Ends the send flow: after OK, RESULT_OK is set for the caller and this screen finishes.
   */
  private void showDialogUpdateStatusSuccess(TelveTroMessage message) {
    DialogCustom custom = new DialogCustom(MainReport.this);
    custom.setMessage(message.getBodyMessage());
    custom.show();
    custom.setOKClicked(view -> {
      custom.dismiss();
      setResult(Activity.RESULT_OK);
      finish();
    });
  }
}
