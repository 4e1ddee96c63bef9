package com.fendano.apk.data;

import java.util.ArrayList;

/**
 * The live TV playlist feed: its categories and every item, each item naming its category by cid.
 */
public class Playlist {
    public ArrayList<Category> categories;
    public ArrayList<Channel> channels;
}
