/*
 * Holds one HTML game record as Gson reads it from JSON: each field is bound by @SerializedName to
 * a snake_case key and marked @Expose, and plain getters and setters give access with no checks or
 * defaults.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HtmlGame {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("generic_blob")
    @Expose
    private String genericBlob;
    /**
     * The id and templateSetVersionId fields are primitive ints, so a missing JSON key leaves them
     * at 0, which cannot be told apart from a real 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("page_type")
    @Expose
    private String pageType;
    /**
     * Stays null when static_files is absent; when present, Gson fills an ArrayList of
     * JSStaticFile elements.
     */
    @SerializedName("static_files")
    @Expose
    private ArrayList<JSStaticFile> staticFiles;
    @SerializedName("template_set_version_id")
    @Expose
    private int templateSetVersionId;
    @SerializedName("url")
    @Expose
    private String url;

    public String getDescription() {
        return description;
    }

    public String getGenericBlob() {
        return genericBlob;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * Returns the stored list itself, so callers that add or remove elements change this object's
     * state.
     */
    public ArrayList<JSStaticFile> getStaticFiles() {
        return staticFiles;
    }

    public int getTemplateSetVersionId() {
        return templateSetVersionId;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenericBlob(String genericBlob) {
        this.genericBlob = genericBlob;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setStaticFiles(ArrayList<JSStaticFile> staticFiles) {
        this.staticFiles = staticFiles;
    }

    public void setTemplateSetVersionId(int templateSetVersionId) {
        this.templateSetVersionId = templateSetVersionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
