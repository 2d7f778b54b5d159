/*
 * Gson model for one page of places, carrying the place list with the search centerpoint,
 * distance, radius and unit beside the inherited paging data.
 */
package com.solvarix.locations.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Places extends PaginatedListData {

    @Expose private List<Double> centerpoint;
    /**
     * Boxed, so distance is null when absent, while the primitive radius below reads 0.
     */
    @Expose private Double distance;
    @Expose private List<Place> places;
    @Expose private float radius;
    @Expose private String unit;

    public List<Double> getCenterpoint() { return centerpoint; }

    public Double getDistance() { return distance; }

    public List<Place> getPlaces() { return places; }

    public float getRadius() { return radius; }

    public String getUnit() { return unit; }

    public void setCenterpoint(List<Double> centerpoint) {
        this.centerpoint = centerpoint;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    /**
     * Takes an int that widens to the float field, so fractional radii cannot be set through this
     * method.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
