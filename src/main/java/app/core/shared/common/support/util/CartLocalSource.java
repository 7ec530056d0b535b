package app.core.shared.common.support.util;

import app.base.core.shared.common.classes.AppComponent;

import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * The checkout's access to the app's data: preferences, cart, database and server.
 */
public class CartLocalSource extends BaseViewModel {
    public CartLocalSource(AppComponent dataManager) {
        super(dataManager);
    }
}
