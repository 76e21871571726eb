package com.cyrolor.framework.nnhomescreens.banners.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of every banner the server holds. Banners are looked up in it by their ID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Banners implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Banner> banners = new ArrayList<>();

    @JsonProperty("Banner")
    public List<Banner> getBanners() {
        return banners;
    }

    @JsonProperty("Banner")
    public void setBanners(List<Banner> banners) {
        // A missing list reads as empty, so lookups find nothing instead of failing.
        this.banners = banners != null ? banners : new ArrayList<>();
    }
}
