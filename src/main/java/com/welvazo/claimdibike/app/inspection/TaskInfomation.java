/*
 * Lets the user review and edit a stored inspection task's bike details (mileage, licence plate,
 * brand and model) and send them to the server. The task is loaded from TaskRepo by the id passed
 * in the intent. The brand spinner is filled from CarBrandRepo, and each brand choice reloads the
 * model spinner from CarModelRepo, restoring the task's saved model. The current choices live in
 * the string fields, which the save button checks and SendData sends through TaskModel. On success
 * the task is updated and saved locally, a summary is written to shared preferences, and the
 * screen closes.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.SpinnerAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.KeyboardServices;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.repository.CarBrandRepo;
import com.welvazo.claimdibike.repository.CarModelRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskInfomation extends BaseActivity {

    //Define
    String taskId;
    /**
     * Loaded once in onCreate. initData, initModel, the call button and SendData all dereference
     * it, so they rely on the intent carrying a task_id that TaskRepo resolves.
     */
    Task task;
    //Views
    EditText etMileage, etLicensePlate;
    Spinner spinnerBrand, spinnerModel;
    //Repositories and lists
    TaskRepo taskRepo;
    /**
     * Position 0 is always the placeholder added by initBand, with id "". Spinner positions map
     * straight onto this list.
     */
    List<GraphCarBrand> brandList = new ArrayList<>();
    /**
     * Replaced on every brand change by initModel. Position 0 is always the placeholder with id
     * "".
     */
    List<GraphCarModel> modelsList = new ArrayList<>();
    TaskButton taskButton;
    //String
    String
            carBrandId = "",
            carBrandName = "",
            carModelId = "",
            carModelName = "",
            carMile = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_task_infomation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskButton = findViewById(R.id.taskButton);
        spinnerBrand = findViewById(R.id.spinnerBrand_task_infomation);
        spinnerModel = findViewById(R.id.spinnerModel_task_infomation);
        etLicensePlate = findViewById(R.id.etLicensePlate_infomation);
        etMileage = findViewById(R.id.etMileage_infomation);
        taskRepo = new TaskRepo(this);

        // Formats the mileage with thousands separators while typing
        etMileage.addTextChangedListener(new TextWatcher() {
            // Set just before the watcher's own setText, because setText calls onTextChanged again
            // synchronously. The flag makes that nested call reset it and return, instead of
            // reformatting the text in an endless loop.
            boolean isManualChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isManualChange) {
                    isManualChange = false;
                    return;
                }
                try {
                    // Strips old separators, reverses the digits and inserts a comma after every
                    // third character from the right, but not after the last one. For example,
                    // typing 12345 reverses to 54321, a comma after position 3 gives 543,21, and
                    // reversing back shows 12,345.
                    String str = s.toString().replace(",", "");
                    StringBuilder nostr = new StringBuilder(str);
                    nostr = nostr.reverse();
                    StringBuilder sb = new StringBuilder();
                    int j = 1;
                    for (int i = 1; i <= nostr.length(); i++) {
                        sb.append(nostr.charAt(j - 1));
                        if (i % 3 == 0 && i != nostr.length() && i > 0) {
                            sb.append(",");
                        }
                        j++;
                    }
                    isManualChange = true;
                    etMileage.setText(sb.reverse());
                    // Moves the cursor to the end of the reformatted text, so further typing
                    // appends digits.
                    etMileage.setSelection(sb.length());

                } catch (Exception nfe) {
                    nfe.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The task id comes from the launching intent under the key task_id and is looked up in
        // the local repository.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
            Log.i("TASK ID", taskId);
            task = taskRepo.getTaskId(taskId);
        }

        // Order matters here. The brand list must exist before initData searches it for the task's
        // brand, and the task must already be loaded because the model spinner restores its saved
        // model from it.
        initBand();
        setTaskButton();
        initData();
        initKeyboardServices();
    }

    private void initData() {
        setTitle(task.getGraphTask().getCarRegis());
        setTaskId(task.getGraphTask().getTaskId());
        // Setting this text also passes through the mileage watcher above, which reformats it with
        // separators.
        etMileage.setText(Utils.getNumberFormat(task.getGraphTask().getCarMile()));
        etLicensePlate.setText(task.getGraphTask().getCarRegis());


        if (task.getGraphTask().getCarBrand() != null) {
            carBrandId = task.getGraphTask().getCarBrand().getId();
            if (carBrandId != null && carBrandId.equals("")) {
                initModel(carBrandId);
            }
            // Falls back to position 0, the placeholder, when the task has no brand id or its id
            // is not found in brandList.
            int index = 0;
            if (carBrandId != null && !carBrandId.equals("")) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).getId().equals(carBrandId)) {
                        index = i;
                        break;
                    }
                }
            }
            // Changing the selection makes the brand listener reload the model list for the chosen
            // brand.
            spinnerBrand.setSelection(index);
        }

    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        //style call button
        taskButtonStyle = taskButton.setButtonCallStyle(taskButtonStyle);
        //style save button
        taskButtonStyle = taskButton.setButtonGreenStyle(taskButtonStyle);
        taskButtonStyle.txtRight = getString(R.string.txt_infomation_save);

        //click button save
        taskButtonStyle.rightClicked = view -> {
            // Saving needs a real model. The placeholder row carries the txt_infomation_model
            // name, and carModelName stays empty until the model listener reports a selection;
            // either case opens a prompt dialog instead of sending.
            if (!carModelName.equals("") && !carModelName.equals(getString(R.string.txt_infomation_model))) {
                SendData();
            } else {
                DialogCustom dialog = new DialogCustom(TaskInfomation.this);
                dialog.setMessage(getString(R.string.txt_please_input));
                dialog.setOKClicked(v -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
        };

        //click button call
        taskButtonStyle.leftClicked = view -> {
            CallUtils callUtils = new CallUtils(TaskInfomation.this);
            GraphTask graphTask = task.getGraphTask();
            // Calls the informer's number for this task as a customer call, tagged with the stored
            // SDK user id (or an empty string if none is stored), using the inherited location and
            // preferences.
            callUtils.CallPhone(
                    graphTask.getInformerTel(),
                    graphTask.getTaskId(),
                    preferences.getString("claim_id_sdk_user_id", ""),
                    CallModel.Call.CUSTOMER,
                    location, true);
        };
        taskButton.init(taskButtonStyle);
    }


    private void SendData() {
        CustomProgressDialog.show(TaskInfomation.this);
        // Mileage is sent exactly as displayed, thousand separators included; empty input is sent
        // as "0".
        carMile = etMileage.getText().toString().trim();
        String licensePlate = etLicensePlate.getText().toString();
        if (carMile.equals("")) {
            carMile = "0";
        }
        // Brand and model ids are "" when the placeholders are chosen.
        new TaskModel(TaskInfomation.this).updateInformationBike(task.getGraphTask().getTaskId(),
                carMile, licensePlate, carBrandId, carModelId, new Callback() {
                    @Override
                    public void onSuccess(TelveTroMessage telveTroMessage) {
                        //Set Data
                        task.getGraphTask().setTaskId(taskId);
                        task.getGraphTask().setCarMile(carMile);
                        task.getGraphTask().setCarRegis(licensePlate);
                        // The local copy is rebuilt from the values just sent, so the stored task
                        // matches the server without a reload. The brand and model names come from
                        // the spinner selections.
                        GraphCarBrand graphCarBrand = new GraphCarBrand();
                        graphCarBrand.setId(carBrandId);
                        graphCarBrand.setName(carBrandName);

                        GraphCarModel graphCarModel = new GraphCarModel();
                        graphCarModel.setId(carModelId);
                        graphCarModel.setName(carModelName);

                        task.getGraphTask().setCarBrand(graphCarBrand);
                        task.getGraphTask().setCarModel(graphCarModel);
                        // Marks the task as saved before it is written back through TaskRepo.
                        task.setSave(true);
                        //Save Change
                        taskRepo.saveTask(task);

                        SharedPreferences.Editor editor = preferences.edit();
                        // commit writes synchronously, so the summary is stored before finish
                        // closes the screen.
                        editor.putString("info_car", Utils.getFomatInfoCarCheck(taskId, carMile, licensePlate, carBrandId, carModelId));
                        editor.commit();
                        CustomProgressDialog.dismiss();
                        finish();

                    }

                    @Override
                    public void onFailure(TelveTroMessage telveTroMessage) {
                        CustomProgressDialog.dismiss();
                        // Status 5001 goes to the shared failure dialog in Utils. Any other
                        // message is shown with its own title and body, and a null message only
                        // dismisses the progress dialog.
                        if (telveTroMessage != null && telveTroMessage.getStatus_code().equals("5001")) {
                            Utils.showDialogOnFailure(TaskInfomation.this, telveTroMessage, null);
                        } else if (telveTroMessage != null) {
                            DialogCustom dialog = new DialogCustom(TaskInfomation.this);
                            dialog.setTitle(telveTroMessage.getTitleMessage());
                            dialog.setMessage(telveTroMessage.getBodyMessage());
                            dialog.setOKClicked(view -> {
                                dialog.dismiss();
                            });
                            dialog.showDialog();
                        }
                    }
                });
    }

    private void initBand() {
        // Replaces the field with the repository list and prepends a placeholder with id "", so
        // position 0 means no brand is chosen.
        brandList = new CarBrandRepo(this).getCarBrands();
        GraphCarBrand graphCarBrand = new GraphCarBrand();
        graphCarBrand.setId("");
        graphCarBrand.setName(getString(R.string.txt_infomation_car_brand));
        brandList.add(0, graphCarBrand);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(TaskInfomation.this,
                R.layout.item_spinner, brandList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinnerBrand.setAdapter(spinnerAdapter);
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carBrandId = brandList.get(position).getId();
                // The placeholder clears the brand name and reloads models for an empty brand id.
                // A real brand stores its name and loads that brand's models.
                if (carBrandId.equals("")) {
                    carBrandName = "";
                    initModel("");
                } else {
                    carBrandName = brandList.get(position).getName();
                    initModel(carBrandId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void initModel(String carBrandId) {
        // Each call builds a new list, adapter and listener for the model spinner, with a
        // placeholder of id "" prepended at position 0.
        modelsList = new CarModelRepo(TaskInfomation.this).getCarModels(carBrandId);
        GraphCarModel carModel = new GraphCarModel();
        carModel.setId("");
        carModel.setName(getString(R.string.txt_infomation_model));
        modelsList.add(0, carModel);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(TaskInfomation.this,
                R.layout.item_spinner, modelsList);
        spinnerAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner);
        spinnerModel.setAdapter(spinnerAdapter);
        spinnerModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only this listener sets carModelName, which the save button checks before
                // sending.
                carModelId = modelsList.get(position).getId();
                carModelName = modelsList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the task has a model, its id becomes the current model id and its position in the
        // new list is selected. Position 0 is selected when the id is empty or missing from that
        // brand's list.
        if (task.getGraphTask().getCarModel() != null) {
            carModelId = task.getGraphTask().getCarModel().getId();
            int index = 0;
            if (carModelId != null && !carModelId.equals("")) {
                for (int i = 0; i < modelsList.size(); i++) {
                    if (modelsList.get(i).getId().equals(carModelId)) {
                        index = i;
                        break;
                    }
                }
            }
            spinnerModel.setSelection(index);
        }


    }

    private void initKeyboardServices() {
        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        KeyboardServices keyboardServices = new KeyboardServices(this);
        // While the soft keyboard is open, the bottom bar and task button are hidden; both come
        // back when the keyboard closes.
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


}
