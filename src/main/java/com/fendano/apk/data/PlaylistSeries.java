package com.fendano.apk.data;

import java.util.ArrayList;

/**
 * The series playlist feed: its categories and every item, each item naming its category by cid.
 */
public class PlaylistSeries {
    public ArrayList<CategorySeries> categories;
    public ArrayList<ChannelSeries> channels;
}
