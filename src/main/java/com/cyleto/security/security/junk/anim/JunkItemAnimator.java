package com.cyleto.security.security.junk.anim;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the cleaned-item and result-card lists; the callers set its durations.
 */
public class JunkItemAnimator extends DefaultItemAnimator {
}
