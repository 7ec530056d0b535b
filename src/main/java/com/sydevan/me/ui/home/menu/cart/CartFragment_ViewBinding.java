/*
 * Binds a CartFragment to its inflated layout. The constructor assigns the fragment's 21 view
 * fields and gives five of those views a debouncing click listener that calls onViewClicked, which
 * has to tell them apart by view id. unbind reverses this: it nulls every field, then detaches
 * each listener and forgets the stored views. A binding serves one view of the fragment. After
 * unbind, target is null and a second unbind throws.
 */
package com.sydevan.me.ui.home.menu.cart;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ksa.hardeesburger.fastfood.R;

public class CartFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. Null means this binding is already
   * spent.
   */
  private CartFragment target;

  /**
   * The five clickable views are stored apart from the fragment's fields. unbind nulls those
   * fields first and still needs these to detach the listeners.
   */
  private View viewIvBack;
  private View viewTvEdit;
  private View viewClViewCart;
  private View viewTvExploreMenu;
  private View viewTvAddToCart;

  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has a different view type.
    target.tvCart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tvCart'", AppCompatTextView.class);
    target.tvItems = Utils.findRequiredViewAsType(source, R.id.tv_items, "field 'tvItems'", AppCompatTextView.class);
    target.tvItemsLabel = Utils.findRequiredViewAsType(source, R.id.tv_items_label, "field 'tvItemsLabel'", AppCompatTextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", AppCompatTextView.class);
    // The type required here is AppCompatButton, so the layout must declare that class or a
    // subclass for this id.
    target.tvExploreMenu = Utils.findRequiredViewAsType(source, R.id.tv_explore_menu, "field 'tvExploreMenu'", AppCompatButton.class);
    target.tvNoOfCartItems = Utils.findRequiredViewAsType(source, R.id.tv_no_of_cart_items, "field 'tvNoOfCartItems'", AppCompatTextView.class);
    // The back arrow is bound both as a field and, further down, as a click source. Both lookups
    // resolve to the same view.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageButton.class);
    target.rvCart = Utils.findRequiredViewAsType(source, R.id.rv_cart, "field 'rvCart'", RecyclerView.class);
    target.ivItemNotFound = Utils.findRequiredViewAsType(source, R.id.iv_item_not_found, "field 'ivItemNotFound'", AppCompatImageView.class);
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_error_title, "field 'tvErrorTitle'", AppCompatTextView.class);
    target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'tvErrorDesc'", AppCompatTextView.class);
    target.clEmptyErrorContainer = Utils.findRequiredViewAsType(source, R.id.cl_empty_error_container, "field 'clEmptyErrorContainer'", ConstraintLayout.class);
    target.clCart = Utils.findRequiredViewAsType(source, R.id.cl_cart, "field 'clCart'", ConstraintLayout.class);
    target.tvAddToCart = Utils.findRequiredViewAsType(source, R.id.tv_add_to_cart, "field 'tvAddToCart'", AppCompatTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", AppCompatTextView.class);
    target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tv_saved, "field 'tvSaved'", AppCompatTextView.class);
    target.tvMov = Utils.findRequiredViewAsType(source, R.id.tv_mov, "field 'tvMov'", AppCompatTextView.class);
    target.clViewCart = Utils.findRequiredViewAsType(source, R.id.cl_view_cart, "field 'clViewCart'", ConstraintLayout.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'ivProductImage'", AppCompatImageView.class);
    // The layout must use ShimmerFrameLayout, or a subclass, for this id, or the typed lookup
    // throws.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.rlCartContainer = Utils.findRequiredViewAsType(source, R.id.rl_cart_container, "field 'rlCartContainer'", RelativeLayout.class);
    // One local holds each clickable view in turn before it is stored in its own field.
    View view;
    // This lookup checks only that the view exists. The typed field lookup above has already
    // checked its class.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Debouncing drops a tap that arrives right after another, so a double tap on Back runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_view_cart, "method 'onViewClicked'");
    viewClViewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_explore_menu, "method 'onViewClicked'");
    viewTvExploreMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_cart, "method 'onViewClicked'");
    viewTvAddToCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy, so the fragment's fields can still be cleared after the field below is nulled.
    CartFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first, so any later unbind fails on the guard above.
    this.target = null;

    // Nulling the fields lets the old view tree be collected while the fragment instance is kept.
    target.tvCart = null;
    target.tvItems = null;
    target.tvItemsLabel = null;
    target.tvEdit = null;
    target.tvExploreMenu = null;
    target.tvNoOfCartItems = null;
    target.ivBack = null;
    target.rvCart = null;
    target.ivItemNotFound = null;
    target.tvErrorTitle = null;
    target.tvErrorDesc = null;
    target.clEmptyErrorContainer = null;
    target.clCart = null;
    target.tvAddToCart = null;
    target.tvPrice = null;
    target.tvSaved = null;
    target.tvMov = null;
    target.clViewCart = null;
    target.ivProductImage = null;
    target.shimmerFrameLayout = null;
    target.rlCartContainer = null;

    // Uses the stored views, because target.ivBack and the other fields are already null at this
    // point.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewClViewCart.setOnClickListener(null);
    viewClViewCart = null;
    viewTvExploreMenu.setOnClickListener(null);
    viewTvExploreMenu = null;
    viewTvAddToCart.setOnClickListener(null);
    viewTvAddToCart = null;
  }
}
