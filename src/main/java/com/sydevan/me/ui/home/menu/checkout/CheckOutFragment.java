/*
 * Runs the checkout screen. It shows the cart summary, the delivery or store details, the bill
 * rows, the delivery instruction chips, the now or later choice and the chosen payment method, and
 * then places the order. Cart and order calls go through CheckoutViewModel and come back as
 * LiveData that the observers in setupViewModelAndObservers handle. A validated cart leads to
 * fetching payment options, then placeOrder or a wallet order, and then to the host, a payment
 * redirect or a Firestore listener. The fields pendingActionCode, pendingCheckoutRequests,
 * isCheckoutRequested and isCheckingOut are shared between clicks, observers and the retry
 * snackbar, so they decide what runs next. onAttach has to find a CheckOutHost, and onViewCreated
 * builds the view models before the views that read them are set up.
 */
package com.sydevan.me.ui.home.menu.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.AdvanceOrderServiceStatus;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.Attributes;
import com.sydevan.me.data.model.CheckoutViewsModel;
import com.sydevan.me.data.model.CouponReasons;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureIdentifier;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.PaymentModes;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.ato_bsp.NoonpayRetryData;
import com.sydevan.me.data.model.checkoutApi.Data;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.googlepayment.PaymentDataModel;
import com.sydevan.me.ui.home.menu.CustomOption;
import com.sydevan.me.ui.home.menu.cart.viewholders.GoGreenItemAdapter;
import com.sydevan.me.ui.home.menu.cart.viewholders.OptionalGoGreenViewHolder;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.GlideWrapper;
import com.sydevan.me.util.PopUpType;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.ksa.hardeesburger.fastfood.R;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;

import org.json.JSONObject;

import app.base.core.shared.common.classes.ActivityUtils;
import app.core.shared.common.support.util.AddressTypeResolver;
import app.core.shared.common.support.util.AmountFormatter;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.AppComponent;
import app.core.shared.common.support.util.AppDialog;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.AppPreferences;
import app.core.shared.common.support.util.ArrowAction;
import app.core.shared.common.support.util.AuthCallback;
import app.base.core.shared.common.classes.BaseActivity;
import app.core.shared.common.support.util.CartCategoryViewModel;
import app.base.core.shared.common.classes.CartItem2;
import app.core.shared.common.support.util.CartLocalSource;
import app.base.core.shared.common.classes.CartRepository;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.CartViewModel2;
import app.core.shared.common.support.util.CheckoutRepository;
import app.core.shared.common.support.util.CheckoutViewModel;
import app.base.core.shared.common.classes.CountryConfig;
import app.core.shared.common.support.util.CouponCallback;
import app.core.shared.common.support.util.CustomOptionViewModel;
import app.core.shared.common.support.util.DeliveryAction;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.DrawableUtils;
import app.base.core.shared.common.classes.ErrorLogger;
import app.core.shared.common.support.util.FirestoreHelper;
import app.core.shared.common.support.util.FirestoreObserver;
import app.core.shared.common.support.util.FirestoreRegistry;
import app.core.shared.common.support.util.GooglePayHelper;
import app.base.core.shared.common.classes.LocationBaseListener;
import app.base.core.shared.common.classes.LocationScreen;
import app.core.shared.common.support.util.MainThreadAction;
import app.base.core.shared.common.classes.NetworkUtils;
import app.core.shared.common.support.util.NoonpayCallback;
import app.core.shared.common.support.util.PaymentDataParser;
import app.base.core.shared.common.classes.ProductAvailabilityChecker;
import app.base.core.shared.common.classes.ResourceProvider;
import app.core.shared.common.support.util.RetryAction;
import app.core.shared.common.support.util.RoundedCornersTransform;
import app.base.core.shared.common.classes.StringUtils;


import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * The overridden callbacks near the end of the class deliver Firestore sign-in results, payment
 * status results and go-green option taps. The empty onClick does nothing; taps reach
 * onViewClicked through ButterKnife instead.
 */
