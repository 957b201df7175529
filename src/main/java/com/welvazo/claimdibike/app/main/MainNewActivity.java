/*
 * The main screen, holding four tabs (my tasks, all open tasks, finished tasks and "me") through
 * MainMenuHelper, plus a filter menu that switches the current task type between claim and
 * inspection. onCreate wires the tab helper, the filter, the menu bar listener, the SyncBadgeTask
 * and the ready-state observers, and registers a broadcast receiver. It then routes any launching
 * push, which getExtra decodes into pushType, to a tab and sometimes to a detail screen. Badge
 * counts reach menuFilter and menuBar from SyncBadgeTask callbacks and from broadcasts, and ready
 * or auto-accept changes go through setIsReady, which saves them on the server and notifies
 * observers. Shared preferences hold the current type, the availability flag and online-time
 * values used across these paths, and results from launched screens return through
 * onActivityResult, keyed by request code.
 */
package com.welvazo.claimdibike.app.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.TaskDetail;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.claim.TaskClaim;
import com.welvazo.claimdibike.app.main.fragment.ClaimOpenTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MainAllTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MainTaskFragment;
import com.welvazo.claimdibike.app.main.fragment.MeFragment;
import com.welvazo.claimdibike.app.main.fragment.OpenTaskInspectionFragment;
import com.welvazo.claimdibike.app.report.MainReport;
import com.welvazo.claimdibike.common.BatteryOptimizations;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.MainMenuHelper;
import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.TaskHelper;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.controller.LocationCache;
import com.welvazo.claimdibike.controller.MyObservable;
import com.welvazo.claimdibike.controller.MyObserver;
import com.welvazo.claimdibike.controller.NearbyTaskService;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.controller.SyncBadgeTask;
import com.welvazo.claimdibike.controller.UpdateReadyWorkManager;
import com.welvazo.claimdibike.controller.news.Announcement;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.MenuFilter;
import com.welvazo.claimdibike.customview.Menubar;
import com.welvazo.claimdibike.customview.MyProgressDialog;
import com.welvazo.claimdibike.fragment.FinishTask;
import com.welvazo.claimdibike.fragment.MyTaskInspection;
import com.welvazo.claimdibike.fragment.live.MyTaskClaimLive;
import com.welvazo.claimdibike.push.PushData;
import com.welvazo.claimdibike.push.PushInstanceIDService;
import com.welvazo.claimdibike.push.PushMessagingService;
import com.welvazo.claimdibike.push.Subscribeannouncement;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.model.AnnouncementModel;
import com.telvetro.claimdilibrary.model.BaseModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the menu bar, the filter menu and badge syncing, and as the subject
 * that ready-state observers register with.
 */
public class MainNewActivity extends BaseActivity implements Menubar.MenuBarListener, MenuFilter.MenuFilterListener, SyncBadgeTask.SyncBadgeTaskListener, MyObservable {

    /**
     * Registered in registerReceiver during onCreate and unregistered in onDestroy, so it exists
     * only for this instance's lifetime.
     */
    private MainNewActivityReceiver mainNewActivityReceiver;
    SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Extra keys that broadcasts to this screen carry. The receiver tests them in a fixed order
     * after the push key, and only the first one present in the bundle is handled.
     */
    public static String EXTRA_SYNC_BADGE = "extra_sync_badge";
    public static String EXTRA_SYNC_REMOVE_BADGE = "extra_sync_remove_badge";
    public static String EXTRA_SYNC_BADGE_AVAILABLE = "extra_sync_badge_available";
    public static String EXTRA_SYNC_BADGE_NEWS_NOTIFY = "extra_sync_badge_news_notify";

    /**
     * Observers that notifyObserversReady walks in insertion order. Adding the same observer twice
     * makes it receive each change twice.
     */
    private List<MyObserver> myObservers;
    /**
     * isReady and isAutoAccept stay null until setIsReady first runs, and notifyObserversReady
     * passes them on unchanged, nulls included.
     */
    private Boolean isReady;
    private Boolean isAutoAccept;
    private Boolean isRefresh;
    /**
     * Static handle returned by getMainActivity. It is set in onCreate and cleared in onDestroy
     * only while it still points at this instance, so a newer instance's reference is not wiped.
     */
    private static Activity instance;
    private TaskCheck taskCheck;

    PushData pushData;
    /**
     * Set from the launch intent in getExtra and overwritten by the receiver whenever a push
     * broadcast names a type, so it holds the most recent push type seen.
     */
    private PushMessagingService.PushType pushType;

