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
 * The brand's order history.
 */
public class InfoFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the list was last refreshed for a signed-in user.
     */
    public boolean loggedIn;

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.order_history_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public void refresh(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }
}
