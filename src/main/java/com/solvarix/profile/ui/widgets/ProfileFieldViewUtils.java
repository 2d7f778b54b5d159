/*
 * Static helpers that bind profile form views to profile data and gather what the user changed.
 * Callers look views up by id into a list, populate them by matching each view's field name
 * against metadata names and reading the value from the profile, and later collect a map from
 * field name to changed value, where a view reporting null counts as unchanged. The mailing state
 * and country pair goes through a combined selector whose field names come from string resources.
 */
package com.solvarix.profile.ui.widgets;

import com.olo.pritavel.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;


public class ProfileFieldViewUtils {
    /**
     * Ids that are not found, or whose view does not implement ProfileFieldView and so fails the
     * cast, are skipped after printing the stack trace, so the result can be shorter than viewIds.
     */
    public static List<ProfileFieldView> findProfileFieldViews(Activity parent, int... viewIds) {
        List<ProfileFieldView> views = new ArrayList<ProfileFieldView>(viewIds.length);
        for (int i = 0; i < viewIds.length; i++) {
            ProfileFieldView view = null;
            try {
                view = (ProfileFieldView) parent.findViewById(viewIds[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public static Map<String, String> getMailingStateCountryChanges(Context context,
                                                                    ProfileCountryStateSelector mailingStateCountry) {
        Map<String, String> fieldChangesMap = new HashMap<String, String>();
        String stateField = context.getResources().getString(R.string.mailing_state_field_name);
        String countryField = context.getResources().getString(R.string.mailing_country_field_name);

        // A null from the selector means that part did not change, so the map holds zero, one or
        // two entries keyed by the resource field names.
        String countryFieldChanges = mailingStateCountry.getCountryDataChanges();
        String stateFieldChanges = mailingStateCountry.getStateDataChanges();
        if (countryFieldChanges != null) {
            fieldChangesMap.put(countryField, countryFieldChanges);
        }

        if (stateFieldChanges != null) {
            fieldChangesMap.put(stateField, stateFieldChanges);
        }

        return fieldChangesMap;
    }

    public static Map<String, String> getProfileFieldViewChanges(List<ProfileFieldView> views) {
        Map<String, String> fieldChangesMap = new HashMap<String, String>();
        // If two views share a field name, the later view's change replaces the earlier one in the
        // map.
        for (int i = 0; i < views.size(); i++) {
            String profileFieldViewChanges = views.get(i).getDataChanges();
            if (profileFieldViewChanges != null) {
                fieldChangesMap.put(views.get(i).getFieldName(), profileFieldViewChanges);
            }
        }

        return fieldChangesMap;
    }

    public static void populateMailingStateCountryView(Context context, Profile profile, List<Metadata> metadata,
                                                       ProfileCountryStateSelector mailingStateCountry) {
        String stateFieldName = context.getResources().getString(R.string.mailing_state_field_name);
        String countryFieldName = context.getResources().getString(R.string.mailing_country_field_name);
        // The loop runs over a copy of the metadata and stops once both the state and country
        // entries have been found, so later metadata is not scanned.
        List<Metadata> metadataList = new ArrayList<Metadata>(metadata);
        boolean stateFieldPopulated = false;
        boolean countryFieldPopulated = false;

        for (Metadata field : metadataList) {
            if (field.getName().equals(stateFieldName)) {
                mailingStateCountry.initializeMailingState(profile.getAsString(stateFieldName), field);
                stateFieldPopulated = true;
            }

            if (field.getName().equals(countryFieldName)) {
                mailingStateCountry.initializeMailingCountry(profile.getAsString(countryFieldName), field);
                countryFieldPopulated = true;
            }

            if (stateFieldPopulated && countryFieldPopulated) {
                break;
            }
        }
    }

    /**
     * find and populate all ProfileFieldViews with the profile's own metadata list
     */
    public static void populateProfileFieldViews(Profile profile, List<ProfileFieldView> profileFieldViews) {
        populateProfileFieldViews(profile, profile.getMetadata(), profileFieldViews);
    }

    /**
     * find and populate all ProfileFieldViews with the given metadata list by
     * matching the ProfileFieldView field name with the Metadata name (ignoring case).
     * Initialize all other profileFieldViews with null, this is aimed to hide the other field views
     * but still allow the field in form for drawing validator
     */
    public static void populateProfileFieldViews(Profile profile, List<Metadata> metadata,
                                                 List<ProfileFieldView> profileFieldViews) {
        // Both lists are copied so the caller's lists are left untouched while matched items are
        // removed from the copies.
        List<ProfileFieldView> viewsListCopy = new ArrayList<ProfileFieldView>(profileFieldViews);
        List<Metadata> metadataList = new ArrayList<Metadata>(metadata);
        for (Iterator<ProfileFieldView> iterator = viewsListCopy.iterator(); iterator.hasNext(); ) {
            ProfileFieldView profileFieldView = iterator.next();
            boolean matched = false;
            for (Iterator<Metadata> metadataIterator = metadataList.iterator(); metadataIterator.hasNext(); ) {
                Metadata metadatum = metadataIterator.next();

                if (profileFieldView.getFieldName().equalsIgnoreCase(metadatum.getName())) {
                    profileFieldView.initialize(profile.getAsString(metadatum.getName()), metadatum);
                    profileFieldView.setMaxLength(metadatum);
                    // Removing the matched metadatum means it can initialize only one view; the
                    // inner loop keeps going, so a view whose name matches several entries is
                    // initialized once per match, the last one winning.
                    metadataIterator.remove();
                    matched = true;
                }
            }
            if (matched) {
                // Matched views leave the copy, so what remains afterwards are exactly the views
                // with no metadata.
                iterator.remove();
            }
        }
        // Example: views email and phone with metadata holding only Email leave phone here, and it
        // receives initialize(null, null).
        for (int i = 0; i < viewsListCopy.size(); i++) {
            viewsListCopy.get(i).initialize(null, null);
        }
    }

    /**
     * Same lookup as the Activity overload, searching under the given view instead.
     */
    public static List<ProfileFieldView> findProfileFieldViews(View parent, int... viewIds) {
        List<ProfileFieldView> views = new ArrayList<ProfileFieldView>(viewIds.length);
        for (int i = 0; i < viewIds.length; i++) {
            ProfileFieldView view = null;
            try {
                view = (ProfileFieldView) parent.findViewById(viewIds[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public static Map<String, String> getProfileFieldViewChanges(Context context, List<ProfileFieldView> views,
                                                                 boolean transformStateToUpperCase) {
        Map<String, String> fieldChangesMap = new HashMap<String, String>();
        for (int i = 0; i < views.size(); i++) {
            String profileFieldViewChanges = views.get(i).getDataChanges();
            if (profileFieldViewChanges != null) {
                String field = views.get(i).getFieldName();
                String stateField = context.getResources().getString(R.string.mailing_state_field_name);
                // Unlike populateProfileFieldViews, this match is case-sensitive; with the flag
                // set, a state change of "ca" is sent as "CA", using Locale.US so the result does
                // not depend on the device locale.
                if (field.equals(stateField) && transformStateToUpperCase) {
                    profileFieldViewChanges = profileFieldViewChanges.toUpperCase(Locale.US);
                }

                fieldChangesMap.put(field, profileFieldViewChanges);
            }
        }

        return fieldChangesMap;
    }
}
