/*
 * Gson model for one page of categories, using the Category type from the feedback package beside
 * the inherited paging data.
 */
package com.solvarix.locations.core.model;

import com.solvarix.feedback.core.model.Category;
import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Categories extends PaginatedListData {

    @Expose private List<Category> categories;

    public List<Category> getCategories() { return categories; }

}
