/*
 * Connects the checkout screen's inflated layout to CheckOutFragment. The constructor looks up
 * each view by id under source, stores it in the matching fragment field, then gives eighteen
 * views a debounced click listener that forwards to the fragment's single onViewClicked(View). The
 * binding keeps its own reference to each of those eighteen views, because unbind nulls the
 * fragment's fields before it detaches the listeners. Construct once after the layout exists and
 * unbind once when the view goes away; the fragment's fields hold views only in between, and a
 * second unbind throws.
 */
package com.sydevan.me.ui.home.menu.checkout;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.ChipGroup;
import com.ksa.hardeesburger.fastfood.R;

import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * Implements Unbinder, whose single unbind method is the only way this class releases what the
 * constructor set.
 */
public class CheckOutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses it as its only check that the binding
   * is still live.
   */
  private CheckOutFragment target;

  /**
   * Each of these eighteen fields holds a view that receives a click listener below. They
   * duplicate fragment fields, but unbind needs them after those fragment fields are already null.
   */
  private View viewTvMakePayment;
  private View viewClMakePaymentFast;
  private View viewIvBack;
  private View viewTvChange;
  private View viewTvTotalAmount;
  private View viewTvAmountPaid;
  private View viewClMakePayment;
  private View viewTvEdit;
  private View viewTvClSelectedPaymentOption;
  private View viewTvSaveCard;
  private View viewIvArrow;
  private View viewTvSamsung;
  private View viewTvPayUsing;
  private View viewIvLogo;
  private View viewTvNow;
  private View viewTvFuture;
  private View viewTvSelectTimeLabel;
  private View viewTvNowDeactiveLabel;

  /**
   * Fills the fields in the order written; if any lookup throws, the fields assigned before it
   * stay set and no click listener is installed, since every listener comes after every field
   * lookup.
   */
  public CheckOutFragment_ViewBinding(CheckOutFragment target, View source) {
    // The listeners below capture the constructor parameter, not this field, so clearing this
    // field in unbind does not by itself cut them off from the fragment.
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has a different view type.
    target.cbContactlessDelivery = Utils.findRequiredViewAsType(source, R.id.cb_contactless_delivery, "field 'cbContactlessDelivery'", AppCompatCheckBox.class);
    // cbCutlery and cbKetchup are looked up as plain CheckBox, while the two other check boxes use
    // AppCompatCheckBox; an AppCompatCheckBox in the layout still passes a CheckBox lookup, being
    // a subclass of it.
    target.cbCutlery = Utils.findRequiredViewAsType(source, R.id.cb_cutlery, "field 'cbCutlery'", CheckBox.class);
    target.cbKetchup = Utils.findRequiredViewAsType(source, R.id.cb_ketchup, "field 'cbKetchup'", CheckBox.class);
    target.cbSaveInstructions = Utils.findRequiredViewAsType(source, R.id.cb_save_instructions, "field 'cbSaveInstructions'", AppCompatCheckBox.class);
    // chipContainer here and prefetchedChipContainer further down are separate ChipGroup lookups;
    // both are stored only as fields, with no listeners.
    target.chipContainer = Utils.findRequiredViewAsType(source, R.id.chip_container, "field 'chipContainer'", ChipGroup.class);
    // The layouts from cl_address_detail through cl_selected_payment_option are stored only as
    // fields, except cl_make_payment and cl_make_payment_fast, which also get listeners below.
    target.clAddressDetail = Utils.findRequiredViewAsType(source, R.id.cl_address_detail, "field 'clAddressDetail'", ConstraintLayout.class);
    target.clAdvanceOrder = Utils.findRequiredViewAsType(source, R.id.cl_advance_order, "field 'clAdvanceOrder'", ConstraintLayout.class);
    target.clAmount = Utils.findRequiredViewAsType(source, R.id.cl_amount, "field 'clAmount'", ConstraintLayout.class);
    target.clBottomView = Utils.findRequiredViewAsType(source, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
    target.clCheckoutContainer = Utils.findRequiredViewAsType(source, R.id.cl_checkout_container, "field 'clCheckoutContainer'", ConstraintLayout.class);
    target.clDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.cl_delivery_instructions, "field 'clDeliveryInstructions'", ConstraintLayout.class);
    target.clGoGreen = Utils.findRequiredViewAsType(source, R.id.cl_go_green, "field 'clGoGreen'", ConstraintLayout.class);
    target.clInstructionContainer = Utils.findRequiredViewAsType(source, R.id.cl_instruction_container, "field 'clInstructionContainer'", ConstraintLayout.class);
    target.clMakePayment = Utils.findRequiredViewAsType(source, R.id.cl_make_payment, "field 'clMakePayment'", ConstraintLayout.class);
    target.clMakePaymentFast = Utils.findRequiredViewAsType(source, R.id.cl_make_payment_fast, "field 'clMakePaymentFast'", ConstraintLayout.class);
    target.clPaymentMethod = Utils.findRequiredViewAsType(source, R.id.cl_payment_method, "field 'clPaymentMethod'", ConstraintLayout.class);
    target.clSelectedPaymentOption = Utils.findRequiredViewAsType(source, R.id.cl_selected_payment_option, "field 'clSelectedPaymentOption'", ConstraintLayout.class);
    // Id and field name differ here: the view with id save_card fills the field container, and the
    // quoted name in the lookup's message is the field's.
    target.container = Utils.findRequiredViewAsType(source, R.id.save_card, "field 'container'", ConstraintLayout.class);
    // etInstruction is stored only as a field; this binding adds no text watcher to it.
    target.etInstruction = Utils.findRequiredViewAsType(source, R.id.et_instruction, "field 'etInstruction'", AppCompatEditText.class);
    // flGoGreen is a FlexboxLayout and clGoGreen, just above, a ConstraintLayout; neither gets a
    // listener.
    target.flGoGreen = Utils.findRequiredViewAsType(source, R.id.fl_go_green, "field 'flGoGreen'", FlexboxLayout.class);
    target.imgDownArrow = Utils.findRequiredViewAsType(source, R.id.img_down_arrow, "field 'imgDownArrow'", AppCompatImageView.class);
    target.imgExpendedArrow = Utils.findRequiredViewAsType(source, R.id.img_expended_arrow, "field 'imgExpendedArrow'", AppCompatImageView.class);
    // The view with id lt_instruction fills the field itInstruction.
    target.itInstruction = Utils.findRequiredViewAsType(source, R.id.lt_instruction, "field 'itInstruction'", LinearLayout.class);
    target.ivAddInstruction = Utils.findRequiredViewAsType(source, R.id.iv_add_instruction, "field 'ivAddInstruction'", AppCompatImageView.class);
    target.ivAddressImage = Utils.findRequiredViewAsType(source, R.id.iv_address_image, "field 'ivAddressImage'", AppCompatImageView.class);
    target.ivAddressType = Utils.findRequiredViewAsType(source, R.id.iv_address_type, "field 'ivAddressType'", AppCompatImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", AppCompatImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", AppCompatImageView.class);
    target.ivCardLogo = Utils.findRequiredViewAsType(source, R.id.iv_card_logo, "field 'ivCardLogo'", AppCompatImageView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", AppCompatImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", AppCompatImageView.class);
    // ivLottie, ivOptionalLottie and lottieCardCheck are looked up as LottieAnimationView; this
    // binding only stores them and starts no animation.
    target.ivLottie = Utils.findRequiredViewAsType(source, R.id.iv_lottie, "field 'ivLottie'", LottieAnimationView.class);
    target.ivNextArrow = Utils.findRequiredViewAsType(source, R.id.iv_next_arrow, "field 'ivNextArrow'", AppCompatImageView.class);
    target.ivOptionalLottie = Utils.findRequiredViewAsType(source, R.id.iv_optional_lottie, "field 'ivOptionalLottie'", LottieAnimationView.class);
    target.ivPayment = Utils.findRequiredViewAsType(source, R.id.iv_payment, "field 'ivPayment'", AppCompatImageView.class);
    target.ivSubtypeImage = Utils.findRequiredViewAsType(source, R.id.iv_subtype_image, "field 'ivSubtypeImage'", AppCompatImageView.class);
    // leftNavigationIcon and rightNavigationIcon are plain ImageView lookups, unlike the
    // AppCompatImageView lookups around them; an AppCompatImageView at those ids also passes,
    // being an ImageView subclass.
    target.leftNavigationIcon = Utils.findRequiredViewAsType(source, R.id.left_navigation, "field 'leftNavigationIcon'", ImageView.class);
    target.llAddInstruction = Utils.findRequiredViewAsType(source, R.id.ll_add_instruction, "field 'llAddInstruction'", LinearLayout.class);
    // llAmountDetail and llItemInfo are looked up as ConstraintLayout and llAmountDetailItems as
    // LinearLayout; a change to the class declared at any of these ids needs the class here and
    // the field's type changed with it.
    target.llAmountDetail = Utils.findRequiredViewAsType(source, R.id.ll_amount_detail, "field 'llAmountDetail'", ConstraintLayout.class);
    target.llAmountDetailItems = Utils.findRequiredViewAsType(source, R.id.ll_amount_detail_items, "field 'llAmountDetailItems'", LinearLayout.class);
    target.llItemInfo = Utils.findRequiredViewAsType(source, R.id.ll_item_info, "field 'llItemInfo'", ConstraintLayout.class);
    target.llLightningPayOption = Utils.findRequiredViewAsType(source, R.id.ll_lightning_pay_option, "field 'llLightningPayOption'", LinearLayout.class);
    target.lottieCardCheck = Utils.findRequiredViewAsType(source, R.id.lottie_card_check, "field 'lottieCardCheck'", LottieAnimationView.class);
    target.prefetchedChipContainer = Utils.findRequiredViewAsType(source, R.id.prefetched_chip_container, "field 'prefetchedChipContainer'", ChipGroup.class);
    // rbCard is bound as AppCompatRadioButton and the other three radio buttons as RadioButton;
    // none of the four gets a click listener here, unlike the tv_now and tv_future texts below.
    target.rbCard = Utils.findRequiredViewAsType(source, R.id.rb_card, "field 'rbCard'", AppCompatRadioButton.class);
    target.rbFuture = Utils.findRequiredViewAsType(source, R.id.rb_future, "field 'rbFuture'", RadioButton.class);
    target.rbNow = Utils.findRequiredViewAsType(source, R.id.rb_now, "field 'rbNow'", RadioButton.class);
    target.rbPayment = Utils.findRequiredViewAsType(source, R.id.rb_payment, "field 'rbPayment'", RadioButton.class);
    // The view with id rv_options fills the field recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'recyclerView'", RecyclerView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // rg and rgOrderType are two separate RadioGroup lookups; this binding sets no check-change
    // listener on either.
    target.rgOrderType = Utils.findRequiredViewAsType(source, R.id.rg_order_type, "field 'rgOrderType'", RadioGroup.class);
    target.rightNavigationIcon = Utils.findRequiredViewAsType(source, R.id.right_navigation, "field 'rightNavigationIcon'", ImageView.class);
    // rlAddress and rlUserInfo are ConstraintLayout lookups, while rlCutlery, rlKetchup and
    // rlOtherPayment are RelativeLayout.
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", ConstraintLayout.class);
    target.rlCutlery = Utils.findRequiredViewAsType(source, R.id.rl_cutlery, "field 'rlCutlery'", RelativeLayout.class);
    target.rlKetchup = Utils.findRequiredViewAsType(source, R.id.rl_ketchup, "field 'rlKetchup'", RelativeLayout.class);
    target.rlOtherPayment = Utils.findRequiredViewAsType(source, R.id.rl_other_payment, "field 'rlOtherPayment'", RelativeLayout.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", ConstraintLayout.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchview, "field 'switchView'", SwitchView.class);
    // toolbar is the androidx Toolbar class, so a platform android.widget.Toolbar at this id would
    // fail the type check.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvABTestMsg = Utils.findRequiredViewAsType(source, R.id.tv_ab_test_msg, "field 'tvABTestMsg'", AppCompatTextView.class);
    target.tvAddInstructions = Utils.findRequiredViewAsType(source, R.id.tv_add_instructions, "field 'tvAddInstructions'", AppCompatTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
    target.tvAddressLabel = Utils.findRequiredViewAsType(source, R.id.tv_address_label, "field 'tvAddressLabel'", AppCompatTextView.class);
    target.tvAddressTag = Utils.findRequiredViewAsType(source, R.id.tv_address_tag, "field 'tvAddressTag'", AppCompatTextView.class);
    target.tvAddressType = Utils.findRequiredViewAsType(source, R.id.tv_address_type, "field 'tvAddressType'", AppCompatTextView.class);
    target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_amount_paid, "field 'tvAmountPaid'", AppCompatTextView.class);
    // The views tv_card_bank_name, tv_card_number, tv_card_pay_terms and tv_card_type are stored
    // only as fields.
    target.tvCardBankName = Utils.findRequiredViewAsType(source, R.id.tv_card_bank_name, "field 'tvCardBankName'", AppCompatTextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", AppCompatTextView.class);
    target.tvCardPayTerms = Utils.findRequiredViewAsType(source, R.id.tv_card_pay_terms, "field 'tvCardPayTerms'", AppCompatTextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", AppCompatTextView.class);
    // tv_change is bound here and given a listener further down; unbind clears this field first
    // and detaches the listener last.
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", AppCompatTextView.class);
    target.tvClSelectedPaymentOption = Utils.findRequiredViewAsType(source, R.id.tv_cl_selected_payment_option, "field 'tvClSelectedPaymentOption'", AppCompatTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", AppCompatTextView.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'tvCounter'", AppCompatTextView.class);
    target.tvDeliveryInstruction = Utils.findRequiredViewAsType(source, R.id.tv_delivery_instruction, "field 'tvDeliveryInstruction'", AppCompatTextView.class);
    // Text views from here down are stored only as fields unless they appear among the eighteen
    // listener lookups below.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", AppCompatTextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", AppCompatTextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", AppCompatTextView.class);
    target.tvEditInstructions = Utils.findRequiredViewAsType(source, R.id.tv_edit_instructions, "field 'tvEditInstructions'", AppCompatTextView.class);
    target.tvFollowInstructions = Utils.findRequiredViewAsType(source, R.id.tv_follow_instructions, "field 'tvFollowInstructions'", AppCompatTextView.class);
    target.tvFuture = Utils.findRequiredViewAsType(source, R.id.tv_future, "field 'tvFuture'", AppCompatTextView.class);
    target.tvInstructionsDone = Utils.findRequiredViewAsType(source, R.id.tv_instructions_done, "field 'tvInstructionsDone'", AppCompatTextView.class);
    target.tvLandmark = Utils.findRequiredViewAsType(source, R.id.tv_landmark, "field 'tvLandmark'", AppCompatTextView.class);
    // tv_make_payment is bound here as a field and looked up again below for its listener; both
    // lookups return the same view.
    target.tvMakePayment = Utils.findRequiredViewAsType(source, R.id.tv_make_payment, "field 'tvMakePayment'", AppCompatTextView.class);
    target.tvMakePaymentFast = Utils.findRequiredViewAsType(source, R.id.tv_make_payment_fast, "field 'tvMakePaymentFast'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    // tv_now, and further down tv_now_deactive_label, are bound as fields here and also made
    // clickable below.
    target.tvNow = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tvNow'", AppCompatTextView.class);
    target.tvNowDeactiveLabel = Utils.findRequiredViewAsType(source, R.id.tv_now_deactive_label, "field 'tvNowDeactiveLabel'", AppCompatTextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", AppCompatTextView.class);
    target.tvOptionalDescription = Utils.findRequiredViewAsType(source, R.id.tv_optional_description, "field 'tvOptionalDescription'", AppCompatTextView.class);
    target.tvOptionalTitle = Utils.findRequiredViewAsType(source, R.id.tv_optional_title, "field 'tvOptionalTitle'", AppCompatTextView.class);
    target.tvOrderApplicable = Utils.findRequiredViewAsType(source, R.id.tv_order_applicable, "field 'tvOrderApplicable'", AppCompatTextView.class);
    target.tvPaidAmount = Utils.findRequiredViewAsType(source, R.id.tv_paid_amount, "field 'tvPaidAmount'", AppCompatTextView.class);
    target.tvPayModeSelected = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode_selected, "field 'tvPayModeSelected'", AppCompatTextView.class);
    // The view with id tv_pay_mode_selected_small fills the field tvPaySelectedSmall.
    target.tvPaySelectedSmall = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode_selected_small, "field 'tvPaySelectedSmall'", AppCompatTextView.class);
    target.tvPayUsing = Utils.findRequiredViewAsType(source, R.id.tv_pay_using, "field 'tvPayUsing'", AppCompatTextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", AppCompatTextView.class);
    target.tvPaymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_name, "field 'tvPaymentName'", AppCompatTextView.class);
    target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvPickupAddress'", AppCompatTextView.class);
    target.tvSamsung = Utils.findRequiredViewAsType(source, R.id.tv_samsung, "field 'tvSamsung'", AppCompatTextView.class);
    target.tvSaveCard = Utils.findRequiredViewAsType(source, R.id.tv_save_card, "field 'tvSaveCard'", AppCompatTextView.class);
    target.tvSelectTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_select_time_label, "field 'tvSelectTimeLabel'", AppCompatTextView.class);
    target.tvStars = Utils.findRequiredViewAsType(source, R.id.tv_stars, "field 'tvStars'", AppCompatTextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", AppCompatTextView.class);
    target.tvSubtypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_subtype_label, "field 'tvSubtypeLabel'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", AppCompatTextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", AppCompatTextView.class);
    target.tvTotalItems = Utils.findRequiredViewAsType(source, R.id.tv_total_items, "field 'tvTotalItems'", AppCompatTextView.class);
    target.tvWeWillFollowInstruction = Utils.findRequiredViewAsType(source, R.id.tv_we_will_follow_instruction, "field 'tvWeWillFollowInstruction'", AppCompatTextView.class);
    // The last three lookups ask only for View, so any widget class at these ids passes the type
    // check.
    target.vDivider = Utils.findRequiredViewAsType(source, R.id.v_divider, "field 'vDivider'", View.class);
    target.vDotted = Utils.findRequiredViewAsType(source, R.id.v_dotted, "field 'vDotted'", View.class);
    target.viewDivider = Utils.findRequiredViewAsType(source, R.id.view_divider, "field 'viewDivider'", View.class);
    // Scratch variable reused for every listener lookup; each view is also copied into its own
    // binding field so unbind can reach it.
    View view;
    // findRequiredView skips the type check; its message names the method, so a missing id is
    // reported against onViewClicked rather than a field.
    view = Utils.findRequiredView(source, R.id.tv_make_payment, "method 'onViewClicked'");
    viewTvMakePayment = view;
    // DebouncingOnClickListener keeps one enabled flag shared by every instance: a click turns it
    // off and a reset posted to the main thread turns it on again. So a fast double tap on
    // tv_make_payment calls onViewClicked once, and a tap on any other bound view inside that
    // window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eighteen listeners call this same method with the clicked view, so the fragment has
        // to tell them apart by that view.
        target.onViewClicked(p0);
      }
    });
    // The layout cl_make_payment_fast gets a listener, but the text tv_make_payment_fast, bound
    // above, does not.
    view = Utils.findRequiredView(source, R.id.cl_make_payment_fast, "method 'onViewClicked'");
    viewClMakePaymentFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back forwards to onViewClicked like the rest; this binding has no separate back handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_change forwards to onViewClicked; the fragment's own tvChange field points to this same
    // view.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_total_amount and, next, tv_amount_paid are text views bound as fields above and also made
    // clickable here.
    view = Utils.findRequiredView(source, R.id.tv_total_amount, "method 'onViewClicked'");
    viewTvTotalAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_amount_paid, "method 'onViewClicked'");
    viewTvAmountPaid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cl_make_payment, cl_make_payment_fast and tv_make_payment all have listeners; because the
    // debounce flag is shared, only the first of them tapped within one reset window reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cl_make_payment, "method 'onViewClicked'");
    viewClMakePayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_edit gets a listener, while tv_edit_instructions, bound above, does not.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The listener goes on the text tv_cl_selected_payment_option, not on the layout
    // cl_selected_payment_option, which is stored only as a field.
    view = Utils.findRequiredView(source, R.id.tv_cl_selected_payment_option, "method 'onViewClicked'");
    viewTvClSelectedPaymentOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_save_card is clickable, while the layout at save_card, bound above as container, is not.
    view = Utils.findRequiredView(source, R.id.tv_save_card, "method 'onViewClicked'");
    viewTvSaveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_arrow has a listener; the other arrow images (iv_down_arrow, iv_next_arrow,
    // img_down_arrow, img_expended_arrow) are stored only as fields.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'onViewClicked'");
    viewIvArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each of these blocks repeats the same three steps: find the view, keep it in a binding
    // field, set a debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_samsung, "method 'onViewClicked'");
    viewTvSamsung = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_pay_using has a listener while tvPayModeSelected and tvPaySelectedSmall, bound above,
    // have none.
    view = Utils.findRequiredView(source, R.id.tv_pay_using, "method 'onViewClicked'");
    viewTvPayUsing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_logo is clickable; iv_card_logo is stored only as a field.
    view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_now and tv_future get listeners, while the radio buttons rb_now and rb_future bound above
    // get none here.
    view = Utils.findRequiredView(source, R.id.tv_now, "method 'onViewClicked'");
    viewTvNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap on tv_future right after one on tv_now, before the debounce reset runs, is dropped.
    view = Utils.findRequiredView(source, R.id.tv_future, "method 'onViewClicked'");
    viewTvFuture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two listeners go on tv_select_time_label and tv_now_deactive_label, both also bound
    // as fields.
    view = Utils.findRequiredView(source, R.id.tv_select_time_label, "method 'onViewClicked'");
    viewTvSelectTimeLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener; unbind detaches these eighteen in the same order they are set here.
    view = Utils.findRequiredView(source, R.id.tv_now_deactive_label, "method 'onViewClicked'");
    viewTvNowDeactiveLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the fragment's views in three steps: mark the binding spent, null every fragment
   * field, then detach the eighteen listeners. Call once while the views still exist; a second
   * call throws.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are.
    CheckOutFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second unbind throws even if this one stopped partway.
    this.target = null;

    // After these assignments every view field of the fragment is null; fragment code that touches
    // one after unbind gets a NullPointerException.
    target.cbContactlessDelivery = null;
    target.cbCutlery = null;
    target.cbKetchup = null;
    target.cbSaveInstructions = null;
    target.chipContainer = null;
    target.clAddressDetail = null;
    target.clAdvanceOrder = null;
    target.clAmount = null;
    target.clBottomView = null;
    target.clCheckoutContainer = null;
    target.clDeliveryInstructions = null;
    target.clGoGreen = null;
    target.clInstructionContainer = null;
    target.clMakePayment = null;
    target.clMakePaymentFast = null;
    target.clPaymentMethod = null;
    target.clSelectedPaymentOption = null;
    target.container = null;
    target.etInstruction = null;
    target.flGoGreen = null;
    target.imgDownArrow = null;
    target.imgExpendedArrow = null;
    target.itInstruction = null;
    target.ivAddInstruction = null;
    target.ivAddressImage = null;
    target.ivAddressType = null;
    target.ivArrow = null;
    target.ivBack = null;
    target.ivCard = null;
    target.ivCardLogo = null;
    target.ivDownArrow = null;
    target.ivLogo = null;
    target.ivLottie = null;
    target.ivNextArrow = null;
    target.ivOptionalLottie = null;
    target.ivPayment = null;
    target.ivSubtypeImage = null;
    target.leftNavigationIcon = null;
    target.llAddInstruction = null;
    target.llAmountDetail = null;
    target.llAmountDetailItems = null;
    target.llItemInfo = null;
    target.llLightningPayOption = null;
    target.lottieCardCheck = null;
    target.prefetchedChipContainer = null;
    target.rbCard = null;
    target.rbFuture = null;
    target.rbNow = null;
    target.rbPayment = null;
    target.recyclerView = null;
    target.rg = null;
    target.rgOrderType = null;
    target.rightNavigationIcon = null;
    target.rlAddress = null;
    target.rlCutlery = null;
    target.rlKetchup = null;
    target.rlOtherPayment = null;
    target.rlUserInfo = null;
    target.switchView = null;
    target.toolbar = null;
    target.tvABTestMsg = null;
    target.tvAddInstructions = null;
    target.tvAddress = null;
    target.tvAddressLabel = null;
    target.tvAddressTag = null;
    target.tvAddressType = null;
    target.tvAmountPaid = null;
    target.tvCardBankName = null;
    target.tvCardNumber = null;
    target.tvCardPayTerms = null;
    target.tvCardType = null;
    target.tvChange = null;
    target.tvClSelectedPaymentOption = null;
    target.tvCount = null;
    target.tvCounter = null;
    target.tvDeliveryInstruction = null;
    target.tvDescription = null;
    target.tvDetail = null;
    target.tvEdit = null;
    target.tvEditInstructions = null;
    target.tvFollowInstructions = null;
    target.tvFuture = null;
    target.tvInstructionsDone = null;
    target.tvLandmark = null;
    target.tvMakePayment = null;
    target.tvMakePaymentFast = null;
    target.tvName = null;
    target.tvNow = null;
    target.tvNowDeactiveLabel = null;
    target.tvNumber = null;
    target.tvOptionalDescription = null;
    target.tvOptionalTitle = null;
    target.tvOrderApplicable = null;
    target.tvPaidAmount = null;
    target.tvPayModeSelected = null;
    target.tvPaySelectedSmall = null;
    target.tvPayUsing = null;
    target.tvPaymentMethod = null;
    target.tvPaymentName = null;
    target.tvPickupAddress = null;
    target.tvSamsung = null;
    target.tvSaveCard = null;
    target.tvSelectTimeLabel = null;
    target.tvStars = null;
    target.tvStoreName = null;
    target.tvSubtypeLabel = null;
    target.tvTitle = null;
    target.tvToolbarTitle = null;
    target.tvTotal = null;
    target.tvTotalAmount = null;
    target.tvTotalItems = null;
    target.tvWeWillFollowInstruction = null;
    target.vDivider = null;
    target.vDotted = null;
    // Views that got no listener need nothing beyond this field clear.
    target.viewDivider = null;

    // Listeners are detached through the binding's own references because the fragment's copies
    // were nulled above. Each anonymous listener holds the fragment, so until this runs the views
    // keep the fragment reachable.
    viewTvMakePayment.setOnClickListener(null);
    viewTvMakePayment = null;
    viewClMakePaymentFast.setOnClickListener(null);
    viewClMakePaymentFast = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewTvTotalAmount.setOnClickListener(null);
    viewTvTotalAmount = null;
    viewTvAmountPaid.setOnClickListener(null);
    viewTvAmountPaid = null;
    viewClMakePayment.setOnClickListener(null);
    viewClMakePayment = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvClSelectedPaymentOption.setOnClickListener(null);
    viewTvClSelectedPaymentOption = null;
    viewTvSaveCard.setOnClickListener(null);
    viewTvSaveCard = null;
    viewIvArrow.setOnClickListener(null);
    viewIvArrow = null;
    viewTvSamsung.setOnClickListener(null);
    viewTvSamsung = null;
    viewTvPayUsing.setOnClickListener(null);
    viewTvPayUsing = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewTvNow.setOnClickListener(null);
    viewTvNow = null;
    viewTvFuture.setOnClickListener(null);
    viewTvFuture = null;
    viewTvSelectTimeLabel.setOnClickListener(null);
    viewTvSelectTimeLabel = null;
    viewTvNowDeactiveLabel.setOnClickListener(null);
    // After this the binding holds no views and no fragment, and it cannot be reused.
    viewTvNowDeactiveLabel = null;
  }
}
