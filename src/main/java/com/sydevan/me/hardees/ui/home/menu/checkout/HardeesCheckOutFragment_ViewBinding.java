/*
 * Binds eight checkout views on top of the parent checkout binding. super binds the parent's views
 * first. This class then assigns the landmark, phone, pickup address and status, pickup details
 * layout, store name, item list and order summary into the fragment's fields. unbind nulls those
 * same fields before the parent's unbind runs, so a field added to one list must be added to the
 * other.
 */
package com.sydevan.me.hardees.ui.home.menu.checkout;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment_ViewBinding;

public class HardeesCheckOutFragment_ViewBinding extends CheckOutFragment_ViewBinding {
  /**
   * Kept apart from the parent's reference so unbind can clear this subclass's fields; it is null
   * after unbind.
   */
  private HardeesCheckOutFragment target;

  public HardeesCheckOutFragment_ViewBinding(HardeesCheckOutFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has a different view type.
    target.tvLandmark = Utils.findRequiredViewAsType(source, R.id.tv_landmark, "field 'tvLandmark'", AppCompatTextView.class);
    target.tvPhoneNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_value, "field 'tvPhoneNumberValue'", AppCompatTextView.class);
    target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvPickupAddress'", AppCompatTextView.class);
    target.tvPickupStoreStatus = Utils.findRequiredViewAsType(source, R.id.tv_pickup_store_status, "field 'tvPickupStoreStatus'", AppCompatTextView.class);
    target.clPickupAddressDetails = Utils.findRequiredViewAsType(source, R.id.cl_pickup_address_details, "field 'clPickupAddressDetails'", ConstraintLayout.class);
    target.tvPickupStoreName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_store_name, "field 'tvPickupStoreName'", AppCompatTextView.class);
    target.listViewItem = Utils.findRequiredViewAsType(source, R.id.listViewItem, "field 'listViewItem'", ListView.class);
    target.tvOrderSummary = Utils.findRequiredViewAsType(source, R.id.tv_order_summary, "field 'tvOrderSummary'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    HardeesCheckOutFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvLandmark = null;
    target.tvPhoneNumberValue = null;
    target.tvPickupAddress = null;
    target.tvPickupStoreStatus = null;
    target.clPickupAddressDetails = null;
    target.tvPickupStoreName = null;
    target.listViewItem = null;
    target.tvOrderSummary = null;

    // The parent's unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
