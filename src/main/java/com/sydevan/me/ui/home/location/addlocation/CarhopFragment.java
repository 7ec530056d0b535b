/*
 * Shows the carhop screen's title and sends the back icon to the activity. newInstance packs three
 * flags and a deal into the argument bundle so they survive the fragment being re-created.
 * CarhopListener is the host callback for opening the carhop location, and it is told whether the
 * request came from checkout.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.promotions.Deal;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Carhop ordering: the car park spot the order is brought to.
 */
public class CarhopFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static CarhopFragment newInstance(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal) {
        CarhopFragment fragment = new CarhopFragment();
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("isForCart", isForCart);
        args.putBoolean("isInStore", isInStore);
        // The deal is stored as a Parcelable under "deal" and may be null.
        args.putParcelable("deal", deal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_carhop;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.carhop_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface CarhopListener {
        void showCarhopLocation(boolean fromCheckout);
    }
}
