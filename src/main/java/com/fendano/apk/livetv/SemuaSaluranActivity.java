package com.fendano.apk.livetv;

import com.fendano.apk.MainSearchActivity;

/**
 * All channels, searchable: the channel search under the name the live TV screens open.
 */
public class SemuaSaluranActivity extends MainSearchActivity {
}
