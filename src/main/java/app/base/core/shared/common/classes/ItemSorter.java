package app.base.core.shared.common.classes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders menu items by the position of their category id in a category order, then by the
 * position of their product id in an item order. Ids missing from an order go after the listed
 * ones, keeping their relative order.
 */
public class ItemSorter {

    public List<CartItemModel> sort(List<CartItemModel> items, List<Integer> categoryOrder, List<Integer> itemOrder) {
        List<CartItemModel> sorted = new ArrayList<>(items);
        Collections.sort(sorted, Comparator
                .comparingInt((CartItemModel item) -> rank(categoryOrder, item.getProduct().getCatId()))
                .thenComparingInt(item -> rank(itemOrder, item.getProduct().getId())));
        return sorted;
    }

    private static int rank(List<Integer> order, int id) {
        int index = order == null ? -1 : order.indexOf(id);
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
