/*
 * Supplies a ViewPager2 with one ProductsFragment page per category in the list. Each page gets
 * only the category id, under "product_category_id", which ProductsFragment reads back in
 * initViews to pick its category from the shared menu.
 */
package app.product;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nornelia.android.olo.core.product.model.ProductCategory;

import java.util.List;

public class ProductCategoryPagerAdapter extends FragmentStateAdapter {
    private final List<ProductCategory> categories;

    public ProductCategoryPagerAdapter(
            @NonNull FragmentManager fragmentManager,
            @NonNull Lifecycle lifecycle,
            List<ProductCategory> categories
    ) {
        super(fragmentManager, lifecycle);
        // The list is kept by reference; page count and page content follow its current size and
        // order.
        this.categories = categories;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ProductCategory productCategory = categories.get(position);
        Fragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putSerializable("product_category_id", productCategory.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
