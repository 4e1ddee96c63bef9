package com.fendano.apk;

/**
 * Immutable record of one movie entry; each field is set once in the constructor.
 */
public class MoviesSearchList {
    private final String name;
    private final String poster;
    private final String sinopsis;

    public MoviesSearchList(String name, String poster, String sinopsis) {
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
