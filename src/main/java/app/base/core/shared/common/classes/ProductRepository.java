package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;

import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

/**
 * Product storage queried by id and a category string. The LiveData methods return observable
 * forms of the same lookups.
 */
public interface ProductRepository {
    void clearAll();
    void delete(String category);
    void save(List<ProductDbDto> response);
    ProductDbDto getProduct(int id, String name);
    List<ProductDbDto> getProducts(int id, List<Integer> ids, String category);
    CartItemModel getCartItem(int id, String category);
    List<ProductDbDto> getProductsByCategory(String designType, int count);
    LiveData<List<CartItemModel>> observeByIdList(List<Integer> productIds, String category);
    LiveData<List<CartItemModel>> observeByIds(List<Integer> productIds, int depth, String category);
    LiveData<CartItemModel> observeCartItem(int id, String category);
    List<CartItemModel> getCartItems(String category);
    ProductDbDto findProduct(int productId, String category);
    List<ProductDbDto> findProducts(String category);
    LiveData<List<CartItemModel>> observeProducts(String category);
}
