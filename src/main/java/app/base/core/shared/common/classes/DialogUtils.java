/*
 * Shows the app's dialogs and bottom sheets from static methods. Most go through alert, which
 * builds an AlertDialog with an optional title, message and up to two buttons, and then through
 * show, which displays it unless the Activity context is finishing. Every dialog that is actually
 * shown joins openDialogs and leaves it when dismissed, so dismissAll can close whatever is on
 * screen. The pre-payment loader, the review-cart dialog and the order confirmation are also kept
 * in static fields, so they can be closed or replaced later. The sheets and the OTP dialog build
 * their rows in code with verticalList and addRow, and they register in openDialogs the same way.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.Attributes;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.DeliveryBreakupModel;
import com.sydevan.me.data.model.FailureIdentifier;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.slotresponse.SlotResponse;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;
import com.sydevan.me.data.model.qrPickUp.StoreQRPopupData;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.core.common.shared.support.helpers.DeliveryInstructionsDialog;
import app.core.common.shared.util.helpers.PaymentDialogs;
import app.core.shared.common.support.util.AppDialog;
import app.core.shared.common.support.util.DeliveryAction;
import app.shared.core.common.base.util.CartBottomSheet;

/**
 * The app's dialogs, as plain alert dialogs: a title and message with up to two buttons whose
 * answer goes to the caller's callback. Each show method returns the dialog it showed.
 */
public final class DialogUtils {

    /**
     * The dialogs shown and not yet dismissed, for {@link #dismissAll()}.
     */
    private static final List<Dialog> openDialogs = new ArrayList<>();
    /**
     * The pre-payment loader last shown; set by showPrePaymentLoader and cleared by
     * dismissLoadingDialog or dismissAll.
     */
    private static Dialog loadingDialog;
    /**
     * The review-cart dialog last shown; showReviewCartDialog overwrites it, and
     * dismissReviewCartDialog or dismissAll clears it.
     */
    private static Dialog reviewCartDialog;
    /**
     * The order confirmation on screen; the five-argument showOrderConfirmationDialog closes it
     * before showing a new one, and its dismiss listener clears it.
     */
    private static Dialog orderConfirmationDialog;

    /**
     * Static methods only; the class is never instantiated.
     */
    private DialogUtils() {
    }

    // Messages and confirmations.

    public static Dialog showMessageDialog(Context context, String message) {
        // One OK button and no callback, so tapping OK only closes the dialog.
        return alert(context, null, message, context.getString(R.string.ok), null, null);
    }

    /**
     * Same as the two-argument form, but OK also reports onPositiveBtnClick to the callback.
     */
    public static Dialog showMessageDialog(Context context, String message, DialogCallback callback) {
        return alert(context, null, message, context.getString(R.string.ok), null, callback);
    }

    /**
     * The caller names the single button, which closes the dialog and reports nothing.
     */
    public static Dialog showInfoDialog(Context context, String title, String message, String button) {
        return alert(context, title, message, button, null, null);
    }

