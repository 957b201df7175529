/*
 * Shared base for report screens: it sets the title from the stored "CarRegis" preference, builds
 * and parses image type ids, and decides from taskProcessId whether saving is allowed.
 */
package com.welvazo.claimdibike.app.report;

import android.os.Bundle;
import android.view.View;

import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.model.TaskModel;

public abstract class ReportBaseActivity extends BaseActivity {

	public String taskProcessId;

	public static int DELAY_UI = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(preferences.getString("CarRegis", ""));
	}

	public String convertImageTypeId(String type, int number) {
		// The number is padded to at least two digits, so ("T", 3) gives "T03".
		return type + String.format("%02d", number);
	}

	/**
	 * Removes as many leading characters as the CAR_PARTY code has and parses the rest as an int.
	 * A missing code or a failed parse returns 0.
	 */
	public int spitLastCarPartyImageTypeId(String string) {
		try {
			if (string.indexOf(TaskModel.TaskImageType.CAR_PARTY.getCode()) >= 0) {
				CharSequence s = string.subSequence(TaskModel.TaskImageType.CAR_PARTY.getCode().length(), string.length());
				string = s.toString();
				Logger.logInfo("image Type ID " + Integer.parseInt(string));
				return Integer.parseInt(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public boolean isCanSave() {
		// False only when taskProcessId maps to send_job.
		return !(TaskModel.TaskProcessEnum.fromCode(taskProcessId).equals(TaskModel.TaskProcessEnum.send_job));
	}
}
