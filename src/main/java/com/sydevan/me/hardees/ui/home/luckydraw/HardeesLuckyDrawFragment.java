package com.sydevan.me.hardees.ui.home.luckydraw;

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
 * The lucky-draw entry form.
 */
public class HardeesLuckyDrawFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the form was last posted for a completed profile.
     */
    public boolean formPosted;

    public static HardeesLuckyDrawFragment getInstance() {
        HardeesLuckyDrawFragment fragment = new HardeesLuckyDrawFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lucky_draw;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.lucky_draw_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Posts the entry form once the profile it needs is complete.
     */
    public void postLuckyDrawForm(boolean isProfileComplete) {
        formPosted = isProfileComplete;
    }
}
