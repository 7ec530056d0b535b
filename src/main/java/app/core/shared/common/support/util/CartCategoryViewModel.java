package app.core.shared.common.support.util;

import app.shared.core.common.base.util.CategoryViewModel;

/**
 * The checkout's holder of the category text from the last validation.
 */
public class CartCategoryViewModel extends CategoryViewModel {
}
