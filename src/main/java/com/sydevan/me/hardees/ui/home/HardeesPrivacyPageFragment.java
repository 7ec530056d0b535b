/*
 * Shows the privacy page: the base fragment inflates the layout from getLayoutResId, the title
 * text is set once the view exists, and the back arrow leaves through the activity.
 */
package com.sydevan.me.hardees.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The brand's privacy and terms menu.
 */
public class HardeesPrivacyPageFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_privacy_page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.privacy_page_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Hands the tap to the activity's back handling, so the same back-stack step runs as for
        // the system back button.
        requireActivity().onBackPressed();
    }

    /**
     * The profile screen calls the same-named host methods in pairs, showPrivacyPage first and
     * then updateStaticPage, with the tapped entry's view id as menuId.
     */
    public interface PrivacyPageListener {
        void showPrivacyPage(int menuId);

        void updateStaticPage(int menuId);
    }
}
