/*
 * Binds the three views of HardeesGreatOfferViewHolderNew from a source view and clears them again
 * on unbind.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

public class HardeesGreatOfferViewHolderNew_ViewBinding implements Unbinder {
  public HardeesGreatOfferViewHolderNew target;

  public HardeesGreatOfferViewHolderNew_ViewBinding(HardeesGreatOfferViewHolderNew target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, when the id is absent or the
    // view is not of the stated class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HardeesGreatOfferViewHolderNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw rather than repeat the work.
    this.target = null;

    target.tvTitle = null;
    target.tvEnd = null;
    target.rv = null;
  }
}
