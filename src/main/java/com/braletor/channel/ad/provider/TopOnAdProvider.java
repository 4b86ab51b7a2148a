/*
 * Builds the adapters this provider offers: one banner, interstitial or reward adapter for each of
 * the inherited hasBanner, hasInter and hasReward flags that is set, all under the grid name
 * "topon".
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.TopOnBannerAdapter;
import com.braletor.channel.ad.adapter.TopOnInterstitialAdapter;
import com.braletor.channel.ad.adapter.TopOnRewardAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>TopOn 聚合 插屏+banner+激励</p>
 */
public class TopOnAdProvider extends BaseProvider {

    /**
     * The set is held as a field, so every register call adds to and returns the same set.
     */
    Set<BaseAdapter> registerProviders = new HashSet<>();

    @Override
    public Set<BaseAdapter> register(Context context) {
        if (hasBanner) {
            TopOnBannerAdapter bannerAdapter = new TopOnBannerAdapter(context, "topon", BradedexAdType.BANNER);
            registerProviders.add(bannerAdapter);
        }
        if (hasInter) {
            TopOnInterstitialAdapter interstitialAdapter = new TopOnInterstitialAdapter(context, "topon", BradedexAdType.INTER);
            registerProviders.add(interstitialAdapter);
        }
        // The reward adapter still needs setUp with an activity before it can fetch.
        if (hasReward) {
            TopOnRewardAdapter rewardAdapter = new TopOnRewardAdapter(context, "topon", BradedexAdType.REWARD);
            registerProviders.add(rewardAdapter);
        }
        return registerProviders;
    }
}