    private MainMenuHelper mainMenuHelper;
    @BindView(R.id.menuBar) Menubar menuBar;
    @BindView(R.id.menuFilter) MenuFilter menuFilter;

    SyncBadgeTask syncOpenTask;

    /**
     * Limits the ready-to-work prompt and the battery-optimization check in onResume to the first
     * resume of each instance.
     */
    boolean isFirstVisit = true;
    /**
     * Guards the location callback so that only the first non-null fix starts an open-task badge
     * sync. Later fixes only update the "me" tab's location flag.
     */
    private boolean isSync = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean useMenu() {
        return true;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useBackButton() {
        return false;
    }

    /**
     * Returns null before any instance has run onCreate and after the current one is destroyed.
     */
    public static Activity getMainActivity() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferencesUtils = SharedPreferencesUtils.getInstance(this);
        this.taskCheck = TaskCheck.getInstance(MainNewActivity.this);

        // Sends the push token to the server and subscribes the account to nearby-task updates on
        // each creation of this screen.
        PushInstanceIDService.sendRegistrationToServer(this);
        NearbyTaskService nearbySever = NearbyTaskService.getInstance(this);
        nearbySever.subscribeMe(sharedPreferencesUtils.getAccountId());

        // The helper must exist before any tab call below. The main task tab opens first, so it is
        // the default when no push redirects elsewhere.
        mainMenuHelper = new MainMenuHelper(this, getSupportFragmentManager());
        mainMenuHelper.openTab(MainMenuHelper.MAIN_TASK);
        menuFilter.setListener(this);
        menuFilter.setDefault(taskCheck.getCurrentTaskType());
        // A click on the filter control toggles the filter menu open or closed.
        menuFilterClicked(view -> menuFilter.toggleMenu());

        instance = this;
        myObservers = new ArrayList<>();
        // These observers are new fragment instances constructed here rather than looked up from
        // mainMenuHelper. They receive onIsReadyChange from setIsReady.
        MyTaskClaimLive observerTaskClaimLive = new MyTaskClaimLive();
        MeFragment observerMe = new MeFragment();
        addIsReadyObserver(observerTaskClaimLive);
        addIsReadyObserver(observerMe);
        syncOpenTask = new SyncBadgeTask();
        syncOpenTask.setSyncOpenTaskListener(this);
        menuBar.setMenuBarListener(this);
        registerReceiver();
        checkSetTitle();

        // The ASSIGN_JOB and AUTO_ACCEPT branches do the same work. They select the all-task
        // button, drop the cached all-task tab and clear the open claim and inspection lists so
        // both rebuild, open that tab, and then let checkOpenToDetail decide whether to open a
        // detail screen.
        if(pushType != null && pushType == PushMessagingService.PushType.ASSIGN_JOB) {
            menuBar.taskAllSelected();
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            ClaimOpenTaskFragment.newInstance(false).clear();
            OpenTaskInspectionFragment.newInstance().clear();
            setCurrentTab(MainMenuHelper.ALL_TASK);
            checkOpenToDetail(pushData);
        } else if(pushType != null && pushType == PushMessagingService.PushType.AUTO_ACCEPT) {
            Logger.logInfo("auto accept");
            menuBar.taskAllSelected();
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            ClaimOpenTaskFragment.newInstance(false).clear();
            OpenTaskInspectionFragment.newInstance().clear();
            setCurrentTab(MainMenuHelper.ALL_TASK);
            checkOpenToDetail(pushData);
        } else if(pushType != null && pushType == PushMessagingService.PushType.AUTO_ASSIGN) {
            Logger.logInfo("auto assign");
            if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
                menuBar.taskAllSelected();
                ClaimOpenTaskFragment.newInstance(false).clear();
                ClaimOpenTaskFragment.setDefaultPage(1);
                setCurrentTab(MainMenuHelper.ALL_TASK);
            }
        }
        // check current location
        onLocation();

        // check if new news or new notification for me page
        setNewsAndNotifyBadge();

