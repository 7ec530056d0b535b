/*
 * Shows the welcome screen through BaseFragment's inflation and binding and sets its title. Three
 * taps are handled. Sign-in and guest both pop this screen off the parent back stack, then ask the
 * hosting activity to start onboarding, which requires that activity to implement
 * ProfileFragment.ProfileListener. The back arrow uses the activity's own back handling.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.home.profile.ProfileFragment;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Shown full screen after the user logged out: sign in again, or go on as a guest; both start
 * onboarding through the host.
 */
public class WelcomeFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvTitle is bound during BaseFragment.onCreateView, so it is ready here.
        tvTitle.setText(R.string.welcome_title);
    }

    @OnClick({R.id.iv_back, R.id.tv_sign_in, R.id.tv_guest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in:
                // popBackStack is only enqueued, so the pop runs after this handler has already
                // asked for onboarding.
                getParentFragmentManager().popBackStack();
                ((ProfileFragment.ProfileListener) requireActivity()).openOnBoarding();
                break;
            case R.id.tv_guest:
                getParentFragmentManager().popBackStack();
                ((ProfileFragment.ProfileListener) requireActivity()).openOnBoardingForProfile(false, "GUEST");
                break;
            default:
                // Every other bound id, that is iv_back, lands here.
                requireActivity().onBackPressed();
        }
    }
}
