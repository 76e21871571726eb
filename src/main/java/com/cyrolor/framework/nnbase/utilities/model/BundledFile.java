package com.cyrolor.framework.nnbase.utilities.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the asset {@code assets.json}: the asset at {@code location} is copied to
 * {@code subdir/name} under the app's files directory ({@code internal}; else external storage), or
 * its cache directory ({@code cache}). {@code update} copies it again after an app update; a ".zip"
 * is also extracted.
 */
public final class BundledFile {
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("location")
    private String location = "";
    @JsonProperty("subdir")
    private String subdir = "";
    @JsonProperty("internal")
    private boolean internal = true;
    @JsonProperty("cache")
    private boolean cache;
    @JsonProperty("update")
    private boolean update;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getSubdir() {
        return subdir;
    }

    public boolean isInternal() {
        return internal;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isUpdate() {
        return update;
    }
}
