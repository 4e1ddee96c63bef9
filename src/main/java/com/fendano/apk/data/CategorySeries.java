package com.fendano.apk.data;

/**
 * A series category of the playlist feed, named as its JSON keys.
 */
public class CategorySeries {
    public int id;
    public String name;
}
