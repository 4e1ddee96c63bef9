package com.fendano.apk.data;

/**
 * A live TV category of the playlist feed, named as its JSON keys.
 */
public class Category {
    public int id;
    public String name;
}
