package com.fendano.apk.data;

/**
 * A live TV channel of the playlist feed, named as its JSON keys.
 */
public class Channel {
    public int cid;
    public String name;
    public String poster;
    public String stream_url;
    public String deremel;
}
