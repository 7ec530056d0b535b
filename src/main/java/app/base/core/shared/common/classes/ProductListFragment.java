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
 * The brand's product customization before it goes to the cart.
 */
public class ProductListFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static ProductListFragment newInstance(boolean isClone, boolean withDetails) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClone", isClone);
        args.putBoolean("withDetails", withDetails);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProductListFragment newInstance(boolean isClone, boolean withDetails, String source) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClone", isClone);
        args.putBoolean("withDetails", withDetails);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.customize_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }
}
