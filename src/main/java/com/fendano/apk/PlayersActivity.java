package com.fendano.apk;

/**
 * The player under the name ContentAdapters opens.
 */
public class PlayersActivity extends PlayerActivity {
}
