/*
 * Adds nothing to the parent binding: the constructor passes the fragment and root view straight
 * to CustomizeItemsFragmentMenu_ViewBinding.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.annotation.UiThread;

import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu_ViewBinding;

/**
 * Binds as the customization screen does.
 */
public class ProductListFragment_ViewBinding extends CustomizeItemsFragmentMenu_ViewBinding {
    @UiThread
    public ProductListFragment_ViewBinding(ProductListFragment target, View source) {
        super(target, source);
    }
}
