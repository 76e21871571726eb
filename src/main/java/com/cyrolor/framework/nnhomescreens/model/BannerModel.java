/*
 * Pairs category IDs with a banner's image list for home screens, and filters the images through
 * ContentFilter again each time they are read.
 */
package com.cyrolor.framework.nnhomescreens.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyrolor.framework.nnhomescreens.banners.model.Banner;

import java.util.ArrayList;
import java.util.List;

import contentfilter.ContentFilter;

/**
 * Model representing a banner object in HomeScreens
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerModel {

    @JsonProperty("categoryIds")
    private List<String> categoryIds = new ArrayList<>();

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Returns this so the call can be chained.
     */
    public BannerModel setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
        return this;
    }

    public BannerModel() {
    }

    public List<Banner.Image> getImages() {
        return ContentFilter.getInstance().filterContent(images);
    }

    @JsonProperty("images")
    private List<Banner.Image> images = new ArrayList<>();

    /**
     * A null banner leaves the empty list from the field initialiser. Otherwise the banner's
     * already filtered images are stored.
     */
    public BannerModel(Banner banner) {
        if (banner != null) {
            this.images = banner.getImages();
        }
    }
}
