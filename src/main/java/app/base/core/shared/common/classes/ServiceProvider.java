/*
 * Builds NotificationViewModel for ViewModelProvider, handing each one the same ApiFactory given
 * to this factory; it rejects a request for any other class.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes {@link NotificationViewModel}s.
 */
public class ServiceProvider implements ViewModelProvider.Factory {
    private final ApiFactory apiFactory;

    public ServiceProvider(ApiFactory apiFactory) {
        this.apiFactory = apiFactory;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself still yields a
        // NotificationViewModel.
        if (modelClass.isAssignableFrom(NotificationViewModel.class)) {
            return (T) new NotificationViewModel(apiFactory);
        }
        // Reached for every unrelated class, so a wrong factory shows up at the first get instead
        // of as a wrong cast later.
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
