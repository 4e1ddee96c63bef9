package com.fendano.apk.data;

/**
 * A movie of the playlist feed, named as its JSON keys.
 */
public class ChannelMovies {
    public int cid;
    public String name;
    public String poster;
    public String sinopsis;
}
