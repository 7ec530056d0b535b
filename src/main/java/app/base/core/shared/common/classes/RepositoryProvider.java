/*
 * A ViewModelProvider factory that builds HomeViewModel instances around the AddressViewModel it
 * was given.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the home screen's {@link HomeViewModel} over the given repository.
 */
public class RepositoryProvider implements ViewModelProvider.Factory {
    /**
     * Passed to each HomeViewModel this factory creates.
     */
    private final AddressViewModel repository;

    public RepositoryProvider(AddressViewModel repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Also matches any supertype of HomeViewModel, such as ViewModel itself; every other class
        // is rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            return (T) new HomeViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
