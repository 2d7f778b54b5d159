package com.solvarix.corekit.rest.params;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.LayoutStyle;
import app.resources.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A set of query parameters aimed for search.
 */
public class SearchParams extends QueryParams {
    /**
     * Categories live outside the query map. They are parcelled after the parent's fields, so the
     * read order must match.
     */
    private List<String> mCategories = new ArrayList<>();

    protected SearchParams() {
    }

    /**
     * Add an array of categories to limit the search to.
     *
     * @param categories the array of categories.
     */
    public void addCategories(String... categories) {
        mCategories.addAll(Arrays.asList(categories));
    }

    /**
     * Add a category to limit the search to.
     *
     * @param category the category.
     */
    public void addCategory(String category) {
        mCategories.add(category);
    }

    /**
     * Clear category settings.
     */
    public void clearCategories() {
        this.mCategories.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get list of categories to limit search
     *
     * @return the list of categories
     */
    public List<String> getCategories() {
        // Returns null, not an empty list, when there are no categories. Otherwise it returns a
        // copy, so callers cannot change the stored list.
        if (mCategories == null || mCategories.isEmpty()) {
            return null;
        } else {
            return new ArrayList<>(mCategories);
        }
    }

    /**
     * Get items per page.
     *
     * @return the number of items per page.
     */
    public Integer getItemsPerPage() {
        // getParam casts without checking. A value of another type stored under this key causes a
        // ClassCastException at the caller.
        return getParam("per_page");
    }

    /**
     * Get the layout style.
     *
     * @return the layout style.
     */
    public String getLayout() {
        return getParam("layout");
    }

    /**
     * Get the current page.
     *
     * @return the current page.
     */
    public Integer getPage() {
        return getParam("page");
    }

    /**
     * Get the sort attribute to use.
     *
     * @return the sort attribute
     */
    public String getSortBy() {
        return getParam("sort_by");
    }

    /**
     * Get the sort order.
     *
     * @return the sort order.
     */
    public SortOrder getSortOrder() {
        return getParam("sort_dir");
    }

    /**
     * Remove a category from the set of categories filter for search.
     *
     * @param category the category to remove from search.
     */
    public void removeCategory(String category) {
        // Removes only the first matching entry. Duplicates added earlier stay.
        this.mCategories.remove(category);
    }

    /**
     * Set the number of items per page.
     *
     * @param items the number of items per page.
     */
    public void setItemsPerPage(Integer items) {
        addParam("per_page", items);
    }

    /**
     * Set the layout style.
     *
     * @param layoutStyle the layoutStyle to use.
     */
    public void setLayout(LayoutStyle layoutStyle) {
        // The layout is stored as its string form, so getLayout returns a String. Null removes the
        // key.
        addParam("layout", layoutStyle != null ? layoutStyle.toString() : null);
    }

    /**
     * Go to a specific page.
     *
     * @param page the page number.
     */
    public void setPage(Integer page) {
        addParam("page", page);
    }

    /**
     * Sort results based on given attribute.
     *
     * @param sortBy attribute to use to sort the results.
     */
    public void setSortBy(String sortBy) {
        addParam("sort_by", sortBy);
    }

    /**
     * Sort results in given order.
     *
     * @param sortOrder the sort order.
     */
    public void setSortOrder(SortOrder sortOrder) {
        // Stored as the enum itself, unlike layout. Null removes the key.
        addParam("sort_dir", sortOrder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent map is written first. The Parcel constructor reads in the same order.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.mCategories);
    }

    protected SearchParams(Parcel in) {
        super(in);
        // Must stay after super(in) to match the write order in writeToParcel.
        this.mCategories = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel source) {
            return new SearchParams(source);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

    /**
     * Builder methods change the params object in place and return this cast to B, so subclass
     * chains keep their own type.
     */
    public static abstract class SearchParamsBuilder<P extends SearchParams, B extends SearchParamsBuilder> extends QueryParamsBuilder<P, B> {
        protected SearchParamsBuilder() {
        }

        protected SearchParamsBuilder(P queryParams) {
            super(queryParams);
        }

        public B addCategories(String... macros) {
            mQueryParams.addCategories(macros);
            return (B) this;
        }

        public B addCategory(String category) {
            mQueryParams.addCategory(category);
            return (B) this;
        }

        /**
         * Takes a primitive int, so the builder cannot clear the value by passing null.
         */
        public B setItemsPerPage(int itemsPerPage) {
            mQueryParams.setItemsPerPage(itemsPerPage);
            return (B) this;
        }

        public B setLayout(LayoutStyle layoutStyle) {
            mQueryParams.setLayout(layoutStyle);
            return (B) this;
        }

        public B setPage(int page) {
            mQueryParams.setPage(page);
            return (B) this;
        }

        public B setSortBy(String sortBy) {
            mQueryParams.setSortBy(sortBy);
            return (B) this;
        }

        public B setSortOrder(SortOrder sortOrder) {
            mQueryParams.setSortOrder(sortOrder);
            return (B) this;
        }
    }
}
