/*
 * Groups the list of available MethodsData with the user's SavedCard list and three boolean flags.
 */
package com.sydevan.me.data.model;

import com.sydevan.me.data.model.savedcards.SavedCard;

import java.util.List;

public class PaymentOption {
    /**
     * Both lists are returned as stored, not copied, and stay null until set.
     */
    private List<MethodsData> availableMethods;
    private List<SavedCard> userCards;
    private boolean showSavedCards;
    /**
     * The two lightning flags have getters only and start false; showSavedCards can also be set.
     */
    private boolean lightningBlocked;
    private boolean lightningBlockedUser;

    public List<MethodsData> getAvailableMethods() {
        return availableMethods;
    }

    public void setAvailableMethods(List<MethodsData> availableMethods) {
        this.availableMethods = availableMethods;
    }

    public List<SavedCard> getUserCards() {
        return userCards;
    }

    public void setUserCards(List<SavedCard> userCards) {
        this.userCards = userCards;
    }

    public boolean isShowSavedCards() {
        return showSavedCards;
    }

    public void setShowSavedCards(boolean showSavedCards) {
        this.showSavedCards = showSavedCards;
    }

    public boolean isLightningBlocked() {
        return lightningBlocked;
    }

    public boolean isLightningBlockedUser() {
        return lightningBlockedUser;
    }
}
