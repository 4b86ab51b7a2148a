package com.braletor.ads.provider;

import android.content.Context;

import com.braletor.ads.adapter.BaseAdapter;

import java.util.Set;

/**
 * An ad network's provider: register creates its adapters, one for each ad type it has.
 */
public abstract class BaseProvider {

    protected boolean hasBanner = true;
    protected boolean hasInter = true;
    protected boolean hasReward = true;

    public abstract Set<BaseAdapter> register(Context context);
}
