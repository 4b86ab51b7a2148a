/*
 * Keeps a process-wide cache of offers grouped by network firm id, backed by OfferStorage for
 * persistence. getOffer reads a group from storage on its first miss and keeps it in memory, while
 * saveOffer parses an offer's JSON and then writes the offer to storage. Raw results keyed by api
 * are stored, queried and deleted through the same storage. Win-notice flags live in SharedPrefs
 * under the key plus "_win_notice". Every method creates the storage if it is still null, so
 * callers need no set-up order.
 */
package com.anythink.core.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.base.SdkManager;
import com.anythink.core.common.dao.OfferDao;
import com.anythink.core.common.dao.OfferStore;
import com.anythink.core.common.db.OfferStorage;
import com.anythink.core.common.db.StorageFactory;
import com.anythink.core.common.model.CacheGroup;
import com.anythink.core.common.model.Offer;
import com.anythink.core.common.model.OfferModel;
import com.anythink.core.common.model.OfferResult;
import com.anythink.core.common.utils.SharedPrefs;
import com.anythink.core.common.utils.thread.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CacheManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile CacheManager instance;
    /**
     * Groups keyed by network firm id. They are filled only by getOffer, and saveOffer writes to
     * storage without touching this map.
     */
    ConcurrentHashMap<String, CacheGroup> entries;
    /**
     * Stays null when the SDK had no context at construction time, which is why each method
     * re-creates it before use.
     */
    private OfferStorage storage;

    private CacheManager() {
        if (SdkManager.getInstance().getContext() != null) {
            storage = OfferStorage.getInstance(StorageFactory.getInstance(SdkManager.getInstance().getContext()));
        }
        entries = new ConcurrentHashMap<>(3);
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check stops two threads from each building an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The first call for a firm id queries storage and caches the group. Later calls for that id
     * are answered from the map alone.
     */
    public final Offer getOffer(String networkFirmId, String offerId) {
        CacheGroup cacheGroup = entries.get(networkFirmId);
        if (cacheGroup == null) {
            if (storage == null) {
                storage = OfferStorage.getInstance(StorageFactory.getInstance(SdkManager.getInstance().getContext()));
            }
            cacheGroup = storage.queryGroup(networkFirmId);
            entries.put(networkFirmId, cacheGroup);
        }
        return cacheGroup.getOffer(offerId);
    }

    public final void saveOffer(String networkFirmId, Offer offer) {
        if (storage == null) {
            storage = OfferStorage.getInstance(StorageFactory.getInstance(SdkManager.getInstance().getContext()));
        }
        // Parse the stored JSON; an unparsable offer has its JSON cleared
        if (!TextUtils.isEmpty(offer.offerJson)) {
            try {
                // The parsed model is used only for its request id and the channel-67 records. The
                // Offer itself is what gets stored.
                OfferModel offerModel = OfferParser.parse(offer.token, new JSONObject(offer.offerJson), offer.channel);
                if (offerModel != null) {
                    offerModel.setRequestId(offer.requestId);
                    // Channel 67 is additionally recorded in both stores
                    if (offer.channel == 67) {
                        OfferDao.getInstance(SdkManager.getInstance().getContext()).insert(offerModel.getOfferId(), offerModel.getExpireTime());
                        OfferStore.getInstance(SdkManager.getInstance().getContext()).save(offerModel.getCreativeId(), offerModel.getExpireTime());
                    }
                } else {
                    // A null parse result leaves the offer with an empty JSON string. A thrown
                    // exception is swallowed and leaves the JSON unchanged.
                    offer.offerJson = "";
                }
            } catch (Throwable e) {
            }
        }
        // The insert runs whether parsing succeeded, failed or was skipped because the JSON was
        // empty.
        storage.insertOffer(networkFirmId, offer);
    }

    private static void parseOffer(final Offer offer) {
        boolean hasJson = !TextUtils.isEmpty(offer.offerJson);
        if (hasJson) {
            try {
                OfferModel offerModel = OfferParser.parse(offer.token, new JSONObject(offer.offerJson), offer.channel);
                if (offerModel != null) {
                    offerModel.setRequestId(offer.requestId);
                    if (offer.channel == 67) {
                        OfferDao.getInstance(SdkManager.getInstance().getContext()).insert(offerModel.getOfferId(), offerModel.getExpireTime());
                        OfferStore.getInstance(SdkManager.getInstance().getContext()).save(offerModel.getCreativeId(), offerModel.getExpireTime());
                    }
                } else {
                    offer.offerJson = "";
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The update runs on the TaskExecutor, so the caller returns before the offer is written.
     */
    public final void saveOfferAsync(final Offer offer) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (storage == null) {
                    storage = OfferStorage.getInstance(StorageFactory.getInstance(SdkManager.getInstance().getContext()));
                }

                storage.updateOffer(offer);
            }
        }, 2, true);
    }

    /**
     * Uses the application context so the storage does not hold on to the caller's context.
     */
    public final void storeOffer(final Context context, final String api, final String radomKey, final String result) {
        if (storage == null) {
            storage = OfferStorage.getInstance(StorageFactory.getInstance(context.getApplicationContext()));
        }
        storage.insertResult(api, radomKey, result);
    }

    public final OfferResult getStoredOffer(final Context context, final String api) {

        if (storage == null) {
            storage = OfferStorage.getInstance(StorageFactory.getInstance(context.getApplicationContext()));
        }

        return storage.queryResult(api);
    }

    /**
     * The stored result is deleted on the executor, but the SharedPrefs flag is removed right away
     * on the calling thread. As a result, the flag can be gone before the result row is.
     */
    public final void saveWinNotice(final Context context, final String api) {
        TaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (storage == null) {
                            storage = OfferStorage.getInstance(StorageFactory.getInstance(context.getApplicationContext()));
                        }
                        storage.deleteResult(api);
                    }
                }, 2,
                true
        );

        SharedPrefs.remove(context, "anythinkadx_file", api + "_win_notice");
    }

    /**
     * Writes 1, the only value hasWinNotice treats as set. An absent key reads as 0.
     */
    public static void markWinNotice(Context context, String key) {
        SharedPrefs.putInt(context, "anythinkadx_file", key + "_win_notice", 1);
    }

    private static boolean hasWinNotice(Context context, String key) {
        return SharedPrefs.getInt(context, "anythinkadx_file", key + "_win_notice", 0) == 1;
    }
}
