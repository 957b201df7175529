/*
 * Shows an employee card built from an account passed in the intent extras under "data": photo,
 * full name, role label, employee code and contact number, plus a QR code whose URL ends in the
 * stored user id. The close icon acts like the back button, and each BaseActivity feature hook is
 * answered with false.
 */
package com.welvazo.claimdibike.app.card;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.TaskQR;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.graph.GraphRole;

public class EmployeeCardActivity extends BaseActivity {

    @BindView(R.id.iv_profile) ImageView ivProfile;

    @BindView(R.id.ivCloseDialog) ImageView ivCloseDialog;

    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_role_name) TextView tvRoleName;
    @BindView(R.id.tv_emp_code) TextView tvEmpCode;
    @BindView(R.id.tv_contact_tel) TextView tvContactTel;

    @BindView(R.id.task_qr) TaskQR taskQR;

    GraphAccount graphAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads graphAccount, which only getExtra assigns in this class, so the account must
        // already be set when this code runs.
        Utils.setViewRoundedImage(this, ivProfile, graphAccount.getImageProfile(), R.drawable.thumb_default_profile);

        // Each name part goes through stringNotNull before the two are joined with a single space.
        tvName.setText(Utils.stringNotNull(graphAccount.getFirstName()) + " " + Utils.stringNotNull(graphAccount.getLastName()));

        tvRoleName.setText(getRoleNameDisplay(graphAccount.getRole()));

        tvEmpCode.setText(String.format(getString(R.string.txt_emp_code), Utils.stringNotNull(graphAccount.getEmpCode())));
        tvContactTel.setText(Utils.stringNotNull(graphAccount.getContactTel()));

        ivCloseDialog.setOnClickListener(v -> {
            onBackPressed();
        });


        // Without a stored user id the default is empty, so the URL ends at the trailing slash.
        String url = "http://app.example/SurveyorQRCodeLog/Index/" + this.preferences.getString("claim_id_sdk_user_id", "");
        // Passes an empty title and then hides the title and the generated-code text, so only the
        // QR image shows.
        taskQR.genQR("", url);
        taskQR.hideTitle();
        taskQR.hideGenCode();
    }

    /**
     * Maps role id "4" and "109" to the surveyor label and "103" to the claim bike label; a null
     * role or any other id gives an empty string.
     */
    private String getRoleNameDisplay(GraphRole graphRole) {

        if (graphRole == null) return "";

        String roleNameDisplay = "";

        if (graphRole.getRoleId().equalsIgnoreCase("4")) {
            roleNameDisplay = EmployeeCardActivity.this.getString(R.string.role_surveyor);
        } else if (graphRole.getRoleId().equalsIgnoreCase("103")) {
            roleNameDisplay = EmployeeCardActivity.this.getString(R.string.role_claim_di_bike);
        } else if (graphRole.getRoleId().equalsIgnoreCase("109")) {
            roleNameDisplay = EmployeeCardActivity.this.getString(R.string.role_surveyor);
        }

        return roleNameDisplay;
    }

    @Override
    protected void getExtra() {
        super.getExtra();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Stays null when there are no extras or when "data" is missing.
            graphAccount = getIntent().getExtras().getParcelable("data");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.temp_card;
    }

    @Override
    public boolean registerLocation() {
        return false;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useBackButton() {
        return false;
    }

    @Override
    protected boolean useCallCenter() {
        return false;
    }

    @Override
    protected boolean useMenu() {
        return false;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }
}
