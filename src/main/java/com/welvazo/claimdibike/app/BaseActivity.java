package com.welvazo.claimdibike.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Constants;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.eventbus.LocationBus;
import com.welvazo.claimdibike.customview.KeyboardServices;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.push.AutoAcceptTaskActivity;
import com.telvetro.claimdilibrary.model.CallModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Parent of the app's screens. onCreate runs, in this order: the default preferences, getExtra(),
 * setContentView(getLayoutId()), the ButterKnife bindings, the action bar (title, task id, back
 * button, menu buttons) and, when registerLocation() holds, the location updates that
 * TrackingService posts while a screen of the app is in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int MENU_FILTER = Menu.FIRST;
    private static final int MENU_RIGHT = Menu.FIRST + 1;
    private static final int MENU_CALL_CENTER = Menu.FIRST + 2;

    protected SharedPreferences preferences;
    protected FirebaseAnalyticsManager firebaseAnalyticsManager;
    /**
     * The last location posted, null until one arrives or while GPS is off.
     */
    protected Location location;
    /**
     * True once this screen receives location updates.
     */
    protected boolean isConnectedServices;

    private String taskId;
    private LocationCallBack locationCallBack;
    private CompositeDisposable disposable = new CompositeDisposable();
    private View.OnClickListener menuFilterListener;
    private boolean isShowMenu = true;
    private int buttonRightResId;
    private View.OnClickListener buttonRightListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        getExtra();
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (useToolbar()) {
                actionBar.setDisplayHomeAsUpEnabled(useBackButton());
            } else {
                actionBar.hide();
            }
        }

        if (registerLocation()) {
            disposable.add(LocationBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(currentLocation -> {
                        location = currentLocation.getLocation();
                        if (locationCallBack != null) {
                            locationCallBack.onLocationChanged(location);
                        }
                    }));
            isConnectedServices = true;
        }
    }

    /**
     * TrackingService posts locations, and pushes are shown inside the app, only while one of its
     * screens is in front. The screen in front takes the auto-accept pushes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((AppStart) getApplication()).setMyTasksActive(true);
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_BASE_ACTIVITY);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(baseActivityReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseActivityReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        ((AppStart) getApplication()).setMyTasksActive(false);
        unregisterReceiver(baseActivityReceiver);
        super.onPause();
    }

    /**
     * PushMessagingService sends an auto-accept push here while the app is in front; it opens the
     * same notice as the background path, with the push's extras.
     */
    private final BroadcastReceiver baseActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(BaseActivity.this, AutoAcceptTaskActivity.class).putExtras(intent));
        }
    };

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /**
     * Reads the intent's extras. Runs before the layout is set.
     */
    protected void getExtra() {
    }

    protected boolean showTaskId() {
        return true;
    }

    protected boolean useToolbar() {
        return true;
    }

    protected boolean useBackButton() {
        return true;
    }

    protected boolean useCallCenter() {
        return true;
    }

    protected boolean useMenu() {
        return false;
    }

    public boolean registerLocation() {
        return true;
    }

    /**
     * The action bar's back button.
     */
    protected void onBackMenu() {
        finish();
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Shows the task id under the title when showTaskId() holds. The call centre call is logged
     * against it.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && showTaskId()) {
            actionBar.setSubtitle(String.format(getString(R.string.txt_task_id), taskId));
        }
    }

    public void setIConInTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(resId);
        }
    }

    public void addButtonRight(int resId, View.OnClickListener listener) {
        buttonRightResId = resId;
        buttonRightListener = listener;
        invalidateOptionsMenu();
    }

    /**
     * The filter button of the action bar; shown when useMenu() holds, between hideMenu and showMenu.
     */
    public void menuFilterClicked(View.OnClickListener listener) {
        menuFilterListener = listener;
        invalidateOptionsMenu();
    }

    public void showMenu() {
        isShowMenu = true;
        invalidateOptionsMenu();
    }

    public void hideMenu() {
        isShowMenu = false;
        invalidateOptionsMenu();
    }

    /**
     * Only one listener is kept; it gets every location posted, null included.
     */
    public void addListener(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    /**
     * Hides the task button while the soft keyboard is open.
     */
    protected void initKeyboardServices(View rootView, TaskButton taskButton) {
        new KeyboardServices(this).register(rootView, new KeyboardServices.OnKeyboardChanged() {
            @Override
            public void onShown() {
                taskButton.hide(false);
            }

            @Override
            public void onClosed() {
                taskButton.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (useMenu() && isShowMenu && menuFilterListener != null) {
            menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, "").setIcon(R.drawable.bt_down)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (buttonRightListener != null) {
            menu.add(Menu.NONE, MENU_RIGHT, Menu.NONE, "").setIcon(buttonRightResId)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (useCallCenter()) {
            menu.add(Menu.NONE, MENU_CALL_CENTER, Menu.NONE, R.string.call).setIcon(R.drawable.ic_call)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackMenu();
                return true;
            case MENU_FILTER:
                menuFilterListener.onClick(null);
                return true;
            case MENU_RIGHT:
                buttonRightListener.onClick(null);
                return true;
            case MENU_CALL_CENTER:
                // The number comes from the user's settings (user/setting).
                new CallUtils(this).CallPhone(preferences.getString("claim_id_sdk_call_center_tel", ""), taskId, "",
                        CallModel.Call.CALLCENTER, location, true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public interface LocationCallBack {
        void onLocationChanged(Location location);
    }
}
