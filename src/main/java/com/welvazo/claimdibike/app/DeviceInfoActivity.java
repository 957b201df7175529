/*
 * Screen showing the phone's OS version, brand and model, plus a contact number. The number comes
 * from the launching intent's "data_contact" extra in getExtra. setDeviceInfo builds the device
 * strings from Build, and setView copies all three into the text views, so setDeviceInfo has to
 * run before setView.
 */
package com.welvazo.claimdibike.app;

import android.os.Build;
import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.customview.TextViewCustom;
import com.welvazo.claimdibike.repository.TaskRepo;

public class DeviceInfoActivity extends BaseActivity {

    // claim
    TaskRepo taskRepo;
    TaskButton taskButton;
    // value
    String os = "";
    String brandModel = "";
    String tellNumber;

    private TextViewCustom tvPhoneOs, tvBrandModel, tvPhoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.act_device_detail;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up after super.onCreate, which uses getLayoutId for the content
        // layout, and before setView writes to them.
        tvPhoneOs = (TextViewCustom) findViewById(R.id.tv_phone_os);
        tvBrandModel = (TextViewCustom) findViewById(R.id.tv_brand_model);
        tvPhoneNumber = (TextViewCustom) findViewById(R.id.tv_phone_number);

        setDeviceInfo();
        setView();
        setTitle(getString(R.string.me_phone_detail));
    }

    @Override
    protected void getExtra() {
        Bundle getExtra = this.getIntent().getExtras();
        // With no extras at all, tellNumber stays null. With extras but no "data_contact" key, it
        // becomes an empty string.
        if (getExtra != null) {
            tellNumber = getExtra.getString("data_contact", "");
        }
    }

    public void setDeviceInfo() {
        try {
            // For example, a RELEASE of "12" gives "Android 12", and the brand and model are
            // joined with a single space.
            os = "Android " + Build.VERSION.RELEASE;
            brandModel = Build.BRAND + " " + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setView() {
        tvPhoneOs.setText(os);
        tvBrandModel.setText(brandModel);
        tvPhoneNumber.setText(tellNumber);
    }
}
