/*
 * Builds the profile screen of the side menu. A signed-in user sees their account details and the
 * account entries; a guest or signed-out user sees a sign-in entry instead. Menu entries open
 * other screens through the host. onViewCreated sets the title, then calls showAccount and
 * bindMenuEntries, which both decide visibility with isSignedIn. Taps arrive at onViewClicked,
 * which lets onAccountClicked handle them first and otherwise handles language, log-out and back.
 * Saving the name and deleting the account are network calls whose callbacks check isAdded before
 * touching the fragment.
 */
package com.sydevan.me.ui.home.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.EditProfileRequest;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.ui.home.profile.addnumber.AddNumberFragment;

import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;

import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.ProgressBottomSheet;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The side menu's profile screen: the user's details and the links to the account screens.
 */
public class ProfileFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.ll_account)
    public LinearLayout llAccount;

    @BindView(R.id.tv_name)
    public AppCompatTextView tvName;

    @BindView(R.id.tv_number)
    public AppCompatTextView tvNumber;

    @BindView(R.id.et_name)
    public AppCompatEditText etName;

    /**
     * No arguments are set; everything shown comes from the stored preferences.
     */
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
        // showAccount uses requireView, which already returns the view here because onViewCreated
        // runs after the view is made.
        showAccount();
        bindMenuEntries(view);
    }

    /**
     * Back closes the menu; the language entry switches between English and Arabic, and log out
     * ends the session, each through the host.
     */
    @OnClick({R.id.iv_back, R.id.tv_language, R.id.tv_logout, R.id.tv_save_profile, R.id.tv_add_number, R.id.tv_delete_account, R.id.tv_sign_in})
    public void onViewClicked(View view) {
        // Save, add number, delete and sign-in are handled and end here; back, language and
        // log-out fall through to the switch.
        if (onAccountClicked(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_language:
                CountryConfig languages = CountryConfig.instance.getLanguageConfig();
                // This is a toggle. If the stored language equals the Arabic code, the host is
                // asked for English; any other stored language, including English, switches to
                // Arabic.
                String arabic = languages.getArabicLanguage();
                ((SideMenuBaseFragment.SideMenuListener) requireActivity()).changeLanguage(
                        arabic.equals(AppPreferences.getInstance().getLanguage()) ? languages.getEnglishLanguage() : arabic);
                break;
            case R.id.tv_logout:
                ((ProfileListener) requireActivity()).onUserLoggedOut();
                break;
            // Only the back view reaches this branch, because every other bound id is handled
            // above.
            default:
                requireActivity().onBackPressed();
        }
    }

    /**
     * Takes the focus off the given field, as when the user touches outside it.
     */
    public void clearFocus(View focusedView) {
        // A null view means nothing had focus, and the keyboard is then left as it is.
        if (focusedView != null) {
            focusedView.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * The profile was saved; the title is shown again for the updated user.
     */
    public void applyProfileChange(boolean isComplete) {
        // tvTitle is null after unbind, so a call that arrives after the view is gone changes
        // nothing.
        if (tvTitle != null) {
            tvTitle.setText(R.string.profile_title);
            showAccount();
        }
    }

    /**
     * The signed-in user's name and number with their edit, add-number, delete and log-out
     * entries; a guest, who has no session of their own to end, gets the sign-in entry instead.
     */
    private void showAccount() {
        boolean signedIn = isSignedIn();
        UserModel user = AppPreferences.getInstance().getUserModel();
        // The account block and log-out show only when signed in, and sign-in shows only when not,
        // so exactly one of sign-in and log-out is visible.
        llAccount.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        requireView().findViewById(R.id.tv_sign_in).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        requireView().findViewById(R.id.tv_logout).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // With no stored user the name and number views keep whatever text they had.
        if (signedIn && user != null) {
            tvName.setText(user.getName());
            // A missing number shows as empty text; otherwise the string resource formats the
            // country code and the number together.
            tvNumber.setText(user.getPhnNo() == null ? "" : getString(R.string.set_phone_with_code_plus_removed, user.getcCode(), user.getPhnNo()));
            etName.setText(user.getName());
        }
    }

    private boolean onAccountClicked(int id) {
        // The cast comes before the id check, so every click, even back, needs the host to
        // implement ProfileListener.
        ProfileListener host = (ProfileListener) requireActivity();
        if (id == R.id.tv_save_profile) {
            saveProfile();
        } else if (id == R.id.tv_add_number) {
            ((AddNumberFragment.AddNumberListener) requireActivity()).showAddNumber(false);
        } else if (id == R.id.tv_delete_account) {
            deleteAccount();
        } else if (id == R.id.tv_sign_in) {
            // This screen is popped off the back stack before onboarding opens.
            getParentFragmentManager().popBackStack();
            host.openOnBoarding();
        } else {
            // Not an account entry, so the caller's switch handles it.
            return false;
        }
        return true;
    }

    private void saveProfile() {
        showProgressDialog();
        // Only the trimmed name is sent: "  abc " goes to the server as "abc".
        ApiManager.getInstance().editProfile(new EditProfileRequest(String.valueOf(etName.getText()).trim())).enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> result) {
                // The reply can arrive after the fragment is detached, when requireActivity would
                // throw, so it is then ignored.
                if (!isAdded()) return;
                hideProgressDialog();
                if (result.isSuccessful()) {
                    // The user returned by the server replaces the stored one before the host is
                    // told, so any screen reading preferences afterwards sees the new name.
                    AppPreferences.getInstance().setUser(result.getData());
                    ((ProfileListener) requireActivity()).onProfileSaved(true, null);
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * The server checks first that nothing stands in the way (an order in progress); the host
     * then shows its progress while the account is deleted, and the session ends.
     */
    private void deleteAccount() {
        ApiManager.getInstance().preCheckAccountDelete().enqueue(new NetworkCallback() {
            @Override
            public void onResponse(Result result) {
                if (!isAdded()) return;
                // If the pre-check fails, processing stops here: no delete request is sent and the
                // host is not told.
                if (!result.isSuccessful()) {
                    handleFailure(result.getFailureResponse());
                    return;
                }
                ((ProfileListener) requireActivity()).onAccountDeletion();
                ApiManager.getInstance().deleteAccount().enqueue(new NetworkCallback() {
                    @Override
                    public void onResponse(Result deleted) {
                        if (!isAdded()) return;
                        // The progress sheet is found by the simple name of its class used as the
                        // tag, and it is closed whatever the result; dismissAllowingStateLoss
                        // avoids an exception if the state was saved in the meantime.
                        Fragment progress = getParentFragmentManager().findFragmentByTag(ProgressBottomSheet.class.getSimpleName());
                        if (progress instanceof DialogFragment) {
                            ((DialogFragment) progress).dismissAllowingStateLoss();
                        }
                        // A successful delete ends the session through the same host call as
                        // log-out.
                        if (deleted.isSuccessful()) {
                            ((ProfileListener) requireActivity()).onUserLoggedOut();
                        } else {
                            handleFailure(deleted.getFailureResponse());
                        }
                    }
                });
            }
        });
    }

    /**
     * Whether a user is signed in, not as a guest.
     */
    public boolean isSignedIn() {
        // Guest status 0 marks a full account; any other value counts as a guest even while logged
        // in.
        return AppPreferences.getInstance().isLoggedIn() && AppPreferences.getInstance().getGuestStatus() == 0;
    }

    /**
     * The side menu's entries, each opening its screen through the host. The account entries
     * show for a signed-in user only.
     */
    public void bindMenuEntries(View view) {
        SideMenuBaseFragment.SideMenuListener host = (SideMenuBaseFragment.SideMenuListener) requireActivity();
        boolean signedIn = isSignedIn();
        // These six entries are hidden for guests and signed-out users, while FAQ, terms and
        // support stay visible for everyone.
        for (int id : new int[]{R.id.tv_my_orders, R.id.tv_track_order, R.id.tv_saved_cards, R.id.tv_my_addresses, R.id.tv_favorites, R.id.tv_feedback}) {
            view.findViewById(id).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        }
        // Listeners are set on hidden entries too, so they work as soon as the entries are shown.
        view.findViewById(R.id.tv_my_orders).setOnClickListener(v -> host.showOrderHistory());
        view.findViewById(R.id.tv_track_order).setOnClickListener(v -> host.showTrackOrder());
        view.findViewById(R.id.tv_saved_cards).setOnClickListener(v -> host.showSavedCards());
        view.findViewById(R.id.tv_my_addresses).setOnClickListener(v -> host.showMyAddresses());
        view.findViewById(R.id.tv_favorites).setOnClickListener(v -> host.showFavorites());
        view.findViewById(R.id.tv_feedback).setOnClickListener(v -> host.showFeedbackForm());
        view.findViewById(R.id.tv_faq).setOnClickListener(v -> host.showFaq());
        // The host receives the id of the tapped terms entry.
        view.findViewById(R.id.tv_terms).setOnClickListener(v -> host.showTermsAndConditions(R.id.tv_terms));
        view.findViewById(R.id.tv_support).setOnClickListener(v -> host.openSupportLink());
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
