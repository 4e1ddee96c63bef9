package com.fendano.apk;

/**
 * The details screen under the name the series adapters open.
 */
public class SeriesDetailsActivity extends MoviesDetailsActivity {
}
