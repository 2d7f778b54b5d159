/*
 * Profile edit screen built on ProfileViewAndEditActivity. It supplies ProfileEditFragment as its
 * view-and-edit fragment, gives the screen name and reports an "EditProfile" screen view on each
 * creation. It also plays slide-back animations when it closes.
 */
package com.tormelor.pritavel.profile;

import android.os.Bundle;

import com.solvarix.profile.ui.profile.ProfileFragment;
import com.solvarix.profile.ui.profile.ProfileViewAndEditActivity;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;
import app.profile2.ProfileEditFragment;

public class ProfileEditActivity extends ProfileViewAndEditActivity {

    @Override
    protected ProfileFragment createProfileViewEditFragment() {
        return new ProfileEditFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, so the closing transition uses these slide-back
        // animations instead of the defaults.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_profile_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        AppUtil.trackScreenView("EditProfile");

    }
}
