package com.evvemex.brand.model;

/**
 * One list entry: a product from the item list parsers, or a brand notice from NoticeListParser.
 */
public class CollectItem {

    public String itemId;
    public String name;
    public String image;
    public String price;
    public String orgPrice;
    public String updateTime;
    public String bgImage;
    public String bigImage;
    public String target;
    public String sourceId;
    /**
     * PreorderAdapter opens "URL" entries with target and name, and null entries as details.
     */
    public String type;
    public String brandName;
    public int total;
    public int index;
    /**
     * Fraction of the original price; PreorderAdapter treats values below 1 as a sale.
     */
    public double discount;
    public boolean favorited;
    public boolean isNew;
    public boolean available;
}
