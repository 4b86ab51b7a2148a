package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.BradedexAdType;

/**
 * An interstitial ad.
 */
public abstract class InterAdapter extends BaseAdapter {

    public InterAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }
}
