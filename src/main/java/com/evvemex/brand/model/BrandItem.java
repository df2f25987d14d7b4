package com.evvemex.brand.model;

/**
 * A brand of the source list, filled by CategoryListParser.
 */
public class BrandItem {

    /**
     * Every field stays null or false until it is set.
     */
    public String category;
    public String updateTime;
    public String name;
    public String logo;
    public String description;
    public String longImage;
    public String brandId;
    public boolean inFavo;
    public boolean hasBadge;
}
