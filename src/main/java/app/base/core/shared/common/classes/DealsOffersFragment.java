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
 * The deals and offers; from the cart it shows the ones for the cart's amount.
 */
public class DealsOffersFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static DealsOffersFragment newInstance(boolean fromMenu, float cartPrice, int count) {
        DealsOffersFragment fragment = new DealsOffersFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromMenu", fromMenu);
        args.putFloat("cartPrice", cartPrice);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_deals_offers;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.deals_offers_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }
}
