/*
 * Holds the list state shared by the preference-domain choice adapters. The domain supplies the
 * full item list. A filtered copy decides which rows RecyclerView shows. Subclasses read and
 * change the selected-values list in their bind and click code. filter and clearFilter rebuild the
 * visible list and redraw every row.
 */
package com.solvarix.challenges.ui.responses.profile.preferences.domain;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.PreferenceDomain;
import com.solvarix.challenges.core.model.PreferenceDomainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseDomainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<PreferenceDomainItem> filteredItems;
    protected PreferenceDomain domain;
    protected List<String> selectedValues;

    public BaseDomainAdapter(PreferenceDomain domain){

        this.domain = domain;

        // Copied so that filtering can clear and refill it without touching the domain's own list.
        this.filteredItems = new ArrayList<>(domain.getListWithDetails());

        // A non-null selected list is kept as is, not copied, so selections are written into the
        // domain's list.
        if(domain.getSelected() == null) this.selectedValues = new ArrayList<>();
        else this.selectedValues = domain.getSelected();
    }

    public List<String> getSelectedValues(){
        return selectedValues;
    }

    public void clearFilter(){

        this.filteredItems = new ArrayList<>(domain.getListWithDetails());

        notifyDataSetChanged();
    }

    public void filter(String query){

        if(TextUtils.isEmpty(query.trim())){

            clearFilter();

            return;
        }

        filteredItems.clear();

        for(PreferenceDomainItem item : domain.getListWithDetails()){

            // Items with an empty label are skipped only while filtering, so they still show when
            // the list is unfiltered.
            if(TextUtils.isEmpty(item.getLabel())) continue;

            // Case-insensitive substring match under Locale.US; the query "ap" keeps the labels
            // "Apple" and "Grape".
            if(item.getLabel().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))){
                filteredItems.add(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }
}
