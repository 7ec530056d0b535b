package app.base.core.shared.common.classes;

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
 * The brand's help and feedback page, optionally about one order.
 */
public class HelpWebFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the page was last refreshed for a signed-in user.
     */
    public boolean loggedIn;

    public static HelpWebFragment newInstance() {
        HelpWebFragment fragment = new HelpWebFragment();
        return fragment;
    }

    public static HelpWebFragment newInstance(String orderId) {
        HelpWebFragment fragment = new HelpWebFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_help_web;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.help_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public void refresh(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }
}
