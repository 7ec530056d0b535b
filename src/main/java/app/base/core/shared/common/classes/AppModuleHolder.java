/*
 * Supplies one shared ViewModelProvider.Factory that builds the app's screen view models, each
 * wired to dependencies built from AppComponent. Every getter returns that same factory instance,
 * so any of them can build any supported model; which one is built depends only on the class
 * requested.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The view-model factories of the screens, each over the app's {@link AppComponent}.
 */
public class AppModuleHolder {
    private static final AppModuleHolder instance = new AppModuleHolder();

    /**
     * The factory holds no fields, so one instance serves every screen.
     */
    private final ViewModelProvider.Factory factory = new AppViewModelFactory();

    public static AppModuleHolder getInstance() {
        return instance;
    }

    public ViewModelProvider.Factory getHomeFactory() {
        return factory;
    }

    public ViewModelProvider.Factory getProfileFactory() {
        return factory;
    }

    public ViewModelProvider.Factory getOrderHistoryFactory() {
        return factory;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return factory;
    }

    public ViewModelProvider.Factory getRepositories() {
        return factory;
    }

    /**
     * Makes each of the app's screen view models over its repository.
     */
    private static final class AppViewModelFactory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // AppComponent is looked up on every create call, and each call builds new wrappers
            // and repositories around what it returns.
            AppComponent appComponent = AppComponent.getInstance();
            // Checks run in order and the first match wins; isAssignableFrom also matches a
            // supertype, so asking for ViewModel.class itself yields a HomeViewModel.
            if (modelClass.isAssignableFrom(HomeViewModel.class)) {
                return (T) new HomeViewModel(new AddressViewModel(appComponent));
            }
            if (modelClass.isAssignableFrom(CartViewModel2.class)) {
                return (T) new CartViewModel2(new CartViewModel(appComponent));
            }
            if (modelClass.isAssignableFrom(CartViewModel3.class)) {
                return (T) new CartViewModel3(new CartRepository2(appComponent));
            }
            if (modelClass.isAssignableFrom(LocationViewModel.class)) {
                return (T) new LocationViewModel(new LocationRepository(appComponent));
            }
            if (modelClass.isAssignableFrom(OrderHistoryViewModel.class)) {
                return (T) new OrderHistoryViewModel(appComponent);
            }
            // Any class not matched above fails here instead of returning null.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}
