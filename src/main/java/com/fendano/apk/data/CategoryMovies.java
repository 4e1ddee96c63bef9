package com.fendano.apk.data;

/**
 * A movie category of the playlist feed, named as its JSON keys.
 */
public class CategoryMovies {
    public int id;
    public String name;
}
