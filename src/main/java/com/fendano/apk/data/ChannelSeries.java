package com.fendano.apk.data;

/**
 * A series of the playlist feed, named as its JSON keys.
 */
public class ChannelSeries {
    public int cid;
    public String name;
    public String poster;
    public String sinopsis;
}
