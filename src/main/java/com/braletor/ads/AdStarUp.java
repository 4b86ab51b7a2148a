package com.braletor.ads;

import android.app.Application;
import android.util.Log;

import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.BaseProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * The ads' start: the Application calls initApplicatcion by reflection. It reads the ad settings
 * and registers the channel's ad provider, whose adapters the game's activity then sets up, fetches
 * and shows.
 */
public class AdStarUp {

    private static final String TAG = "LogUtils_" + AdStarUp.class.getName();
    /** The channel's ad code builds on this library, so its provider is found by name. */
    private static final String PROVIDER = "com.braletor.channel.ad.provider.TopOnAdProvider";

    private static Set<BaseAdapter> adapters = new HashSet<>();

    public static void initApplicatcion(Application application) {
        AdSdkConfig.init(application);
        Constant.load();
        try {
            BaseProvider provider = (BaseProvider) Class.forName(PROVIDER).newInstance();
            adapters = provider.register(application);
            Log.i(TAG, "registered " + adapters.size() + " ad adapters of " + PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The registered adapter of the type, or null. */
    public static BaseAdapter getAdapter(BradedexAdType adType) {
        for (BaseAdapter adapter : adapters) {
            if (adapter.getAdType() == adType) {
                return adapter;
            }
        }
        return null;
    }
}
