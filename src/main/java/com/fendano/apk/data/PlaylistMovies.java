package com.fendano.apk.data;

import java.util.ArrayList;

/**
 * The movie playlist feed: its categories and every item, each item naming its category by cid.
 */
public class PlaylistMovies {
    public ArrayList<CategoryMovies> categories;
    public ArrayList<ChannelMovies> channels;
}
