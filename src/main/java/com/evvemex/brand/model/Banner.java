/*
 * Holds one banner entry that BannerParser fills from a response.
 */
package com.evvemex.brand.model;

/**
 * 广告图的Model
 * 
 */
public class Banner {

    public String target;
    public String title;
    public String price;
    public String targetType;
    public String image;
    public int id;
}
