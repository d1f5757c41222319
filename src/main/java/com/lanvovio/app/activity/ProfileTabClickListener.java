/*
 * Routes taps on ProfileActivity's two mother-status tabs and two baby-gender tabs. Each tap
 * writes a status or gender code into the activity's shared user object, restyles the matching tab
 * pair, refreshes the birthday title and logs the resulting status and gender. It keeps no state
 * besides the activity it writes into.
 */
package com.lanvovio.app.activity;

import android.view.View;

import com.lanvovio.app.R;
import com.lanvovio.app.utils.LogUtils;

class ProfileTabClickListener implements View.OnClickListener {

	final ProfileActivity profileActivity;

	ProfileTabClickListener(final ProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Status 3 also shows the baby-gender row, while the status-2 tab hides it without
		// clearing the gender already stored on the user.
		case R.id.mother_1:
			profileActivity.babyGenderLayout.setVisibility(View.VISIBLE);
			profileActivity.user.setStatus(3);
			profileActivity.updateMotherTab(R.id.mother_1);
			profileActivity.updateBirthdayTitle();
			LogUtils.info("LoginActivity",
					"MotherStatu = " + profileActivity.user.getStatus()
							+ ",Gender = " + profileActivity.user.getGender());
			break;
		case R.id.mother_2:
			profileActivity.babyGenderLayout.setVisibility(View.GONE);
			profileActivity.user.setStatus(2);
			profileActivity.updateMotherTab(R.id.mother_2);
			profileActivity.updateBirthdayTitle();
			LogUtils.info("LoginActivity",
					"MotherStatu = " + profileActivity.user.getStatus()
							+ ",Gender = " + profileActivity.user.getGender());
			break;
		case R.id.baby_gender_male:
			// Gender is stored as a string code: "1" for the male tab and "2" for the female tab.
			profileActivity.user.setGender("1");
			profileActivity.updateBabyGenderTab(R.id.baby_gender_male);
			profileActivity.updateBirthdayTitle();
			LogUtils.info("LoginActivity",
					"MotherStatu = " + profileActivity.user.getStatus()
							+ ",Gender = " + profileActivity.user.getGender());
			break;
		case R.id.baby_gender_female:
			profileActivity.user.setGender("2");
			profileActivity.updateBabyGenderTab(R.id.baby_gender_female);
			profileActivity.updateBirthdayTitle();
			LogUtils.info("LoginActivity",
					"MotherStatu = " + profileActivity.user.getStatus()
							+ ",Gender = " + profileActivity.user.getGender());
			break;
		// Views other than the four tabs are ignored.
		default:
			break;
		}
	}

}
