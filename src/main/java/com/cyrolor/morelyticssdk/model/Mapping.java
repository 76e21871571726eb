package com.cyrolor.morelyticssdk.model;

import java.util.Map;

/**
 * View-name mapping fetched from the mapping URL. Journey entries and interactions whose view is
 * a key of mapping are renamed to its value; those whose view is a key of exclusions are not
 * sent.
 */
public class Mapping {

    private Map<String, String> mapping;

    private Map<String, Object> exclusions;

    public Mapping() {
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public Map<String, Object> getExclusions() {
        return exclusions;
    }
}
