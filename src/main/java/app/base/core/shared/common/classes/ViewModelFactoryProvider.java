/*
 * A ViewModelProvider under another name: both constructors pass the store owner, and the optional
 * factory, straight to the parent.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class ViewModelFactoryProvider extends ViewModelProvider {
    public ViewModelFactoryProvider(ViewModelStoreOwner owner) {
        super(owner);
    }
    public ViewModelFactoryProvider(ViewModelStoreOwner owner, Factory factory) {
        super(owner, factory);
    }
}
