/*
 * Connects OrderDetailsFragment to its inflated layout. The constructor fills the fragment's seven
 * view fields by id and makes cl_track_container call onViewClicked; unbind nulls those fields and
 * removes that listener. It is created by ButterKnife.bind in onCreateView and unbound in
 * onDestroyView. A second unbind throws because target is already null.
 */
package com.sydevan.me.ui.home.profile.orders.orderdetails;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewClTrackContainer;

  public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has a different view type.
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", AppCompatTextView.class);
    target.tvTotalItems = Utils.findRequiredViewAsType(source, R.id.tv_total_items, "field 'tvTotalItems'", AppCompatTextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    target.ivTagImage = Utils.findRequiredViewAsType(source, R.id.iv_tag_image, "field 'ivTagImage'", AppCompatImageView.class);
    target.tvCompleteAddress = Utils.findRequiredViewAsType(source, R.id.tv_complete_address, "field 'tvCompleteAddress'", AppCompatTextView.class);
    target.llOrderItems = Utils.findRequiredViewAsType(source, R.id.ll_order_items, "field 'llOrderItems'", LinearLayout.class);
    target.llOrderPriceContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_price_container, "field 'llOrderPriceContainer'", LinearLayout.class);
    viewClTrackContainer = Utils.findRequiredView(source, R.id.cl_track_container, "method 'onViewClicked'");
    // Debounced, so taps in quick succession reach onViewClicked once rather than opening tracking
    // repeatedly.
    viewClTrackContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so the null check above catches any later call.
    this.target = null;

    target.tvOrderDate = null;
    target.tvTotalItems = null;
    target.ivMore = null;
    target.ivTagImage = null;
    target.tvCompleteAddress = null;
    target.llOrderItems = null;
    target.llOrderPriceContainer = null;
    // Removing the listener drops the view's path to the fragment, which runs through the
    // anonymous class.
    viewClTrackContainer.setOnClickListener(null);
    viewClTrackContainer = null;
  }
}
