/*
 * Backs the account tab: it builds a MeView over the inflated layout, wires its taps to other
 * screens, and fills it from TabMeStatus callbacks, badge counters and default shared preferences.
 * onCreateView must run first, since it creates the preferences, analytics manager and view that
 * every listener and loader uses. The availability toggle, the host MainNewActivity and the static
 * isAvailable and isAutoaccept fields share one state. The preference value is written before the
 * toggle is set, so only a real user change reaches the activity. Logout is refused while offline
 * task data remains.
 */
package com.welvazo.claimdibike.app.main.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.app.DeviceInfoActivity;
import com.welvazo.claimdibike.app.SplashScreen;
import com.welvazo.claimdibike.app.card.EmployeeCardActivity;
import com.welvazo.claimdibike.app.income.InCome;
import com.welvazo.claimdibike.app.main.MainNewActivity;
import com.welvazo.claimdibike.app.news.AnnouncementActivity;
import com.welvazo.claimdibike.app.notify.NotifyActivity;
import com.welvazo.claimdibike.app.point.MainPointActivity;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.Logout;
import com.welvazo.claimdibike.controller.MyObserver;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.controller.TabMeStatus;
import com.welvazo.claimdibike.controller.news.AnnouncementBadge;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.fragment.view.MeView;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.model.AnnouncementModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.UserModel;

import java.util.Objects;

public class MeFragment extends Fragment implements MyObserver {

    /**
     * Cached instance returned by newInstance, so every call after the first returns the same
     * fragment.
     */
    private static MeFragment fragment;

    private boolean isActive = false;
    private GraphAccount graphAccount;
    private static int REQUEST_NEWS = 1000;
    private static int REQUEST_NOTIFY = 1001;
    private FirebaseAnalyticsManager firebaseAnalyticsManager;
    private SharedPreferences preferences;
    /**
     * Static, so the value outlives the view and is shared with onIsReadyChange; it stays null
     * until setInformation, the toggle or the observer sets it, and onResume skips it while null.
     */
    private static Boolean isAvailable;
    private static Boolean isAutoaccept;

    private MeView meView;

    public MeFragment() {
    }

    public static MeFragment newInstance() {
        if (fragment == null) {
            fragment = new MeFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_me, container, false);

        long startTime = System.currentTimeMillis();
        // Preferences and analytics are created before setListener and onLoad, because the
        // listeners and setInformation read them.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        meView = new MeView(getActivity(), view);
        setListener();

        onLoad();
        return view;
    }

