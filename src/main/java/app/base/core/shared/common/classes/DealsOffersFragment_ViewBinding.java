/*
 * Gives DealsOffersFragment a view binding by handing the target and the source view to the parent
 * fragment's binding constructor, which does all the binding.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.annotation.UiThread;

import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment_ViewBinding;

/**
 * Binds as the deals and offers list does.
 */
public class DealsOffersFragment_ViewBinding extends DealsAndOffersFragment_ViewBinding {
    @UiThread
    public DealsOffersFragment_ViewBinding(DealsOffersFragment target, View source) {
        super(target, source);
    }
}
