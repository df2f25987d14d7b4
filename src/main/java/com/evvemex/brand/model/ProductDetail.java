/*
 * Holds a product's fields, filled by ProductDetailParser; images starts empty and gets one string
 * per image entry.
 */
package com.evvemex.brand.model;

import java.util.ArrayList;

public class ProductDetail {

    public String url;
    public String price;
    public String itemId;
    public String source;
    public String name;
    public boolean isNew;
    public boolean inFavo;

    public ArrayList images = new ArrayList();
}