    private void setListener() {
        meView.setNavigateToIncome(v -> {
            firebaseAnalyticsManager.sendEventCell("income", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MORE);
            Intent intent = new Intent(getActivity(), InCome.class);
            getActivity().startActivity(intent);
        });

        meView.setNavigateToLogout(v -> logout());

        /*
         * open announcement
         * */
        meView.setNavigateToNews(v -> {
            firebaseAnalyticsManager.sendEventCell("news", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MORE);
            startActivityForResult(new Intent(getActivity(), AnnouncementActivity.class), REQUEST_NEWS);
        });

        /*
         * open point activity
         * */
        meView.setNavigateToPoint(v -> {
            firebaseAnalyticsManager.sendEventCell("point", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MORE);
            startActivity(new Intent(getActivity(), MainPointActivity.class));
        });

        /*
         * open employee card activity
         * */
        meView.setNavigateToEmployeeCard(v -> {
            // The employee card opens only after showInformation has stored an account; until then
            // the tap does nothing.
            if (graphAccount != null) {
                Intent intent = new Intent(getActivity(), EmployeeCardActivity.class);
                intent.putExtra("data", graphAccount);
                startActivity(intent);
            }
        });

        /*
         * open notify activity
         * */
        meView.setNavigateToNotify(v -> {
            Intent intent = new Intent(getActivity(), NotifyActivity.class);
            intent.putExtra("data", graphAccount);
            // Started for a result so onActivityResult can refresh both badges when the user
            // returns.
            startActivityForResult(intent, REQUEST_NOTIFY);
        });

        /*
         * open device info activity
         * */
        meView.setNavigateToDeviceInfo(v -> {
            // The phone number saved in preferences is passed on; it is an empty string if none
            // was stored.
            String tel = preferences.getString("tel", "");
            Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
            intent.putExtra("data_contact", tel);
            startActivity(intent);
        });

        meView.tgAvailable.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The listener also fires when setChecked is called from code. Comparing with the
            // stored value means only a change that differs from preferences is saved and reported
            // to the activity.
            boolean savedAvailable = preferences.getBoolean("claim_id_sdk_is_available", false);
            if (meView.tgAvailable.isChecked() != savedAvailable) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("claim_id_sdk_is_available", meView.tgAvailable.isChecked()).apply();
                // Turning availability off also forces auto-accept off and saves it. Turning it on
                // leaves auto-accept at whatever value the field already holds.
                if (!meView.tgAvailable.isChecked()) {
                    isAutoaccept = false;
                    SharedPreferences.Editor editor1 = preferences.edit();
                    editor1.putBoolean("claim_id_sdk_is_auto_accept", isAutoaccept).apply();
                }

                isAvailable = meView.tgAvailable.isChecked();
                ((MainNewActivity) getActivity()).setIsReady(isAvailable, isAutoaccept);
            }
        });
    }

    /**
     * Sends a broadcast with the given flag to the main activity.
     */
    private void sendBroadcastToMain(String actionName) {
        Intent intent = new Intent();
        intent.setAction("com.welvazo.claimdibike.intent.action.MAIN_ACTIVITY");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The action name is the extra key, with the value true, so the receiver tells actions
        // apart by which key is present.
        intent.putExtra(actionName, true);
        getActivity().sendBroadcast(intent);
    }

    private void logout() {
        firebaseAnalyticsManager.sendEventCell("signout", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MORE);
        DialogConfirmCustom dialog = new DialogConfirmCustom(getActivity());
        dialog.setMessage(getString(R.string.txt_logout), "",
                getString(R.string.cancel),
                getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Checked only after the user confirms. If offline data blocks logout, a
                        // warning is shown and the user stays signed in.
                        if (isCanLogout()) {
                            new Logout(getContext())
                                    .clearDataApp();
                            // After the app data is cleared, the splash screen is started with
                            // CLEAR_TOP and the host is finished, so the user cannot go back to
                            // this screen.
                            Intent intent = new Intent(getActivity(), SplashScreen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
    }

    private boolean isCanLogout() {
        TaskRepo taskRepo = new TaskRepo(getActivity());
        // Any offline task data in the repository blocks logout. The warning dialog is shown here,
        // so callers only act on the returned flag.
        if (taskRepo.checkHaveOffline()) {
            DialogCustom dialogCustom = new DialogCustom(getContext());
            dialogCustom.setTitle(getContext().getString(R.string.txt_wraning_logout_title));
            dialogCustom.setMessage(getContext().getString(R.string.txt_wraning_logout_message));
            dialogCustom.show();

            return false;
        }
        return true;
    }

    /**
     * Refreshes the profile, the announcement badge and the notification badge. It runs from
     * onCreateView and may be called again by the host.
     */
    public void onLoad() {
        setInformation();

        setBadgeNews();

        setBadgeNotify();
    }

    private void setInformation() {
        TabMeStatus tabMeStatus = new TabMeStatus();
        String token = SharedPreferencesUtils.getInstance(getActivity()).getAccountId();
        // Seeds the shared static from preferences, so onResume can write it back and set the
        // toggle.
        isAvailable = preferences.getBoolean("claim_id_sdk_is_available", false);
        Boolean isLockWork = preferences.getBoolean("claim_id_sdk_is_lock_work", false);
        tabMeStatus.getUserInfo(new UserModel(getContext()), token);
        tabMeStatus.setMeListener(new TabMeStatus.MeListener() {
            @Override
            public void haveInternet() {
                meView.setHaveInternet();
            }

            @Override
            public void noInternet() {
                meView.setNotHaveInternet();
            }

            @Override
            public void isAvailable() {
                // Reads preferences again instead of the field, so the toggle shows the stored
                // value; the toggle listener then sees no difference and reports nothing.
                boolean isAvailable = preferences.getBoolean("claim_id_sdk_is_available", false);
                meView.tgAvailable.setChecked(isAvailable);
            }

            @Override
            public void showInformation(GraphAccount graphAccount) {
                // Stored so the employee card and notification screens can pass the account in
                // their intents.
                MeFragment.this.graphAccount = graphAccount;
                // Null online hours or minutes show as "0". For example, a null hour with minutes
                // "15" formats the string with "0" and "15".
                meView.tvSumWork.setText(
                        String.format(
                                getActivity().getString(R.string.sum_work_hour_value),
                                graphAccount.getHourOnline() == null ? "0" : graphAccount.getHourOnline(),
                                graphAccount.getMinuteOnline() == null ? "0" : graphAccount.getMinuteOnline()
                        )
                );
                Log.e("showInformation",graphAccount.getHourOnline()+" : "+graphAccount.getMinuteOnline());
                meView.tvRankAccount.setText(Utils.stringNotNull(graphAccount.getRankAccount()));
                String fname = preferences.getString("first_name", "");
                String lname = preferences.getString("last_name", "");
                // The name comes from saved preferences, not from the account object; missing
                // parts become empty strings.
                String name = String.format(getString(R.string.txt_full_name), fname, lname);
                meView.tvBikeName.setText(name);
            }

            @Override
            public void isLockWork(boolean isLockWork) {
                if (isLockWork) {
                    meView.tvUserActive.setVisibility(View.VISIBLE);
                } else {
                    meView.tvUserActive.setVisibility(View.GONE);
                }
            }
        });
        // Requests the ready-to-work status for the same account id, which leads to the
        // isAvailable and isLockWork callbacks above.
        tabMeStatus.setStatusReadyToWork(new SettingModel(getContext()), token);
    }

    public void setBadgeNews() {
        AnnouncementBadge badge = new AnnouncementBadge(preferences, getContext());
        badge.checkBadge(new AnnouncementModel(getContext()));
        // The badge count arrives through this listener, and the view updates when it fires.
        badge.setListener(count -> {
            meView.setBadgeNews(count);
        });
    }

    public void setBadgeNotify() {
        NoteNotifyManager manager = new NoteNotifyManager(getActivity());
        // The unread count is read at once, so the badge matches the notification store at the
        // moment of the call.
        meView.setBadgeNotify(manager.getCountNotRead());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes refresh both badges, because reading either screen can change either
        // count; other request codes are ignored.
        if (REQUEST_NEWS == requestCode) {
            setBadgeNews();
            setBadgeNotify();
        } else if (REQUEST_NOTIFY == requestCode) {
            setBadgeNews();
            setBadgeNotify();
        }
    }

    public void setHaveLocation(boolean isHaveLocation) {
        // The host may call this before onCreateView has built meView, so the null check keeps the
        // call harmless.
        if (meView != null)
            meView.setHaveLocation(isHaveLocation);
    }

    @Override
    public void onIsReadyChange(Boolean isReady, Boolean isAutoaccept) {
        // Writes the shared statics only; the toggle and preferences follow on the next onResume.
        this.isAvailable = isReady;
        this.isAutoaccept = isAutoaccept;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppStart) Objects.requireNonNull(getActivity()).getApplication()).setMyTaskClaimActive(true);
        firebaseAnalyticsManager.sendEventView("claim", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_MYTASK);

        // The value is written to preferences before setChecked, so the toggle listener finds both
        // equal and does not call setIsReady again.
        if (isAvailable != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("claim_id_sdk_is_available", isAvailable).apply();
            meView.tgAvailable.setChecked(isAvailable);
        }
    }
}
