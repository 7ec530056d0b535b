/*
 * Builds only the checkout view model and hands it the data source given here, so every model this
 * factory makes shares that one source.
 */
package app.core.shared.common.support.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the checkout's {@link CheckoutViewModel} over the given data source.
 */
public class CheckoutRepository implements ViewModelProvider.Factory {
    private final CartLocalSource dataSource;

    public CheckoutRepository(CartLocalSource dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any other requested class is rejected with an exception, so the unchecked cast below
        // never returns the wrong type.
        if (modelClass.isAssignableFrom(CheckoutViewModel.class)) {
            return (T) new CheckoutViewModel(dataSource);
        }
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