public class CheckOutFragment extends LocationScreen implements
        View.OnClickListener, AuthCallback, NoonpayCallback, OptionalGoGreenViewHolder.OnOptionClickListener {

    /**
     * Minimum gap in milliseconds between two payment submissions accepted by
     * submitOrderThrottled. Taps that fall inside the gap are dropped.
     */
    private static final int PAYMENT_SINGLE_CLICK_DELAY = 1000;
    /**
     * Request code given to AutoResolveHelper when Google Pay is launched. onActivityResult
     * matches on it to pick up the PaymentData.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 1;
    /**
     * Status sent to the order API when the user opts into lightning pay. showLightningPopup also
     * compares popup answers against it.
     */
    private static final String LIGHTNING_PAY_KEY = "ENABLE";
    /**
     * Status sent when lightning pay is declined or not available. It is also the starting value
     * of lightningPayStatus.
     */
    private static final String LIGHTNING_PAY_DISMISS_KEY = "LATER";
    /**
     * Static, so the value outlives any single fragment instance and is shared by all of them. It
     * holds the delivery address id or the store id chosen in applyAddress or renderAddress, and
     * it is sent with payment option fetches and orders.
     */
    public static String locationId = "";
    /**
     * Card shown in the payment area, set by showPaymentMethod. showPrePaymentLoader and
     * syncLightningBlockState read it later.
     */
    public SavedCard savedCard;
    public Unbinder unbinder;
    public Dialog cartDialog;
    /**
     * Token of the saved card chosen for payment. showPaymentMethod resets it to null before
     * filling it, so a method without a card never sends an old token.
     */
    public String cardToken;
    public String paymentMethodName;
    /**
     * True when the shown method came from the automatic default in updatePaymentButtons rather
     * than a user pick. It is passed through to tracking and to the order request.
     */
    public boolean isDefaultPayment;
    /**
     * True while a cart validation request is in flight. The cart validation observer and the
     * failure observer clear it, and processCartUpdate checks it so it does not start a second
     * validation.
     */
    public boolean isCheckingOut;
    /**
     * Set when processCartUpdate found a cart review already running. The cart review observer
     * reruns processCartUpdate once that review finishes.
     */
    public boolean isCartProgressPending;
    /**
     * Open coupon error dialog. showCouponDialog checks it to avoid stacking a second dialog, and
     * both dialog buttons clear it.
     */
    public Dialog couponDialog;
    /**
     * Method currently shown as chosen. launchGooglePay reads its type and merchant id to build
     * the request.
     */
    public MethodsData selectedMethod;
    /**
     * Order type taken from the arguments. The confirmation dialog's edit action sets it to 3, and
     * it is passed into cart validation.
     */
    public int argOrderType;
    public Snackbar snackbar;
    /**
     * Holds the user's cards and a fresh copy of each available method, built when payment options
     * arrive. It is passed into place-order click tracking.
     */
    public PaymentOption filteredPaymentOption;
    public boolean isOrderFlowCompleted;
    /**
     * When true, the cart review dialog's action only navigates back and does not reopen the cart.
     */
    public boolean isCartReviewDone;
    /**
     * Handler shared by the attribute and identifier failure dialogs. It is built lazily by
     * initAttributeHandler.
     */
    public DialogUtils.DialogActionListener attributesHandler;
    /**
     * Created in observeFirestore. handleCheckoutData uses it to listen for the order document,
     * and it is stopped and detached in onDestroyView.
     */
    public FirestoreHelper noonpayHelper;
    /**
     * Advance order status that matched the current order type in selectAdvanceOrderType. It
     * limits which payment methods are offered for a later order.
     */
    public AdvanceOrderServiceStatus selectedAdvanceOrderStatus;
    /**
     * Time slot sent with the order only while the later radio button is checked. Choosing now
     * clears it.
     */
    public String selectedSlotTime;
    /**
     * Event time of the last accepted tap on the disabled now label, used by failureTouchListener
     * to ignore repeats within 300 ms.
     */
    public long lastClickTime;
    @BindView(R.id.cb_contactless_delivery)
    public AppCompatCheckBox cbContactlessDelivery;
    @BindView(R.id.cb_cutlery)
    public CheckBox cbCutlery;
    @BindView(R.id.cb_ketchup)
    public CheckBox cbKetchup;
    @BindView(R.id.cb_save_instructions)
    public AppCompatCheckBox cbSaveInstructions;
    @BindView(R.id.chip_container)
    public ChipGroup chipContainer;
    @BindView(R.id.cl_address_detail)
    public ConstraintLayout clAddressDetail;
    @BindView(R.id.cl_advance_order)
    public ConstraintLayout clAdvanceOrder;
    @BindView(R.id.cl_amount)
    public ConstraintLayout clAmount;
    @BindView(R.id.cl_bottom_view)
    public ConstraintLayout clBottomView;
    @BindView(R.id.cl_checkout_container)
    public ConstraintLayout clCheckoutContainer;
    @BindView(R.id.cl_delivery_instructions)
    public ConstraintLayout clDeliveryInstructions;
    @BindView(R.id.cl_go_green)
    public ConstraintLayout clGoGreen;
    @BindView(R.id.cl_instruction_container)
    public ConstraintLayout clInstructionContainer;
    @BindView(R.id.cl_make_payment)
    public ConstraintLayout clMakePayment;
    @BindView(R.id.cl_make_payment_fast)
    public ConstraintLayout clMakePaymentFast;
    @BindView(R.id.cl_payment_method)
    public ConstraintLayout clPaymentMethod;
    @BindView(R.id.cl_selected_payment_option)
    public ConstraintLayout clSelectedPaymentOption;
    @BindView(R.id.save_card)
    public ConstraintLayout container;
    /**
     * Main source of the checkout LiveData. It is created in setupViewModelAndObservers and scoped
     * to this fragment.
     */
    public CheckoutViewModel checkoutViewModel;
    /**
     * Activity-scoped cart view model. It carries the selected or saved address, the bill model,
     * the cart hash and the validated flag across screens.
     */
    public CartViewModel2 cartViewModel;
    /**
     * Last failure from store location checks. failureTouchListener replays it, and
     * applyFailureAttributes reads its attributes.
     */
    public FailureResponse lastFailureResponse;
    @BindView(R.id.et_instruction)
    public AppCompatEditText etInstruction;
    /**
     * Set in onAttach from the activity. Navigation, payment redirects and the cart callbacks go
     * through it.
     */
    public CheckOutHost host;
    public CustomOptionViewModel customOptionViewModel;
    @BindView(R.id.fl_go_green)
    public FlexboxLayout flGoGreen;
    /**
     * Cart lines from the latest cart LiveData value. When it is null, processCartUpdate,
     * submitCheckout and several instruction paths do nothing.
     */
    public List<CartItem2> cartItems;
    /**
     * Methods from the last payment options response. While it is null, a pay tap fetches payment
     * options instead of paying.
     */
    public List<MethodsData> availableMethods;
    public CartCategoryViewModel cartCategoryViewModel;
    @BindView(R.id.img_down_arrow)
    public AppCompatImageView imgDownArrow;
    @BindView(R.id.img_expended_arrow)
    public AppCompatImageView imgExpendedArrow;
    @BindView(R.id.lt_instruction)
    public LinearLayout itInstruction;
    @BindView(R.id.iv_add_instruction)
    public AppCompatImageView ivAddInstruction;
    @BindView(R.id.iv_address_image)
    public AppCompatImageView ivAddressImage;
    @BindView(R.id.iv_address_type)
    public AppCompatImageView ivAddressType;
    @BindView(R.id.iv_arrow)
    public AppCompatImageView ivArrow;
    @BindView(R.id.iv_back)
    public AppCompatImageView ivBack;
    @BindView(R.id.iv_card)
    public AppCompatImageView ivCard;
    @BindView(R.id.iv_card_logo)
    public AppCompatImageView ivCardLogo;
    @BindView(R.id.iv_down_arrow)
    public AppCompatImageView ivDownArrow;
    @BindView(R.id.iv_logo)
    public AppCompatImageView ivLogo;
    @BindView(R.id.iv_lottie)
    public LottieAnimationView ivLottie;
    @BindView(R.id.iv_next_arrow)
    public AppCompatImageView ivNextArrow;
    @BindView(R.id.iv_optional_lottie)
    public LottieAnimationView ivOptionalLottie;
    @BindView(R.id.iv_payment)
    public AppCompatImageView ivPayment;
    @BindView(R.id.iv_subtype_image)
    public AppCompatImageView ivSubtypeImage;
    /**
     * Order type string such as DELIVERY, PICKUP or DINEIN. It is set by renderAddress and
     * applyAddress, and submitCheckout overwrites it from AddressTypeResolver before each
     * validation.
     */
    public String selectedOrderType;
    /**
     * OTP dialog. The OTP observer shows a new one unless this one is already showing.
     */
    public AppDialog otpDialog;
    public String storeId;
    public String areaId;
    @BindView(R.id.left_navigation)
    public ImageView leftNavigationIcon;
    @BindView(R.id.ll_add_instruction)
    public LinearLayout llAddInstruction;
    @BindView(R.id.ll_amount_detail)
    public ConstraintLayout llAmountDetail;
    @BindView(R.id.ll_amount_detail_items)
    public LinearLayout llAmountDetailItems;
    @BindView(R.id.ll_item_info)
    public ConstraintLayout llItemInfo;
    @BindView(R.id.ll_lightning_pay_option)
    public LinearLayout llLightningPayOption;
    @BindView(R.id.lottie_card_check)
    public LottieAnimationView lottieCardCheck;
    /**
     * Store note taken from the saved store. It is sent as the delivery note, with the selected
     * go-green option names appended.
     */
    public String deliveryInstructions;
    /**
     * Latest cart validation response. Its presence lets the confirmation dialog place the order,
     * and hasCouponError and tracking read it.
     */
    public CartValidationResModel cartValidation;
    /**
     * Layout params of the instruction container, captured in configureInstructionInput.
     * applyInstructionModel later changes their height, so they must be captured first.
     */
    public ViewGroup.LayoutParams instructionLayoutParams;
    /**
     * Latest payment options response. It is the source for the payment methods dialog, the saved
     * cards and the lightning pay flags.
     */
    public PaymentOption paymentOption;
    /**
     * Comes from the launch arguments and is then overwritten by each cart validation. It decides
     * whether submitPayment must wait for a Firestore order id.
     */
    public boolean isFirestoreEnabled;
    /**
     * Not read or written anywhere in this class.
     */
    public SavedCard lastSavedCard;
    /**
     * Response of the last order call. The payment redirect, retry and lightning pay callbacks
     * read its order info.
     */
    public Data checkoutData;
    @BindView(R.id.prefetched_chip_container)
    public ChipGroup prefetchedChipContainer;
    /**
     * True for the confirmation flow, as decided by readArguments. It picks the selected address
     * over the saved one and changes how default methods and order type changes are handled.
     */
    public boolean isDeliveryFlow;
    /**
     * Google Pay result stored by submitPayment. It is what placeOrder sends, and
     * onAuthenticationSuccess resubmits it.
     */
    public PaymentDataModel paymentDataModel;
    @BindView(R.id.rb_card)
    public AppCompatRadioButton rbCard;
    @BindView(R.id.rb_future)
    public RadioButton rbFuture;
    @BindView(R.id.rb_now)
    public RadioButton rbNow;
    @BindView(R.id.rb_payment)
    public RadioButton rbPayment;
    @BindView(R.id.rv_options)
    public RecyclerView recyclerView;
    @BindView(R.id.rg)
    public RadioGroup rg;
    @BindView(R.id.rg_order_type)
    public RadioGroup rgOrderType;
    @BindView(R.id.right_navigation)
    public ImageView rightNavigationIcon;
    @BindView(R.id.rl_address)
    public ConstraintLayout rlAddress;
    @BindView(R.id.rl_cutlery)
    public RelativeLayout rlCutlery;
    @BindView(R.id.rl_ketchup)
    public RelativeLayout rlKetchup;
    @BindView(R.id.rl_other_payment)
    public RelativeLayout rlOtherPayment;
    @BindView(R.id.rl_user_info)
    public ConstraintLayout rlUserInfo;
    /**
     * Adapter of the go-green options list. The scroll and arrow handlers read its item count.
     */
    public GoGreenItemAdapter goGreenAdapter;
    @BindView(R.id.switchview)
    public SwitchView switchView;
    /**
     * Google Pay client created in onViewCreated and used by launchGooglePay.
     */
    public PaymentsClient googlePaymentsClient;
    /**
     * Store item first visible in Go Green options
     */
    public int goGreenFirstVisible;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_ab_test_msg)
    public AppCompatTextView tvABTestMsg;
    @BindView(R.id.tv_add_instructions)
    public AppCompatTextView tvAddInstructions;
    @BindView(R.id.tv_address)
    public AppCompatTextView tvAddress;
    @BindView(R.id.tv_address_label)
    public AppCompatTextView tvAddressLabel;
    @BindView(R.id.tv_address_tag)
    public AppCompatTextView tvAddressTag;
    @BindView(R.id.tv_address_type)
    public AppCompatTextView tvAddressType;
    @BindView(R.id.tv_amount_paid)
    public AppCompatTextView tvAmountPaid;
    @BindView(R.id.tv_card_bank_name)
    public AppCompatTextView tvCardBankName;
    @BindView(R.id.tv_card_number)
    public AppCompatTextView tvCardNumber;
    @BindView(R.id.tv_card_pay_terms)
    public AppCompatTextView tvCardPayTerms;
    @BindView(R.id.tv_card_type)
    public AppCompatTextView tvCardType;
    @BindView(R.id.tv_change)
    public AppCompatTextView tvChange;
    @BindView(R.id.tv_cl_selected_payment_option)
    public AppCompatTextView tvClSelectedPaymentOption;
    @BindView(R.id.tv_count)
    public AppCompatTextView tvCount;
    @BindView(R.id.tv_counter)
    public AppCompatTextView tvCounter;
    @BindView(R.id.tv_delivery_instruction)
    public AppCompatTextView tvDeliveryInstruction;
    @BindView(R.id.tv_description)
    public AppCompatTextView tvDescription;
    @BindView(R.id.tv_detail)
    public AppCompatTextView tvDetail;
    @BindView(R.id.tv_edit)
    public AppCompatTextView tvEdit;
    @BindView(R.id.tv_edit_instructions)
    public AppCompatTextView tvEditInstructions;
    @BindView(R.id.tv_follow_instructions)
    public AppCompatTextView tvFollowInstructions;
    @BindView(R.id.tv_future)
    public AppCompatTextView tvFuture;
    @BindView(R.id.tv_instructions_done)
    public AppCompatTextView tvInstructionsDone;
    @BindView(R.id.tv_landmark)
    public AppCompatTextView tvLandmark;
    @BindView(R.id.tv_make_payment)
    public AppCompatTextView tvMakePayment;
    @BindView(R.id.tv_make_payment_fast)
    public AppCompatTextView tvMakePaymentFast;
    @BindView(R.id.tv_name)
    public AppCompatTextView tvName;
    @BindView(R.id.tv_now)
    public AppCompatTextView tvNow;
    @BindView(R.id.tv_now_deactive_label)
    public AppCompatTextView tvNowDeactiveLabel;
    @BindView(R.id.tv_number)
    public AppCompatTextView tvNumber;
    @BindView(R.id.tv_optional_description)
    public AppCompatTextView tvOptionalDescription;
    @BindView(R.id.tv_optional_title)
    public AppCompatTextView tvOptionalTitle;
    @BindView(R.id.tv_order_applicable)
    public AppCompatTextView tvOrderApplicable;
    @BindView(R.id.tv_paid_amount)
    public AppCompatTextView tvPaidAmount;
    @BindView(R.id.tv_pay_mode_selected)
    public AppCompatTextView tvPayModeSelected;
    @BindView(R.id.tv_pay_mode_selected_small)
    public AppCompatTextView tvPaySelectedSmall;
    @BindView(R.id.tv_pay_using)
    public AppCompatTextView tvPayUsing;
    @BindView(R.id.tv_payment_method)
    public AppCompatTextView tvPaymentMethod;
    @BindView(R.id.tv_payment_name)
    public AppCompatTextView tvPaymentName;
    @BindView(R.id.tv_pickup_address)
    public AppCompatTextView tvPickupAddress;
    @BindView(R.id.tv_samsung)
    public AppCompatTextView tvSamsung;
    @BindView(R.id.tv_save_card)
    public AppCompatTextView tvSaveCard;
    @BindView(R.id.tv_select_time_label)
    public AppCompatTextView tvSelectTimeLabel;
    @BindView(R.id.tv_stars)
    public AppCompatTextView tvStars;
    @BindView(R.id.tv_store_name)
    public AppCompatTextView tvStoreName;
    @BindView(R.id.tv_subtype_label)
    public AppCompatTextView tvSubtypeLabel;
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.tv_toolbar_title)
    public AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tv_total)
    public AppCompatTextView tvTotal;
    @BindView(R.id.tv_total_amount)
    public AppCompatTextView tvTotalAmount;
    @BindView(R.id.tv_total_items)
    public AppCompatTextView tvTotalItems;
    @BindView(R.id.tv_we_will_follow_instruction)
    public AppCompatTextView tvWeWillFollowInstruction;
    /**
     * Payment methods dialog. showPaymentMethodsDialog will not open a second one while it is
     * showing.
     */
    public AppDialog paymentMethodsDialog;
    /**
     * Store item last visible in Go Green options
     */
    public int goGreenLastVisible;
    /**
     * While true, selecting the now radio button does not trigger a new cart validation.
     */
    public boolean isNowRefreshSuppressed;
    @BindView(R.id.v_divider)
    public View vDivider;
    @BindView(R.id.v_dotted)
    public View vDotted;
    @BindView(R.id.view_divider)
    public View viewDivider;
    public Store selectedStore;
    public String orderSubType;
    /**
     * When true, the next cart validation that returns free items sends the user back and opens
     * the free items screen. It is reset after every validation either way.
     */
    public Boolean shouldShowFreeItems = Boolean.FALSE;
    /**
     * this field representing choosed payment method id from popup
     */
    public int selectedMethodId = -1;
    /**
     * When true, the payment options observer opens the methods dialog as soon as options arrive.
     */
    public boolean isResumed = false;
    /**
     * Pickup note taken from the arguments for PICKUP and DINEIN orders only. It is sent as the
     * instructions value of the order.
     */
    public String addressNote = null;
    /**
     * Marks the last request started so a retry can repeat it: 1 validate cart, 2 fetch payment
     * options, 3 place order, 4 wallet order or Google Pay, 5 advance slots, 6 verify OTP, 7
     * request OTP, 8 disable lightning pay, 9 wait for Firestore sign-in. The snackbar retry
     * handles 1, 2, 3, 4, 7 and 9, and the failure observer shows a toast instead of a snackbar
     * for 6.
     */
    public int pendingActionCode = 0;
    /**
     * Characters left for delivery instructions, starting from 200 in the default language and 100
     * otherwise. Each chip subtracts its text length, and it becomes the input's length filter.
     */
    public int remainingInstructionChars = 200;
    /**
     * Makes renderCartItems set up the instruction input only once, on the first non-empty cart
     * load.
     */
    public boolean isFirstLoad = true;
    /**
     * Set once any cart item is a limited offer. Nothing in this class resets it, so the later
     * option stays disabled for this fragment instance.
     */
    public boolean isLtoBlocked = false;
    /**
     * True while a saved card payment is going through the lightning pay pre-payment loader.
     * submitPayment uses it to pick the lightning pay progress dialog.
     */
    public boolean isLightningPayPending = false;
    /**
     * elapsedRealtime of the last accepted payment submit, compared against
     * PAYMENT_SINGLE_CLICK_DELAY.
     */
    public long lastSubmitTime = 0L;
    /**
     * Merges validation requests. Each requested validation adds an entry, only the first one
     * starts a call, and the validation observer polls one entry and resubmits if more are queued.
     */
    public Queue<Boolean> pendingCheckoutRequests = new ArrayDeque<>();
    /**
     * Marks that a validation should run. processCartUpdate queues an entry only while it is true.
     */
    public boolean isCheckoutRequested = false;
    /**
     * When true, a successful validation also fetches payment options. Address changes and a cart
     * that is not yet validated set it.
     */
    public boolean isFreshCheckout = false;
    /**
     * Read from the arguments. When true, the screen validates the cart and reloads payment
     * options, as for a fresh checkout.
     */
    public Boolean isAddressUpdatedAfterCart = Boolean.FALSE;
    /**
     * Sent with wallet orders and placeOrder. The attribute handler sets it to 1 when an order
     * retry comes from a token failure.
     */
    public int paymentAttempt = 0;
    /**
     * Lightning pay status sent with the order, either ENABLE or LATER. resolveLightningPayStatus
     * fills it when it is empty.
     */
    public String lightningPayStatus = LIGHTNING_PAY_DISMISS_KEY;
    /**
     * Identifier of the chosen card's subscription. It is sent with the order, and the lightning
     * path of handleCardSelection needs it to be non-empty.
     */
    public String subscriptionIdentifier = "";
    /**
     * Set on the disabled now label. A finger lift more than 300 ms after the last accepted one
     * posts the stored location failure to the failure LiveData again, which shows its dialog or
     * snackbar once more. It returns true, so the view receives no other touch handling.
     */
    public final View.OnTouchListener failureTouchListener = (view, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP && (event.getEventTime() - this.lastClickTime) > 300) {
            if (getContext() != null) {
                if (this.checkoutViewModel != null && this.lastFailureResponse != null) {
                    this.checkoutViewModel.getFailureResponseLiveData().setValue(new Event<>(this.lastFailureResponse));
                }
                this.lastClickTime = event.getEventTime();
            }
        }
        return true;
    };
    /**
     * Method id that buildFilteredPaymentOption made the default because it was the only allowed
     * one. consumePaymentOption applies it to the unfiltered options and resets it to -1.
     */
    public int preferredMethodId = -1;
    /**
     * Instruction editor state: 0 untouched, 1 editing (set by fireInstructionEvent) and 2 done
     * (set by finishInstructionEditing). A payment tap while it is 1 saves the instructions first.
     */
    public int instructionState = 0;
    /**
     * Largest single instruction the keyboard Done action accepts: 200 in the default language and
     * 100 otherwise. It is also shown as the counter total.
     */
    public int maxInstructionLength = 200;
    /**
     * First backspace on an empty input only highlights the last chip and sets this flag. The next
     * backspace on an empty input deletes that chip.
     */
    public boolean isChipEditing = false;
    /**
     * Order id received from the Firestore LiveData. While it is null and Firestore is on,
     * submitPayment refuses to submit and offers a retry instead.
     */
    public String firestoreOrderId = null;
    /**
     * Card token mapped to 0 right after the lightning switch is turned on and to 1 after a
     * disable request. A cancelled popup reverts the switch only for state 0, and
     * clearCardSubscriptions removes subscriptions only for tokens listed here.
     */
    public HashMap<String, Integer> cardSwitchStates = new HashMap<>();

    public static CheckOutFragment newInstance() {
        return new CheckOutFragment();
    }

    /**
     * The store id is saved under the pickup note key, so applyAddress later uses it as
     * addressNote for PICKUP and DINEIN orders.
     */
    public static CheckOutFragment newInstanceWithAmount(int orderType, float amount, String storeID) {
        CheckOutFragment fragment = new CheckOutFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.KEY_ORDER_TYPE, orderType);
        args.putFloat(AppConstants.KEY_ORDER_AMOUNT, amount);
        args.putString(AppConstants.KEY_PICKUP_NOTE, storeID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Firestore flag is read in setupViewModelAndObservers, and each cart validation replaces
     * it later.
     */
    public static CheckOutFragment newInstanceWithFlag(int orderType, boolean isFirestoreEnabled) {
        CheckOutFragment fragment = new CheckOutFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.KEY_ORDER_TYPE, orderType);
        args.putBoolean(AppConstants.KEY_FIRESTORE_ENABLED, isFirestoreEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless advance ordering is both enabled and available. It finds the status
     * whose type matches, ignoring case, stores it as selectedAdvanceOrderStatus and enables or
     * disables the later option from its flag. applyOrderTypeAvailability then runs, so when the
     * store carries advance order data its per-type flag decides the final state.
     */
    public void selectAdvanceOrderType(String orderType) {
        if (checkoutViewModel.isAdvanceOrderEnabled() && checkoutViewModel.isAdvanceOrderAvailable()) {
            List<AdvanceOrderServiceStatus> advanceOrderServiceStatuses = checkoutViewModel.getAdvanceOrderStatuses();
            // Without statuses nothing is stored, and the store check below is skipped too.
            if (advanceOrderServiceStatuses == null) {
                return;
            }
            for (AdvanceOrderServiceStatus serviceStatus : advanceOrderServiceStatuses) {
                if (serviceStatus.getType().equalsIgnoreCase(orderType)) {
                    this.selectedAdvanceOrderStatus = serviceStatus;
                    if (serviceStatus.isEnable()) {
                        enableFutureOrder();
                    } else {
                        // Only DELIVERY gets the delivery message; every other type shows the
                        // pickup message.
                        String message = orderType.equalsIgnoreCase("DELIVERY") ? checkoutViewModel.getDeliveryAdvanceOrderMessage() :
                                checkoutViewModel.getPickupAdvanceOrderMessage();
                        disableFutureOrder(message);
                    }
                    break;
                }
            }
            // Runs even when no status matched, so the store flags still apply to the later
            // option.
            applyOrderTypeAvailability(orderType);
        }
    }

    /**
     * Sends the order with the current selections. The Google Pay data is stored first so
     * onAuthenticationSuccess can resubmit the same payment after a Firestore retry.
     */
    public final void submitPayment(PaymentDataModel paymentDataModel) {
        this.paymentDataModel = paymentDataModel;
        // Firestore is enabled but no order id has been received yet, so offer a retry instead.
        if (isFirestoreEnabled && firestoreOrderId == null) {
            pendingActionCode = 9;
            showSnackbarError(getString(R.string.txt_something_went_wrong));
            return;
        }

        // With the view alive, the checkbox decides. Otherwise contactless is assumed only when it
        // is enabled and the user cannot change it.
        boolean contactLessDelivery =
                getActivity() != null && getView() != null && cbContactlessDelivery != null ?
                        cbContactlessDelivery.isChecked() :
                        checkoutViewModel != null && checkoutViewModel.isContactlessDeliveryEnabled()
                                && !checkoutViewModel.isContactlessDeliveryEditable();
        // The empty popup is a fallback for when the view model is missing; getLigtningPopup
        // replaces it otherwise.
        LightningPopup ligtningPopup = new LightningPopup();
        if (checkoutViewModel != null) {
            ligtningPopup = checkoutViewModel.getLigtningPopup(PopUpType.LOADING_SCREEN);
        }
        // Lightning pay card orders show the lightning pay loader, all others the regular checkout loader.
        if (isLightningPayPending && checkoutViewModel != null && checkoutViewModel.isLightningPayEnabled() &&
                !paymentOption.isLightningBlocked()
                && selectedMethodId == AppPreferences.getInstance().getCardPaymentMethodId()) {
            showLightningPayProgressDialog(ligtningPopup);
        } else {
            showCheckoutProgressDialog();
        }
        // Tracks the place-order tap before the request is sent.
        checkoutViewModel.trackPlaceOrderClick(paymentMethodName, isDefaultPayment, filteredPaymentOption, cardToken,
                argOrderType, selectedMethodId);

        // The slot time is sent only for a later order; a now order sends an empty string.
        submitCheckoutRequest(cartItems, locationId, selectedMethodId,
                deliveryInstructions, contactLessDelivery, cardToken, isDefaultPayment, paymentDataModel,
                addressNote, rbFuture.isChecked() ? selectedSlotTime : "", lightningPayStatus, subscriptionIdentifier);
    }

    /**
     * Sets the later option from the selected store's advance order flags for the given type,
     * where a value of 1 means allowed. Example: for CARHOP with getCarHop() equal to 0, the
     * option is disabled with the pickup message. Unknown types, missing store data, or advance
     * ordering being off or unavailable leave the views as they are.
     */
    public final void applyOrderTypeAvailability(String orderType) {
        if (checkoutViewModel.isAdvanceOrderEnabled() && checkoutViewModel.isAdvanceOrderAvailable()) {
            if (selectedStore == null || selectedStore.getAdvanceOrder() == null) {
                return;
            }
            switch (orderType) {
                case "DELIVERY":
                    if (selectedStore.getAdvanceOrder().getDel() == 1) {
                        enableFutureOrder();
                    } else {
                        disableFutureOrder(checkoutViewModel.getDeliveryAdvanceOrderMessage());
                    }
                    break;
                case "CARHOP":
                    if (selectedStore.getAdvanceOrder().getCarHop() == 1) {
                        enableFutureOrder();
                    } else {
                        disableFutureOrder(checkoutViewModel.getPickupAdvanceOrderMessage());
                    }
                    break;
                case "DINEIN":
                    if (selectedStore.getAdvanceOrder().getDin() == 1) {
                        enableFutureOrder();
                    } else {
                        disableFutureOrder(checkoutViewModel.getPickupAdvanceOrderMessage());
                    }
                    break;
                case "DRIVETHRU":
                    if (selectedStore.getAdvanceOrder().getDriveThru() == 1) {
                        enableFutureOrder();
                    } else {
                        disableFutureOrder(checkoutViewModel.getPickupAdvanceOrderMessage());
                    }
                    break;
                case "STORE":
                    if (selectedStore.getAdvanceOrder().getTak() == 1) {
                        enableFutureOrder();
                    } else {
                        disableFutureOrder(checkoutViewModel.getPickupAdvanceOrderMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes a place-order response. The loaders are hidden first. A cart validation block in the
     * response opens the review dialog. A placed order with Firestore on shows a loader and waits
     * for the order document. Otherwise a non-empty redirect URL goes to the payment page, and
     * anything else finishes the order at once.
     */
    public final void handleCheckoutData(Data data) {
        if (data == null) return;
        // Kept so later payment callbacks can reach the order info after the listener reports
        // back.
        checkoutData = data;
        hideCheckoutProgressDialog();
        hideLightningPayProgressDialog();
        if (data.getCartValidate() != null) {
            showCartReviewDialog(data.getCartValidate());
        } else if (data.getOrderPlaced() != null) {
            if (data.getOrderPlaced().isFirestoreEnable()) {
                showProgressDialog();
                // Collection, timeout and document key come from the view model's config. The
                // result comes back through the overridden payment callbacks of this class.
                noonpayHelper.startListening(
                        data.getOrderPlaced().getOrderInfo().getOrderId(),
                        checkoutViewModel.getFirestoreCollection(),
                        checkoutViewModel.getFirestoreTimeout(),
                        checkoutViewModel.getFirestoreDocumentKey());
            } else {
                if (data.getOrderPlaced().getNoonpayRedirectionUrl() != null && !data.getOrderPlaced().getNoonpayRedirectionUrl().isEmpty()) {
                    redirectToNoonpay(data);
                } else {
                    finishOrder(data, false);
                }
            }
        }
    }

    /**
     * Shows the coupon error dialog only when the validation dropped a coupon that the user still
     * has saved.
     */
    public final void maybeShowCouponError(CartValidationResModel cartValidation) {
        if (hasCouponError()) {
            showCouponDialog(cartValidation);
        }
    }

    /**
     * Completes a placed order. A redirect payment opens the success screen, any other payment
     * opens the order status screen with the order's id, and then the cart is cleared.
     */
    public final void finishOrder(Data data, boolean fromNoonPay) {
        cartViewModel.setOrderInfo(data.getOrderPlaced().getOrderInfo());
        // The fromNoonPay flag is true only when the caller finishes a redirect payment; the shown
        // callers pass false.
        if (fromNoonPay) {
            host.openOrderSuccess(data.getOrderPlaced().getOrderInfo(), true, true);
        } else {
            host.openOrderStatus(data.getOrderPlaced().getOrderInfo().getId(), true, false);
        }
        checkoutViewModel.clearCart();
        Log.e("SaveForFuture", String.valueOf(AppComponent.getInstance().getPreferences().isSaveForFuture()));
        for (int i = 0; i < AppComponent.getInstance().getPreferences().getSavedUserInstructions().size(); i++) {
            AppLogger.debug("Saved", AppComponent.getInstance().getPreferences().getSavedUserInstructions().get(i).getInstructionText());
        }
        for (int i = 0; i < AppComponent.getInstance().getPreferences().getCurrentInstructions().size(); i++) {
            AppLogger.debug("Current", AppComponent.getInstance().getPreferences().getCurrentInstructions().get(i).getInstructionText());
        }
        // Syncs the saved instructions before the current list is cleared.
        AppComponent.getInstance().getPreferences().syncSavedInstructions();
        checkoutViewModel.clearCurrentInstructions();
    }

    /**
     * Shows the A/B test message only when the test is on; otherwise the label keeps its layout
     * visibility.
     */
    public final void showAbTestMessage() {
        if (checkoutViewModel.isAbTestEnabled()) {
            tvABTestMsg.setVisibility(View.VISIBLE);
            tvABTestMsg.setText(checkoutViewModel.getAbTestMessage());
        }
    }

    /**
     * Puts the payment area back to the select-payment prompt and hides the chosen method views.
     */
    public void resetPaymentSelection() {
        tvMakePayment.setText(getString(R.string.select_payment_mode));
        clPaymentMethod.setVisibility(View.GONE);
        tvMakePayment.setVisibility(View.VISIBLE);
        clMakePayment.setVisibility(View.GONE);
    }

    /**
     * After a location check fails, the failure's attributes decide the later option. An
     * "advance-slot" action, matched ignoring case, enables it. Otherwise it is disabled with the
     * pickup message when a saved address exists with a type other than 2, and with the delivery
     * message in all other cases, including a missing address.
     */
    public final void applyFailureAttributes() {
        if (lastFailureResponse == null || lastFailureResponse.getAttributesList() == null || lastFailureResponse.getAttributesList().size() <= 0) {
            return;
        }
        boolean enableFutureOrderAttribute = false;
        for (Attributes attributes : lastFailureResponse.getAttributesList()) {
            if (!StringUtils.isEmpty(attributes.getAction()) && attributes.getAction().equalsIgnoreCase("advance-slot")) {
                enableFutureOrderAttribute = true;
                break;
            }
        }
        if (enableFutureOrderAttribute) {
            enableFutureOrder();
        } else {
            SavedAddress savedAddress = checkoutViewModel.getSavedAddress();
            String message = savedAddress != null && savedAddress.getDeliveryType() != 2 ?
                    checkoutViewModel.getPickupAdvanceOrderMessage() : checkoutViewModel.getDeliveryAdvanceOrderMessage();
            disableFutureOrder(message);
        }
    }

    /**
     * Shows the order confirmation dialog for the amount passed in the arguments. Each button that
     * closes the flow sets isOrderFlowCompleted, so this instance does not show the dialog again
     * for type 1.
     */
    public final void showLightningPromo(List<CartItem2> cartItems) {
        if (!isOrderFlowCompleted && getArguments().getInt(AppConstants.KEY_ORDER_TYPE) == 1
                || getArguments().getInt(AppConstants.KEY_ORDER_TYPE) == 2) {
            DialogUtils.showOrderConfirmationDialog(getActivity(), getArguments().getFloat(AppConstants.KEY_ORDER_AMOUNT), new DialogUtils.ScheduleListener() {
                @Override
                public void onEditCart() {
                    // Editing the cart switches the order type to 3 before the cart view model is
                    // asked to edit.
                    isOrderFlowCompleted = true;
                    argOrderType = 3;
                    cartViewModel.editCart(true);
                }

                @Override
                public void onGoBack() {
                    isOrderFlowCompleted = true;
                    host.navigateBack();
                }

                @Override
                public void onChangePaymentMethod() {
                    if (availableMethods != null && availableMethods.size() > 0) {
                        showPaymentMethodsDialog(false);
                    }
                }

                @Override
                public void onNegativeBtnClick() {
                    isOrderFlowCompleted = true;
                    DialogUtils.showInfoDialog(getActivity(), getString(R.string.uh_oh),
                            getString(R.string.your_order_has_not_been_placed),
                            getString(R.string.ok_got_it));
                }

                @Override
                public void onPositiveBtnClick() {
                    isOrderFlowCompleted = true;
                    // With a validated cart the order is placed through the throttle. If
                    // validation is still running, the loader is shown and the payment is not
                    // sent.
                    if (cartValidation != null) {
                        submitOrderThrottled(null);
                    } else if (isCheckingOut) {
                        showProgressDialog();
                    }
                }
            }, cartItems, cartViewModel.getSelectedAddress());
        }
    }

    /**
     * Reads the order type and decides isDeliveryFlow. The flow is true only when both the type
     * and amount keys are present and the type is neither 0 nor 3. Example: type 1 with an amount
     * gives true, type 3 gives false, and type 1 without an amount leaves the field unchanged.
     */
    public final void readArguments() {
        if (getArguments() != null) {
            if (getArguments().containsKey(AppConstants.KEY_ORDER_TYPE)) {
                argOrderType = getArguments().getInt(AppConstants.KEY_ORDER_TYPE);
            }
        }
        if (getArguments() != null) {
            if (getArguments().containsKey(AppConstants.KEY_ORDER_TYPE) && getArguments().containsKey(AppConstants.KEY_ORDER_AMOUNT)) {
                isDeliveryFlow =
                        getArguments().getInt(AppConstants.KEY_ORDER_TYPE) != 0 && getArguments().getInt(AppConstants.KEY_ORDER_TYPE) != 3;
            }
        }
    }

    /**
     * Hands the redirect URL and the order's id to the host, which opens the payment page.
     */
    public final void redirectToNoonpay(Data data) {
        host.openNoonpay(data.getOrderPlaced().getNoonpayRedirectionUrl(), data.getOrderPlaced().getOrderInfo().getId());
    }

    /**
     * For a later order, clears the chosen method when the advance order status does not allow
     * selectedMethodId.
     */
    public final void validateAdvanceOrderPayment() {
        if (selectedAdvanceOrderStatus != null && selectedAdvanceOrderStatus.getPaymentMethods() != null && !selectedAdvanceOrderStatus.getPaymentMethods().contains(selectedMethodId)) {
            resetPaymentSelection();
        }
    }

    /**
     * Runs after a method is picked in the dialog and acts only on the card method, matched by
     * name ignoring case. When lightning pay is usable, a saved card's block state decides: 0 opts
     * in, 1 pays normally, and 2 asks again once three days have passed since the block. Without a
     * saved card, the popup appears unless the user consented or was blocked less than three days
     * ago.
     */
    public void handleCardSelection(SavedCard savedCard, MethodsData selectedMethod) {
        if (selectedMethod.getName().equalsIgnoreCase(getString(R.string.payment_type_card))) {
            if (!paymentOption.isLightningBlockedUser() && checkoutViewModel.isLightningPayEnabled() && !paymentOption.isLightningBlocked()) {
                if (savedCard != null) {
                    if (!paymentOption.isLightningBlocked()) {
                        switch (savedCard.getIsLightningBlocked()) {
                            case 0:
                                lightningPayStatus = LIGHTNING_PAY_KEY;
                                // The pre-payment loader runs only for a card with a subscription
                                // and a total within the lightning limit. Example: a limit of 500
                                // and a total of 120 show the loader; a total of 600 pays
                                // directly.
                                if (!StringUtils.isEmpty(subscriptionIdentifier)
                                        && cartViewModel.getCheckoutViewsModel().getAmountDistributions() != null
                                        && checkoutViewModel.getLightningPayLimit() >= ErrorLogger.getTotalAmount(cartViewModel.getCheckoutViewsModel().getAmountDistributions())) {
                                    showPrePaymentLoader();
                                } else {
                                    isLightningPayPending = false;
                                    submitSelectedPayment();
                                }
                                break;
                            case 1:
                                isLightningPayPending = false;
                                submitSelectedPayment();
                                break;
                            case 2:
                                isLightningPayPending = false;
                                if (ErrorLogger.hasDaysElapsed(AppPreferences.getInstance().getLightningBlockedAt(), 3L)) {
                                    // Answering the concern popup stores the answer as the status
                                    // and the card's subscription id before paying. Dismissing it
                                    // sends nothing.
                                    LightningPopup lightningPopup1 = checkoutViewModel.getLigtningPopup(PopUpType.CONCERN_POP_UP);
                                    DialogUtils.showLightningConcernDialog(getActivity(), lightningPopup1, "SelectedCard", "Checkout", new DialogUtils.ConcernListener() {
                                        @Override
                                        public void onOptionSelected(String value) {
                                            lightningPayStatus = value;
                                            subscriptionIdentifier = savedCard.getSubscription() != null ? savedCard.getSubscription().getIdentifier() : "";
                                            submitSelectedPayment();
                                        }

                                        @Override
                                        public void onNegativeBtnClick() {

                                        }
                                    });
                                } else {
                                    isLightningPayPending = false;
                                    submitSelectedPayment();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        isLightningPayPending = false;
                        submitSelectedPayment();
                    }
                } else {
                    // Zero means the user was never blocked, so the consent flag decides instead.
                    long lightBlockedTime = AppPreferences.getInstance().getLightningBlockedAt();
                    if (lightBlockedTime > 0) {
                        if (!ErrorLogger.hasDaysElapsed(lightBlockedTime, 3L)) {
                            isLightningPayPending = false;
                            submitSelectedPayment();
                        } else {
                            showLightningPopup("AddNewCard", null, false, null);
                        }
                    } else {
                        if (AppPreferences.getInstance().isLightningConsentGiven()) {
                            isLightningPayPending = false;
                            submitSelectedPayment();
                        } else {
                            showLightningPopup("AddNewCard", null, false, null);
                        }
                    }
                }
            } else {
                isLightningPayPending = false;
                submitSelectedPayment();
            }
        }
    }

    /**
     * A store that reports offline disables the now option; a null store counts as online.
     */
    public final void updateNowOption(Store store) {
        if (store != null && !store.isOnline()) {
            disableNowOrder();
        } else {
            enableNowOrder();
        }
    }

    /**
     * Needs the bill rows and a chosen method with a non-empty type and a merchant id, and does
     * nothing otherwise. The total of the bill rows becomes the request amount. The sheet result
     * comes back in onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
     */
    public void launchGooglePay() {
        if (cartViewModel.getCheckoutViewsModel() != null && cartViewModel.getCheckoutViewsModel().getAmountDistributions() != null) {
            if (selectedMethod != null && selectedMethod.getType() != null &&
                    selectedMethod.getMerchantId() != null && selectedMethod.getType().length() > 0) {
                // Set before the request is built so a retry repeats the wallet order path.
                pendingActionCode = 4;
                Optional<JSONObject> paymentDataRequestJson =
                        GooglePayHelper.getPaymentDataRequest(ErrorLogger.getTotalAmount(cartViewModel.getCheckoutViewsModel().getAmountDistributions()), selectedMethod);
                // An empty Optional means the request could not be built, so nothing is launched.
                if (!paymentDataRequestJson.isPresent()) {
                    return;
                }
                PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());
                if (request != null && getActivity() != null) {
                    AutoResolveHelper.resolveTask(googlePaymentsClient.loadPaymentData(request),
                            getActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Undoes disableNowOrder and removes the replay touch listener, so taps on the label reach the
     * radio button as usual.
     */
    public final void enableNowOrder() {
        rbNow.setEnabled(true);
        rbNow.setOnTouchListener(null);
        tvNow.setOnTouchListener(null);
        tvNow.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.black));
        tvNow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvNowDeactiveLabel.setVisibility(View.GONE);
        tvNow.setAlpha(0.99f);
        rbNow.setAlpha(0.99f);
    }

    /**
     * Greys out the later option, shows a disabled icon and puts the reason text in the time
     * label. The radio button is disabled but keeps its checked state.
     */
    public final void disableFutureOrder(String errorMessage) {
        tvFuture.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.colorOrderNowDeactive));
        tvFuture.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.ic_order_now_disabled), null);
        rbFuture.setEnabled(false);
        tvSelectTimeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvSelectTimeLabel.setBackground(null);
        tvSelectTimeLabel.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.color_ff6900));
        tvSelectTimeLabel.setText(errorMessage);
        tvFuture.setAlpha(0.5f);
        tvSelectTimeLabel.setAlpha(0.5f);
    }

    /**
     * Unchecks and disables the now option. failureTouchListener is attached to the label so
     * tapping it shows the stored failure again.
     */
    public final void disableNowOrder() {
        rbNow.setEnabled(false);
        rbNow.setChecked(false);
        tvNow.setOnTouchListener(failureTouchListener);
        Drawable drawable =
                DrawableUtils.getTintedDrawable(requireActivity(), R.drawable.ic_order_now_disabled, R.color.color_ff6900);
        tvNow.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvNowDeactiveLabel.setVisibility(View.VISIBLE);
        tvNowDeactiveLabel.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.color_ff6900));
        tvNow.setAlpha(0.5f);
        tvNowDeactiveLabel.setAlpha(0.5f);
        rbNow.setAlpha(0.5f);
    }

    /**
     * A limited-offer item in the cart (getLimitedOffer() equal to 1) blocks later orders with a
     * fixed message. Otherwise the option is enabled and the time label reset to the label for the
     * saved address type.
     */
    public final void enableFutureOrder() {
        if (cartItems != null) {
            for (CartItem2 cartItemData : cartItems) {
                // Every item is checked, but once the flag is true the condition skips the
                // remaining items.
                if (!isLtoBlocked && cartItemData.getCartItem().getProduct().getLimitedOffer() == 1) {
                    isLtoBlocked = true;
                }
            }
        }
        if (isLtoBlocked) {
            disableFutureOrder("This feature is not available for LTO products");
        } else {
            rbFuture.setEnabled(true);
            tvFuture.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.black));
            tvFuture.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_line, 0);
            SavedAddress savedAddress = checkoutViewModel.getSavedAddress();
            if (savedAddress != null) {
                tvSelectTimeLabel.setText(StringUtils.getOrderTimeLabel(savedAddress.getDeliveryType()));
            }
            tvSelectTimeLabel.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.item_detail_title));
            tvFuture.setAlpha(1f);
            tvSelectTimeLabel.setAlpha(1f);
        }
    }

    /**
     * This method clear the card subscriptions ids from saved cards.
     */
    public final void clearCardSubscriptions() {
        // Strips the subscription from each user card whose token appears in cardSwitchStates, so
        // a card whose lightning pay was just changed is not sent with its old subscription.
        if (paymentOption != null && paymentOption.getUserCards() != null && cardSwitchStates != null) {
            for (SavedCard savedCard : paymentOption.getUserCards()) {
                if (savedCard.getSubscription() != null) {
                    if (cardSwitchStates.containsKey(savedCard.getToken())) {
                        savedCard.setSubscription(null);
                    }
                }
            }
        }
    }

    /**
     * Renders the bill breakdown rows of the checkout.
     */
    public void renderAmountDetails(CheckoutViewsModel cartViewsModel) {
        // A null model or a null row list leaves the existing rows in place.
        if (cartViewsModel == null) {
            return;
        }
        if (cartViewsModel.getAmountDistributions() == null) {
            return;
        }
        // Old rows are removed before the config check, so a missing amount map leaves the section
        // empty.
        if (llAmountDetailItems.getChildCount() > 0) {
            llAmountDetailItems.removeAllViews();
        }
        if (ErrorLogger.getAppConfig() == null || ErrorLogger.getAppConfig().getCartAmountHashmap() == null) {
            return;
        }
        HashMap<String, String> cartAmountMapping = ErrorLogger.getAppConfig().getCartAmountHashmap();
        // Rows follow the order of the distribution list, and rows with an empty type are skipped.
        for (final Amount amounts : cartViewsModel.getAmountDistributions()) {
            if (amounts != null && (!StringUtils.isEmpty(amounts.getType()))) {
                View itemView;
                // The TOTAL row uses its own layout and also updates the total and paid labels.
                if (amounts.getType().equalsIgnoreCase("TOTAL")) {
                    itemView = LayoutInflater.from(llAmountDetailItems.getContext()).inflate(R.layout.layout_single_item_cart_billing_total,
                            llAmountDetailItems, false);
                    TextView tvVatInfo = (AppCompatTextView) itemView.findViewById(R.id.tv_vat_info);
                    // VAT info appears only when VAT is switched on (value 1) and the VAT amount
                    // is above zero.
                    if (AppPreferences.getInstance().getIsVatEnabled() == 1 &&
                            cartViewsModel.getVat() != null && cartViewsModel.getVat().getAmount() > 0) {
                        tvVatInfo.setVisibility(View.VISIBLE);
                        tvVatInfo.setText(String.format(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.vat_format), translateAmountType(cartAmountMapping,
                                cartViewsModel.getVat().getType()),
                                StringUtils.formatAmount(cartViewsModel.getVat().getAmount()), AppComponent.getInstance().getCartManager().getCurrency()));
                    } else {
                        tvVatInfo.setVisibility(View.GONE);
                    }
                    tvTotalAmount.setText(String.format(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.format_product_price), "", StringUtils.formatAmount(amounts.getAmount()), AppComponent.getInstance().getCartManager().getCurrency()));
                    tvPaidAmount.setText(String.format(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.format_product_price), "", StringUtils.formatAmount(amounts.getAmount()), AppComponent.getInstance().getCartManager().getCurrency()));
                } else {
                    itemView = LayoutInflater.from(llAmountDetailItems.getContext()).inflate(R.layout.layout_single_item_cart_billing,
                            llAmountDetailItems, false);

                }
                TextView itemInfo = itemView.findViewById(R.id.tv_item_info);
                TextView itemAmount = itemView.findViewById(R.id.tv_item_amount);
                itemInfo.setText(translateAmountType(cartAmountMapping, amounts.getType()));

                // Only an EXCLUSIVE_TAX row with sub-taxes gets the info icon, which opens a popup
                // listing each sub-tax with its mapped label.
                if (amounts.getType().equalsIgnoreCase("EXCLUSIVE_TAX") && amounts.getSubTaxList() != null && amounts.getSubTaxList().size() > 0) {
                    ImageView icTaxInfo = (AppCompatImageView) itemView.findViewById(R.id.ic_tax_info);
                    icTaxInfo.setVisibility(View.GONE);
                    icTaxInfo.setVisibility(View.VISIBLE);
                    icTaxInfo.setOnClickListener(view -> DialogUtils.showTaxInfoPopup(itemInfo, amounts.getSubTaxList(),
                            cartAmountMapping, translateAmountType(cartAmountMapping, amounts.getType()),
                            false));
                }

                itemAmount.setText(String.format(Locale.ENGLISH, itemAmount.getContext().getString(R.string.format_product_price),
                        "", AmountFormatter.format(amounts.getAmount()), AppComponent.getInstance().getCartManager().getCurrency()));

                // A "subtract" action rewrites the amount with a leading "- " and the coupon
                // color. Example: a discount of 10 shows "- " before the formatted 10 and the
                // currency.
                if (amounts.getAction().equalsIgnoreCase("subtract")) {
                    itemAmount.setText(String.format(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.format_product_price), "- ", AmountFormatter.format(amounts.getAmount()),
                            AppComponent.getInstance().getCartManager().getCurrency()));
                    itemAmount.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.cart_coupon_apply));
                }

                llAmountDetailItems.addView(itemView);
            }
        }
    }

    /**
     * Marks code 5 and reloads the advance order slots, for example after the later option is
     * picked.
     */
    public void requestCartRefresh() {
        pendingActionCode = 5;
        showProgressDialog();
        checkoutViewModel.fetchAdvanceOrderSlots();
    }

    /**
     * Reapplies the saved language to the activity before paying. Any failure, such as a missing
     * activity, is logged and ignored.
     */
    public void updateLanguage() {
        try {
            ((BaseActivity) Objects.requireNonNull(getActivity())).setLocale(AppPreferences.getInstance().getLanguage());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Stores the items, sets up the instruction input on the first non-empty load, and writes the
     * count and one-line summary. Example: 2 of one product, 1 of another and a free item count of
     * 1 give "2 A, 1 B, 1 free item name" and a count of 4. The singular string is used only for a
     * total of exactly 1.
     */
    public void renderCartItems(List<CartItem2> items) {
        if (items == null) {
            return;
        }
        cartItems = items;
        if (!items.isEmpty()) {
            // Setup runs only when instructions are turned on, and isFirstLoad stays true
            // otherwise, so a later load can still set them up.
            if (items.size() > 0 && isFirstLoad) {
                if (checkoutViewModel.showDeliveryInstructions()) {
                    configureInstructionInput();
                    setupInstructionListeners();
                    isFirstLoad = false;
                    // Instructions are keyed by the first cart line's id.
                    checkoutViewModel.getAllInstructions(true, items.get(0).getCartItem().getId());
                }
            }
        }
        StringBuilder lineItem = new StringBuilder();
        int allLineItems = 0;
        for (CartItem2 item : items) {
            allLineItems = allLineItems + item.getCartItem().getQuantity();
            lineItem.append(lineItem.length() == 0 ? "" : ", ")
                    .append(item.getCartItem().getQuantity()).append(" ")
                    .append(item.getProduct().getName());
        }
        // Only the first free item is named, but the count adds the cart manager's total free item
        // count.
        FreeItems freeItems = AppComponent.getInstance().getCartManager().getFreeItems();
        if (freeItems != null && freeItems.getEnFreeItemDbDtoList() != null && freeItems.getEnFreeItemDbDtoList().size() > 0) {
            lineItem.append(lineItem.length() == 0 ? "" : ", ")
                    .append(freeItems.getEnFreeItemDbDtoList().get(0).getQty()).append(" ")
                    .append(freeItems.getEnFreeItemDbDtoList().get(0).getName());
            allLineItems = allLineItems + AppComponent.getInstance().getCartManager().getFreeItemCount();
        }
        if (allLineItems == 1) {
            tvTotalItems.setText(String.format(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string._item), String.valueOf(allLineItems)));
        } else {
            tvTotalItems.setText(String.format(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string._items), String.valueOf(allLineItems)));
        }
        tvDetail.setText(lineItem.toString());
    }

    /**
     * In the confirmation flow the location is the address id; otherwise it is the store id. The
     * note from the arguments applies only to PICKUP or DINEIN orders and is cleared for other
     * types.
     */
    public void applyAddress(Address address, String orderType) {
        if (isDeliveryFlow) {
            locationId = address.getAddressId();
        } else {
            locationId = address.getStoreId();
        }
        if ((orderType.equalsIgnoreCase("PICKUP") || orderType.equalsIgnoreCase("DINEIN")) && getArguments() != null && getArguments().containsKey(AppConstants.KEY_PICKUP_NOTE)) {
            addressNote = getArguments().getString(AppConstants.KEY_PICKUP_NOTE);
        } else {
            addressNote = null;
        }
        selectedOrderType = orderType;
    }

    @Override
    public void onCheckPaymentStatus() {
        // Ignored once the fragment is detached or before the view model exists.
        if (!isAdded() || checkoutViewModel == null) return;

        if (checkoutData != null
                && checkoutData.getOrderPlaced() != null
                && checkoutData.getOrderPlaced().getOrderInfo() != null
                && !StringUtils.isEmpty(checkoutData.getOrderPlaced().getOrderInfo().getOrderId())
        ) {
            // Asks the server for a fresh redirect URL for the placed order's order id.
            checkoutViewModel.getNoonpayRetryData(checkoutData.getOrderPlaced().getOrderInfo().getOrderId())
                    .observe(this, noonpayRetryDataEvent -> {
                        // Already-handled events are skipped so a re-delivered value does not
                        // redirect twice.
                        if (noonpayRetryDataEvent != null && noonpayRetryDataEvent.isAlreadyHandled()) {
                            return;
                        }
                        if (!isAdded()) return;
                        if (noonpayRetryDataEvent != null) {
                            NoonpayRetryData retryData = noonpayRetryDataEvent.getData();
                            // A new URL stops the listener and redirects. A lightning pay result
                            // without a URL counts as paid. Anything else reports the pending
                            // message through the helper.
                            if (retryData != null && !StringUtils.isEmpty(retryData.getNoonpayRedirectionUrl())) {
                                if (noonpayHelper != null) {
                                    noonpayHelper.finish();
                                }
                                onNoonpayUrlReceived(retryData.getNoonpayRedirectionUrl());
                            } else {
                                if (retryData != null && retryData.isLightningPayEnable()) {
                                    if (noonpayHelper != null) {
                                        noonpayHelper.finish();
                                    }
                                    onLightningPaySuccess();
                                } else {
                                    if (noonpayHelper != null) {
                                        noonpayHelper.notifyFailure(checkoutViewModel.getPaymentPendingMessage());
                                    }
                                }
                            }
                        } else if (noonpayHelper != null) {
                            noonpayHelper.notifyFailure(checkoutViewModel.getPaymentPendingMessage());
                        }
                    });
        } else {
            // No order info → treat as failed
            failedToGetNoonPayUrl();
        }
    }

    /**
     * Applies one of three instruction layouts. Not initial means editing, with chips, suggestions
     * and an auto-height container. Initial with no instructions collapses to a 55 dp prompt.
     * Initial with instructions shows a saved summary with a Change button and the scope text.
     */
    public final void applyInstructionModel(AddInstructionModel addInstructionModel) {
        if (!addInstructionModel.isInitialView()) {
            tvAddInstructions.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvAddInstructions.setVisibility(View.GONE);
            llAddInstruction.setVisibility(View.GONE);
            imgExpendedArrow.setVisibility(View.VISIBLE);
            imgDownArrow.setVisibility(View.GONE);
            showInstructionViews();
            renderUserInstructions(addInstructionModel.getUserAddedInstructions(), addInstructionModel.isInitialView());
            renderPrefetchedInstructions(addInstructionModel.getPreFetchedInstructions());
            cbSaveInstructions.setEnabled(true);
            etInstruction.requestFocus();
            // Changing the held params only takes effect when setLayoutParams is called at the end
            // of the method.
            instructionLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (addInstructionModel.getUserAddedInstructions() == null || addInstructionModel.getUserAddedInstructions().size() == 0) {
            tvAddInstructions.setVisibility(View.VISIBLE);
            llAddInstruction.setVisibility(View.VISIBLE);
            cbSaveInstructions.setEnabled(false);
            hideInstructionViews();
            imgExpendedArrow.setVisibility(View.GONE);
            imgDownArrow.setVisibility(View.VISIBLE);
            instructionLayoutParams.height = ActivityUtils.dpToPx(55, App.getContext());
        } else {
            showInstructionsSaved();
            cbSaveInstructions.setEnabled(false);
            cbSaveInstructions.setVisibility(View.GONE);
            renderUserInstructions(addInstructionModel.getUserAddedInstructions(), addInstructionModel.isInitialView());
            if (!addInstructionModel.isSaveForFuture()) {
                tvOrderApplicable.setText(getString(R.string.applicable_for_this_order_only));
            } else {
                tvOrderApplicable.setText(getString(R.string.applicable_for_all_order_only));
            }

            instructionLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (addInstructionModel.getUserAddedInstructions() != null && addInstructionModel.getUserAddedInstructions().size() > 0) {
            // A single space replaces the placeholder once chips exist, so the placeholder does
            // not sit beside them.
            etInstruction.setHint(" ");
        } else {
            etInstruction.setHint(addInstructionModel.getInstructionPlaceholder());
        }

        clInstructionContainer.setLayoutParams(instructionLayoutParams);
        cbSaveInstructions.setChecked(addInstructionModel.isSaveForFuture());
        tvFollowInstructions.setText(addInstructionModel.getInstructionPlaceholder());
    }

    /**
     * Checks whether the store can take orders now at this point. A success with a store replaces
     * selectedStore and updates the now and later options.
     */
    public void fetchStoreLocation(double latitude, double longitude, String orderSubType, int storeId, int areaId) {
        checkoutViewModel.validateLocation(latitude, longitude, orderSubType, storeId, areaId).observe(getViewLifecycleOwner(), new Observer<Result<LocationValidator>>() {
            @Override
            public void onChanged(Result<LocationValidator> locationValidatorResult) {
                if (locationValidatorResult.isSuccessful()) {
                    if (locationValidatorResult.getData() != null) {
                        if (locationValidatorResult.getData().getStore() != null) {
                            selectedStore = locationValidatorResult.getData().getStore();
                            updateNowOption(locationValidatorResult.getData().getStore());
                            applyOrderTypeAvailability(orderSubType);
                        }
                    }
                } else {
                    if (locationValidatorResult.getFailureResponse() != null) {
                        // Only a 400 failure that carries a note disables the now option. The
                        // failure is kept so its attributes and a tap on the label can use it.
                        if (locationValidatorResult.getFailureResponse().getCode() == 400) {
                            if (locationValidatorResult.getFailureResponse().getNote() != null) {
                                if (!StringUtils.isEmpty(locationValidatorResult.getFailureResponse().getNote().getNote())) {
                                    tvNowDeactiveLabel.setText(locationValidatorResult.getFailureResponse().getNote().getNote());
                                }
                                disableNowOrder();
                                lastFailureResponse = locationValidatorResult.getFailureResponse();
                                applyFailureAttributes();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires up the delivery instruction input, its chips and the done/change buttons.
     */
    public void setupInstructionListeners() {
        // Both the prompt and the arrow reset the length limit for the current language and open
        // the editor.
        tvAddInstructions.setOnClickListener(view -> {
            maxInstructionLength = AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
            fireInstructionEvent("ClickEmpty");
        });
        imgDownArrow.setOnClickListener(view -> {
            maxInstructionLength = AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
            fireInstructionEvent("ClickEmpty");
        });

        etInstruction.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done commits non-empty text no longer than maxInstructionLength, trimmed, and
                // subtracts its length from the budget. The input is cleared whether or not the
                // text was committed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!StringUtils.isEmpty(etInstruction.getText()) && etInstruction.getText().length() <= maxInstructionLength) {
                        if (remainingInstructionChars > 0) {
                            remainingInstructionChars = remainingInstructionChars - etInstruction.getText().length();
                        }
                        checkoutViewModel.addUserInstruction(etInstruction.getText().toString().trim());
                    }
                    etInstruction.setText(null);
                }
                return true;
            }
        });
        etInstruction.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace handling relies on the chip group ending with the input view, so index
                // childCount - 2 is the last chip. The first press bolds that chip, and a second
                // press on an empty input deletes it. The method returns false so the key still
                // edits the text.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        int childCount = chipContainer.getChildCount();
                        if (childCount > 1) {
                            if (!isChipEditing) {
                                isChipEditing = true;
                                View lastDescriptionTextView = chipContainer.getChildAt(childCount - 2);
                                if (lastDescriptionTextView instanceof TextView) {
                                    Typeface typeface;
                                    typeface = ResourceProvider.Companion.getInstance(App.getContext()).getFont(R.font.muli_extrabold);
                                    ((TextView) lastDescriptionTextView).setTypeface(typeface);
                                }
                            } else {
                                if (StringUtils.isEmpty(etInstruction.getText())) {
                                    isChipEditing = false;
                                    checkoutViewModel.deleteLastChip();
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });

        /*
         * When there is a comma , then add a chip  , and empty the edit text.
         * */
        etInstruction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the budget left after the typed text. Example: a budget of 150 and 20
                // typed characters show 130/200.
                tvCounter.setText((remainingInstructionChars - s.toString().length()) + "/" + maxInstructionLength);
                AppLogger.debug("Count", (remainingInstructionChars - s.toString().length()) + "/" + maxInstructionLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input below runs this watcher again with empty text, which returns
                // here.
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                if (s.toString().contains(",")) {
                    // A lone comma is discarded. Longer text becomes a chip with every comma
                    // removed.
                    if (s.length() > 1) {
                        checkoutViewModel.addUserInstruction(etInstruction.getText().toString().replace(",", ""));
                    }
                    etInstruction.setText(null);
                }
            }
        });


        tvInstructionsDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracts the uncommitted text from the budget before deciding what the button
                // does.
                if (remainingInstructionChars > 0) {
                    remainingInstructionChars = remainingInstructionChars - etInstruction.getText().length();
                }
                // The button text tells the two states apart: Change reopens the editor, and Done
                // commits any text and saves.
                if (tvInstructionsDone.getText().toString().equalsIgnoreCase(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.change))) {
                    maxInstructionLength =
                            AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
                    fireInstructionEvent("ClickChange");
                } else {
                    if (etInstruction.getText().length() > 0) {
                        checkoutViewModel.addUserInstruction(etInstruction.getText().toString());
                        etInstruction.setText(null);
                    }
                    finishInstructionEditing();
                }
            }
        });

        cbSaveInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the save-for-future choice in the view model as soon as the box is ticked
                // or cleared.
                checkoutViewModel.setSaveInfoForFuture(cbSaveInstructions.isChecked());
            }
        });
        imgExpendedArrow.setOnClickListener(view -> {
            // In the saved summary state the arrow does nothing.
            if (tvInstructionsDone.getText().toString().equalsIgnoreCase(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.change))) {
                return;
            }
            etInstruction.getText().clear();
            if (etInstruction.getText().length() == 0) {
                etInstruction.setText(null);
                finishInstructionEditing();
                // ArrowAction runs 200 ms later on the main thread, after the save has started.
                new Handler(Looper.getMainLooper()).postDelayed(new ArrowAction(this), 200);
            }
        });
    }

    /**
     * Returns the display label for a bill type from the config map, or the type itself when no
     * mapping exists. Example: a map without "TAX" returns "TAX" unchanged.
     */
    public String translateAmountType(HashMap<String, String> billMap, String orderType) {
        if (billMap != null) {
            String mappedType = billMap.get(orderType);
            if (mappedType != null) {
                orderType = mappedType;
            }
        }
        return orderType;
    }

    /**
     * Must run before applyInstructionModel, which changes the container params captured here. The
     * limit, the budget and the input filter are all 200 in the default language and 100
     * otherwise.
     */
    public void configureInstructionInput() {
        isChipEditing = false;
        maxInstructionLength =
                AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
        remainingInstructionChars =
                !AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 100 : 200;
        etInstruction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(remainingInstructionChars)});
        instructionLayoutParams = clInstructionContainer.getLayoutParams();
    }

    /**
     * Used for a now order. A default chosen earlier by buildFilteredPaymentOption is applied to
     * the full option and then forgotten.
     */
    public PaymentOption consumePaymentOption() {
        if (preferredMethodId != -1) {
            ErrorLogger.setDefaultPaymentMethod(paymentOption, preferredMethodId);
            preferredMethodId = -1;
        }
        return paymentOption;
    }

    /**
     * Fills the address card for the saved address type: 2 delivery, 1 pickup (store or carhop), 4
     * dine-in and 5 drive-thru. Each branch sets the order type, location id, texts and icons,
     * then checks advance ordering and the store's live availability. Now is pre-checked before
     * any branch runs.
     */
    public void renderAddress(SavedAddress savedAddress) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (savedAddress == null) {
            return;
        }
        rbNow.setChecked(true);

        // Delivery uses the address's coordinates with store and area ids of 0.
        if (savedAddress.getDeliveryType() == 2 && savedAddress.getAddress() != null) {
            applyAddress(savedAddress.getAddress(), "DELIVERY");
            tvAddressType.setVisibility(View.VISIBLE);
            tvAddressLabel.setVisibility(View.INVISIBLE);
            tvAddressTag.setText(getString(R.string.we_deliver_your_order_here));
            tvAddressType.setText(getAddressLabel(savedAddress.getAddress().getTag()));
            if (savedAddress.getAddress() != null && savedAddress.getAddress().getFullAddress() != null &&
                    savedAddress.getAddress().getFullAddress().length() > 0) {
                tvAddress.setText(savedAddress.getAddress().getFullAddress().trim());
            }

            selectedOrderType = "DELIVERY";
            orderSubType = "DELIVERY";
            tvStoreName.setText(
                    String.format(Locale.getDefault(), "%s, %s",
                            savedAddress.getAddress().getBuildingName(), savedAddress.getAddress().getAreaName())
            );
            clDeliveryInstructions.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(savedAddress.getAddress().getLandmark())) {
                tvLandmark.setVisibility(View.VISIBLE);
                tvLandmark.setText(ActivityUtils.getHighlightedText(
                        String.format("%s: %s", getString(R.string.nearest_landmark),
                                savedAddress.getAddress().getLandmark()), getString(R.string.nearest_landmark), R.color.colorLandMarkText, 1.0F,
                        App.getContext()));
            } else {
                tvLandmark.setVisibility(View.GONE);
            }
            cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
            tvNow.setText(getString(R.string.deliver_now));
            ivAddressType.setImageResource(R.drawable.ic_my_order);
            selectAdvanceOrderType("DELIVERY");
            fetchStoreLocation(savedAddress.getAddress().getLatitude(), savedAddress.getAddress().getLongitude(), "DELIVERY", 0, 0);
        } else if (savedAddress.getDeliveryType() == 1 && savedAddress.getStore() != null) {
            selectedOrderType = "PICKUP";
            locationId = savedAddress.getStore().getId();
            tvStoreName.setVisibility(View.VISIBLE);
            tvAddressType.setVisibility(View.GONE);
            tvAddressLabel.setVisibility(View.VISIBLE);
            tvDeliveryInstruction.setVisibility(View.GONE);

            // Only carhop shows the vehicle instructions block.
            if (savedAddress.getStore().getAddressSubType() != null &&
                    savedAddress.getStore().getAddressSubType().equalsIgnoreCase("CARHOP")) {
                tvSubtypeLabel.setText(getString(R.string.serving_order_to_vehicle));
                ivSubtypeImage.setImageResource(R.drawable.ic_checkout_carhop);
                tvDeliveryInstruction.setVisibility(View.VISIBLE);
                tvDeliveryInstruction.setText(savedAddress.getStore().getDeliveryInstructions());
                clDeliveryInstructions.setVisibility(View.VISIBLE);
                tvAddressTag.setText(getString(R.string.carhop_details));
                tvNow.setText(getString(R.string.carhop_now));
                ivAddressType.setImageResource(R.drawable.group_2);
                orderSubType = "CARHOP";
            } else {
                clDeliveryInstructions.setVisibility(View.GONE);
                tvAddressTag.setText(getString(R.string.pickup_store_details));
                tvNow.setText(getString(R.string.self_pickup_now));
                ivAddressType.setImageResource(R.drawable.pickup_icon);
                orderSubType = "STORE";
            }
            deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
            tvStoreName.setText(savedAddress.getStore().getLocalizedName());
            tvAddressLabel.setText(getString(R.string.store_address));
            tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
            cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
            selectedStore = savedAddress.getStore();
            selectAdvanceOrderType("CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType()) ? "CARHOP" : "STORE");
            fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType()) ? "CARHOP" : "STORE", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());
        } else if (savedAddress.getDeliveryType() == 4 && savedAddress.getStore() != null) {
            selectedOrderType = "DINEIN";
            orderSubType = "DINEIN";
            locationId = savedAddress.getStore().getId();
            tvStoreName.setVisibility(View.VISIBLE);
            tvAddressType.setVisibility(View.GONE);
            tvAddressLabel.setVisibility(View.VISIBLE);
            tvDeliveryInstruction.setVisibility(View.VISIBLE);
            tvSubtypeLabel.setText(getString(R.string.serving_order_to));
            ivSubtypeImage.setImageResource(R.drawable.ic_checkout_dine);
            // An empty store note falls back to the table number prompt.
            tvDeliveryInstruction
                    .setText(StringUtils.isEmpty(savedAddress.getStore().getDeliveryInstructions()) ?
                            getString(R.string.your_table_number) : savedAddress.getStore().getDeliveryInstructions());

            clDeliveryInstructions.setVisibility(View.VISIBLE);
            tvAddressTag.setText(getString(R.string.dine_in_details));
            deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
            tvAddressLabel.setText(getString(R.string.store_address));
            tvStoreName.setText(savedAddress.getStore().getLocalizedName());
            tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
            cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_dinein));
            tvNow.setText(getString(R.string.dine_now));
            ivAddressType.setImageResource(R.drawable.dine_in_icon);
            selectedStore = savedAddress.getStore();
            selectAdvanceOrderType("DINEIN");
            fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "DINEIN", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());
        } else if (savedAddress.getDeliveryType() == 5) {
            selectedOrderType = "DRIVETHRU";
            orderSubType = "DRIVETHRU";
            locationId = savedAddress.getStore().getId();
            tvStoreName.setVisibility(View.VISIBLE);
            tvAddressType.setVisibility(View.GONE);
            tvAddressLabel.setVisibility(View.VISIBLE);
            tvDeliveryInstruction.setVisibility(View.GONE);
            clDeliveryInstructions.setVisibility(View.GONE);
            tvAddressTag.setText(getString(R.string.drive_thru_store_details));
            deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
            tvStoreName.setText(savedAddress.getStore().getLocalizedName());
            tvAddressLabel.setText(getString(R.string.your_pickup_drivethru_store));
            tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
            cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
            tvNow.setText(getString(R.string.drive_thru_now));
            ivAddressType.setImageResource(R.drawable.drive_thru);
            selectedStore = savedAddress.getStore();
            selectAdvanceOrderType("DRIVETHRU");
            fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "DRIVETHRU", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());
        }
    }

    /**
     * Builds a new MethodsData for each available method, copying field by field, so changes to
     * the defaults in the live list do not reach this copy. Payment modes are copied only when
     * present, and the mode list itself is shared.
     */
    public final List<MethodsData> copyAvailableMethods() {
        List<MethodsData> features = new ArrayList<>();
        for (MethodsData methodsData : paymentOption.getAvailableMethods()) {
            MethodsData product = new MethodsData();
            product.setActive(methodsData.getActive());
            product.setDefaultValue(methodsData.getDefaultValue());
            product.setId(methodsData.getId());
            product.setGateway(methodsData.getGateway());
            product.setGatewayMerchantId(methodsData.getGatewayMerchantId());
            product.setImage(methodsData.getImage());
            product.setMerchantId(methodsData.getMerchantId());
            product.setMerchantOrigin(methodsData.getMerchantOrigin());
            product.setName(methodsData.getName());
            product.setOfferAr(methodsData.getOfferAr());
            product.setOfferEn(methodsData.getOfferEn());
            product.setTermsAr(methodsData.getTermsAr());
            product.setTermsEn(methodsData.getTermsEn());
            product.setTermsOpen(methodsData.isTermsOpen());
            product.setOrderCategory(methodsData.getOrderCategory());
            if (methodsData.getPaymentModes() != null) {
                product.setPaymentModes(methodsData.getPaymentModes());
            }
            features.add(product);
        }
        return features;
    }

    /**
     * Loads the icon from the image base URL plus "py_method_" and the name, with the same URL as
     * fallback and a placeholder shown while loading or on error.
     */
    public final void loadPaymentIcon(AppCompatImageView imageView, String fileName) {
        GlideWrapper.Builder argument = new GlideWrapper.Builder();
        argument.setTarget(imageView);
        argument.setUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() +
                "py_method_" + "%s.png", fileName));
        argument.setFallbackUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() +
                "py_method_" + "%s.png", fileName));
        argument.setPlaceholder(ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.placeholder_bg));
        argument.setError(ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.placeholder_bg));
        argument.setCircleCrop(false);
        argument.into(imageView);
    }

    /**
     * @return PaymentOptions.
     */
    public PaymentOption buildFilteredPaymentOption() {
        // For a later order, narrows the methods to those the advance order status allows, in the
        // status's order. When no status or no methods exist, the full option is returned.
        if (selectedAdvanceOrderStatus != null && paymentOption != null && paymentOption.getAvailableMethods() != null && paymentOption.getAvailableMethods().size() > 0) {
            preferredMethodId = -1;
            PaymentOption paymentOption1 = new PaymentOption();
            List<MethodsData> methodsData = new ArrayList<>();
            for (Integer paymentMethodId : selectedAdvanceOrderStatus.getPaymentMethods()) {
                for (MethodsData availableMethod : paymentOption.getAvailableMethods()) {
                    // The matching objects are added directly, not copied, so the default flag set
                    // below also changes them in paymentOption.
                    if (paymentMethodId != null && availableMethod.getId() != null && paymentMethodId.equals(availableMethod.getId())) {
                        methodsData.add(availableMethod);
                    }
                }
            }

            // A single allowed method becomes the default. If it was not already the default, its
            // id is saved in preferredMethodId.
            if (methodsData.size() == 1) {
                if (methodsData.get(0).getDefaultValue() == 0) {
                    preferredMethodId = methodsData.get(0).getId();
                }
                methodsData.get(0).setDefaultValue(1);
            }
            paymentOption1.setAvailableMethods(methodsData);
            paymentOption1.setShowSavedCards(paymentOption.isShowSavedCards());
            // Saved cards are carried over only when the saved card method is among the allowed
            // ids.
            if (selectedAdvanceOrderStatus.getPaymentMethods().contains(checkoutViewModel.getSavedCardMethodId())) {
                paymentOption1.setUserCards(paymentOption.getUserCards());
            }
            return paymentOption1;
        }
        return paymentOption;
    }

    /**
     * Maps an address tag, in English or its localized form and ignoring case, to a display label,
     * and sets the matching address icon as a side effect. An unknown tag gets the "other" label
     * and keeps the current icon.
     */
    public String getAddressLabel(String label) {
        String updatedLabel = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.other);
        if (label.equalsIgnoreCase("\u0627\u0644\u0645\u0646\u0632\u0644") ||
                label.equalsIgnoreCase("home")) {
            updatedLabel = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.home);
            ivAddressImage.setImageResource(R.drawable.ic_home_checkout);
        } else if (label.equalsIgnoreCase("\u0627\u0644\u0645\u0643\u062a\u0628") ||
                label.equalsIgnoreCase("Office")) {
            updatedLabel = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.office);
            ivAddressImage.setImageResource(R.drawable.ic_office_checkout);
        } else if (label.equalsIgnoreCase("\u0622\u062e\u0631") ||
                label.equalsIgnoreCase("Other")) {
            updatedLabel = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.other);
            ivAddressImage.setImageResource(R.drawable.ic_other_checkout);
        } else if (label.equalsIgnoreCase("\u0627\u0644\u0641\u0646\u062f\u0642") ||
                label.equalsIgnoreCase("Hotel")) {
            updatedLabel = ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.hotel);
            ivAddressImage.setImageResource(R.drawable.ic_hotel_checkout);
        }
        return updatedLabel;
    }

    /**
     * Turns the Google Pay result into a payment model and sends the order through the throttle. A
     * null JSON string sends nothing.
     */
    public final void handlePaymentResult(PaymentData paymentData) {
        String paymentInformation = paymentData.toJson();

        if (paymentInformation == null) {
            return;
        }
        submitOrderThrottled(PaymentDataParser.parse(paymentInformation));
    }

    /**
     * Shows the now or later block only when advance ordering is enabled, and the block's state
     * follows whether it is available. The radio listener is attached either way.
     */
    public void setupOrderTypeOptions() {
        if (checkoutViewModel.isAdvanceOrderEnabled()) {
            clAdvanceOrder.setVisibility(View.VISIBLE);

            if (!checkoutViewModel.isAdvanceOrderAvailable()) {
                SavedAddress savedAddress = checkoutViewModel.getSavedAddress();
                String message = savedAddress != null && savedAddress.getDeliveryType() != 2 ?
                        checkoutViewModel.getPickupAdvanceOrderMessage() : checkoutViewModel.getDeliveryAdvanceOrderMessage();
                disableFutureOrder(message);
            } else {
                enableFutureOrder();
            }
        } else {
            clAdvanceOrder.setVisibility(View.GONE);
            tvPickupAddress.setVisibility(View.GONE);
        }
        rgOrderType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_now:
                    // Choosing now drops any slot and resets the time label to the label for the
                    // address type.
                    selectedSlotTime = "";
                    tvSelectTimeLabel.setBackground(null);
                    tvSelectTimeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    SavedAddress savedAddressNow = checkoutViewModel.getSavedAddress();
                    if (savedAddressNow != null) {
                        tvSelectTimeLabel.setText(StringUtils.getOrderTimeLabel(savedAddressNow.getDeliveryType()));
                    }
                    if (rbNow != null) {
                        rbNow.setChecked(true);
                    }
                    // Re-validates the cart for a now order unless the refresh is suppressed.
                    if (!isNowRefreshSuppressed) {
                        isCheckoutRequested = true;
                        processCartUpdate();
                    }
                    break;
                case R.id.rb_future:
                    // Choosing later reloads the advance order slots.
                    requestCartRefresh();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Hides every editor part of the instruction block, leaving the collapsed prompt.
     */
    public final void hideInstructionViews() {
        tvWeWillFollowInstruction.setVisibility(View.GONE);
        ivAddInstruction.setVisibility(View.GONE);
        chipContainer.setVisibility(View.GONE);
        prefetchedChipContainer.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        vDotted.setVisibility(View.GONE);
        tvInstructionsDone.setVisibility(View.GONE);
        cbSaveInstructions.setVisibility(View.GONE);
        tvCounter.setVisibility(View.GONE);
        tvOrderApplicable.setVisibility(View.GONE);
        tvFollowInstructions.setVisibility(View.GONE);
    }

    /**
     * Builds the handler used by the attribute and identifier failure dialogs. REDIRECTION goes to
     * the host; API with "order" retries the payment and with "advance-slot" moves to a later
     * order; CHANGE_PAY_METHOD switches method and pays or asks for OTP; SYSTEM with DIALER calls
     * the call center. Any other type only handles "advance-slot".
     */
    public final void initAttributeHandler() {
        attributesHandler = (attributes, isFromToken, failureIdentifierList) -> {
            if (attributes.getType().equalsIgnoreCase("REDIRECTION")) {
                host.handleRedirection(attributes.getAction(), failureIdentifierList);
            } else if (attributes.getType().equalsIgnoreCase("API")) {
                if (attributes.getAction().equalsIgnoreCase("order")) {
                    if (isFromToken) {
                        paymentAttempt = 1;
                    }
                    // The Google Pay method is placed through createWalletOrder and then Google
                    // Pay. Every other method goes through the throttled placeOrder path.
                    if (selectedMethodId == AppPreferences.getInstance().getGooglePayMethodId()) {
                        submitOrder();
                    } else {
                        submitOrderThrottled(null);
                    }
                }
                // If later is already checked, the slots are reloaded; otherwise checking it fires
                // the radio listener, which reloads them.
                if (attributes.getAction().equalsIgnoreCase("advance-slot")) {
                    if (rbFuture.isEnabled()) {
                        if (rbFuture.isChecked()) {
                            requestCartRefresh();
                        } else {
                            rbFuture.setChecked(true);
                        }
                    }
                }
            } else if (attributes.getType().equalsIgnoreCase("CHANGE_PAY_METHOD")) {
                // The action holds the new method id as text, so a non-numeric value makes
                // parseInt throw.
                selectedMethodId = Integer.parseInt(attributes.getAction());
                for (MethodsData methodsData : availableMethods) {
                    // Only the name of the first matching method is taken; an unmatched id leaves
                    // the old name.
                    if (methodsData.getId() == selectedMethodId) {
                        paymentMethodName = methodsData.getName();
                        break;
                    }
                }
                // Pays at once when the phone is verified; otherwise an OTP is requested, and the
                // OTP observer then shows the dialog.
                if (checkoutViewModel.isPhoneVerified()) {
                    submitPayment(null);
                } else {
                    checkoutViewModel.requestOtp();
                }

            } else if (attributes.getType().equalsIgnoreCase("SYSTEM")) {
                if (attributes.getAction().equalsIgnoreCase("DIALER")) {
                    if (getContext() != null) {
                        ActivityUtils.openDialer(checkoutViewModel.getCallCenterNumber(), getContext());
                    }
                }

            } else {
                if (attributes.getAction().equalsIgnoreCase("advance-slot")) {
                    rbFuture.setChecked(true);
                }
            }
            // The tap is tracked with the English label in the default language and the Arabic
            // label otherwise.
            AnalyticsLogger.trackPopupAction(AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage())
                    ? attributes.getEn() : attributes.getAr());
        };
    }

    /**
     * Starts a cart validation or queues one. It waits while a cart review is in progress and
     * merges overlapping requests. Example: two calls while nothing is in flight add two entries;
     * the first starts a validation, the second sees a size of 2 and returns, and the validation
     * observer then polls one entry and resubmits for the one left.
     */
    public final synchronized void processCartUpdate() {
        if (cartItems == null) {
            return;
        }
        // While the shared cart review shows progress, the request is deferred and
        // isCartProgressPending makes the review observer call back here.
        if (AppComponent.getInstance().getCartReview().getValue() != null && AppComponent.getInstance().getCartReview().getValue().getProgress() != null && AppComponent.getInstance().getCartReview().getValue().getProgress()) {
            isCartProgressPending = true;
            return;
        }
        if (isCheckoutRequested) {
            pendingCheckoutRequests.add(true);
        }

        if (pendingCheckoutRequests.size() > 1) {
            return;
        }
        // Outside the confirmation flow the checkout loader covers the validation.
        if (!isDeliveryFlow && isCheckoutRequested) {
            showCheckoutProgressDialog();
        }
        // When no request is marked, or one is already in flight, this call only marks a request
        // for the next one.
        if (isCheckoutRequested && !isCheckingOut) {
            submitCheckout();
        } else {
            isCheckoutRequested = true;
        }
    }


    /**
     * Shows the go-green block and fills its list. The scroll listener keeps the first and last
     * visible positions, which drive the arrow buttons and their visibility.
     */
    public final void setupGoGreenWidget(OptionalGoGreenConfig config) {
        clGoGreen.setVisibility(View.VISIBLE);
        List<GoGreenOptions> goGreenOptions = config.getGoGreenOptions();
        goGreenAdapter = new GoGreenItemAdapter(goGreenOptions, this);
        recyclerView.setAdapter(goGreenAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    goGreenFirstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    goGreenLastVisible = linearLayoutManager.findLastVisibleItemPosition();

                    int adapterItemCount = goGreenAdapter.getItemCount();
                    if (adapterItemCount > 0) {
                        // Example with 5 options: first visible 0 hides the left arrow, and last
                        // visible 4 (count - 1) hides the right arrow.
                        if (goGreenFirstVisible <= 0) {
                            leftNavigationIcon.setVisibility(View.GONE);
                        } else {
                            leftNavigationIcon.setVisibility(View.VISIBLE);
                        }
                        if (goGreenLastVisible >= (adapterItemCount - 1)) {
                            rightNavigationIcon.setVisibility(View.GONE);
                        } else {
                            rightNavigationIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Text follows the literal "en" language code; any other language uses the Arabic text.
        if (AppPreferences.getInstance().getLanguage().equalsIgnoreCase("en")) {
            tvOptionalTitle.setText(config.getGoGreenHeading().getEn());
            tvOptionalDescription.setText(config.getGoGreenDescription().getEn());
        } else {
            tvOptionalTitle.setText(config.getGoGreenHeading().getAr());
            tvOptionalDescription.setText(config.getGoGreenDescription().getAr());
        }

        if (config.getGoGreenLottieEnable() == 1) {
            ivOptionalLottie.setVisibility(View.VISIBLE);
        } else {
            ivOptionalLottie.setVisibility(View.GONE);
        }

        ivDownArrow.setOnClickListener(view -> {
            // Rotation above zero means the list is open, so the arrow turns back and the list
            // hides; otherwise it turns 180 degrees and the list shows.
            if (ivDownArrow.getRotation() > 0) {
                ivDownArrow.animate()
                        .setDuration(500)
                        .rotation(0);
                flGoGreen.setVisibility(View.GONE);
            } else {
                ivDownArrow.animate()
                        .setDuration(500)
                        .rotation(180);
                flGoGreen.setVisibility(View.VISIBLE);
            }
        });

        leftNavigationIcon.setOnClickListener(view -> {
            if (goGreenAdapter != null) {
                // Each arrow scrolls one item past the current visible edge.
                if (goGreenFirstVisible > 0) {
                    recyclerView.smoothScrollToPosition(goGreenFirstVisible - 1);
                }
            }
        });

        rightNavigationIcon.setOnClickListener(view -> {
            if (goGreenAdapter != null) {
                if (goGreenLastVisible < goGreenAdapter.getItemCount() - 1) {
                    recyclerView.smoothScrollToPosition(goGreenLastVisible + 1);

                }
            }
        });

    }

    /**
     * Rebuilds the suggestion chips. Each chip's view id is its list index, which the click
     * handler uses to find its instruction.
     */
    public final void renderPrefetchedInstructions(final List<Instructions> instructions) {
        prefetchedChipContainer.removeAllViews();
        if (prefetchedChipContainer != null) {
            if (instructions.size() > 0) {
                for (int i = 0; i < instructions.size(); i++) {
                    final Chip chip = (Chip) LayoutInflater.from(prefetchedChipContainer.getContext()).inflate(R.layout.layout_pre_fetched_chip, prefetchedChipContainer, false);
                    chip.setId(i);
                    chip.setText(instructions.get(i).getInstructionText());
                    chip.setTypeface(ResourceProvider.Companion.getInstance(App.getContext()).getFont(R.font.muli_black));
                    prefetchedChipContainer.addView(chip);
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A suggestion is added only if its length is strictly below the
                            // remaining budget. Example: a budget of 20 rejects a 20-character
                            // suggestion and shows a toast. An added suggestion leaves the list
                            // and goes to the view model.
                            if (instructions.get(v.getId()).getInstructionText().length() < remainingInstructionChars) {
                                if (remainingInstructionChars > 0) {
                                    remainingInstructionChars = remainingInstructionChars - chip.getText().length();
                                }
                                prefetchedChipContainer.removeView(v);
                                checkoutViewModel.preFetchedInstructionSelected(instructions.get(v.getId()));
                            } else {
                                AppLogger.debug("Note", "Cant add more instructions");
                                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.maximum_value_reached), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the user's name and number. The "+" is stripped from the dial code before formatting.
     * Events whose data or content is null are ignored.
     */
    public void showUserInfo(Event<UserModel> event) {
        if (event.getData() == null || event.peekContent() == null) {
            return;
        }
        tvName.setText(event.peekContent().getName());
        String dialCode = event.peekContent().getcCode().replace("+", "");
        tvNumber.setText(String.format(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.set_phone_with_code),
                dialCode, event.peekContent().getNumber()));
    }

    /**
     * When Firestore is on, each non-empty order id is stored and used to sign in, and the result
     * comes back through the overridden auth callbacks. The payment status helper is created and
     * attached to this fragment whether Firestore is on or not.
     */
    public void observeFirestore() {
        if (isFirestoreEnabled) {
            checkoutViewModel.getFirestoreOrderIdLiveData().observe(this.getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String orderID) {
                    if (!StringUtils.isEmpty(orderID)) {
                        firestoreOrderId = orderID;
                        FirestoreRegistry.Companion.getInstance("KFC-Firestore").signIn(orderID, getActivity(), CheckOutFragment.this);
                    }
                }
            });
        }
        noonpayHelper = new FirestoreHelper("KFC-Firestore");
        noonpayHelper.setListener(this);
    }

    /**
     * Shows the editor: chips, suggestions, counter and a Done button, with the input cleared.
     */
    public final void showInstructionViews() {
        ivAddInstruction.setVisibility(View.VISIBLE);
        chipContainer.setVisibility(View.VISIBLE);
        tvWeWillFollowInstruction.setVisibility(View.VISIBLE);
        prefetchedChipContainer.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.VISIBLE);
        vDotted.setVisibility(View.VISIBLE);
        tvInstructionsDone.setVisibility(View.VISIBLE);
        cbSaveInstructions.setVisibility(View.VISIBLE);
        tvFollowInstructions.setVisibility(View.VISIBLE);
        tvInstructionsDone.setEnabled(true);
        tvInstructionsDone.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.done));
        etInstruction.setText(null);
        etInstruction.setVisibility(View.VISIBLE);
        tvOrderApplicable.setVisibility(View.GONE);
        tvCounter.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the editor done, saves the current instructions and, when the cart has items, reloads
     * them in initial mode for the first line's id and tells the host. With an empty cart the
     * event fires and the current instructions are saved, but nothing is reloaded.
     */
    public void finishInstructionEditing() {
        instructionState = 2;
        checkoutViewModel.fireFoodInstructionsEvent("Done");
        checkoutViewModel.saveUserCurrentInstructions();
        if (cartItems != null && cartItems.size() > 0) {
            checkoutViewModel.saveCartId(cartItems.get(0).getCartItem().getId());
            checkoutViewModel.getAllInstructions(true, cartItems.get(0).getCartItem().getId());
            host.onInstructionsSaved();
        }
    }

    /**
     * Shows the loader and validates the cart again, without going through the request queue.
     */
    public void retryCheckout() {
        showCheckoutProgressDialog();
        submitCheckout();
    }

    /**
     * Builds the shared handler on first use, before the dialog needs it.
     */
    public final void showIdentifierDialog(FailureResponse lastFailureResponse) {
        if (attributesHandler == null) {
            initAttributeHandler();
        }
        DialogUtils.showIdentifierDialog(
                lastFailureResponse,
                getActivity(),
                attributesHandler
        );

    }

    @Override
    public void onNoonpayUrlReceived(String noonpayUrl) {
        hideProgressDialog();
        if (checkoutData != null) {
            Log.d("NoonpayUrl", "orderId " + checkoutData.getOrderPlaced().getOrderInfo().getOrderId() + " " + noonpayUrl);
            checkoutData.getOrderPlaced().setNoonpayRedirectionUrl(noonpayUrl);
            redirectToNoonpay(checkoutData);
        }
    }

    /**
     * Returns true when any cart line is marked unavailable. The cart validation observer uses it
     * to decide on the review dialog.
     */
    public final boolean hasLtoItems() {
        if (cartItems == null) {
            return false;
        }
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getCartItem().isUnavailable()) {
                return true;
            }
        }
        return false;
    }

    public final void showAttributeDialog(FailureResponse lastFailureResponse) {
        if (attributesHandler == null) {
            initAttributeHandler();
        }
        DialogUtils.showAttributeDialog(
                lastFailureResponse,
                getActivity(), attributesHandler
        );
    }

    /**
     * True when validation reports the coupon was not applied, gives a reason, and the user still
     * has a coupon code saved.
     */
    public final boolean hasCouponError() {
        return cartValidation != null && cartValidation.getCouponApplied() == 0
                && cartValidation.getCouponErrRsn() != null && !StringUtils.isEmpty(AppPreferences.getInstance().getCouponCode());
    }

    /**
     * Offers to edit the cart; the positive button asks the cart view model to edit, and
     * dismissing does nothing.
     */
    public final void showRetryDialog(String messageId) {
        DialogUtils.showRetryDialog(getContext(), messageId, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                cartViewModel.editCart(true);
            }

            @Override
            public void onNegativeBtnClick() {
                //Nothing to do
            }
        });
    }

    /**
     * Without a heading and attributes, the message is only a toast. With them, the dialog's
     * actions can redirect, subscribe to a notify-me, or switch to a later order.
     */
    public final void showFailureDialog(FailureResponse failureResponse) {
        if (failureResponse.getHeading() == null || failureResponse.getAttributesList() == null
                || failureResponse.getAttributesList().size() == 0) {
            showShortToast(failureResponse.getMessage());
            return;
        }
        // Skips the dialog while the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogUtils.showFailureDialog(
                new Dialog(getActivity()),
                failureResponse,
                getActivity(),
                (attributes, isFromToken, failureIdentifierList) -> {
                    if (attributes.getType().equalsIgnoreCase("REDIRECTION")) {
                        if (host != null) {
                            host.openRedirection(attributes.getAction());
                        }
                    } else if (attributes.getType().equalsIgnoreCase("CLEVER_TAP")) {
                        if (attributes.getAction().equalsIgnoreCase("clevertap-notify-me")) {
                            checkoutViewModel.subscribeNotifyMe();
                        }
                    } else if (attributes.getType().equalsIgnoreCase("API") && attributes.getAction().equalsIgnoreCase("advance-slot")) {
                        rbFuture.setChecked(true);
                    }
                });
    }

    /**
     * Shows the saved instructions summary: chips without the input, the scope text, and the
     * button relabelled Change, which the Done listener reads to reopen the editor.
     */
    public final void showInstructionsSaved() {
        tvAddInstructions.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        prefetchedChipContainer.setVisibility(View.GONE);
        vDotted.setVisibility(View.GONE);
        etInstruction.setVisibility(View.GONE);
        ivAddInstruction.setVisibility(View.VISIBLE);
        chipContainer.setVisibility(View.VISIBLE);
        tvWeWillFollowInstruction.setVisibility(View.GONE);
        cbSaveInstructions.setChecked(true);
        tvCounter.setVisibility(View.GONE);
        tvFollowInstructions.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.VISIBLE);
        tvInstructionsDone.setVisibility(View.VISIBLE);
        cbSaveInstructions.setVisibility(View.GONE);
        tvOrderApplicable.setVisibility(View.VISIBLE);
        tvInstructionsDone.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.change));
        tvAddInstructions.setVisibility(View.GONE);
        llAddInstruction.setVisibility(View.GONE);
        imgExpendedArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks the popup view and offers to review the cart; the positive tap opens the review and
     * tracks the chosen action.
     */
    public final void showLtoExpiredDialog(String messageId) {
        AnalyticsLogger.trackPopUpView("Checkout Page", ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.oops), messageId);
        DialogUtils.showLtoExpiredDialog(getContext(), messageId, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                host.openReviewCart();
                AnalyticsLogger.trackPopUpSelectCta("Checkout Page", "Review Cart", ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.oops), messageId);
            }

            @Override
            public void onNegativeBtnClick() {
                //Nothing to do
            }
        });
    }

    @Override
    public void failedToGetNoonPayUrl() {
        Log.e("CheckOutFragment", "failedToGetNoonPayUrl: ");
        hideProgressDialog();
        Log.d("NoonpayUrl", "Failed to get noonpay url without response");
        showShortToast(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.txt_something_went_wrong));
    }

    /**
     * Shows the lightning pay concern popup and continues with the payment once the user answered it.
     *
     * @param action             source of the request.
     * @param selectedMethod     selected payment option.
     * @param isDefaultDebitCard is default debit card set or not.
     * @param savedCard          saved card the answer applies to.
     */
    public void showLightningPopup(String action, MethodsData selectedMethod, boolean isDefaultDebitCard
            , SavedCard savedCard) {
        // When lightning pay can be used, shows the concern popup. Otherwise the status is set to
        // LATER and the order is placed directly.
        if ((checkoutViewModel.isLightningPayEnabled() && !paymentOption.isLightningBlocked())) {
            LightningPopup lightningPopup = checkoutViewModel.getLigtningPopup(PopUpType.CONCERN_POP_UP);
            DialogUtils.showLightningConcernDialog(getActivity(),
                    lightningPopup, action, "Checkout", new DialogUtils.ConcernListener() {
                        @Override
                        public void onOptionSelected(String value) {
                            // Opting in unblocks the card and copies its state to the matching
                            // card in the options list. Declining turns the switch off.
                            if (value.equals(LIGHTNING_PAY_KEY) && savedCard != null) {
                                savedCard.setIsLightningBlocked(0);
                                syncLightningBlockState();
                            }
                            if (value.equals(LIGHTNING_PAY_DISMISS_KEY) && switchView != null) {
                                switchView.setChecked(false);
                            }
                            lightningPayStatus = value;
                            // The subscription id is cleared whatever the answer, so the order
                            // does not carry the card's old subscription.
                            subscriptionIdentifier = "";
                            isLightningPayPending = false;
                            showPaymentMethod(selectedMethod, savedCard, isDefaultDebitCard);
                            submitSelectedPayment();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            // Cancelling reverts the switch only for a card whose state is 0, that
                            // is a toggle that was just turned on.
                            if (savedCard != null) {
                                if (cardSwitchStates != null && cardSwitchStates.containsKey(savedCard.getToken())
                                        && cardSwitchStates.get(savedCard.getToken()) != null) {
                                    if (cardSwitchStates.get(savedCard.getToken()) == 0) {
                                        switchView.setChecked(false);
                                    }
                                }
                            }
                        }
                    });
        } else {
            lightningPayStatus = LIGHTNING_PAY_DISMISS_KEY;
            subscriptionIdentifier = "";
            submitOrderThrottled(null);
        }
    }

    /**
     * Marks the lightning flow pending, so submitPayment shows the lightning loader. With a
     * configured duration, a loader dialog with the total runs first; otherwise payment goes at
     * once. It reads the subscription of the savedCard field, which showPaymentMethod set.
     */
    public final void showPrePaymentLoader() {
        isLightningPayPending = true;
        if (checkoutViewModel.getPrePaymentLoaderDuration() > 0) {
            LightningPopup lightningPopup = checkoutViewModel.getLigtningPopup(PopUpType.PRE_PAYMENT_LOADER);
            DialogUtils.showPrePaymentLoader(
                    tvTotalAmount.getText().toString().trim(),
                    getActivity(),
                    lightningPopup,
                    checkoutViewModel.getPrePaymentLoaderDuration(),
                    new DialogUtils.ConcernListener() {
                        @Override
                        public void onOptionSelected(String value) {
                            subscriptionIdentifier =
                                    savedCard.getSubscription() != null ? savedCard.getSubscription().getIdentifier() : "";
                            submitSelectedPayment();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                        }
                    });
        } else {
            subscriptionIdentifier = savedCard.getSubscription() != null ? savedCard.getSubscription().getIdentifier() : "";
            submitSelectedPayment();
        }
    }

    /**
     * Shows the coupon error only when a coupon is applied, the configured reasons match the
     * validation's reason, a message exists, and no coupon dialog is already open.
     */
    public final void showCouponDialog(CartValidationResModel cartValidationResModel) {
        if (AppComponent.getInstance().getCartManager().getAppliedCoupon() != null) {
            CouponReasons couponReasons = AppPreferences.getInstance().getCouponReasons();
            String message = AppPreferences.getInstance().getCouponErrorMessage();
            if (couponReasons != null && !StringUtils.isEmpty(message)
                    && AppPreferences.getInstance().isMatchingCouponReason(couponReasons, cartValidationResModel.getCouponErrRsn())
                    && couponDialog == null) {
                couponDialog = DialogUtils.showCouponErrorDialog(getActivity(), getString(R.string.oops), message,
                        getString(R.string.review_cart),
                        getString(R.string.dismiss), new DialogUtils.DialogCallback() {
                            @Override
                            public void onNegativeBtnClick() {
                                couponDialog = null;
                            }

                            @Override
                            public void onPositiveBtnClick() {
                                couponDialog = null;
                                host.navigateBack();
                            }
                        });
            }
        }
    }

    /**
     * Re-enables the pay buttons once methods exist and picks a default method. The default is
     * shown only for an active method when the user is not a guest (guest status 0) and has
     * completed a payment before; otherwise the prompt is shown.
     */
    public void updatePaymentButtons() {
        if (availableMethods == null) {
            return;
        }
        tvMakePayment.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.white));
        tvMakePayment.setBackgroundColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.colorPrimary));
        tvMakePayment.setEnabled(true);
        clMakePayment.setEnabled(true);
        tvMakePaymentFast.setTextColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.white));
        clMakePaymentFast.setBackgroundColor(ResourceProvider.Companion.getInstance(App.getContext()).getColor(R.color.colorPrimary));

        // In the confirmation flow, a method list without a valid method closes the loading
        // dialog.
        if (isDeliveryFlow && !checkoutViewModel.containsValidMethod(availableMethods)) {
            DialogUtils.dismissLoadingDialog();
        }
        MethodsData methodsData =
                checkoutViewModel.getDefaultPaymentMethod(availableMethods, isDeliveryFlow);
        if (methodsData != null) {
            if (methodsData.getActive() == 1 && AppPreferences.getInstance().getGuestStatus() == 0 && AppPreferences.getInstance().isOneTimePaymentDone()) {
                SavedCard card = null;
                // The first saved card is used only when cards exist and the options allow showing
                // them.
                if (paymentOption.getUserCards() != null && paymentOption.getUserCards().size() > 0 && paymentOption.isShowSavedCards()) {
                    card = paymentOption.getUserCards().get(0);
                }
                showPaymentMethod(methodsData, card, true);
            } else {
                resetPaymentSelection();
            }
        } else {
            tvMakePayment.setText(getString(R.string.select_payment_mode));
        }
    }

    /**
     * Records the choice in selectedMethod, savedCard, selectedMethodId and paymentMethodName,
     * then lays out the payment area. A card with a saved card shows the card view and lightning
     * switch; any other method shows the icon and name. Nothing happens without an activity, a
     * method or the bound view.
     */
    public void showPaymentMethod(MethodsData methodsData, SavedCard savedCard, boolean isDefaultPayment) {
        if (getActivity() == null || methodsData == null || clPaymentMethod == null) {
            return;
        }
        this.selectedMethod = methodsData;
        this.savedCard = savedCard;
        clPaymentMethod.setVisibility(View.VISIBLE);
        tvMakePayment.setVisibility(View.GONE);
        clMakePayment.setVisibility(View.VISIBLE);
        selectedMethodId = methodsData.getId();
        paymentMethodName = methodsData.getName();
        this.isDefaultPayment = isDefaultPayment;
        cardToken = null;
        // The card layout is used only when the method is the card method and a saved card was
        // passed.
        if (methodsData.getId() == AppPreferences.getInstance().getCardPaymentMethodId() && savedCard != null) {
            cardToken = savedCard.getToken();
            clSelectedPaymentOption.setVisibility(View.GONE);
            tvClSelectedPaymentOption.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            container.getLayoutParams().height = ErrorLogger.dpToPx(170);
            tvSaveCard.setVisibility(View.VISIBLE);
            rlOtherPayment.setVisibility(View.GONE);
            rbCard.setVisibility(View.GONE);
            lottieCardCheck.setVisibility(View.GONE);
            tvCardBankName.setText(savedCard.getIssuerName());
            if (!StringUtils.isEmpty(savedCard.getCardNo())) {
                // Shows the last four digits. Example: "4111111111111111" shows "1111".
                tvCardNumber.setText((savedCard.getCardNo().substring(savedCard.getCardNo().length() - 4)));
            }
            String cardType = savedCard.getType().toLowerCase();
            if (!StringUtils.isEmpty(cardType)) {
                // Capitalizes the card type. Example: "VISA" becomes "Visa", followed by the card
                // label.
                cardType = cardType.substring(0, 1).toUpperCase() + cardType.substring(1);
                tvCardType.setText(String.format("%s %s", cardType, ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.card)));
                tvCardType.setVisibility(View.VISIBLE);
            } else {
                tvCardType.setVisibility(View.INVISIBLE);
            }
            // Brand images are loaded from the image base URL with "py_card_icon_" and
            // "py_card_bg_" plus the lowercased brand.
            if (!StringUtils.isEmpty(savedCard.getBrand())) {
                ivCardLogo.setVisibility(View.VISIBLE);
                GlideWrapper.Builder argument = new GlideWrapper.Builder();
                argument.setTarget(ivCardLogo);
                argument.setUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() + "py_card_icon_" + "%s.png",
                        savedCard.getBrand().toLowerCase()));
                argument.setFallbackUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() + "py_card_icon_" + "%s.png",
                        savedCard.getBrand().toLowerCase()));
                argument.setCircleCrop(false);
                argument.into(ivCardLogo);

                ivCard.setVisibility(View.VISIBLE);
                GlideWrapper.Builder argumentCard = new GlideWrapper.Builder();
                argumentCard.setTarget(ivCard);
                argumentCard.setUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() + "py_card_bg_" + "%s.png",
                        savedCard.getBrand().toLowerCase()));
                argumentCard.setFallbackUrl(String.format(AppPreferences.getInstance().getImageBaseUrl() + "py_card_bg_" + "%s.png",
                        savedCard.getBrand().toLowerCase()));
                argumentCard.setPlaceholder(ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.ic_cards_placeholder));
                argumentCard.setError(ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.ic_cards_placeholder));
                argumentCard.setCircleCrop(false);
                argumentCard.setTransformation(new RoundedCornersTransform(45));
                argumentCard.into(ivCard);

            } else {
                ivCardLogo.setVisibility(View.GONE);
                ivCard.setVisibility(View.GONE);
            }

            if (savedCard.getSubscription() != null) {
                subscriptionIdentifier = savedCard.getSubscription().getIdentifier();
            }

            tvSamsung.setText(
                    "XX " + savedCard.getCardNo()
                            .substring(savedCard.getCardNo().length() - 4));

            if (checkoutViewModel.isLightningPayEnabled() && !paymentOption.isLightningBlocked()) {
                // The switch starts on when the card asks for lightning pay on the next payment
                // (value 1), or when that value is 0 and the card is not blocked. Any other
                // combination starts it off.
                if (savedCard.getEnableLightningPayInNextPay() == 1) {
                    switchView.setVisibility(View.VISIBLE);
                    if (!switchView.e()) {
                        switchView.setChecked(true);
                    }
                } else if (savedCard.getEnableLightningPayInNextPay() == 0) {
                    if (savedCard.getIsLightningBlocked() == 0) {
                        switchView.setVisibility(View.VISIBLE);
                        if (!switchView.e()) {
                            switchView.setChecked(true);
                        }
                    } else {
                        switchView.setVisibility(View.VISIBLE);
                        if (switchView.e()) {
                            switchView.setChecked(false);
                        }
                    }
                } else {

                    switchView.setVisibility(View.VISIBLE);
                    if (switchView.e()) {
                        switchView.setChecked(false);
                    }
                }
                // Turning the switch on marks the card 0 and opens the popup. Turning it off marks
                // it 1, shows a loader and sends the disable request under code 8.
                switchView.setOnCheckedChangeListener((switchView, isChecked) -> {
                    AnalyticsLogger.trackLightningPayToggle(isChecked, "Checkout");
                    if (isChecked) {
                        cardSwitchStates.put(savedCard.getToken(), 0);
                        showLightningPopup("SelectedCard", methodsData, isDefaultPayment, savedCard);
                    } else {
                        showProgressDialog();
                        cardSwitchStates.put(savedCard.getToken(), 1);
                        pendingActionCode = 8;
                        checkoutViewModel.disableLightningPay(0, savedCard.getToken());
                    }
                });
                tvCardPayTerms.setVisibility(View.VISIBLE);
                tvCardPayTerms.setText(AppPreferences.getInstance().getLightningPayTermsText());
                tvCardPayTerms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.openTerms(checkoutViewModel.getLightningTermsUrl());
                    }
                });
            } else {
                llLightningPayOption.setVisibility(View.INVISIBLE);
                switchView.setVisibility(View.INVISIBLE);
                tvCardPayTerms.setVisibility(View.GONE);
            }

        } else {
            clMakePayment.setVisibility(View.VISIBLE);

            container.setVisibility(View.GONE);
            tvSaveCard.setVisibility(View.GONE);
            rlOtherPayment.setVisibility(View.GONE);
            tvCardPayTerms.setVisibility(View.GONE);

            clSelectedPaymentOption.setVisibility(View.VISIBLE);
            tvClSelectedPaymentOption.setVisibility(View.GONE);
            // For a wallet, the default mode, or the only mode, replaces the method: its id
            // becomes selectedMethodId and the name reads "method - mode". Example: a wallet with
            // one mode whose id is 12 sends 12 as the method id.
            if (methodsData.getId() == checkoutViewModel.getWalletMethodId()) {
                if (methodsData.getPaymentModes() != null && methodsData.getPaymentModes().size() > 0) {
                    for (PaymentModes paymentModes : methodsData.getPaymentModes()) {
                        if (paymentModes.getDefaultPayment() == 1 || methodsData.getPaymentModes().size() == 1) {
                            selectedMethodId = paymentModes.getId();
                            paymentMethodName = String.format("%s - %s", ErrorLogger.getLocalizedMethodName(methodsData.getName()), ErrorLogger.getLocalizedMethodName(paymentModes.getName()));
                            tvSamsung.setText(ErrorLogger.getLocalizedMethodName(methodsData.getName()));
                            tvPaymentName.setText(ErrorLogger.getLocalizedMethodName(methodsData.getName()));
                            loadPaymentIcon(ivPayment, methodsData.getName().toLowerCase());
                            loadPaymentIcon(ivLogo, methodsData.getName().toLowerCase());
                        }
                    }
                } else {
                    tvSamsung.setText(ErrorLogger.getLocalizedMethodName(methodsData.getName()));
                }
            } else {
                if (ErrorLogger.getLocalizedMethodName(methodsData.getName()) != null) {
                    tvPaymentName.setText(ErrorLogger.getLocalizedMethodName(methodsData.getName()));
                    tvSamsung.setText(ErrorLogger.getLocalizedMethodName(methodsData.getName()));
                }
                if (!StringUtils.isEmpty(methodsData.getName())) {
                    loadPaymentIcon(ivPayment, methodsData.getName().toLowerCase());
                }
            }
        }
        if (!StringUtils.isEmpty(methodsData.getName())) {
            loadPaymentIcon(ivLogo, methodsData.getName().toLowerCase());
        }
        // The paid label copies the total label's current text.
        tvPaidAmount.setText(tvTotalAmount.getText().toString().trim());
    }

    @Override
    public void onAuthenticationError(String errorMessage) {
        hideProgressDialog();
        showSnackBar(getView(), errorMessage);
    }

    /**
     * Show payment method dialog with switch card to lightning pay enabled/disabled.
     */
    public void showPaymentMethodsDialog(boolean triggerAutoClick) {
        // Nothing opens without payment options, while the dialog is already showing, or once the
        // view is unbound.
        if (paymentOption == null) {
            return;
        }
        Dialog currentDialog = paymentMethodsDialog;
        if ((currentDialog != null && currentDialog.isShowing()) || rbFuture == null) {
            return;
        }
        DialogUtils.PaymentMethodsListener listener = new DialogUtils.PaymentMethodsListener() {

            @Override
            public void onTermsClick() {
                host.openTerms(checkoutViewModel.getLightningTermsUrl());
            }

            @Override
            public void onRequestOtp(String phone) {
                // Requests an OTP under code 7, so a failure can be retried from the snackbar.
                showProgressDialog();
                checkoutViewModel.trackOtpEvent("PhoneNumberVerification", "RequestOTP", phone,
                        null);
                pendingActionCode = 7;
                checkoutViewModel.requestOtp();
            }

            @Override
            public void onLightningCardSelected(int methodId, String cardToken, MethodsData methodsData, boolean isDefaultDebit,
                                                SavedCard selectedCard) {
                if ((getActivity() == null || getActivity().isFinishing())
                        || getView() == null) {
                    return;
                }

                // Only the card being toggled is tracked, and it is set to 1, so cancelling the
                // popup does not revert the switch.
                cardSwitchStates.clear();
                cardSwitchStates.put(cardToken, 1);
                showLightningPopup("SelectedCard", methodsData, isDefaultDebit, selectedCard);
            }

            @Override
            public void onPaymentMethodSelected(MethodsData methodsData, boolean isDefaultDebit, SavedCard selectedCard) {

                if ((getActivity() == null || getActivity().isFinishing())
                        || getView() == null) {
                    return;
                }
                showPaymentMethod(methodsData, selectedCard, isDefaultDebit);
                // Google Pay goes through the wallet order first; other methods go through the
                // card selection logic, which pays for the card method.
                if (methodsData != null && methodsData.getId() == AppPreferences.getInstance().getGooglePayMethodId()) {
                    submitOrder();
                } else if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (clMakePayment != null) {
                        handleCardSelection(selectedCard, methodsData);
                    }
                }
            }

            @Override
            public void onLightningDisabled(int methodId, String cardToken) {
                if ((getActivity() == null || getActivity().isFinishing())
                        || getView() == null) {
                    return;
                }
                // Disabling clears other tracked cards and marks this one, so the lightning
                // disabled observer clears only its subscription.
                cardSwitchStates.clear();
                cardSwitchStates.put(cardToken, 1);
                pendingActionCode = 8;
                showProgressDialog();
                checkoutViewModel.disableLightningPay(methodId, cardToken);
            }
        };

        // A later order offers only the methods its status allows; a now order gets the full list
        // with any pending default applied.
        paymentMethodsDialog = DialogUtils.showPaymentMethodsDialog(getActivity(),
                getDisplayMetrics().widthPixels,
                rbFuture.isChecked() ? buildFilteredPaymentOption() : consumePaymentOption(),
                triggerAutoClick,
                checkoutViewModel.isPhoneVerified(),
                checkoutViewModel.isSavedCardsEnabled(),
                (checkoutViewModel.isLightningPayEnabled() && !paymentOption.isLightningBlocked()),
                listener);
    }

    /**
     * The dialog reference stops duplicates and is cleared by the negative button, which also
     * sends the user to edit the cart.
     */
    public void showPickupTimeError() {
        if (cartDialog == null) {
            cartDialog = DialogUtils.showPickupTimeDialog(getActivity(),
                    getString(R.string.oops),
                    getString(R.string.please_choose_correct_pickup_time),
                    getString(R.string.ok), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            cartDialog = null;
                            cartViewModel.editCart(true);
                        }
                    });

        }
    }

    /**
     * Opened when prices, items, menu or order type changed. The action closes the dialog, goes
     * back, and opens the cart unless a review was already done. onPause clears the reference so
     * the dialog can be shown again later.
     */
    public final void showCartReviewDialog(CartValidationResModel cartValidationResModel) {
        if (cartDialog == null) {
            cartDialog = DialogUtils.showReviewCartDialog(getActivity(),
                    getString(R.string.oops),
                    getString(R.string.review_cart_description),
                    getString(R.string.review_cart), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                            DialogUtils.dismissReviewCartDialog();
                            cartDialog = null;
                            host.navigateBack();
                            if (!isCartReviewDone) {
                                host.openCart(true);
                            }
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            //Nothing to do
                        }
                    });
        }
    }

    @Override
    public void onAuthenticationFailure() {
        firestoreOrderId = null;
        if (pendingActionCode == 9) {
            showSnackbarError(getString(R.string.txt_something_went_wrong));
        }
    }

    /**
     * Shows an indefinite snack bar with retry and cancel actions at the bottom of the checkout screen.
     */
    public void showSnackbarError(String message) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        snackbar = Snackbar.make(clCheckoutContainer, message, Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        TextView textView =
                layout.findViewById(R.id.snackbar_text);
        // The built-in text is hidden because the custom view shows the message.
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = getLayoutInflater().inflate(R.layout.view_customize_snackbar, null);
        AppCompatTextView tvRetry = snackView.findViewById(R.id.tv_retry);
        AppCompatTextView cancel = snackView.findViewById(R.id.tv_cancel);
        AppCompatTextView tvActionMessage = snackView.findViewById(R.id.tv_snackbar_msg);
        tvActionMessage.setText(message);
        cancel.setOnClickListener(view -> snackbar.dismiss());
        tvRetry.setOnClickListener(view -> {
            if (NetworkUtils.isConnected()) {
                switch (pendingActionCode) {
                    case 1:
                        showMenuProgressDialog();
                        submitCheckout();
                        break;
                    case 2:
                        if (checkoutViewModel != null) {
                            showProgressDialog();
                            checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                        }
                        break;
                    case 3:
                        if (selectedMethodId == AppPreferences.getInstance().getGooglePayMethodId()) {
                            submitOrder();
                        } else {
                            submitOrderThrottled(null);
                        }
                        break;
                    case 4:
                        submitOrder();
                        break;
                    // Codes 7 and 9 also observe the Firestore order id again through RetryAction.
                    case 7:
                        checkoutViewModel.requestOtp();
                        checkoutViewModel.getFirestoreOrderIdLiveData().observe(getViewLifecycleOwner(), new RetryAction(this));
                        break;
                    case 9:
                        checkoutViewModel.getFirestoreOrderIdLiveData().observe(getViewLifecycleOwner(), new RetryAction(this));
                        break;
                    default:
                        break;
                }
                snackbar.dismiss();
            } else {
                snackbar.dismiss();
                showSnackbarError(getString(R.string.txt_no_internet));
            }
        });
        layout.addView(snackView, params);
        snackbar.show();
    }

    public final void showCodeErrorDialog(String messageId) {
        DialogUtils.showLtoCodeErrorDialog(getContext(), messageId, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                cartViewModel.editCart(true);
            }

            @Override
            public void onNegativeBtnClick() {
                //Nothing to do
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            PaymentData paymentData = PaymentData.getFromIntent(data);
                            handlePaymentResult(paymentData);
                        }
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        showShortToast(getString(R.string.txt_something_went_wrong));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
         * host will allow communication between fragment and activity.
         **/
        if (context instanceof CheckOutHost) {
            host = (CheckOutHost) context;
        } else {
            throw new IllegalStateException("Host must imp");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_out, container, false);
        // Binds the annotated views; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvToolbarTitle.setText(ResourceProvider.Companion.getInstance(App.getContext()).getString(R.string.checkout));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (noonpayHelper != null) {
            noonpayHelper.stopListening();
            noonpayHelper.removeListener();
            noonpayHelper.setListener(null);
        }
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.dismissLoadingDialog();
        DialogUtils.dismissAllDialogs();
        cartDialog = null;
    }

    @Override
    public void onResume() {
        // Resets the flag, so arriving payment options do not open the methods dialog
        // automatically.
        super.onResume();
        isResumed = false;
    }

    /**
     * The ids listed here bind the click handler to the views named in the switch below.
     */
    @OnClick({2131363402, 2131362057, 2131362454, 2131363225, 2131363636, 2131363202, 2131362056, 2131363303,
            2131363233, 2131363551, 2131362450, 2131363549, 2131363487, 2131362533, 2131363428, 2131363347, 2131363564,
            2131363429})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The fast pay button pays when methods are loaded and no validation is queued.
            // Otherwise it runs the queued validation and reloads missing methods.
            case R.id.cl_make_payment_fast:
                updateLanguage();
                if (availableMethods != null && pendingCheckoutRequests.size() == 0) {
                    if (NetworkUtils.isConnected()) {
                        if (selectedMethodId == AppPreferences.getInstance().getGooglePayMethodId()) {
                            submitOrder();
                        } else {
                            submitOrderThrottled(null);
                        }
                        tvMakePayment.setClickable(false);
                    } else {
                        showSnackbarError(getString(R.string.txt_no_internet));
                    }
                } else {
                    if (pendingCheckoutRequests.size() > 0) {
                        showCheckoutProgressDialog();
                        submitCheckout();
                    }
                    if (availableMethods == null || availableMethods.size() == 0) {
                        showProgressDialog();
                        checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                    }
                }
                break;
            case R.id.iv_arrow:
            case R.id.iv_logo:
            case R.id.tv_cl_selected_payment_option:
            case R.id.tv_make_payment:
            case R.id.tv_pay_using:
            case R.id.tv_samsung:
            case R.id.tv_save_card:
                // Opening payment methods first saves instructions that are still being edited.
                if (instructionState == 1) {
                    finishInstructionEditing();
                }
                if (availableMethods != null && availableMethods.size() > 0 && pendingCheckoutRequests.size() == 0) {
                    showPaymentMethodsDialog(false);
                } else if (NetworkUtils.isConnected()) {
                    if (pendingCheckoutRequests.size() > 0) {
                        showCheckoutProgressDialog();
                        submitCheckout();
                    }
                    showProgressDialog();
                    checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                    tvMakePayment.setClickable(false);
                } else {
                    showSnackbarError(getString(R.string.txt_no_internet));
                }
                break;
            case R.id.iv_back:
                finishInstructionEditing();
                host.navigateBack();
                break;
            case R.id.tv_amount_paid:
            case R.id.tv_total_amount:
                // Toggles the bill breakdown and swaps the total's arrow icon.
                if (llAmountDetailItems.getVisibility() == View.VISIBLE) {
                    llAmountDetailItems.setVisibility(View.GONE);
                    tvTotalAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.ic_drop_down_white, 0);
                } else {
                    llAmountDetailItems.setVisibility(View.VISIBLE);
                    tvTotalAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.ic_drop_up_white, 0);
                }
                break;
            case R.id.tv_change:
                // Marks the address change on the shared cart model before the host opens address
                // selection.
                cartViewModel.setChangeAddressRequested(true);
                host.openAddressSelection(true, null);
                break;
            case R.id.tv_edit:
                cartViewModel.editCart(true);
                break;
            case R.id.tv_future:
            case R.id.tv_select_time_label:
                if (rbFuture.isEnabled()) {
                    if (rbFuture.isChecked()) {
                        requestCartRefresh();
                    } else {
                        rbFuture.setChecked(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewModelAndObservers();

        updateContactlessVisibility();

        googlePaymentsClient = GooglePayHelper.createPaymentsClient(getActivity());

        setupOrderTypeOptions();
        initAttributeHandler();
        checkoutViewModel.loadGoGreenConfig();
        observeFirestore();

    }

    /**
     * Restarts checkout after returning from address selection. The cart is reloaded, the saved
     * address drawn and a fresh validation requested. Product availability is checked on an IO
     * thread, with MainThreadAction run on the UI thread afterwards.
     */
    public void prepareCheckoutFromAddress() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        checkoutViewModel.loadCartItems();
        isDeliveryFlow = false;
        isCheckoutRequested = true;
        isFreshCheckout = true;
        renderAddress(cartViewModel.getSavedAddress());

        Completable.fromAction(() -> {
            SavedAddress savedAddress = cartViewModel.getSavedAddress();
            int pinCode;
            // The availability code is the delivery type, except pickup maps to 1 for STORE and 6
            // for other sub-types. Example: delivery type 4 checks with 4.
            if (savedAddress.getDeliveryType() != 1) {
                pinCode = savedAddress.getDeliveryType();
            } else {
                if (savedAddress.getStore().getAddressSubType().equalsIgnoreCase("STORE")) {
                    pinCode = 1;
                } else {
                    pinCode = 6;
                }
            }
            ProductAvailabilityChecker productAvailabilityChecker = new ProductAvailabilityChecker();
            productAvailabilityChecker.check(cartItems, pinCode);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new MainThreadAction(this));
                            }
                        },
                        Throwable::printStackTrace);
    }

    /**
     * Shows the contactless box only when enabled and makes it tappable only when editable.
     */
    public final void updateContactlessVisibility() {
        if (checkoutViewModel != null) {
            cbContactlessDelivery.setVisibility(checkoutViewModel.isContactlessDeliveryEnabled() ? View.VISIBLE : View.GONE);
            cbContactlessDelivery.setClickable(checkoutViewModel.isContactlessDeliveryEditable());
        }
    }

    /**
     * Fills the status only when it is empty. For the card method with a user and option not
     * blocked it becomes ENABLE; other empty cases become LATER. With lightning pay off it is
     * forced to LATER. A non-empty status is kept.
     */
    public final String resolveLightningPayStatus(int methodId) {
        if (checkoutViewModel.isLightningPayEnabled()) {
            if (paymentOption != null && methodId == AppPreferences.getInstance().getCardPaymentMethodId()
                    && !paymentOption.isLightningBlockedUser() && !paymentOption.isLightningBlocked() && StringUtils.isEmpty(lightningPayStatus)) {
                lightningPayStatus = LIGHTNING_PAY_KEY;
            } else if (StringUtils.isEmpty(lightningPayStatus)) {
                lightningPayStatus = LIGHTNING_PAY_DISMISS_KEY;
            }
        } else {
            lightningPayStatus = LIGHTNING_PAY_DISMISS_KEY;
        }
        return lightningPayStatus;
    }

    @Override
    public void onAuthenticationSuccess() {
        AppLogger.debug("CheckOutFragment", "onAuthenticationSuccess: ");
        if (pendingActionCode == 9) {
            submitPayment(paymentDataModel);
        }
    }

    /**
     * Copies the current card's block state to every listed card with the same token, so the
     * dialog sees the change.
     */
    public final void syncLightningBlockState() {
        if (savedCard == null) return;

        for (SavedCard card : paymentOption.getUserCards()) {
            if (card.getToken().equals(savedCard.getToken())) {
                card.setIsLightningBlocked(savedCard.getIsLightningBlocked());
            }
        }
    }

    /**
     * Creates the view models and registers the observers, then decides the first request. An
     * unvalidated cart is validated, a validated one fetches payment options, and a fresh checkout
     * or address change does both in turn.
     */
    public void setupViewModelAndObservers() {
        CheckoutRepository checkoutRepository = new CheckoutRepository(new CartLocalSource(AppComponent.getInstance()));
        // The checkout model is scoped to this fragment; the category, option and cart models are
        // shared with the activity.
        checkoutViewModel = new ViewModelProvider(this, checkoutRepository).get(CheckoutViewModel.class);
        cartCategoryViewModel = new ViewModelProvider(requireActivity()).get(CartCategoryViewModel.class);
        checkoutViewModel.captureCurrentScreen(getActivity(), CheckOutFragment.class.getSimpleName());
        checkoutViewModel.fireScreenViewCustomEvent(CheckOutFragment.class.getSimpleName());
        checkoutViewModel.fireScreenEvent("Checkout");

        readArguments();
        showAbTestMessage();

        customOptionViewModel = new ViewModelProvider(requireActivity()).get(CustomOptionViewModel.class);

        // we check whether firestore is enabled or not in checkout.
        if (getArguments() != null && getArguments().containsKey(AppConstants.KEY_FIRESTORE_ENABLED)) {
            isFirestoreEnabled = getArguments().getBoolean(AppConstants.KEY_FIRESTORE_ENABLED);
        }
        // New options replace the stored copies, enable the pay button and choose a default. The
        // loader is hidden even for handled events.
        checkoutViewModel.getPaymentOptionsLiveData().observe(getViewLifecycleOwner(), paymentOptionEvent -> {
            hideProgressDialog();
            if (paymentOptionEvent != null && !paymentOptionEvent.isAlreadyHandled()) {
                paymentOption = paymentOptionEvent.getData();
                if (paymentOption != null) {
                    // The filtered copy holds fresh method objects, so later default changes on
                    // the live list do not affect it.
                    filteredPaymentOption = new PaymentOption();
                    filteredPaymentOption.setUserCards(paymentOption.getUserCards());
                    filteredPaymentOption.setAvailableMethods(copyAvailableMethods());
                    availableMethods = paymentOption.getAvailableMethods();
                    tvMakePayment.setClickable(true);
                    updatePaymentButtons();
                }
            }
            if (isResumed) {
                showPaymentMethodsDialog(false);
            } else {
                isResumed = false;
            }
        });

        CartRepository cartRepository = new CartRepository(new CartViewModel(AppComponent.getInstance()));
        checkoutViewModel.getCartItemsLiveData().observe(getViewLifecycleOwner(), new Observer<List<CartItem2>>() {
            @Override
            public void onChanged(List<CartItem2> items) {
                if (items != null) {
                    // The confirmation dialog appears for a delivery flow of type 1 when
                    // confirmation is enabled and the arguments carry both the type and the
                    // amount.
                    if (items.size() > 0 && getArguments() != null
                            && getArguments().containsKey(AppConstants.KEY_ORDER_TYPE)
                            && getArguments().containsKey(AppConstants.KEY_ORDER_AMOUNT)
                            && DialogUtils.isOrderConfirmationEnabled()) {
                        if (isDeliveryFlow && getArguments() != null && argOrderType == 1) {
                            showLightningPromo(items);
                        }
                    }
                    renderCartItems(items);
                    // Each cart change asks for a new validation through the queue.
                    isCheckoutRequested = true;
                    processCartUpdate();
                }
            }
        });
        cartViewModel = new ViewModelProvider(getActivity(), cartRepository).get(CartViewModel2.class);
        checkoutViewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::showUserInfo);

        // Routes failures by code. 409 with an LTO type opens the LTO dialog, 411 the code error,
        // other 409 the retry dialog, 400 the attribute dialog or a message, 457 the failure
        // dialog and 420 the identifier dialog. Other codes get a snackbar, while 401, 410 and
        // null go to handleFailure.
        checkoutViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event == null || event.isAlreadyHandled()) {
                return;
            }
            hideCheckoutProgressDialog();
            hideLightningPayProgressDialog();
            hideProgressDialog();
            if (cartViewModel != null) {
                // A failure marks the cart unvalidated, so the next visit validates again.
                cartViewModel.setCartValidated(false);
            }
            tvMakePayment.setClickable(true);
            FailureResponse failureResponse = event.getData();
            if (isCheckingOut) {
                isCheckingOut = false;
            }
            if (failureResponse != null && !StringUtils.isEmpty(failureResponse.getType()) && failureResponse.getCode() == 409 &&
                    (failureResponse.getType().equalsIgnoreCase("LTO_DEAL_EXPIRED_WITHOUT_NON_LTO_ITEMS") || failureResponse.getType().equalsIgnoreCase(
                            "LTO_DEAL_EXPIRED_WITH_NON_LTO_ITEMS"))) {
                showLtoExpiredDialog(failureResponse.getMessage());
            } else if (failureResponse != null && failureResponse.getCode() == 411) {
                showCodeErrorDialog(failureResponse.getMessage());
            } else if (failureResponse != null && failureResponse.getCode() == 409) {
                showRetryDialog(failureResponse.getMessage());
            } else if (failureResponse != null && failureResponse.getCode() == 400) {
                if (failureResponse.getHeading() != null && failureResponse.getAttributesList() != null
                        && failureResponse.getAttributesList().size() != 0) {
                    showAttributeDialog(failureResponse);
                } else {
                    // During OTP verification (code 6) a 400 message is a toast rather than a
                    // retry snackbar.
                    if (pendingActionCode == 6) {
                        showShortToast(failureResponse.getMessage());
                    } else {
                        showSnackbarError(failureResponse.getMessage());
                    }
                }
            } else if (failureResponse != null && failureResponse.getCode() == 457) {
                showFailureDialog(failureResponse);
            } else if (failureResponse != null && failureResponse.getCode() == 420) {
                if (failureResponse.getHeading() != null && failureResponse.getAttributesList() != null
                        && failureResponse.getAttributesList().size() != 0) {
                    showIdentifierDialog(failureResponse);
                } else {
                    showSnackbarError(failureResponse.getMessage());
                }
            } else if (failureResponse != null && failureResponse.getCode() != 401 && failureResponse.getCode() != 410) {
                showSnackbarError(failureResponse.getMessage());
            } else {
                this.handleFailure(failureResponse);
            }
        });
        // Loading the cart triggers the cart observer, which starts the first validation.
        checkoutViewModel.loadCartItems();
        if (isDeliveryFlow) {
            if (cartViewModel.getSelectedAddress() != null) {
                renderAddress(cartViewModel.getSelectedAddress());
            }
        } else {
            renderAddress(cartViewModel.getSavedAddress());
        }
        // Draws the last known bill right away; the observer redraws it after each validation.
        renderAmountDetails(cartViewModel.getCheckoutViewsModel());
        cartViewModel.checkoutViewsData.observe(getViewLifecycleOwner(), new Observer<CheckoutViewsModel>() {
            @Override
            public void onChanged(CheckoutViewsModel cartViewsModel) {
                if (cartViewsModel != null) {
                    renderAmountDetails(cartViewsModel);
                }
            }
        });
        // After lightning pay is disabled, a visible dialog turns off the tracked card's switch
        // and clears the changed subscriptions, and the current card is marked blocked.
        checkoutViewModel.getLightningDisabledLiveData().observe(this.getViewLifecycleOwner(), result -> {
            hideProgressDialog();
            if (paymentMethodsDialog != null && paymentMethodsDialog.isShowing()) {
                if (savedCard != null && cardSwitchStates.size() > 0 && cardSwitchStates.containsKey(savedCard.getToken())) {
                    switchView.setChecked(false);
                }
                clearCardSubscriptions();
            }
            if (savedCard != null) {
                savedCard.setIsLightningBlocked(1);
            }
        });
        // Handles a validation. It merges any queued request, updates the bill and hash, shows the
        // review dialog when something changed, and fetches payment options for a fresh checkout.
        // The Firestore flag is replaced by the response's value.
        checkoutViewModel.getCartValidationLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data == null || data.isAlreadyHandled()) {
                return;
            }
            cartValidation = data.getData();
            if (cartValidation != null) {
                isFirestoreEnabled = cartValidation.isFirestoreEnable();
            }

            if (isFirestoreEnabled && firestoreOrderId == null) {
                checkoutViewModel.getFirestoreOrderIdLiveData().observe(this.getViewLifecycleOwner(), new FirestoreObserver(CheckOutFragment.this));
            }

            isCheckingOut = false;
            // Removes this validation's queue entry. Any entry left means the cart changed
            // meanwhile, so the queue is cleared and a new validation starts.
            pendingCheckoutRequests.poll();
            if (cartValidation != null) {
                cartViewModel.getCheckoutViewsModel().setAmountDistributions(cartValidation.getAmounts());
                cartViewModel.getCheckoutViewsModel().setVat(cartValidation.getVat());
                cartViewModel.updateCheckoutViews(cartViewModel.getCheckoutViewsModel());
            }
            if (pendingCheckoutRequests.size() > 0) {
                pendingCheckoutRequests.clear();
                submitCheckout();
                return;
            }
            if (cartValidation == null) {
                hideCheckoutProgressDialog();
                return;
            }
            if (cartViewModel != null) {
                cartViewModel.setCartValidated(true);
                if (cartViewModel.getCheckoutViewsModel() != null) {
                    if (cartValidation != null && !StringUtils.isEmpty(cartValidation.getHash())) {
                        cartViewModel.getCheckoutViewsModel().setCartHash(cartValidation.getHash());
                    }
                }
            }
            // Opens the review dialog when prices changed, an item is unavailable or missing, the
            // menu is invalid, or, in the confirmation flow, the order type changed.
            if ((cartValidation != null && cartValidation.getIsPriceChanged() == 1) || hasLtoItems() || (cartValidation.getNotAvailable() != null && cartValidation.getNotAvailable().size() > 0)
                    || cartValidation.getInvalidMenu() == 1 || (isDeliveryFlow && checkoutViewModel.hasOrderTypeChanged(selectedOrderType, cartValidation, argOrderType))) {
                DialogUtils.dismissLoadingDialog();
                showCartReviewDialog(cartValidation);
            }
            hideCheckoutProgressDialog();
            hideLightningPayProgressDialog();
            AppPreferences.getInstance().setLastCartUpdateTime(cartValidation.getUpdatedAt());
            renderCartItems(cartItems);
            // The host hears about a validation only for a now order.
            if (!rbFuture.isChecked()) {
                host.onCartValidated(true, cartValidation);
            }
            if (isFreshCheckout || isAddressUpdatedAfterCart) {
                showProgressDialog();
                checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
            }

            maybeShowCouponError(cartValidation);
            cartViewModel.setCartChanged(false);
            // Free items lead back and open the free items screen once; the flag is cleared either
            // way.
            if (shouldShowFreeItems && cartValidation.getFreeItems() != null && cartValidation.getFreeItems().getFreeItemDbDtoList() != null &&
                    cartValidation.getFreeItems().getFreeItemDbDtoList().size() > 0) {
                shouldShowFreeItems = Boolean.FALSE;
                host.navigateBack();
                host.showFreeItems();
            }
            shouldShowFreeItems = Boolean.FALSE;
            if (cartValidation != null && !StringUtils.isEmpty(cartValidation.getCategoryText())) {
                cartCategoryViewModel.setCategoryText(cartValidation.getCategoryText());
            }
            // A used coupon that was not applied shows the removal dialog.
            if (cartValidation != null && !StringUtils.isEmpty(cartValidation.getUsedCouponCode()) && cartValidation.getCouponApplied() == 0) {
                DialogUtils.showCouponRemovedDialog(getActivity(), new CouponCallback(this));
            }
        });

        checkoutViewModel.getGoGreenConfigLiveData().observe(getViewLifecycleOwner(), new Observer<Event<OptionalGoGreenConfig>>() {
            @Override
            public void onChanged(Event<OptionalGoGreenConfig> event) {
                // ignore if already handle the event
                if (event.isAlreadyHandled()) {
                    return;
                }
                OptionalGoGreenConfig optionalGoGreenConfig = event.getData();
                if (optionalGoGreenConfig == null) return;
                // The widget appears only when enabled (value 1) and at least one option exists.
                if (optionalGoGreenConfig.getGoGreenWidgetEnable() == 1 && optionalGoGreenConfig.getGoGreenOptions() != null && optionalGoGreenConfig.getGoGreenOptions().size() > 0) {
                    setupGoGreenWidget(optionalGoGreenConfig);
                }
            }
        });
        checkoutViewModel.getOtpLiveData().observe(getViewLifecycleOwner(), new Observer<Event<OtpResponseData>>() {
            @Override
            public void onChanged(Event<OtpResponseData> event) {
                hideProgressDialog();
                if (event == null) {
                    return;
                }
                if (!event.isAlreadyHandled()) {
                    OtpResponseData data = event.getData();
                    if (data == null) {
                        return;
                    }
                    // Skips showing a second OTP dialog while one is open. The number and country
                    // code are swapped for the non-default language.
                    if (otpDialog == null || (!otpDialog.isShowing())) {
                        String message;
                        if (AppPreferences.getInstance().getLanguage().
                                equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage())) {
                            message = String.format("%s %s", data.getcCode(), data.getPhnNo());
                        } else {
                            message = String.format("%s %s", data.getPhnNo(), data.getcCode());
                        }
                        otpDialog = DialogUtils.showOtpDialog(data.getOtpid(), getContext(),
                                message,
                                new DialogUtils.OtpListener() {
                                    @Override
                                    public void onResendOtp() {
                                        showProgressDialog();
                                        checkoutViewModel.trackOtpEventWithStatus("PhoneNumberVerification", "RequestOTP", "ClickOnRequestAgain",
                                                null, null);
                                        checkoutViewModel.trackOtpEvent("PhoneNumberVerification", "OTPVerification",
                                                "ClickOnVerify", null);
                                        pendingActionCode = 7;
                                        checkoutViewModel.requestOtp();
                                    }

                                    @Override
                                    public void onVerifyOtp(String id, String otp) {
                                        showProgressDialog();
                                        pendingActionCode = 6;
                                        checkoutViewModel.verifyOtp(id, otp,
                                                checkoutViewModel.getOtpSource());
                                    }
                                });
                    }
                }
            }
        });

        AppComponent.getInstance().getCartReview().observe(getViewLifecycleOwner(), cartReviewModel -> {
            if (getActivity() == null || getView() == null) {
                return;
            }
            // While the shared cart review is in progress the checkout loader shows. When it ends,
            // loaders hide and a deferred validation runs.
            if (cartReviewModel != null && cartReviewModel.getProgress() != null && cartReviewModel.getProgress()) {
                showMenuCheckoutProgressDialog();
            } else {
                hideProgressDialog();
                hideLightningPayProgressDialog();
                hideMenuProgressDialog();
                if (isCartProgressPending) {
                    isCartProgressPending = false;
                    isCheckoutRequested = true;
                    processCartUpdate();
                }
            }
        });
        // Code 2 makes a retry after a first failure fetch payment options.
        pendingActionCode = 2;
        if (getArguments() != null && getArguments().containsKey("address_update_after_cart")) {
            isAddressUpdatedAfterCart = getArguments().getBoolean("address_update_after_cart");
        }
        if (NetworkUtils.isConnected()) {
            if ((isFreshCheckout || isAddressUpdatedAfterCart)) {
                isCheckoutRequested = true;
                processCartUpdate();
            } else {
                // A cart not yet validated is treated as fresh, so validation is followed by a
                // payment options fetch.
                if ((!cartViewModel.isCartValidated())) {
                    isFreshCheckout = true;
                    showCheckoutProgressDialog();
                    isCheckoutRequested = true;
                    processCartUpdate();
                } else {
                    showProgressDialog();
                    checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                }
            }
        } else {
            showSnackbarError(getString(R.string.txt_no_internet));
        }
        cartViewModel.getAddressChangedLiveData().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanEvent) {
                if (booleanEvent.isAlreadyHandled()) {
                    return;
                }
                // The event's value sets both flags; true revalidates at once, false only clears
                // them.
                isFreshCheckout = booleanEvent.getData();
                isCheckoutRequested = isFreshCheckout;
                if (isFreshCheckout) {
                    retryCheckout();
                }
            }
        });

        checkoutViewModel.getAddInstructionLiveData().observe(getViewLifecycleOwner(), new Observer<Event<AddInstructionModel>>() {
            @Override
            public void onChanged(Event<AddInstructionModel> eventAddInstructionModel) {
                if (eventAddInstructionModel == null) {
                    return;
                }
                if (eventAddInstructionModel.isAlreadyHandled()) {
                    return;
                }
                AddInstructionModel addInstructionModel = eventAddInstructionModel.getData();
                if (addInstructionModel == null) return;
                // Resets the length limit for the language before the model is applied.
                maxInstructionLength =
                        AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
                applyInstructionModel(addInstructionModel);
                checkoutViewModel.setInstructionModel(addInstructionModel);
            }
        });

        checkoutViewModel.getDeliveryTypesLiveData().observe(getViewLifecycleOwner(), deliveryTypeResult -> {
            hideProgressDialog();
            if (deliveryTypeResult.getData() != null && deliveryTypeResult.getData().size() > 0) {
                SavedAddress savedAddress = checkoutViewModel.getSavedAddress();
                if (savedAddress != null) {
                    // Shows the delivery type picker with the current type; DeliveryAction handles
                    // the pick.
                    DialogUtils.showDeliveryTypeDialog(getActivity(), deliveryTypeResult.getData(), savedAddress.getDeliveryType(), new DeliveryAction(this));
                }
            }
        });

        checkoutViewModel.getOtpVerifiedLiveData().observe(getViewLifecycleOwner(), verifyResponse -> {
            hideProgressDialog();
            otpDialog.dismiss();
            // Verification lets saved cards show. For a later order the chosen method is checked
            // against what is allowed, and the defaults are reapplied.
            paymentOption.setShowSavedCards(true);
            if (paymentOption != null) {
                if (rbFuture != null && rbFuture.isChecked()) {
                    validateAdvanceOrderPayment();
                }
                updatePaymentButtons();
            }
            if (verifyResponse != null) {
                if (!StringUtils.isEmpty(verifyResponse.getMsg())) {
                    showShortToast(verifyResponse.getMsg());
                }
            }
            checkoutViewModel.trackOtpEventWithStatus(
                    "PhoneNumberVerification",
                    "OTPVerification",
                    "ClickOnVerify",
                    "Success",
                    null
            );
            checkoutViewModel.trackOtpEvent("PhoneNumberVerification", "OTPVerification", "ClickOnVerify", "Success");
        });

        // Returning from address selection with a refresh flag restarts checkout from the saved
        // address.
        if (getArguments() != null && getArguments().containsKey(AppConstants.KEY_REFRESH_FROM_ADDRESS) && getArguments().getBoolean(AppConstants.KEY_REFRESH_FROM_ADDRESS)) {
            prepareCheckoutFromAddress();
        }

    }

    @Override
    public void onLightningPaySuccess() {
        hideProgressDialog();
        if (checkoutData != null) {
            finishOrder(checkoutData, false);
        }
    }

    /**
     * Opens the editor (state 1) and loads instructions in editing mode for the first cart line's
     * id, so the cart must hold at least one item.
     */
    public final void fireInstructionEvent(String action) {
        instructionState = 1;
        checkoutViewModel.getAllInstructions(false, cartItems.get(0).getCartItem().getId());
        checkoutViewModel.fireFoodInstructionsEvent(action);
        ActivityUtils.showKeyboard(getActivity());
    }

    public void refreshCart() {
        checkoutViewModel.loadCartItems();
    }

    /**
     * Rebuilds the user chips and recomputes the budget from scratch. Example: 200 minus "No
     * onions" (9) and "Extra sauce" (11) leaves 180, which becomes the input filter. The input
     * view is appended last, which the backspace handler relies on.
     */
    public final void renderUserInstructions(final List<Instructions> instructions, final boolean isInitial) {
        chipContainer.removeAllViews();
        remainingInstructionChars =
                AppComponent.getInstance().getPreferences().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultLanguage()) ? 200 : 100;
        if (instructions != null && instructions.size() > 0) {
            for (int i = 0; i < instructions.size(); i++) {
                final TextView chip = (TextView) LayoutInflater.from(chipContainer.getContext()).inflate(R.layout.layput_user_instructions, chipContainer, false);
                chip.setId(i);
                // Only chips in editing mode get the remove icon, and only they remove on tap,
                // giving their characters back to the budget.
                if (!isInitial) {
                    chip.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceProvider.Companion.getInstance(App.getContext()).getDrawable(R.drawable.ic_instruction_cross), null);
                } else {
                    chip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                chip.setText(instructions.get(i).getInstructionText());
                chip.setTypeface(ResourceProvider.Companion.getInstance(App.getContext()).getFont(R.font.muli_bold));
                if (remainingInstructionChars > 0) {
                    remainingInstructionChars = remainingInstructionChars - instructions.get(i).getInstructionText().length();
                }
                chipContainer.addView(chip);
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isInitial) {
                            remainingInstructionChars = remainingInstructionChars + instructions.get(v.getId()).getInstructionText().length();
                            checkoutViewModel.removeUSerInstructions(instructions.get(v.getId()));
                        }
                    }
                });
                tvInstructionsDone.setEnabled(true);
            }
        }
        etInstruction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(remainingInstructionChars)});
        chipContainer.addView(itInstruction);
    }


    /**
     * Starts a cart validation for the current address type, coupon and slot under code 1. The
     * result arrives in the cart validation observer, which clears isCheckingOut.
     */
    public synchronized void submitCheckout() {
        if (cartItems == null || getActivity() == null) {
            return;
        }
        isCheckingOut = true;
        pendingActionCode = 1;
        selectedOrderType = AddressTypeResolver.resolve(cartViewModel.getSavedAddress(), cartViewModel.getDefaultAddressType());
        checkoutViewModel
                .validateCart(selectedOrderType, cartItems, AppPreferences.getInstance().getCouponCode(),
                        isDeliveryFlow, argOrderType, selectedSlotTime);
    }

    /**
     * Creates a wallet order with the cart hash (empty if none) under code 4, then launches Google
     * Pay on success. A failure is posted to the failure LiveData to reuse its dialogs.
     */
    public void submitOrder() {
        pendingActionCode = 4;
        showProgressDialog();
        String cartHash = cartViewModel != null && cartViewModel.getCheckoutViewsModel() != null
                && !StringUtils.isEmpty(cartViewModel.getCheckoutViewsModel().getCartHash())
                ? cartViewModel.getCheckoutViewsModel().getCartHash() : "";
        checkoutViewModel
                .createWalletOrder(locationId,
                        selectedOrderType,
                        selectedMethodId,
                        paymentAttempt,
                        cartHash)
                .observe(getViewLifecycleOwner(), result -> {
                    hideProgressDialog();
                    if (result.isSuccessful()) {
                        // Google Pay is launched only on API 24 and above, which
                        // java.util.Optional in launchGooglePay requires.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // launch Google Pay
                            launchGooglePay();
                        }
                    } else {
                        checkoutViewModel.getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
                    }
                });

    }


    /**
     * Drops a submission made within PAYMENT_SINGLE_CLICK_DELAY of the last accepted one. Example:
     * taps at 5000 and 5600 ms send once; a tap at 6100 ms sends again.
     */
    public void submitOrderThrottled(PaymentDataModel paymentDataModel) {
        long lastSubmitRequest = SystemClock.elapsedRealtime();
        if ((lastSubmitRequest - lastSubmitTime) > PAYMENT_SINGLE_CLICK_DELAY) {
            lastSubmitTime = lastSubmitRequest;
            submitPayment(paymentDataModel);
        }
    }


    @Override
    public void onOptionClick(int position, GoGreenOptions goGreenOptions) {
        if (checkoutViewModel != null) {
            checkoutViewModel.trackGoGreenOption(goGreenOptions, "checkout");
        }
        if (customOptionViewModel != null) {
            CustomOption customOption = new CustomOption(position, goGreenOptions);
            customOptionViewModel.selectOption(customOption);
        }
    }

    /**
     * Tracks the purchase steps, then places the order. The place-order response goes to
     * handleCheckoutData unless it was already handled. The Google Pay data sent is the
     * paymentDataModel field, which submitPayment set just before.
     */
    public final void submitCheckoutRequest(List<CartItem2> cartItemViews, String userLocationId, int paymentMethodId,
                                            String deliveryNote, boolean isSelected, String cardToken, boolean isDefault
            , PaymentDataModel paymentDataModel
            , String instructions, String orderTime, String lightningStatus, String subscriptionId) {
        // Code 3 makes a retry place the order again.
        pendingActionCode = 3;

        String cartSubHash = cartViewModel != null && cartViewModel.getCheckoutViewsModel() != null
                ? cartViewModel.getCheckoutViewsModel().getCartHash() : "";
        checkoutViewModel.trackBeginCheckout(cartItemViews, paymentMethodName, cartValidation);

        checkoutViewModel.trackAddPaymentInfo(cartItemViews, areaId, storeId, paymentMethodName);

        checkoutViewModel.trackPurchaseAttempt(cartItemViews, AppComponent.getInstance().getCartManager().getCurrency(),
                AppPreferences.getInstance().getCouponCode(), storeId, paymentMethodName, cartValidation);

        checkoutViewModel.trackCheckoutOption(cartValidation, paymentMethodName);
        List<GoGreenOptions> selectedOptions = AppPreferences.getInstance().getSelectedGoGreenOptions();
        String greenOptions;
        // Enabled and visible go-green options are appended to the note, comma-separated. Example:
        // note "Ring bell" with one option gives "Ring bell, option name". Without a selection
        // list the note is sent as is.
        if (selectedOptions != null) {
            String note = deliveryNote == null ? "" : deliveryNote;
            StringBuffer buffer = new StringBuffer(note);
            for (GoGreenOptions goGreenOptions : selectedOptions) {
                if (StringUtils.isEmpty(note)) {
                    note = "";
                }
                if (goGreenOptions.isENABLE() == 1 && goGreenOptions.isVISIBLE() == 1) {
                    // English names are used only for the exact language code "En"; others use
                    // Arabic names.
                    if (checkoutViewModel.getLanguageCode().equals("En")) {
                        if (!StringUtils.isEmpty(buffer.toString())) {
                            buffer.append(", ");
                            buffer.append(goGreenOptions.getName_en());
                        } else {
                            buffer.append(goGreenOptions.getName_en());
                        }
                    } else {
                        if (!StringUtils.isEmpty(buffer.toString())) {
                            buffer.append(", ");
                            buffer.append(goGreenOptions.getName_ar());
                        } else {
                            buffer.append(goGreenOptions.getName_ar());
                        }
                    }
                }
            }
            greenOptions = buffer.toString();
        } else {
            greenOptions = deliveryNote;
        }

        // Fills an empty status before it is sent.
        String resolvedLightningStatus = resolveLightningPayStatus(paymentMethodId);

        checkoutViewModel.placeOrder(cartItemViews, AppPreferences.getInstance().getCouponCode(), userLocationId, paymentMethodId,
                AddressTypeResolver.resolve(cartViewModel.getSavedAddress(), cartViewModel.getDefaultAddressType()),
                greenOptions, isSelected, cardToken, isDefault,
                this.paymentDataModel,
                instructions, orderTime, cartSubHash, paymentAttempt,
                resolvedLightningStatus,
                subscriptionId).
                observe(getViewLifecycleOwner(), data -> {
                    if (data != null && !data.isAlreadyHandled()) {
                        handleCheckoutData(data.getData());
                    }
                });
    }

    /**
     * Places the order with the selected payment method, or reloads the payment options when they are missing.
     */
    public final void submitSelectedPayment() {
        updateLanguage();
        if (availableMethods != null && pendingCheckoutRequests.size() == 0) {
            if (NetworkUtils.isConnected()) {
                if (selectedMethodId == AppPreferences.getInstance().getGooglePayMethodId()) {
                    submitOrder();
                } else {
                    submitOrderThrottled(null);
                }
                // The select-payment text stays unclickable until payment options arrive again.
                tvMakePayment.setClickable(false);
            } else {
                showSnackbarError(getString(R.string.txt_no_internet));
            }

        } else {
            if (pendingCheckoutRequests.size() > 0) {
                showCheckoutProgressDialog();
                submitCheckout();
            }
            if (availableMethods == null || availableMethods.size() == 0) {
                showProgressDialog();
                checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Callbacks the activity must provide. The fragment uses them for navigation, payment pages
     * and cart validation results.
     */
    public interface CheckOutHost extends LocationBaseListener {
        void openReviewCart();

        void openAddressSelection(boolean showScreenLoad, String cartId);

        void openNoonpay(String noonPayUrl, String orderId);

        void openOrderStatus(String orderId, boolean fromApi, boolean isSavedCardPayment);

        void onInstructionsSaved();

        void openOrderSuccess(OrderInfo orderInfo, boolean fromApi, boolean isSavedCardPayment);

        void onCartValidated(boolean showProgress, CartValidationResModel cartValidationResModel);

        void openCart(boolean showProgress);

        void openTerms(String url);

        void showFreeItems();

        void handleRedirection(String attributesActionUrl, List<FailureIdentifier> failureIdentifierList);

        void navigateBack();

        void openRedirection(String attributesActionUrl);
    }

    /**
     * Set by the home screen before it asks this screen to refresh the cart.
     */
    public Boolean refreshRequired = Boolean.FALSE;
}
