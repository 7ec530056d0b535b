/*
 * Lets the user type an order number and, when the order service finds that order, hands it to the
 * host activity to track. The track button reads the number field, trims it and passes it to
 * trackOrder. trackOrder shows a progress dialog and fetches the order. A found order goes to the
 * host's showTrackOrderOther; any other reply goes to handleFailure. The host activity must
 * implement OrderStatusFragment.OrderStatusListener.
 */
package com.sydevan.me.ui.home.menu.track_order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.orderstatus.OrderStatusFragment;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Looks up an order to track.
 */
public class TrackOrderFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_track_order;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.track_order_title);
        // The field is read when the button is tapped, so the latest text is used, and surrounding
        // spaces are dropped: " 123 " is looked up as "123".
        view.findViewById(R.id.tv_track).setOnClickListener(v -> trackOrder(((EditText) view.findViewById(R.id.et_order_number)).getText().toString().trim()));
    }

    /**
     * Looks the order number up and opens its tracking through the host.
     */
    public void trackOrder(String orderNumber) {
        showProgressDialog();
        AppComponent.getInstance().getApiManager().getOrderInfo(orderNumber).enqueue(new NetworkCallback<OrderInfo>() {
            @Override
            public void onResponse(Result<OrderInfo> result) {
                // The dialog is dismissed on every reply, before the view check, so it closes even
                // if the user has already left the screen.
                hideProgressDialog();
                // Once the view is gone the reply is dropped rather than routed to the host or
                // shown as an error.
                if (getView() == null) return;
                // A successful reply with no order in it counts as a failure.
                if (result.isSuccessful() && result.getData() != null) {
                    ((OrderStatusFragment.OrderStatusListener) requireActivity()).showTrackOrderOther(result.getData());
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Back is handled by the activity, so leaving this screen follows the host's own back
        // behaviour.
        requireActivity().onBackPressed();
    }

    public interface ITrackOrderHost {
    }
}
