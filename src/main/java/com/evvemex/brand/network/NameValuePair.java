package com.evvemex.brand.network;

/**
 * Name and value pair used for request and response headers. equals holds only when the other
 * pair's name and value are non-null and equal to this pair's, so a pair with a null name equals
 * nothing.
 */
public final class NameValuePair {
  public final String name;
  public String value;

  public NameValuePair(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof NameValuePair) {
      NameValuePair other = (NameValuePair) o;
      if (other.name != null && other.name.equals(name)) {
        return (other.value != null && other.value.equals(value));
      }
    }
    return false;
  }
  
}
