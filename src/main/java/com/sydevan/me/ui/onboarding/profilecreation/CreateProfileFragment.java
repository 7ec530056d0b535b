/*
 * Screen that collects a name and email and sends them to create the user's profile. Clicks on the
 * back and save views reach onViewClicked through the generated binding. Save runs createProfile,
 * which shows a progress dialog and sends the trimmed fields. On success it stores the returned
 * user in AppPreferences before asking the hosting OnBoardingActivity to finish; failures go to
 * BaseFragment's handleFailure.
 */
package com.sydevan.me.ui.onboarding.profilecreation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.ProfileRequest;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.ui.onboarding.OnBoardingActivity;

import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppPreferences;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Creates the user's profile (name, email) after the number is verified; onboarding then answers
 * 101.
 */
public class CreateProfileFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_name)
    public AppCompatEditText etName;

    @BindView(R.id.et_email)
    public AppCompatEditText etEmail;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_profile;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.create_profile_title);
    }

    /**
     * Any id other than save, which here can only be back, goes to the activity's back handling.
     */
    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_save) {
            createProfile();
        } else {
            requireActivity().onBackPressed();
        }
    }

    private void createProfile() {
        showProgressDialog();
        // Spaces at both ends of each field are trimmed before sending; String.valueOf turns a
        // null Editable into the text "null" rather than throwing.
        ProfileRequest request = new ProfileRequest(String.valueOf(etName.getText()).trim(), String.valueOf(etEmail.getText()).trim());
        ApiManager.getInstance().createProfile(request).enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> result) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps requireActivity below from throwing IllegalStateException.
                if (!isAdded()) return;
                hideProgressDialog();
                if (result.isSuccessful()) {
                    // The user is saved before finishWith runs, so the stored profile is in place
                    // when onboarding ends; the cast requires the host to be an
                    // OnBoardingActivity.
                    AppPreferences.getInstance().setUser(result.getData());
                    ((OnBoardingActivity) requireActivity()).finishWith(101);
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }
}
