/*
 * Read-only region entry whose id, name and child count are all kept as strings and exposed only
 * through getters.
 */
package com.albetia.autoparts.model;

/**
 * 地区（regionlist），child_count 为"0"时没有下一级
 */
public class WjhAreaModel {
    private String region_id;
    private String region_name;
    /**
     * Kept as text, so callers compare strings rather than parse a number.
     */
    private String child_count;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getChild_count() {
        return child_count;
    }
}
