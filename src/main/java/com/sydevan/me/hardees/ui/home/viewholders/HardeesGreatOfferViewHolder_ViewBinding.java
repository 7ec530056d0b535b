/*
 * Binds the title, end label and list of HardeesGreatOfferViewHolder from its item view and nulls
 * them again on unbind.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

public class HardeesGreatOfferViewHolder_ViewBinding implements Unbinder {

  public HardeesGreatOfferViewHolder target;

  public HardeesGreatOfferViewHolder_ViewBinding(HardeesGreatOfferViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw IllegalStateException naming
    // the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
        AppCompatTextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'",
        AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    HardeesGreatOfferViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // With target cleared first, any second unbind throws, so the fields are released exactly
    // once.
    this.target = null;

    target.tvTitle = null;
    target.tvEnd = null;
    target.rv = null;
  }
}
