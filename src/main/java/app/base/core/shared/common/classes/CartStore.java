package app.base.core.shared.common.classes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The menu items of the current menu in display order, as last sorted.
 */
public class CartStore {
    private static volatile List<CartItemModel> items = Collections.emptyList();

    public void update(List<CartItemModel> sortedItems) {
        items = Collections.unmodifiableList(new ArrayList<>(sortedItems));
    }
}
