/*
 * Immutable holder for one series entry: its name, the poster location that Picasso loads, and the
 * synopsis text forwarded to the details screen.
 */
package com.fendano.apk;

public class SeriesSearchList {
    private final String name;
    private final String poster;
    private final String sinopsis;

    public SeriesSearchList(String name, String poster, String sinopsis) {
        this.name = name;
        this.poster = poster;
        this.sinopsis = sinopsis;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getSinopsis() {
        return sinopsis;
    }
}
