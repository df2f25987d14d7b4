/*
 * One key and value pair, filled by KeyValueListParser from each array entry.
 */
package com.evvemex.brand.model;

/**
 * 返回的数据 键值对
 * 
 */
public class KeyValue {

    public String key;
    public String value;
}
