package app.base.core.shared.common.classes;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * Base of the screens' view models over a repository: the failure events, screen analytics, the
 * default address type and country, the menu ids and the order-instruction chips.
 */
public class AnalyticsViewModel extends ViewModel {
    private final BaseViewModel baseRepository;
    private final ResultLiveData<Event<FailureResponse>> failureResponseLiveData = new ResultLiveData<>();
    private final MutableLiveData<Event<AddInstructionModel>> instructionEvent = new MutableLiveData<>();
    private AddInstructionModel instructionModel;

    public AnalyticsViewModel(BaseViewModel repository) {
        this.baseRepository = repository;
    }

    /**
     * Failures of the calls made through this view model, one event each.
     */
    public ResultLiveData<Event<FailureResponse>> getFailureResponseLiveData() {
        return failureResponseLiveData;
    }

    /**
     * The order mode the app starts in (DELIVERY, STORE, CARHOP, DINEIN or DRIVETHRU); null when
     * none is stored.
     */
    public String getDefaultAddressType() {
        return baseRepository.getDataManager().getPreferences().getDefaultOrderMode();
    }

    public String getDefaultCountry() {
        return baseRepository.getDefaultCountry();
    }

    public int getMenuId() {
        return baseRepository.getMenuId();
    }

    public int getMenuTempId() {
        return baseRepository.getTempMenuId();
    }

    public void fireScreenEvent(String screenName) {
        baseRepository.fireScreenEvent(screenName);
    }

    public void fireScreenViewCustomEvent(String screenName) {
        baseRepository.fireScreenViewCustomEvent(screenName);
    }

    public void captureCurrentScreen(Activity activity, String screenName) {
        baseRepository.captureCurrentScreen(activity, screenName);
    }

    /**
     * Each change of the instruction chips, as a new model.
     */
    public MutableLiveData<Event<AddInstructionModel>> getAddInstructionLiveData() {
        return instructionEvent;
    }

    /**
     * The model last given to {@link #setInstructionModel}.
     */
    public AddInstructionModel getAddInstructionModel() {
        return instructionModel;
    }

    public void setInstructionModel(AddInstructionModel instructionModel) {
        this.instructionModel = instructionModel;
    }

    /**
     * Posts the prefetched and user instructions for the cart; a null model counts as not saved
     * for future.
     */
    public void getAllInstructions(boolean isUserNoteSelected, int noteTypeKeyValue) {
        instructionEvent.setValue(new Event<>(baseRepository.getAllInstructions(isUserNoteSelected,
                instructionModel != null && instructionModel.isSaveForFuture(), noteTypeKeyValue)));
    }

    /**
     * Adds a typed-in instruction (id -1, trimmed) to the model set by {@link #setInstructionModel}.
     */
    public void addUserInstruction(String userInstruction) {
        Instructions instruction = new Instructions();
        instruction.setId(-1);
        instruction.setInstructionText(userInstruction.trim());
        instructionEvent.setValue(new Event<>(baseRepository.setFetchedInstructionsSelected(instruction, instructionModel)));
    }

    public void preFetchedInstructionSelected(Instructions instructions) {
        instructionEvent.setValue(new Event<>(baseRepository.setFetchedInstructionsSelected(instructions, instructionModel)));
    }

    public void removeUSerInstructions(Instructions instructions) {
        instructionEvent.setValue(new Event<>(baseRepository.removeUserInstruction(instructions, instructionModel)));
    }

    /**
     * Removes the last user instruction; does nothing when there is none.
     */
    public void deleteLastChip() {
        if (instructionModel == null || instructionModel.getUserAddedInstructions() == null
                || instructionModel.getUserAddedInstructions().isEmpty()) {
            return;
        }
        instructionEvent.setValue(new Event<>(baseRepository.removeLastInstruction(instructionModel)));
    }

    public void saveCartId(int cartId) {
        baseRepository.saveCartId(cartId);
    }

    /**
     * Needs the model set by {@link #setInstructionModel}.
     */
    public void saveUserCurrentInstructions() {
        baseRepository.saveUserCurrentInstructions(instructionModel.getUserAddedInstructions());
    }

    /**
     * Needs the model set by {@link #setInstructionModel}.
     */
    public void setSaveInfoForFuture(boolean saveForFuture) {
        instructionModel.setSaveForFuture(saveForFuture);
        baseRepository.setSaveUserInstruction(saveForFuture);
    }

    public boolean showDeliveryInstructions() {
        return baseRepository.showDeliveryInstructions();
    }

    public void fireFoodInstructionsEvent(String orderType) {
        baseRepository.fireFoodInstructionsEvent(instructionModel, orderType);
    }

    /**
     * Logs a tap that opens the country choice, e.g. ("ChangeCountryDialogOnHome", "SideMenu").
     */
    public void changeClickedFirebaseEvent(String category, String action) {
        baseRepository.logFireBaseEvent(category, action, "", "", "", false);
    }

    /**
     * Logs a country change (or its offer) from oldCountry to newCountry. fromSearch is not
     * reported.
     */
    public void changeCountryDoneClickedFirebaseEvent(String oldCountry, String newCountry, String category, String action, boolean fromSearch) {
        AnalyticsLogger.trackCountryDetection("ChangeCountry", category, action, oldCountry, newCountry);
    }

    /**
     * Logs a reorder offer or tap for an order (which may be null) on a page; type is the reorder
     * type (1 automatic, 3 the Reorder button).
     */
    public void reOrderEvent(String pageName, OrderInfo orderInfo, int type, String selectedCta, String action) {
        baseRepository.reorderEvent(pageName, "Reorder", orderInfo != null ? orderInfo.getOrderType() : "",
                orderInfo != null ? orderInfo.getOrderId() : "", String.valueOf(type), "", selectedCta, action);
    }
}
