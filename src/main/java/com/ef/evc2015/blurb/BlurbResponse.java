/*
 * Plain mutable holder of four public fields, with no methods or validation.
 */
package com.ef.evc2015.blurb;

public class BlurbResponse {

    public boolean collasped;
    public String id;
    public String translation;
    public int maxAge;
}
