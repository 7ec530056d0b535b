package app.base.core.shared.common.classes;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

public class hi extends ViewModelFactoryProvider {
    public hi(ViewModelStoreOwner owner, Factory factory) {
        super(owner, factory);
    }
    public <T extends ViewModel> T a(Class<T> modelClass) {
        return get(modelClass);
    }

    public hi(ViewModelStoreOwner owner) {
        super(owner);
    }
}
