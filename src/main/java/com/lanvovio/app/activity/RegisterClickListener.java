/*
 * Click handler for the register screen's tabs. Each case stores the choice on the user, moves the
 * tab highlight and then redraws the birth text.
 */
package com.lanvovio.app.activity;

import android.view.View;

import com.lanvovio.app.R;

/**
 * Same tabs as ProfileTabClickListener: mother status (3 = 宝宝生日, 2 = 预产期) and baby gender.
 */
class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity registerActivity;

    RegisterClickListener(final RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mother_1:
            registerActivity.genderLayout.setVisibility(View.VISIBLE);
            registerActivity.user.setStatus(3);
            registerActivity.updateMotherTab(R.id.mother_1);
            registerActivity.refreshBirthText();
            break;
        case R.id.mother_2:
            // Status 2 hides the gender row but leaves the user's stored gender unchanged.
            registerActivity.genderLayout.setVisibility(View.GONE);
            registerActivity.user.setStatus(2);
            registerActivity.updateMotherTab(R.id.mother_2);
            registerActivity.refreshBirthText();
            break;
        case R.id.baby_gender_male:
            // Gender is stored as a string, "1" for male and "2" for female; "1" is also the
            // default ProfileTaskListener sets for a new user.
            registerActivity.user.setGender("1");
            registerActivity.updateBabyGenderTab(R.id.baby_gender_male);
            registerActivity.refreshBirthText();
            break;
        case R.id.baby_gender_female:
            registerActivity.user.setGender("2");
            registerActivity.updateBabyGenderTab(R.id.baby_gender_female);
            registerActivity.refreshBirthText();
            break;
        // Clicks from any other view id are ignored.
        default:
            break;
        }
    }

}