    /**
     * OK reports onPositiveBtnClick and Cancel reports onNegativeBtnClick.
     */
    public static Dialog showAlertDialog(Context context, String message, DialogCallback callback) {
        return alert(context, null, message, context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    /**
     * The error, retry, LTO-expired and LTO-code dialogs all share one layout: the oops title, the
     * message and a single OK that reports onPositiveBtnClick.
     */
    public static Dialog showErrorDialog(Context context, String message, DialogCallback callback) {
        return alert(context, context.getString(R.string.oops_s1), message, context.getString(R.string.ok), null, callback);
    }

    /**
     * No second button is offered; any retry has to happen in the callback's onPositiveBtnClick.
     */
    public static Dialog showRetryDialog(Context context, String message, DialogCallback callback) {
        return alert(context, context.getString(R.string.oops_s1), message, context.getString(R.string.ok), null, callback);
    }

    public static Dialog showLtoExpiredDialog(Context context, String message, DialogCallback callback) {
        return alert(context, context.getString(R.string.oops_s1), message, context.getString(R.string.ok), null, callback);
    }

    public static Dialog showLtoCodeErrorDialog(Context context, String message, DialogCallback callback) {
        return alert(context, context.getString(R.string.oops_s1), message, context.getString(R.string.ok), null, callback);
    }

    /**
     * The one button dismisses: it reports onNegativeBtnClick.
     */
    public static Dialog showSingleButtonDialog(Context context, String title, String message, String button, DialogCallback callback) {
        return alert(context, title, message, null, button, callback);
    }

    public static Dialog showPickupTimeDialog(Context context, String title, String message, String button, DialogCallback callback) {
        // The caller's button is the positive one, so unlike showSingleButtonDialog a tap reports
        // onPositiveBtnClick.
        return alert(context, title, message, button, null, callback);
    }

    /**
     * The cart must be reviewed before checkout; one such dialog is kept for
     * {@link #dismissReviewCartDialog()}.
     */
    /**
     * Closes only through its button, which its callers count on to forget it: a dialog cancelled
     * otherwise would keep the next review from showing.
     */
    public static Dialog showReviewCartDialog(Context context, String title, String message, String button, DialogCallback callback) {
        // The field keeps only the newest review dialog, and that is the one
        // dismissReviewCartDialog later closes.
        reviewCartDialog = alert(context, title, message, button, null, callback);
        reviewCartDialog.setCancelable(false);
        return reviewCartDialog;
    }

    public static void dismissReviewCartDialog() {
        // Accepts a missing or already closed dialog; in that case this only clears the field.
        dismiss(reviewCartDialog);
        reviewCartDialog = null;
    }

    public static Dialog showDualActionDialog(Context context, String title, String message, String positive, String negative, DialogCallback callback) {
        return alert(context, title, message, positive, negative, callback);
    }

    /**
     * With cancelable false, back presses and outside taps cannot close the dialog, so the user
     * must pick a button; the setting still applies when made after show.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message, String positive, String negative, boolean cancelable, DialogCallback callback) {
        Dialog dialog = alert(context, title, message, positive, negative, callback);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Cart-drop and general confirmations share the two-button layout and differ only in the texts
     * their callers pass.
     */
    public static Dialog showCartDropDialog(Context context, String title, String message, String positive, String negative, boolean cancelable, DialogCallback callback) {
        return showTwoButtonDialog(context, title, message, positive, negative, cancelable, callback);
    }

    public static Dialog showConfirmationDialog(Context context, String title, String message, String positive, String negative, boolean cancelable, DialogCallback callback) {
        return showTwoButtonDialog(context, title, message, positive, negative, cancelable, callback);
    }

    /**
     * Unlike showTwoButtonDialog, this keeps AlertDialog's default of being cancelable, and
     * cancelling reports neither button.
     */
    public static Dialog showCouponErrorDialog(Context context, String title, String message, String positive, String negative, DialogCallback callback) {
        return alert(context, title, message, positive, negative, callback);
    }

    /**
     * The fixed coupon-applied text, with OK reporting onPositiveBtnClick.
     */
    public static Dialog showConfirmDialog(Context context, DialogCallback callback) {
        return alert(context, null, context.getString(R.string.coupon_applied), context.getString(R.string.ok), null, callback);
    }

    /**
     * Asks the fixed coupon question; OK and Cancel go to the callback's two methods.
     */
    public static Dialog showCouponDialog(Context context, DialogCallback callback) {
        return alert(context, null, context.getString(R.string.coupon_question_s1), context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    /**
     * Uses the fixed minimum-amount text; the three-argument form below takes the caller's text
     * and has an add-more-items button instead.
     */
    public static Dialog showMinAmountDialog(Context context, DialogCallback callback) {
        return alert(context, null, context.getString(R.string.min_amount_s1), context.getString(R.string.ok), null, callback);
    }

    /**
     * Accepting consent reports onPositiveBtnClick and declining reports onNegativeBtnClick.
     */
    public static Dialog showMarketingConsentDialog(Context context, DialogCallback callback, String title, String message) {
        return alert(context, title, message, context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    /**
     * The address text is the message; the negative button, labelled with the change-location
     * text, reports onNegativeBtnClick.
     */
    public static Dialog showCountryConflictDialog(Context context, DialogCallback callback, String address) {
        return alert(context, null, address, context.getString(R.string.ok), context.getString(R.string.change_location_s1), callback);
    }

    /**
     * Reuses the country-conflict layout, so an unserved area offers the same OK and
     * change-location choices.
     */
    public static Dialog showAreaNotServedDialog(Context context, DialogCallback callback, String address) {
        return showCountryConflictDialog(context, callback, address);
    }

    /**
     * The country's display name is the title and there is no message; OK and Cancel go to the
     * callback.
     */
    public static Dialog showCountrySwitchDialog(Context context, String country, String countryName, boolean fromLocation, boolean hasServiceAreas, DialogCallback callback) {
        return alert(context, countryName, null, context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    // Coupons.

    /**
     * Tells the user a coupon was applied to the cart.
     */
    public static Dialog showCouponApplied(Activity activity) {
        // No callback, so OK just closes the dialog.
        return alert(activity, null, activity.getString(R.string.coupon_applied), activity.getString(R.string.ok), null, null);
    }

    /**
     * Another name for showCouponApplied.
     */
    public static Dialog showCouponAppliedDialog(Activity activity) {
        return showCouponApplied(activity);
    }

    /**
     * Auto-applied coupons show the same dialog as a manually applied one.
     */
    public static Dialog showAutoApplyDialog(Activity activity) {
        return showCouponApplied(activity);
    }

    /**
     * The same coupon-applied text, but here OK reports onPositiveBtnClick to the callback.
     */
    public static Dialog showConfettiDialog(Activity activity, DialogCallback callback) {
        return alert(activity, null, activity.getString(R.string.coupon_applied), activity.getString(R.string.ok), null, callback);
    }

    // Updates, permissions and settings.

    /**
     * Asks for an app update; type 2 is a forced update that cannot be dismissed: its OK opens the
     * app's store page and the dialog stays.
     */
    public static Dialog showUpdateDialog(Activity activity, int type) {
        // The dialog is built and shown first, because AlertDialog.getButton only returns buttons
        // once the dialog has been shown.
        Dialog dialog = alert(activity, null, activity.getString(R.string.update_s1), activity.getString(R.string.ok), null, null);
        dialog.setCancelable(type != 2);
        // Replacing the positive button's click listener after show bypasses AlertDialog's own
        // dismiss-on-click. Type 1, or any other value but 2, keeps the normal OK that closes the
        // dialog.
        if (type == 2) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))));
        }
        return dialog;
    }

    public static Dialog showAppUpdateDialog(Activity activity, int type) {
        // Another name for showUpdateDialog, with the same type rules.
        return showUpdateDialog(activity, type);
    }

    /**
     * The rationale text is fixed; OK and Cancel report the callback's two methods.
     */
    public static Dialog showPermissionRationaleDialog(Context context, DialogCallback callback) {
        return alert(context, null, context.getString(R.string.location_rationale_s1), context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    public static Dialog showLocationPermissionDialog(Context context, DialogCallback callback) {
        // Location permission requests show the same rationale dialog.
        return showPermissionRationaleDialog(context, callback);
    }

    public static Dialog showSettingsDialog(Context context, DialogCallback callback) {
        // Asks to open the location settings; what OK and Cancel lead to is up to the callback.
        return alert(context, null, context.getString(R.string.location_settings_s1), context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    // Failures.

    /**
     * Shows the failure's heading and message with one button per attribute, named by the
     * attribute's text in the app's language; a tap on a button gives that attribute to the listener.
     */
    public static Dialog showFailureDialog(Dialog dialog, FailureResponse failureResponse, Context context, FailureActionListener listener) {
        // Builds a new dialog through the three-argument form and returns it.
        return showFailureDialog(failureResponse, context, listener);
    }

    public static Dialog showFailureDialog(FailureResponse failureResponse, Context context, FailureActionListener listener) {
        // Built by hand rather than through alert, because its buttons hand back attributes
        // instead of DialogCallback answers.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(failureResponse.getHeading())
                .setMessage(failureResponse.getMessage());
        List<Attributes> attributes = failureResponse.getAttributesList();
        // Only the first two attributes become buttons. The first is positive with isIndex false
        // and the second is negative with isIndex true, and both pass an empty exceptions list.
        if (attributes != null && !attributes.isEmpty()) {
            Attributes first = attributes.get(0);
            builder.setPositiveButton(attributeText(first), (d, which) -> listener.onAttributeClicked(first, false, new ArrayList<>()));
            if (attributes.size() > 1) {
                Attributes second = attributes.get(1);
                builder.setNegativeButton(attributeText(second), (d, which) -> listener.onAttributeClicked(second, true, new ArrayList<>()));
            }
        } else {
            // With a null or empty attribute list there is only OK, whose null listener just
            // closes the dialog.
            builder.setPositiveButton(R.string.ok, null);
        }
        return show(context, builder);
    }

    private static String attributeText(Attributes attributes) {
        // Gives the English text when the app language is English (ignoring case) or the attribute
        // has no Arabic text, and the Arabic text otherwise. For example, language ar with Arabic
        // text set gives the Arabic, while language ar with Arabic null gives the English.
        return AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getEnglishLanguage())
                || attributes.getAr() == null ? attributes.getEn() : attributes.getAr();
    }

    /**
     * Another entry to the same attribute-button dialog as showFailureDialog.
     */
    public static Dialog showAttributesDialog(Dialog dialog, FailureResponse failureResponse, Context context, FailureActionListener listener) {
        return showFailureDialog(failureResponse, context, listener);
    }

    /**
     * Server failures show the same attribute buttons as showFailureDialog.
     */
    public static Dialog showServerFailure(FailureResponse failureResponse, Context context, FailureActionListener listener) {
        return showFailureDialog(failureResponse, context, listener);
    }

    public static Dialog showAttributeDialog(FailureResponse failureResponse, Context context, DialogActionListener listener) {
        // The method reference turns a DialogActionListener into a FailureActionListener, since
        // both take an attribute, a flag and a list; the flag is true for the second button.
        return showFailureDialog(failureResponse, context, listener::onAttributeClicked);
    }

    public static Dialog showIdentifierDialog(FailureResponse failureResponse, Context context, DialogActionListener listener) {
        // Identifier failures show the same dialog as showAttributeDialog.
        return showAttributeDialog(failureResponse, context, listener);
    }

    /**
     * Shows why a payment failed; either button closes it.
     */
    public static Dialog showReceiptDialog(FailureResponse failureResponse, Activity activity, DialogCallback callback) {
        // The failure's heading and message fill the dialog, and its OK reports
        // onPositiveBtnClick.
        return alert(activity, failureResponse.getHeading(), failureResponse.getMessage(), activity.getString(R.string.ok), null, callback);
    }

    // Countries.

    /**
     * Lists the countries; the one tapped goes to the callback.
     */
    public static Dialog showCountryPickerDialog(Context context, String title, String message, String button, List<ContrySpecificValidation> countries,
                                                 boolean hasServiceAreas, boolean showFlags, boolean showCurrency, boolean cancelable, boolean fromLocation,
                                                 CountryCallback callback) {
        // names[i] is the full name of countries.get(i), so the index the list reports picks the
        // matching country.
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            names[i] = countries.get(i).getFullCountryName();
        }
        // Tapping a row closes the list and passes that country on; cancelable decides whether
        // back or an outside tap may close the list with no choice made.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (d, which) -> callback.onCountrySelected(countries.get(which)))
                .setCancelable(cancelable);
        return show(context, builder);
    }

    public static Dialog showWelcomeDialog(Context context, String title, String message, String button, List<ContrySpecificValidation> countries,
                                           boolean hasServiceAreas, boolean showFlags, boolean showCurrency, boolean cancelable, boolean fromLocation,
                                           CountryCallback callback) {
        // The welcome screen shows this same country picker.
        return showCountryPickerDialog(context, title, message, button, countries, hasServiceAreas, showFlags, showCurrency, cancelable, fromLocation, callback);
    }

    public static Dialog showCountrySelectionDialog(Context context, String title, String message, String button, List<ContrySpecificValidation> countries,
                                                    boolean hasServiceAreas, boolean showFlags, boolean showCurrency, boolean cancelable, boolean fromLocation,
                                                    CountryCallback callback) {
        // Country selection shows this same country picker.
        return showCountryPickerDialog(context, title, message, button, countries, hasServiceAreas, showFlags, showCurrency, cancelable, fromLocation, callback);
    }

    /**
     * Offers the country the user seems to be in; confirming gives it to the callback.
     */
    public static Dialog showCountryChangeDialog(Context context, String title, String message, List<ContrySpecificValidation> countries,
                                                 boolean cancelable, String countryCode, ContrySpecificValidation detected, CountryCallback callback) {
        // Only the detected country can be confirmed; Cancel closes the dialog with no callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, (d, which) -> callback.onCountrySelected(detected))
                .setNegativeButton(R.string.cancel_s1, null);
        return show(context, builder);
    }

    // Stores.

    public static Dialog showQrPopupDialog(Context context, StoreQRPopupData popupData, Store store, DialogCallback callback) {
        // The store's localized name is the title, or there is no title when there is no store;
        // there is no message.
        return alert(context, store != null ? store.getLocalizedName() : null, null, context.getString(R.string.ok), context.getString(R.string.cancel_s1), callback);
    }

    public static Dialog showStoreQrPopup(Context context, StoreQRPopupData popupData, Store store, DialogCallback callback) {
        // Another name for showQrPopupDialog.
        return showQrPopupDialog(context, popupData, store, callback);
    }

    /**
     * Asks for the delivery instructions (car or table details) of a store opened from a link; the
     * text entered goes to the listener when the user taps done.
     */
    public static DeliveryInstructionsDialog showDeliveryInstructionsDialog(Activity activity, Store store, TextInputListener listener) {
        // The dialog is returned even when the activity is finishing and it was never shown.
        DeliveryInstructionsDialog dialog = new DeliveryInstructionsDialog(activity);
        showTextInputSheet(activity, dialog, activity.getString(R.string.pickup_delivery_instructions_hint), listener);
        return dialog;
    }

    /**
     * Asks for the table number of a dine-in store opened from a link; the text entered goes to the
     * listener when the user taps done.
     */
    public static SheetDialog showTableNumberDialog(Activity activity, Store store, TextInputListener listener) {
        // The same text input sheet as the delivery instructions, titled with the table-number
        // text.
        SheetDialog dialog = new SheetDialog(activity);
        showTextInputSheet(activity, dialog, activity.getString(R.string.your_table_number), listener);
        return dialog;
    }

    /**
     * Tells the user a service is not available; the button closes it.
     */
    public static Dialog showServiceUnavailableDialog(Activity activity, String title, String message, String button, DialogCallback callback) {
        // The caller's button is the positive one, so closing through it reports
        // onPositiveBtnClick.
        return alert(activity, title, message, button, null, callback);
    }

    // Checkout.

    public static Dialog showOrderConfirmationDialog(Context context, float orderAmount, ScheduleListener listener) {
        // The amount is formatted into the confirm text. OK and Cancel report onPositiveBtnClick
        // and onNegativeBtnClick on the ScheduleListener; its other choices are offered only by
        // the five-argument form.
        return alert(context, null, context.getString(R.string.confirm_order_s1, orderAmount), context.getString(R.string.ok), context.getString(R.string.cancel_s1), listener);
    }

    /**
     * Whether orders are confirmed in a dialog before they are placed: a quick reorder goes to
     * checkout without the cart, so its amount is confirmed there.
     */
    public static boolean isOrderConfirmationEnabled() {
        // Only a stored value of 1 turns this on; 0 or any other value leaves it off.
        return AppPreferences.getInstance().getQuickReorderEnabled() == 1;
    }

    public static Dialog showLightningConcernDialog(Context context, LightningPopup popup, String action, String pageName, ConcernListener listener) {
        // OK hands the caller's action string back through onOptionSelected, so the listener
        // learns which action was confirmed; Cancel reports onNegativeBtnClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(R.string.lightning_pay_s1)
                .setPositiveButton(R.string.ok, (d, which) -> listener.onOptionSelected(action))
                .setNegativeButton(R.string.cancel_s1, (d, which) -> listener.onNegativeBtnClick());
        return show(context, builder);
    }

    /**
     * A loader shown for the given duration before the payment goes on; then the listener is told
     * to pay.
     */
    public static Dialog showPrePaymentLoader(String amount, Activity activity, LightningPopup popup, long durationMillis, ConcernListener listener) {
        // No title and no buttons: the amount is the only text, so the loader closes only through
        // the timer or a dismiss call.
        Dialog dialog = alert(activity, null, amount, null, null, null);
        // Back presses and outside taps cannot close it either.
        dialog.setCancelable(false);
        // Kept so that dismissLoadingDialog or dismissAll can close it before the timer ends.
        loadingDialog = dialog;
        // Runs on the main thread after durationMillis; for example, 3000 gives three seconds.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            // If the loader was already closed, through dismissLoadingDialog or dismissAll, the
            // listener is not called; otherwise onOptionSelected receives the amount text.
            if (dialog.isShowing()) {
                dismiss(dialog);
                listener.onOptionSelected(amount);
            }
        }, durationMillis);
        return dialog;
    }

    public static void dismissLoadingDialog() {
        // Closes the loader only if it is still showing, which also keeps its pending timer from
        // calling the listener.
        dismiss(loadingDialog);
        loadingDialog = null;
    }

    public static void dismissDialog() {
        // Closes only the pre-payment loader, not any other dialog.
        dismissLoadingDialog();
    }

    /**
     * Shows the tax lines of an amount under its label.
     */
    public static void showTaxInfoPopup(TextView anchor, List<Amount> taxes, HashMap<String, String> labels, String title, boolean cancelable) {
        // Builds one "label: amount" line per tax. The label is looked up in labels by the tax's
        // type, and falls back to the type itself. For example, type VAT with amount 15 and labels
        // mapping VAT to "Value added tax" gives "Value added tax: 15".
        StringBuilder text = new StringBuilder();
        if (taxes != null) {
            for (Amount tax : taxes) {
                String label = labels != null && labels.containsKey(tax.getType()) ? labels.get(tax.getType()) : tax.getType();
                text.append(label).append(": ").append(tax.getAmount()).append('\n');
            }
        }
        // trim drops the last line break. The anchor supplies only the context, not a position,
        // and cancelable is applied after show.
        alert(anchor.getContext(), title, text.toString().trim(), anchor.getContext().getString(R.string.ok), null, null).setCancelable(cancelable);
    }

    public static void showDeliveryBreakupDialog(TextView anchor, String title, List<DeliveryBreakupModel> breakup, boolean isDefaultCountry) {
        // One "type: value" line per breakup entry; a null breakup gives an empty message.
        StringBuilder text = new StringBuilder();
        if (breakup != null) {
            for (DeliveryBreakupModel line : breakup) {
                text.append(line.getType()).append(": ").append(line.getValue()).append('\n');
            }
        }
        alert(anchor.getContext(), title, text.toString().trim(), anchor.getContext().getString(R.string.ok), null, null);
    }

    public static void showDeliveryBreakup(TextView anchor, String title, List<DeliveryBreakupModel> breakup, boolean isDefaultCountry) {
        // Another name for showDeliveryBreakupDialog.
        showDeliveryBreakupDialog(anchor, title, breakup, isDefaultCountry);
    }

    public static void showDeliveryInfoDialog(TextView anchor, String info) {
        // The info text is the message, with an OK that closes the dialog.
        alert(anchor.getContext(), null, info, anchor.getContext().getString(R.string.ok), null, null);
    }

    public static void showDeliveryInfo(TextView anchor, String info) {
        // Another name for showDeliveryInfoDialog.
        showDeliveryInfoDialog(anchor, info);
    }

    // Dismissing.

    public static void dismissAll() {
        // Works on a copy of openDialogs, then empties the list and forgets the three tracked
        // dialogs. A later dismissLoadingDialog, dismissReviewCartDialog or new order confirmation
        // then finds nothing left over.
        for (Dialog dialog : new ArrayList<>(openDialogs)) {
            dismiss(dialog);
        }
        openDialogs.clear();
        loadingDialog = null;
        reviewCartDialog = null;
        orderConfirmationDialog = null;
    }

    public static void dismissAllDialogs() {
        // Another name for dismissAll.
        dismissAll();
    }

    /**
     * The order's amount, items and address; besides confirming and cancelling, the neutral
     * button edits the cart, and Back and Change payment go to the listener. It replaces one
     * still shown (checkout asks again each time its cart items load).
     */
    public static Dialog showOrderConfirmationDialog(Context context, float orderAmount, ScheduleListener listener,
                                                     List<CartItem2> cartItems, SavedAddress savedAddress) {
        // The message is the confirm text, then an item-count line when there are items, then the
        // formatted address when one is given; for example, three items and no address give two
        // lines.
        StringBuilder message = new StringBuilder(context.getString(R.string.confirm_order_s1, orderAmount));
        if (cartItems != null && !cartItems.isEmpty()) {
            message.append("\n").append(context.getString(R.string.order_confirmation_items_integ2, cartItems.size()));
        }
        if (savedAddress != null && savedAddress.getAddress() != null) {
            message.append("\n").append(AddressFormatter.format(savedAddress.getAddress()));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, (d, which) -> listener.onPositiveBtnClick())
                .setNegativeButton(R.string.cancel_s1, (d, which) -> listener.onNegativeBtnClick())
                .setNeutralButton(R.string.edit_cart_integ2, (d, which) -> listener.onEditCart());
        // Back and Change payment are rows in a custom view under the message, because an
        // AlertDialog has at most three buttons.
        LinearLayout actions = verticalList(context);
        TextView back = addRow(actions, context.getString(R.string.back));
        TextView changePayment = addRow(actions, context.getString(R.string.change_payment_integ2));
        // Closes any confirmation still showing before the new one appears, so only one is on
        // screen at a time.
        dismiss(orderConfirmationDialog);
        Dialog dialog = show(context, builder.setView(actions));
        orderConfirmationDialog = dialog;
        // Replaces the listener that show set, so it removes the dialog from openDialogs itself.
        // The field is cleared only while it still points at this dialog, so an older confirmation
        // closing never clears a newer one.
        dialog.setOnDismissListener(d -> {
            openDialogs.remove(dialog);
            if (orderConfirmationDialog == dialog) orderConfirmationDialog = null;
        });
        // Back and Change payment close the dialog first and then call the listener; they report
        // neither onPositiveBtnClick nor onNegativeBtnClick.
        back.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onGoBack();
        });
        changePayment.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onChangePaymentMethod();
        });
        return dialog;
    }

    /**
     * The checkout's payment method chooser (see {@link PaymentDialogs#show}); saved cards are
     * offered only when savedCardsEnabled.
     */
    public static AppDialog showPaymentMethodsDialog(Activity activity, int width, PaymentOption paymentOption, boolean autoSelect,
                                                     boolean phoneVerified, boolean savedCardsEnabled, boolean lightningEnabled,
                                                     PaymentMethodsListener listener) {
        PaymentOption shown = paymentOption;
        // Without saved cards, a new PaymentOption carrying only the available methods is passed,
        // so nothing else from the original reaches the chooser.
        if (!savedCardsEnabled) {
            shown = new PaymentOption();
            shown.setAvailableMethods(paymentOption.getAvailableMethods());
        }
        // The anonymous PaymentCallback forwards each choice to the listener. Adding a card does
        // nothing here, and a card error reaches the listener as onLightningDisabled with the same
        // two values.
        return PaymentDialogs.show(activity, width, shown, autoSelect, null, null, null, lightningEnabled, new PaymentCallback() {
            @Override
            public void onAddCard() {
            }

            @Override
            public void onTermsClick() {
                listener.onTermsClick();
            }

            @Override
            public void onRequestOtp(String phoneNumber) {
                listener.onRequestOtp(phoneNumber);
            }

            @Override
            public void onLightningCardSelected(int mode, String token, MethodsData method, boolean hasCard, SavedCard card) {
                listener.onLightningCardSelected(mode, token, method, hasCard, card);
            }

            @Override
            public void onPaymentMethodSelected(MethodsData method, boolean hasCard, SavedCard card) {
                listener.onPaymentMethodSelected(method, hasCard, card);
            }

            @Override
            public void onCardError(int deleteMode, String message) {
                listener.onLightningDisabled(deleteMode, message);
            }
        });
    }

    /**
     * Confirming goes on without the coupon the server did not apply.
     */
    public static Dialog showCouponRemovedDialog(Activity activity, DialogCallback callback) {
        return alert(activity, null, activity.getString(R.string.coupon_removed_integ2), activity.getString(R.string.ok),
                activity.getString(R.string.cancel_s1), callback);
    }

    /**
     * Asks for the code sent to the number in message; Verify passes otpId and the code entered.
     */
    public static AppDialog showOtpDialog(String otpId, Context context, String message, OtpListener listener) {
        // The content is built in code: the hint with the number, a numeric input, then the Verify
        // and Resend rows.
        AppDialog dialog = new AppDialog(context);
        dialog.setTitle(R.string.otp_title);
        LinearLayout content = verticalList(context);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.otp_hint_integ2, message));
        content.addView(text);
        EditText input = new EditText(context);
        // Brings up a numeric keyboard.
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        content.addView(input);
        TextView verify = addRow(content, context.getString(R.string.verify_integ2));
        // Verify closes the dialog before passing otpId and the typed code, which may be empty.
        verify.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onVerifyOtp(otpId, input.getText().toString());
        });
        TextView resend = addRow(content, context.getString(R.string.resend_otp_integ2));
        // Resend leaves the dialog open, so the user can type the new code.
        resend.setOnClickListener(v -> listener.onResendOtp());
        dialog.setContentView(content);
        // showDialog skips showing for a finishing activity, but the dialog is still returned.
        showDialog(context, dialog);
        return dialog;
    }

    /**
     * Lists the advance-order slots in the user's time zone; a chosen slot or cancelling goes to
     * the action.
     */
    public static Dialog showDeliveryTypeDialog(Activity activity, List<SlotResponse> slots, int deliveryType, DeliveryAction action) {
        // Slot times are expected in this pattern, where Z is a literal letter; the labels use the
        // stored time zone.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        String zone = AppPreferences.getInstance().getTimeZone();
        String[] labels = new String[slots.size()];
        for (int i = 0; i < labels.length; i++) {
            Date from = MenuItemFilter.parse(pattern, slots.get(i).getFrom());
            Date to = MenuItemFilter.parse(pattern, slots.get(i).getTo());
            // A slot whose from or to fails to parse is listed by its raw from text. Otherwise the
            // label is the start day and time, then " - ", then the end time, both in the stored
            // zone.
            labels[i] = from == null || to == null ? slots.get(i).getFrom()
                    : ErrorLogger.formatDate(from.getTime(), "dd MMM | hh:mm a", zone) + " - " + ErrorLogger.formatDate(to.getTime(), "hh:mm a", zone);
        }
        // The title depends on deliveryType, and labels[i] matches slots.get(i). A tap passes the
        // slot's raw from value with its label, and Cancel reports onCancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringUtils.getOrderTimeLabel(deliveryType))
                .setItems(labels, (d, which) -> action.onSlotSelected(slots.get(which).getFrom(), labels[which]))
                .setNegativeButton(R.string.cancel_s1, (d, which) -> action.onCancelled());
        return show(activity, builder);
    }

    /**
     * The cart's minimum-amount notice with the text passed; the positive button adds more items.
     */
    public static Dialog showMinAmountDialog(Context context, DialogCallback callback, CharSequence message) {
        // Unlike the two-argument form, the text is the caller's and the positive button asks to
        // add more items.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.add_more_items_integ2, (d, which) -> callback.onPositiveBtnClick())
                .setNegativeButton(R.string.cancel_s1, (d, which) -> callback.onNegativeBtnClick());
        return show(context, builder);
    }

    /**
     * Lists the free items: a tap selects one; in selectMode, Confirm confirms the selection.
     * Cancel and closing go to the callback.
     */
    public static CartBottomSheet showFreeItemsDialog(Activity activity, FreeItems selectedFreeItems, FreeItems freeItems, boolean selectMode,
                                                      FreeItemsCallback callback) {
        CartBottomSheet sheet = new CartBottomSheet(activity);
        LinearLayout list = verticalList(activity);
        // The first row is the sheet's heading and has no click listener.
        addRow(list, activity.getString(R.string.cart_free_items));
        if (freeItems != null && freeItems.getFreeItemDbDtoList() != null) {
            for (int i = 0; i < freeItems.getFreeItemDbDtoList().size(); i++) {
                // A row shows as selected when selectedFreeItems holds an item with the same name;
                // the two lists are matched by name, not by position.
                TextView row = addRow(list, freeItems.getFreeItemDbDtoList().get(i).getName());
                row.setSelected(selectedFreeItems != null
                        && isSelectedFreeItem(selectedFreeItems, freeItems.getFreeItemDbDtoList().get(i).getName()));
                // index copies i because the lambda needs an effectively final value; a tap passes
                // on what freeItems.pick returns for that row and leaves the sheet open.
                int index = i;
                row.setOnClickListener(v -> callback.onFreeItemSelected(freeItems.pick(index)));
            }
        }
        // Confirm exists only in selectMode; it closes the sheet and then passes the whole
        // freeItems.
        if (selectMode) {
            addRow(list, activity.getString(R.string.confirm)).setOnClickListener(v -> {
                sheet.dismiss();
                callback.onFreeItemConfirmed(freeItems);
            });
        }
        // Cancel reports onCancelled before dismissing, so the callback hears onCancelled first
        // and onDismissed after it.
        addRow(list, activity.getString(R.string.cancel_s1)).setOnClickListener(v -> {
            callback.onCancelled();
            sheet.dismiss();
        });
        // showSheet connects onDismissed, so Confirm, Cancel and any other way of closing the
        // sheet all end in onDismissed.
        showSheet(activity, sheet, list, callback::onDismissed);
        return sheet;
    }

    /**
     * Lists the discounted items; a tap adds that item and closes the sheet.
     */
    public static CartBottomSheet showDiscountedItemsDialog(Activity activity, List<CartItemModel> items, Deal deal,
                                                            DiscountItemsCallback callback) {
        CartBottomSheet sheet = new CartBottomSheet(activity);
        LinearLayout list = verticalList(activity);
        addRow(list, activity.getString(R.string.discounted_items_integ2));
        // One row per item, named by its product, or blank when there is none. A tap reports the
        // item before closing, so onDiscountItemSelected comes before onDismissed.
        for (CartItemModel item : items) {
            addRow(list, item.getProduct() != null ? item.getProduct().getName() : "").setOnClickListener(v -> {
                callback.onDiscountItemSelected(item);
                sheet.dismiss();
            });
        }
        addRow(list, activity.getString(R.string.cancel_s1)).setOnClickListener(v -> {
            callback.onCancelled();
            sheet.dismiss();
        });
        showSheet(activity, sheet, list, callback::onDismissed);
        return sheet;
    }

    /**
     * A linear search by name. TextUtils.equals treats two null names as equal, and a null list
     * means nothing is selected.
     */
    private static boolean isSelectedFreeItem(FreeItems selected, String name) {
        if (selected.getFreeItemDbDtoList() == null) return false;
        for (int j = 0; j < selected.getFreeItemDbDtoList().size(); j++) {
            if (TextUtils.equals(name, selected.getFreeItemDbDtoList().get(j).getName())) return true;
        }
        return false;
    }

    private static LinearLayout verticalList(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    private static TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        // Every row gets the space_l dimension as padding on all four sides.
        int padding = list.getResources().getDimensionPixelSize(R.dimen.space_l);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        list.addView(row);
        return row;
    }

    private static void showSheet(Activity activity, CartBottomSheet sheet, LinearLayout list, Runnable onDismissed) {
        // The list is wrapped in a ScrollView so that long lists fit in the sheet.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        sheet.setContentView(scrollView);
        // A finishing activity skips showing, but the dismiss listener below is still set.
        if (!activity.isFinishing()) {
            sheet.show();
            openDialogs.add(sheet);
        }
        // Keeps openDialogs in step and then reports the dismissal to the caller.
        sheet.setOnDismissListener(d -> {
            openDialogs.remove(sheet);
            onDismissed.run();
        });
    }

    private static void showDialog(Context context, Dialog dialog) {
        // A Context that is not an Activity always gets shown; only a finishing Activity stops it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
            openDialogs.add(dialog);
            dialog.setOnDismissListener(d -> openDialogs.remove(dialog));
        }
    }

    private static Dialog alert(Context context, String title, String message, String positive, String negative, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // A null label leaves that button out, so passing both as null gives a dialog with no
        // buttons, as the pre-payment loader uses.
        if (positive != null) {
            builder.setPositiveButton(positive, (d, which) -> {
                // With a null callback the button only closes the dialog, which AlertDialog does
                // after this listener runs.
                if (callback != null) callback.onPositiveBtnClick();
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, (d, which) -> {
                if (callback != null) callback.onNegativeBtnClick();
            });
        }
        return show(context, builder);
    }

    private static Dialog show(Context context, AlertDialog.Builder builder) {
        // The dialog is created even when it is not shown, so callers can still configure and
        // return it.
        AlertDialog dialog = builder.create();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
            openDialogs.add(dialog);
            // Callers that replace this listener, as the order confirmation does, must remove the
            // dialog from openDialogs themselves.
            dialog.setOnDismissListener(d -> openDialogs.remove(dialog));
        }
        return dialog;
    }

    private static void showTextInputSheet(Activity activity, SheetDialog dialog, String title, TextInputListener listener) {
        // Inflated without a parent, because the view becomes the dialog's whole content.
        View view = LayoutInflater.from(activity).inflate(R.layout.sheet_text_input, null);
        ((TextView) view.findViewById(R.id.tv_sheet_title)).setText(title);
        EditText input = view.findViewById(R.id.et_sheet_input);
        // Done closes the sheet first, then passes the typed text, which may be empty.
        view.findViewById(R.id.btn_sheet_done).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onTextEntered(input.getText().toString());
        });
        dialog.setContentView(view);
        if (!activity.isFinishing()) {
            dialog.show();
            openDialogs.add(dialog);
            dialog.setOnDismissListener(d -> openDialogs.remove(dialog));
        }
    }

    private static void dismiss(Dialog dialog) {
        // Accepts null and dialogs already closed, so callers need no checks of their own.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A two-button dialog's answer; a caller overrides the buttons it acts on.
     */
    public interface DialogCallback {
        /**
         * Both answers do nothing by default, so an unhandled button only closes its dialog.
         */
        default void onPositiveBtnClick() {
        }

        default void onNegativeBtnClick() {
        }
    }

    /**
     * The text the user entered in an input sheet.
     */
    public interface TextInputListener {
        void onTextEntered(String text);
    }

    /**
     * A failure attribute the user chose; isIndex is true for the second button.
     */
    public interface FailureActionListener {
        /**
         * showFailureDialog passes an empty list as exceptionsList.
         */
        void onAttributeClicked(Attributes attributes, boolean isIndex, List<FailureIdentifier> exceptionsList);
    }

    public interface DialogActionListener {
        /**
         * Has the same shape as FailureActionListener, so showAttributeDialog can adapt it with a
         * method reference.
         */
        void onAttributeClicked(Attributes attributes, boolean isFromToken, List<FailureIdentifier> failureIdentifierList);
    }

    public interface CountryCallback {
        /**
         * Receives the tapped country in the pickers, or the detected country in
         * showCountryChangeDialog.
         */
        void onCountrySelected(ContrySpecificValidation country);
    }

    /**
     * An option chosen in a Lightning Pay dialog, or the dialog cancelled.
     */
    public interface ConcernListener extends DialogCallback {
        /**
         * Receives the action string in showLightningConcernDialog and the amount text in
         * showPrePaymentLoader.
         */
        void onOptionSelected(String value);
    }

    /**
     * The order confirmation's choices besides confirming.
     */
    public interface ScheduleListener extends DialogCallback {
        /**
         * Called from the order confirmation's neutral button.
         */
        void onEditCart();

        /**
         * Called from the Back row after the dialog has been closed.
         */
        void onGoBack();

        /**
         * Called from the Change payment row after the dialog has been closed.
         */
        void onChangePaymentMethod();
    }

    /**
     * Choices made in the checkout's payment methods dialog.
     */
    public interface PaymentMethodsListener {
        void onTermsClick();

        void onRequestOtp(String phone);

        /**
         * Receives the chooser's onLightningCardSelected values in the same order.
         */
        void onLightningCardSelected(int methodId, String cardToken, MethodsData methodsData, boolean isDefaultDebit, SavedCard selectedCard);

        void onPaymentMethodSelected(MethodsData methodsData, boolean isDefaultDebit, SavedCard selectedCard);

        /**
         * Receives PaymentCallback.onCardError's delete mode and message in these two parameters.
         */
        void onLightningDisabled(int methodId, String cardToken);
    }

    /**
     * Choices made in the brand checkout's payment methods dialog.
     */
    public interface PaymentCallback {
        void onAddCard();

        void onTermsClick();

        void onRequestOtp(String phoneNumber);

        void onLightningCardSelected(int mode, String token, MethodsData method, boolean hasCard, SavedCard card);

        void onPaymentMethodSelected(MethodsData method, boolean hasCard, SavedCard card);

        void onCardError(int deleteMode, String message);
    }

    /**
     * The free-items sheet's answers.
     */
    public interface FreeItemsCallback {
        /**
         * Called through showSheet's dismiss listener, after any other answer given on the same
         * close.
         */
        void onDismissed();

        void onCancelled();

        /**
         * Receives what freeItems.pick returns for the tapped row.
         */
        void onFreeItemSelected(FreeItems freeItems);

        /**
         * Receives the whole list the sheet showed, after the sheet has been asked to close.
         */
        void onFreeItemConfirmed(FreeItems freeItems);
    }

    /**
     * The discounted-items sheet's answers.
     */
    public interface DiscountItemsCallback {
        void onDismissed();

        void onCancelled();

        /**
         * Called before the sheet closes.
         */
        void onDiscountItemSelected(CartItemModel item);
    }

    /**
     * The OTP dialog's answers.
     */
    public interface OtpListener {
        void onResendOtp();

        /**
         * id is the otpId the dialog was opened with, and otp is the typed text.
         */
        void onVerifyOtp(String id, String otp);
    }
}
