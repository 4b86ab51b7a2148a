package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.BradedexAdType;

/**
 * A reward video ad: onAdShowComplete reports the reward, and onAdClosed's is_complete says
 * whether it was earned.
 */
public abstract class RewardAdapter extends BaseAdapter {

    public RewardAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }
}
