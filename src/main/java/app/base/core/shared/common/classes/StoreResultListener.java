package app.base.core.shared.common.classes;

import androidx.lifecycle.Observer;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;

/**
 * Result of registering the store that a location check picked on the brand variant's home screen: the
 * store takes the registered address id and is shown and saved; a failure goes to the fragment's
 * failure handling.
 */
public class StoreResultListener implements Observer<Result<Address>> {
    private final HardeesHomeFragment fragment;
    private final Result<LocationValidator> validation;

    public StoreResultListener(HardeesHomeFragment fragment, Result<LocationValidator> validation) {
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
