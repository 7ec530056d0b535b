/*
 * Builds the checkout payment chooser as one scrolling column of text rows in a dialog with no
 * title, and sends each tap to the caller's payment callback after closing the dialog. The card
 * method is found first, by matching the id stored in preferences, and every card-related row
 * depends on it being present. Rows are then added in a fixed order: saved cards, add card, verify
 * to unlock cards, the payment methods and the terms. With auto select, the default method is
 * reported at once and the dialog is never shown.
 */
package app.core.common.shared.util.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.PaymentOption;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.ErrorLogger;
import app.core.shared.common.support.util.AppDialog;

/**
 * The checkout's payment method chooser.
 */
public final class PaymentDialogs {
    private PaymentDialogs() {
    }

    /**
     * Lists the saved cards (when the option shows them) and then the payment methods; inactive
     * methods are greyed out. A pick closes the dialog and goes to the callback: a saved card
     * through onLightningCardSelected when lightning pay is on, otherwise every pick through
     * onPaymentMethodSelected. A new card is paid by picking the card method itself. Saved cards
     * that the option hides until the phone number is verified offer the verification
     * (onRequestOtp) instead. Add card (onAddCard), the terms (onTermsClick) and, with lightning
     * pay, turning it off for a saved card (onCardError) close the dialog too.
     *
     * @param autoSelect picks the default method at once instead of waiting for a tap
     */
    public static AppDialog show(Activity activity, int width, PaymentOption paymentOption, boolean autoSelect, List<String> cardTypes,
                                 String currency, SavedCard selectedCard, boolean lightningEnabled, DialogUtils.PaymentCallback callback) {
        AppDialog dialog = new AppDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        dialog.setContentView(scrollView);

        // The loop does not stop at the first match, so if several methods carry the card id the
        // last one is used.
        MethodsData cardMethod = null;
        if (paymentOption.getAvailableMethods() != null) {
            for (MethodsData method : paymentOption.getAvailableMethods()) {
                if (method.getId() != null && method.getId() == AppPreferences.getInstance().getCardPaymentMethodId()) {
                    cardMethod = method;
                }
            }
        }
        // Saved cards are listed only when the option allows it and a card method exists, because
        // every card row pays through that method.
        if (paymentOption.isShowSavedCards() && paymentOption.getUserCards() != null && cardMethod != null) {
            final MethodsData method = cardMethod;
            for (SavedCard card : paymentOption.getUserCards()) {
                // Only the last four characters of the number are shown, so a 16-character number
                // shows its final four. A null number, or one shorter than four characters, shows
                // an empty suffix.
                String last4 = card.getCardNo() != null && card.getCardNo().length() >= 4
                        ? card.getCardNo().substring(card.getCardNo().length() - 4) : "";
                TextView row = addRow(list, activity.getString(R.string.payment_saved_card, card.getBrand(), last4));
                // The row is marked selected when its token equals the token of the card passed
                // in, so the current choice stands out. A null selected token never matches.
                row.setSelected(selectedCard != null && selectedCard.getToken() != null && selectedCard.getToken().equals(card.getToken()));
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (lightningEnabled) {
                        callback.onLightningCardSelected(method.getId(), card.getToken(), method, false, card);
                    } else {
                        callback.onPaymentMethodSelected(method, false, card);
                    }
                });
                // With lightning pay on, each card gets a second row right under it that turns
                // lightning pay off for that card through onCardError.
                if (lightningEnabled) {
                    addRow(list, activity.getString(R.string.lightning_off_integ2)).setOnClickListener(v -> {
                        dialog.dismiss();
                        callback.onCardError(method.getId(), card.getToken());
                    });
                }
            }
        }
        // Add card needs the card method to be active. Saved cards do not check this and are
        // listed even when the card method is inactive.
        if (cardMethod != null && cardMethod.getActive() == 1) {
            addRow(list, activity.getString(R.string.add_card_integ2)).setOnClickListener(v -> {
                dialog.dismiss();
                callback.onAddCard();
            });
        }
        UserModel user = AppPreferences.getInstance().getUserModel();
        // The verify row appears only when cards exist but the option hides them, and a signed-in
        // user has a phone number for the code to go to. Without a user or a phone number the row
        // is left out.
        if (!paymentOption.isShowSavedCards() && paymentOption.getUserCards() != null && !paymentOption.getUserCards().isEmpty()
                && cardMethod != null && user != null && !TextUtils.isEmpty(user.getPhnNo())) {
            addRow(list, activity.getString(R.string.verify_to_use_saved_cards)).setOnClickListener(v -> {
                dialog.dismiss();
                callback.onRequestOtp(user.getPhnNo());
            });
        }
        MethodsData defaultMethod = null;
        if (paymentOption.getAvailableMethods() != null) {
            for (MethodsData method : paymentOption.getAvailableMethods()) {
                String name = ErrorLogger.getLocalizedMethodName(method.getName());
                // The card method's label gets the accepted brands appended, so a card method with
                // the brands visa and mada reads "Card (visa, mada)".
                if (method == cardMethod && cardTypes != null && !cardTypes.isEmpty()) {
                    name = name + " (" + TextUtils.join(", ", cardTypes) + ")";
                }
                TextView row = addRow(list, name);
                // Inactive methods stay visible but are greyed out and get no click listener. They
                // therefore cannot be picked, and the continue also keeps them from becoming the
                // default.
                if (method.getActive() != 1) {
                    row.setEnabled(false);
                    row.setAlpha(0.5f);
                    continue;
                }
                // If more than one active method is marked default, the last one in the list
                // becomes the default.
                if (method.getDefaultValue() == 1) {
                    defaultMethod = method;
                }
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    // A tapped method reports whether it is the default and never passes a saved
                    // card.
                    callback.onPaymentMethodSelected(method, method.getDefaultValue() == 1, null);
                });
            }
        }
        addRow(list, activity.getString(R.string.terms_amp_conditions)).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onTermsClick();
        });
        // Auto select fires the callback right away and returns the dialog without showing it or
        // setting its width. When no active default exists, the dialog is shown as usual.
        if (autoSelect && defaultMethod != null) {
            callback.onPaymentMethodSelected(defaultMethod, true, null);
            return dialog;
        }
        dialog.show();
        // The width is set after show, once the dialog's window can be sized. The height follows
        // the content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Each row is a padded TextView added to the end of the column. It is returned so the caller
     * can attach a listener or set its state.
     */
    private static TextView addRow(LinearLayout list, String text) {
        TextView row = new TextView(list.getContext());
        int padding = list.getResources().getDimensionPixelSize(R.dimen.space_l);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        list.addView(row);
        return row;
    }
}
