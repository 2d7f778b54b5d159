/*
 * Hosts the order flow. It inflates the order layout, makes the toolbar the action bar with an Up
 * arrow, and places one OrderHostFragment in the order container. Launch extras may carry chain
 * product, product and category ids as strings. These are parsed into BigInteger fields that
 * fragments read or reset through the getters, setters and clearIds, and the same extras become
 * the host fragment's arguments.
 */
package com.tormelor.pritavel.olo.order;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.order.OrderHostFragment;

import com.solvarix.uikit.application.BaseActivity;
import com.olo.pritavel.R;

import java.math.BigInteger;

public class PritaVelOrderActivity extends BaseActivity {

    /**
     * Null until set from the launch extras or a setter; clearIds returns all three to null.
     */
    BigInteger chainProductId;
    BigInteger productId;
    BigInteger categoryId;

    public void clearIds() {
        chainProductId = null;
        productId = null;
        categoryId = null;
    }
    public BigInteger getCategoryId() {
        return categoryId;
    }

    public BigInteger getProductId() {
        return productId;
    }

    public BigInteger getChainProductId() {
        return chainProductId;
    }

    public void setCategoryId(BigInteger categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    public void setChainProductId(BigInteger chainProductId) {
        this.chainProductId = chainProductId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olo_order);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Looks the host up by the tag used in the replace below, so a host the fragment manager
        // already holds is reused rather than duplicated.
        Fragment navHostFragment = (OrderHostFragment) getSupportFragmentManager().findFragmentByTag(PritaVelOrderActivity.class.getSimpleName());
        if (navHostFragment == null) {
            navHostFragment = new OrderHostFragment();
        }

        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each id is optional, and a missing key leaves its field as it was. A value that
                // is not a base-10 integer makes the BigInteger constructor throw
                // NumberFormatException.
                String chainProductId = extras.getString("olo_chain_product_id");
                String productId = extras.getString("olo_product_id");
                String categoryId = extras.getString("olo_category_id");
                if (chainProductId != null)
                    this.chainProductId = new BigInteger(chainProductId);
                if (productId != null)
                    this.productId = new BigInteger(productId);
                if (categoryId != null)
                    this.categoryId = new BigInteger(categoryId);
            }
            // The whole extras bundle, string ids included, becomes the host's arguments; a null
            // bundle sets none.
            navHostFragment.setArguments(extras);
        }

        // Add or replace fragment
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses this class's simple name as the tag, which the lookup above depends on.
        fragmentTransaction.replace(R.id.order_container, navHostFragment, PritaVelOrderActivity.class.getSimpleName());
        fragmentTransaction.commit();

    }
}
