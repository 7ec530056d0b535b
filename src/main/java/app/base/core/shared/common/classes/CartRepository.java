/*
 * Hands ViewModelProvider a CartViewModel2 built around the one CartViewModel given to this
 * factory, and refuses every other model class.
 */
package app.base.core.shared.common.classes;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the cart's {@link CartViewModel2} over the given repository.
 */
public class CartRepository implements ViewModelProvider.Factory {
    private final CartViewModel repository;

    public CartRepository(CartViewModel repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts any supertype of CartViewModel2, so asking for
        // ViewModel.class itself gets a CartViewModel2.
        if (modelClass.isAssignableFrom(CartViewModel2.class)) {
            return (T) new CartViewModel2(repository);
        }
        // Any other class fails, with its name in the message.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
