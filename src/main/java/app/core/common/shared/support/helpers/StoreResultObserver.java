package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.ui.home.HomeFragment;

/**
 * Result of registering the store that a location check picked on the home screen: the store takes
 * the registered address id and is shown and saved; a failure goes to the fragment's failure
 * handling.
 */
public class StoreResultObserver implements Observer<Result<Address>> {
    private final HomeFragment fragment;
    private final Result<LocationValidator> validation;

    public StoreResultObserver(HomeFragment fragment, Result<LocationValidator> validation) {
        this.fragment = fragment;
        this.validation = validation;
    }

    @Override
    public void onChanged(Result<Address> result) {
        if (result == null || fragment.getView() == null) {
            return;
        }
        fragment.hideProgressDialog();
        Store store = validation.getData().getStore();
        if (result.isSuccessful() && result.getData() != null) {
            store.setId(result.getData().getId());
            fragment.applyStore(store, false);
            fragment.homeViewModel.savePickupStore(store);
        } else {
            fragment.handleFailure(result.getFailureResponse());
        }
    }
}
