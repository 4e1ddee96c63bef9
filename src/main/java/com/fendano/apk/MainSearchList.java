/*
 * Holds one channel entry that cannot be changed after creation: its display name, poster image
 * location, stream URL and deremel value. All of these are read as strings from the channels JSON,
 * and the adapter passes the last two to PlayerActivity.
 */
package com.fendano.apk;

public class MainSearchList
{
    private final String name;
    private final String poster;
    private final String deremel;
    private final String stream_url;
    public MainSearchList(String name, String poster, String deremel, String stream_url)
    {
        this.name = name;
        this.poster = poster;
        this.deremel = deremel;
        this.stream_url = stream_url;
    }

    public String getName()
    {
        return name;
    }

    public String getPoster()
    {
        return poster;
    }

    public String getDeremel()
    {
        return deremel;
    }

    public String getStream_url()
    {
        return stream_url;
    }
}
