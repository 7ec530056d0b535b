package com.sydevan.me.ui.home.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.UserModel;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The side menu's profile screen: the user's details and the links to the account screens.
 */
public class ProfileFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.profile_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Takes the focus off the given field, as when the user touches outside it.
     */
    public void clearFocus(View focusedView) {
        if (focusedView != null) {
            focusedView.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * The profile was saved; the title is shown again for the updated user.
     */
    public void applyProfileChange(boolean isComplete) {
        if (tvTitle != null) {
            tvTitle.setText(R.string.profile_title);
        }
    }

    public interface ProfileListener {
        void onUserUpdated(UserModel user, boolean isUpdated);

        void onUserLoggedOut();

        void onAccountDeletion();

        void onProfileSaved(boolean forRoot, String deepLinkFlow);

        void openOnBoarding();

        void openOnBoardingForProfile(boolean forEdit, String via);

        void openOnBoardingWithProfile(String screen, String flag, boolean fromCheckout);
    }
}