        // firebase remote Config
        initFirebaseRemoteConfig();
    }

    /**
     * Remote config allows a fetch at most once per 3600 seconds (one hour). The fetch call here
     * passes 0, which asks the library to skip that cache window. Fetched values take effect only
     * after activate, and only when the fetch succeeds. The XML defaults apply until then.
     */
    private void initFirebaseRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetch(0L)
                .addOnCompleteListener(this, task -> {
                    if(task.isSuccessful()) {
                        remoteConfig.activate();
                    }
                });
    }

    /**
     * Listens for two app-internal actions. The MAIN_ACTIVITY action carries sync and push extras,
     * and the NotReadyToWork action only refreshes the "me" badge.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
        intentFilter.addAction("com.welvazo.claimdibike.notification.NotReadyToWork");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mainNewActivityReceiver = new MainNewActivityReceiver();

        // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions to this receiver.
        if(Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mainNewActivityReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainNewActivityReceiver, intentFilter);
        }
    }

    /**
     * Each location callback reports whether a fix exists to the "me" tab, if that tab's fragment
     * is a MeFragment. Only the first non-null fix starts a badge sync with a null type, and
     * isSync then blocks further syncs from this path.
     */
    private void onLocation() {
        this.addListener((BaseActivity.LocationCallBack) locationCurrent -> {
            boolean hasLocation;
            if(locationCurrent != null) {
                hasLocation = true;
                if(!isSync) {
                    syncOpenTask.syncTask(new TaskModel(MainNewActivity.this), locationCurrent, null);
                    isSync = true;
                }
            } else {
                hasLocation = false;
            }
            Fragment fragment = mainMenuHelper.getFragment(MainMenuHelper.ME);
            if(fragment instanceof MeFragment) {
                ((MeFragment) fragment).setHaveLocation(hasLocation);
            }
        });
    }

    /**
     * Reads the "push_data" parcelable from the launch intent and maps its type string to a
     * PushType. Any exception is printed and ignored, so the screen still opens on its default tab
     * with pushType left null.
     */
    @Override
    protected void getExtra() {
        super.getExtra();
        try {
            pushData = getIntent().getParcelableExtra("push_data");
            if(pushData != null) {
                pushType = PushMessagingService.PushType.fromString(pushData.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning to my tasks also restores the title and menu that the "me" tab hides, and
     * highlights the appointment button.
     */
    @Override
    public void onMainTaskClicked() {
        setCurrentTab(MainMenuHelper.MAIN_TASK);
        checkSetTitle();
        showMenu();
        menuBar.taskAppointmentSelected();
    }

    @Override
    public void onAllTaskClicked() {
        setCurrentTab(MainMenuHelper.ALL_TASK);
        checkSetTitle();
        showMenu();
    }

    @Override
    public void onFinishTaskClicked() {
        setCurrentTab(MainMenuHelper.FINISH_TASK);
        checkSetTitle();
        showMenu();
    }

    /**
     * The "me" tab uses a fixed title and hides both the filter and the menu, which the other tab
     * handlers restore.
     */
    @Override
    public void onMeClicked() {
        menuFilter.hideMeu();
        setTitle(getString(R.string.txt_me));
        setCurrentTab(MainMenuHelper.ME);
        hideMenu();
    }

    /**
     * Switches the filter to claim. It stores "current_type", starts a badge sync for claim at the
     * activity's current location, and then resets whichever tab is showing. The other task tabs
     * are cleared so they rebuild for the new type, and the visible tab reopens its claim sub-tab.
     * The finished tab instead refreshes in place. The title is set last, after the type has been
     * stored.
     */
    @Override
    public void claim() {
        SharedPreferences sharedPreferences = preferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("current_type", TaskModel.TaskType.CLAIM.toString());
        editor.apply();

        syncOpenTask.syncTask(new TaskModel(MainNewActivity.this), location, TaskModel.TaskType.CLAIM);
        Fragment fragment = mainMenuHelper.getFragment(mainMenuHelper.getCurrentTab());
        if(fragment instanceof MainTaskFragment) {
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.FINISH_TASK);
            MainTaskFragment mainTaskFragment = (MainTaskFragment) fragment;
            mainTaskFragment.clearTab("claim");
            mainTaskFragment.openClaim();
        } else if(fragment instanceof MainAllTaskFragment) {
            mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.FINISH_TASK);
            MainAllTaskFragment mainAllTaskFragment = (MainAllTaskFragment) fragment;
            mainAllTaskFragment.clearTab(MainAllTaskFragment.TAB_CLAIM);
            mainAllTaskFragment.openClaim();
        } else if(fragment instanceof FinishTask) {
            mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            FinishTask finishTask = (FinishTask) fragment;
            if(finishTask != null) {
                finishTask.refreshFinsihTask();
            }
        }
        checkSetTitle();
    }

    /**
     * Same sequence as claim, for inspection: it stores INS, syncs inspection badges, and reopens
     * the "isp" sub-tab in the visible tab.
     */
    @Override
    public void inspection() {
        SharedPreferences sharedPreferences = preferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("current_type", TaskModel.TaskType.INS.toString());
        editor.apply();

        syncOpenTask.syncTask(new TaskModel(MainNewActivity.this), location, TaskModel.TaskType.INS);
        Fragment fragment = mainMenuHelper.getFragment(mainMenuHelper.getCurrentTab());
        if(fragment instanceof MainTaskFragment) {
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.FINISH_TASK);
            MainTaskFragment mainTaskFragment = (MainTaskFragment) fragment;
            mainTaskFragment.clearTab("isp");
            mainTaskFragment.openInspection();
        } else if(fragment instanceof MainAllTaskFragment) {
            mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.FINISH_TASK);
            MainAllTaskFragment mainAllTaskFragment = (MainAllTaskFragment) fragment;
            mainAllTaskFragment.clearTab(MainAllTaskFragment.TAB_ISP);
            mainAllTaskFragment.openInspection();
        } else if(fragment instanceof FinishTask) {
            mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
            mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);
            FinishTask finishTask = (FinishTask) fragment;
            if(finishTask != null) {
                finishTask.refreshFinsihTask();
            }
        }
        checkSetTitle();
    }

    /**
     * The "me" badge reflects the stored availability flag on every resume. On the first resume
     * only, a user who is not marked available gets the ready-to-work prompt, and the
     * battery-optimization check runs.
     */
    @Override
    public void onResume() {
        Logger.logInfo("Main", "onResume");
        boolean isAvailable = preferences.getBoolean("claim_id_sdk_is_available", false);
        menuBar.setMeBadge(isAvailable);

        if(isFirstVisit) {
            isFirstVisit = false;
            if(!isAvailable) {
                dialogReadyToWork();
            }
            // check optimization permission
            new BatteryOptimizations(this).checkAntiDoze();
        }

        super.onResume();
    }

    private void setCurrentTab(String tag) {
        mainMenuHelper.openTab(tag);
    }

    /**
     * The first button keeps the user not ready and passes false to setIsReady, which also saves
     * it on the server. The second button sends a ready update, with "0" coordinates when no
     * location is known. Only on success does it close the dialog, refresh my tasks and call
     * setIsReady(true, false), which starts a second save through settingAvailable. On failure the
     * prompt stays open under an error dialog.
     */
    private void dialogReadyToWork() {
        DialogConfirmCustom dialogConfirmCustomNotReadyToWork = new DialogConfirmCustom(this);
        dialogConfirmCustomNotReadyToWork.setMessage(
                getString(R.string.dialog_title_not_ready_to_work_now),
                "",
                getString(R.string.btn_not_ready_to_work),
                getString(R.string.btn_ready_to_work),
                view -> {
                    setIsReady(false, false);
                    dialogConfirmCustomNotReadyToWork.dismiss();
                },
                view -> {
                    UpdateReadyWorkManager.getInstance(this).updateNotReady(
                            true,
                            false,
                            location != null ? String.valueOf(location.getLatitude()):"0",
                            location != null ? String.valueOf(location.getLongitude()):"0",
                            "com.welvazo.claimdibike.notification.NotReadyToWork",
                            new Callback() {
                                @Override
                                public void onSuccess(TelveTroMessage telveTroMessage) {
                                    dialogConfirmCustomNotReadyToWork.dismiss();
                                    refreshMainTask();
                                    setIsReady(true, false);
                                }

                                @Override
                                public void onFailure(TelveTroMessage telveTroMessage) {
                                    DialogCustom dialog = new DialogCustom(MainNewActivity.this);
                                    dialog.setTitle(telveTroMessage.getTitleMessage());
                                    dialog.setMessage(telveTroMessage.getBodyMessage());
                                    dialog.setOKClicked(view1 -> dialog.dismiss());
                                    dialog.showDialog();
                                }
                            }
                    );
                }
        );
    }

    /**
     * Back always finishes the activity and does not step back through tabs.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void addIsReadyObserver(MyObserver observer) {
        this.myObservers.add(observer);
    }

    @Override
    public void removeObserver(MyObserver observer) {
        this.myObservers.remove(observer);
    }

    /**
     * Passes the current fields to each observer, including nulls if setIsReady has never run.
     */
    @Override
    public void notifyObserversReady() {
       for(MyObserver observer: myObservers) {
           observer.onIsReadyChange(isReady, isAutoAccept);
       }
    }

    public void notifyObserversReFreshTask() {
        refreshMainTask();
    }

    /**
     * The fields are updated and observers are notified right away. settingAvailable only starts
     * the server save, so observers see the new state before the server answers and are not told
     * if the save fails.
     */
    public void setIsReady(Boolean ready, Boolean autoAccept) {
        this.isReady = ready;
        this.isAutoAccept = autoAccept;
        settingAvailable(ready, autoAccept);
        notifyObserversReady();
    }

    /**
     * The filter's claim badge is always updated, but the menu bar badge changes only while claim
     * is the current type. For example, a total of 5 while inspection is current shows "5" on the
     * filter's claim entry and leaves the menu bar untouched.
     */
    @Override
    public void onBadgeClaim(int total) {
        Logger.logInfo("onBadge Claim", String.valueOf(total));
        menuFilter.setBadgeClaim(String.valueOf(total));
        TaskCheck taskCheck = TaskCheck.getInstance(this);
        if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
            menuBar.setBadge(String.valueOf(total));
        }
    }

    /**
     * Inspection mirror of onBadgeClaim: the filter always shows the count, and the menu bar shows
     * it only while inspection is current.
     */
    @Override
    public void onBadgeISP(int total) {
        Logger.logInfo("onBadge ISP", String.valueOf(total));
        menuFilter.setBadgeISP(String.valueOf(total));
        TaskCheck taskCheck = TaskCheck.getInstance(this);
        if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.INS) {
            menuBar.setBadge(String.valueOf(total));
        }
    }

    /**
     * Request 1000 results come from detail screens. Code 3007 reloads the nearby list in the
     * open-claim tab. Code 3001 rebuilds my tasks and the all-task sub-tabs and returns to my
     * tasks. Any other code refreshes the visible all-task list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if(resultCode == 3007) {
                    Fragment fragment = mainMenuHelper.getFragment(MainMenuHelper.ALL_TASK);
                    if(fragment instanceof MainAllTaskFragment) {
                        ClaimOpenTaskFragment claimOpenTaskFragment = (ClaimOpenTaskFragment) ((MainAllTaskFragment) fragment).getFragment(MainAllTaskFragment.TAB_CLAIM);
                        if(claimOpenTaskFragment != null) {
                            claimOpenTaskFragment.refreshNearbyTask();
                        }
                    }
                } else if (resultCode == 3001) {
                    mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);

                    MainAllTaskFragment mainAllTaskFragment = (MainAllTaskFragment) mainMenuHelper.getFragment(MainMenuHelper.ALL_TASK);
                    mainAllTaskFragment.clearTab(MainAllTaskFragment.TAB_ISP);
                    mainAllTaskFragment.clearTab(MainAllTaskFragment.TAB_CLAIM);
                    mainMenuHelper.clearTab(MainMenuHelper.ALL_TASK);

                    menuBar.taskAppointmentSelected();
                    setCurrentTab(MainMenuHelper.MAIN_TASK);
                } else {
                    refreshAllTask();
                }
                break;
            // Request 2000 rebuilds my tasks only when the result is RESULT_OK, by clearing the
            // tab before reopening it.
            case 2000:
                if(resultCode == Activity.RESULT_OK) {
                    mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
                    mainMenuHelper.openTab(MainMenuHelper.MAIN_TASK);
                }
                break;
            case 3000:
                menuBar.taskFinishSelected();
                break;
            // Request 4000 always resets to a freshly rebuilt my-tasks tab before acting on the
            // result, so the follow-up screen returns to current data. The report and claim
            // follow-ups both use 4000 again, so results can come back here repeatedly.
            case 4000:
                menuBar.taskAppointmentSelected();
                mainMenuHelper.clearTab(MainMenuHelper.MAIN_TASK);
                mainMenuHelper.openTab(MainMenuHelper.MAIN_TASK);
                // RESULT_DO_REPORT opens the report screen for the returned task. RESULT_DO_CLAIM
                // reopens TaskClaim with request 4000, so its result comes back through this same
                // case.
                if(resultCode == Constants.RESULT_DO_REPORT) {
                    String car = data.getStringExtra("CarRegis");
                    String taskId = data.getStringExtra("task_id");
                    goInputReport(taskId, car);
                } else if(resultCode == Constants.RESULT_DO_CLAIM) {
                    String taskId = data.getStringExtra("task_id");
                    Intent intent = new Intent(MainNewActivity.this, TaskClaim.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("is_display_pop_recommend", true);
                    startActivityForResult(intent, 4000);
                }
                break;
            // Request 101 only recounts the news and notification badge.
            case 101:
                setNewsAndNotifyBadge();
                break;
        }

    }

    /**
     * Offline, it shows an alert and launches nothing. Online, it stores the registration in
     * default shared preferences and also passes it as an extra, then opens the report with the
     * uploaded process code. Request 4000 sends the report's result back through case 4000 of
     * onActivityResult.
     */
    private void goInputReport(String task_id, String car) {
        if (!BaseModel.isConnectingToInternet(this)) {
            DialogCustom dialog = new DialogCustom(this);
            dialog.setTitle(getString(R.string.txt_alert_sorry_inconvenience));
            dialog.setMessage(getString(R.string.txt_alert_no_network));
            dialog.show();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("CarRegis", car);
            editor.apply();

            Intent intent = new Intent(MainNewActivity.this, MainReport.class);
            intent.putExtra("CarRegis", car);
            intent.putExtra("task_id", task_id);
            intent.putExtra("task_process_id", TaskModel.TaskProcessEnum.uploaded.getCode());
            startActivityForResult(intent, 4000);
        }
    }

    /**
     * Does nothing unless my tasks is the visible tab. It then refreshes only the sub-fragment for
     * the current type, the claim list plus its information block, or the inspection list. A
     * sub-fragment that is not yet created is skipped.
     */
    private void refreshMainTask() {
        if(mainMenuHelper.getCurrentTab().equals(MainMenuHelper.MAIN_TASK)) {
            Fragment fragment = mainMenuHelper.getFragment(MainMenuHelper.MAIN_TASK);
            if(fragment instanceof MainTaskFragment) {
                MainTaskFragment mainTaskFragment = (MainTaskFragment) fragment;
                if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
                    MyTaskClaimLive claimLive = (MyTaskClaimLive) mainTaskFragment.getFragment("claim");
                    if(claimLive != null) {
                        claimLive.onRefreshClaim();
                        claimLive.setInformation();
                    }
                }else {
                    MyTaskInspection claimInspection = (MyTaskInspection) mainTaskFragment.getFragment("isp");
                    if(claimInspection != null) {
                        claimInspection.onRefreshInspection();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the all-task tab is visible. It then reloads only the open list for the
     * current type, and skips it if that sub-fragment does not exist yet.
     */
    private void refreshAllTask() {
        if(mainMenuHelper.getCurrentTab().equals(MainMenuHelper.ALL_TASK)) {
            Fragment fragment = mainMenuHelper.getFragment(MainMenuHelper.ALL_TASK);
            if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
                if(fragment instanceof MainAllTaskFragment) {
                    ClaimOpenTaskFragment frg = (ClaimOpenTaskFragment) ((MainAllTaskFragment) fragment).getFragment(MainAllTaskFragment.TAB_CLAIM);
                    if(frg != null) {
                        frg.refreshClaimOpenTask();
                    }
                }
            } else {
                if(fragment instanceof MainAllTaskFragment) {
                    OpenTaskInspectionFragment frg = (OpenTaskInspectionFragment) ((MainAllTaskFragment) fragment).getFragment(MainAllTaskFragment.TAB_ISP);
                    if(frg != null) {
                        frg.refreshItems();
                    }
                }
            }


        }
    }

    private void setTitleClaim() {
        setTitle(getString(R.string.txt_menu_claim_live));
    }

    private void setTitleISP() {
        setTitle(getString(R.string.txt_menu_isp));
    }

    /**
     * Any type other than claim gets the inspection title.
     */
    private void checkSetTitle() {
        if(TaskCheck.getInstance(MainNewActivity.this).getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
            setTitleClaim();
        } else {
            setTitleISP();
        }
    }

    /**
     * A detail screen opens only when the push has a task type and asks to open detail. Inspection
     * opens TaskDetail with request 1000. Claim opens ClaimLiveDetail with request 4000 for
     * auto-accept pushes and 1000 otherwise. An auto-accept push without those fields still opens
     * ClaimLiveDetail with 4000. The push type code is forwarded as "task_process_id".
     */
    private void checkOpenToDetail(PushData pushData) {
        Intent intent;
        if(pushData != null && pushData.getTaskTypeId() != null && pushData.isOpenToTaskDetail()) {
            if(pushData.getTaskTypeId().equals(TaskModel.TaskType.INS.toString())) {
                intent = new Intent(MainNewActivity.this, TaskDetail.class);
                intent.putExtra("task_id", pushData.getTaskId());
                intent.putExtra("tab_active", 0);
                intent.putExtra("task_process_id", pushData.getType());
                startActivityForResult(intent, 1000);
            } else if(TaskModel.TaskType.isClaim(pushData.getTaskTypeId())) {
                intent = new Intent(MainNewActivity.this, ClaimLiveDetail.class);
                intent.putExtra("task_id", pushData.getTaskId());
                intent.putExtra("tab_active", 0);
                intent.putExtra("task_process_id", pushData.getType());
                if(pushData.getType().equals(PushMessagingService.PushType.AUTO_ACCEPT.getCode())) {
                    startActivityForResult(intent, 4000);
                } else {
                    startActivityForResult(intent, 1000);
                }
            }
        } else if (pushData != null && pushData.getType().equals(PushMessagingService.PushType.AUTO_ACCEPT.getCode())) {
            intent = new Intent(MainNewActivity.this, ClaimLiveDetail.class);
            intent.putExtra("task_id", pushData.getTaskId());
            intent.putExtra("tab_active", 0);
            intent.putExtra("task_process_id", pushData.getType());
            startActivityForResult(intent, 4000);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate. The static handle is cleared only when it
     * still refers to this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mainNewActivityReceiver);
        if(instance == this) {
            instance = null;
        }
    }

    /**
     * Saves availability and auto-accept on the server, using the coordinates from LocationCache
     * rather than the activity's location field, with "0" when none is cached. A progress dialog
     * blocks until either callback dismisses it.
     */
    private void settingAvailable(Boolean available, Boolean autoAccept) {
        SettingModel model = new SettingModel(this);
        Location locationCurrent = LocationCache.getInstance().getLocation();
        MyProgressDialog myProgressDialog = MyProgressDialog.newInstance(this);
        myProgressDialog.show();
        model.upDateSetting(
                available,
                autoAccept,
                locationCurrent != null ? String.valueOf(locationCurrent.getLatitude()):"0",
                locationCurrent != null ? String.valueOf(locationCurrent.getLongitude()):"0",
                new Callback() {
                    @Override
                    public void onSuccess(TelveTroMessage telveTroMessage) {
                        myProgressDialog.dismiss();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("claim_id_sdk_is_available", available);
                        editor.apply();
                        if(preferences.getBoolean("claim_id_sdk_is_available", false)) {
                            editor.putLong("pref_start_time", System.currentTimeMillis());
                            editor.apply();
                        } else {
                            editor.putLong("pref_start_time", 0);
                            editor.putFloat("pref_time_online", 0);
                            editor.apply();
                        }
                    }

                    @Override
                    public void onFailure(TelveTroMessage telveTroMessage) {
                        myProgressDialog.dismiss();
                        DialogCustom dialog = new DialogCustom(MainNewActivity.this);
                        dialog.setTitle(telveTroMessage.getTitleMessage());
                        dialog.setMessage(telveTroMessage.getBodyMessage());
                        dialog.setOKClicked(view12 -> dialog.dismiss());
                        dialog.showDialog();
                    }
                }
        );
    }

    /**
     * Routes broadcasts by action first. For MAIN_ACTIVITY, it checks the extras in priority
     * order: push, remove badge, badge, availability, then news and notifications.
     */
    public class MainNewActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent != null && intent.getAction().equals("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY")) {
                if (bundle != null && bundle.containsKey(Constants.EXTRA_SYNC_PUSH)) {
                    // An empty or missing "PUSH_TYPE" leaves pushType at its previous value, so
                    // the branch taken below can come from an earlier push.
                    String type = bundle.getString("PUSH_TYPE", "");
                    PushData pushData = (PushData) bundle.getParcelable("push_data");
                    if(type != null && !type.isEmpty()) {
                        pushType = PushMessagingService.PushType.fromString(type);
                    }

                    // Push types that affect both the all-task and my-task lists lead here. For
                    // assignments, a local my-task copy of the task is deleted first if it exists,
                    // choosing the inspection or claim store by task type. Both lists are then
                    // refreshed and the badges resynced.
                    if (pushType != null && PushMessagingService.getPushTypeForTabAllAndMyTask().contains(pushType.getCode())) {
                        if(PushMessagingService.PushType.ASSIGN_JOB == pushType || PushMessagingService.PushType.AUTO_ASSIGN == pushType) {
                            TaskHelper taskHelper = new TaskHelper(MainNewActivity.this);
                            if(pushData.getTaskTypeId().equals(TaskModel.TaskType.INS.toString())) {
                                if(taskHelper.haveINSInMyTask(pushData.getTaskId())) {
                                    taskHelper.deleteINS(pushData.getTaskId());
                                }
                            } else {
                                if(taskHelper.haveClaimInMyTask(pushData.getTaskId())) {
                                    taskHelper.deleteClaim(pushData.getTaskId());
                                }
                            }
                        }
                        refreshAllTask();
                        refreshMainTask();
                        syncOpenTask.syncTask(new TaskModel(MainNewActivity.this), location, null);
                    } else if (PushMessagingService.PushType.ANNOUNCEMENT.equals(pushType)) {
                        setNewsAndNotifyBadge();
                        MeFragment fragment = (MeFragment) mainMenuHelper.getFragment(MainMenuHelper.ME);
                        if(fragment != null){
                            fragment.setBadgeNews();
                        }
                    } else if (PushMessagingService.PushType.NOTE_SURVEYOR.equals(pushType)){
                        setNewsAndNotifyBadge();
                        MeFragment fragment = (MeFragment) mainMenuHelper.getFragment(MainMenuHelper.ME);
                        if(fragment != null){
                            fragment.setBadgeNotify();
                        }
                    } else {
                        refreshMainTask();
                    }
                } else if (bundle != null && bundle.containsKey(EXTRA_SYNC_REMOVE_BADGE)) {
                    // Recomputes badges from the counts the filter currently shows, for the
                    // current task type, without a new sync.
                    syncOpenTask.calculateBadge(menuFilter.getBadgeISP(), menuFilter.getBadgeClaim(), TaskCheck.getInstance(MainNewActivity.this).getCurrentTaskType());
                } else if (bundle != null && bundle.containsKey(EXTRA_SYNC_BADGE)) {
                    // A missing "badge" value counts as 0, and the count goes to the handler for
                    // the current type.
                    int total = bundle.getInt("badge", 0);
                    TaskCheck taskCheck = TaskCheck.getInstance(MainNewActivity.this);
                    if(taskCheck.getCurrentTaskType() == TaskModel.TaskType.CLAIM) {
                        onBadgeClaim(total);
                    } else {
                        onBadgeISP(total);
                    }
                } else if (bundle != null && bundle.containsKey(EXTRA_SYNC_BADGE_AVAILABLE)) {
                    // Auto-accept is passed on only when the user is available, so unavailable
                    // always yields (false, false). setIsReady then also saves the state on the
                    // server.
                    boolean available = preferences.getBoolean("claim_id_sdk_is_available", false);
                    boolean autoAccept = preferences.getBoolean("claim_id_sdk_is_auto_accept", false);
                    if (available) {
                        setIsReady(available, autoAccept);
                    } else {
                        setIsReady(available, false);
                    }
                    menuBar.setMeBadge(available);
                } else if (bundle != null && bundle.containsKey(EXTRA_SYNC_BADGE_NEWS_NOTIFY)) {
                    setNewsAndNotifyBadge();
                }
            } else if(intent != null && intent.getAction().equals("com.welvazo.claimdibike.notification.NotReadyToWork")) {
                menuBar.setMeBadge(preferences.getBoolean("claim_id_sdk_is_available", false));
            }
        }

    }

    /**
     * Sets the menu's news badge to the new-announcement count plus unread notes, for example 2
     * new plus 3 unread shows 5. Until the first fetch succeeds, it downloads all active
     * announcements, saves them, registers each id, and then counts. The first-announcement flag
     * is set only on success, so a failed fetch changes nothing and the next call tries again.
     * Later calls count from the stored data without a network call.
     */
    public void setNewsAndNotifyBadge() {
        NoteNotifyManager noteNotifyManager = new NoteNotifyManager(this);

        if(preferences.getBoolean("pref_first_announcement", false)) {
            Announcement announcement = new Announcement(preferences, Announcement.KEY_NEWS_NEW);
            int badgeNews = announcement.getAnnouncements().size();
            int badgeNotify = noteNotifyManager.getCountNotRead();
            menuBar.setBadgeNews(badgeNews + badgeNotify);
        } else {
            AnnouncementModel announcementModel = new AnnouncementModel(MainNewActivity.this);
            announcementModel.getAnnouncementsAllActive(new AnnouncementModel.AnnouncementCallback() {
                @Override
                public void onSuccess(List<GraphAnnouncement> data, int nextPage, int previousPage, int pageSize, int totalRecord, TelveTroMessage telveTroMessage) {
                    Announcement announcement = new Announcement(preferences, Announcement.KEY_NEWS_ALL);
                    announcement.save(data);
                    Subscribeannouncement announcementRealm = Subscribeannouncement.getInstance(MainNewActivity.this);
                    for(GraphAnnouncement item: data) {
                        announcementRealm.addAnnouncement(item.getId());
                    }

                    Announcement announcementNew = new Announcement(preferences, Announcement.KEY_NEWS_NEW);
                    int badgeNews = announcementNew.getAnnouncements().size();
                    int badgeNotify = noteNotifyManager.getCountNotRead();
                    menuBar.setBadgeNews(badgeNews + badgeNotify);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("pref_first_announcement", true);
                    editor.apply();
                }

                @Override
                public void onFailure(TelveTroMessage telveTroMessage) {

                }
            });
        }
    }
}
