package com.fendano.apk;

/**
 * The channel grid under the name ViewPagerAdapters uses.
 */
public class GridViewFragments extends GridViewFragment {
}
