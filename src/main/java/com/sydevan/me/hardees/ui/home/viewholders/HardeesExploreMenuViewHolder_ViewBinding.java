/*
 * Binds the explore-menu holder's five background views after the superclass has bound the
 * inherited ones. On unbind it clears its own fields first and then the inherited ones.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import android.view.View;

import butterknife.internal.Utils;

import com.sydevan.me.ui.home.viewholders.ExploreMenuViewHolder_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

public class HardeesExploreMenuViewHolder_ViewBinding extends ExploreMenuViewHolder_ViewBinding {

  public HardeesExploreMenuViewHolder target;

  public HardeesExploreMenuViewHolder_ViewBinding(HardeesExploreMenuViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the source layout has no
    // view with that id.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
  }

  @Override
  public void unbind() {
    HardeesExploreMenuViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before clearing the fields makes a repeated unbind throw instead of clearing
    // twice.
    this.target = null;

    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;

    super.unbind();
  }
}
