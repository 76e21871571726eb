/*
 * Jackson model of the root object of the banners download: it holds the one Banners wrapper found
 * under the "Banners" key and ignores any other keys.
 */
package com.cyrolor.framework.nnhomescreens.banners.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The banners download (setting "BannersUrl"): <code>{"Banners": {"Banner": [ ... ]}}</code>.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerContainer implements Serializable {

    private static final long serialVersionUID = 1L;

    private Banners banners = new Banners();

    @JsonProperty("Banners")
    public Banners getBanners() {
        return banners;
    }

    @JsonProperty("Banners")
    public void setBanners(Banners banners) {
        // A JSON null for "Banners" is swapped for an empty Banners, so getBanners never returns
        // null.
        this.banners = banners != null ? banners : new Banners();
    }
}
