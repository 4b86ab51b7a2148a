package com.kwad.sdk.example;

import android.content.Context;
import android.graphics.Matrix;

import com.kwad.sdk.LocalFileServer;
import com.kwad.sdk.core.diskcache.store.DiskCacheManager;
import com.kwad.sdk.core.network.download.NetworkDownloader.NetworkResult;
import com.kwad.sdk.core.response.helper.AdMatrixUtils;
import com.kwad.sdk.core.response.helper.AdResultUtils;
import com.kwad.sdk.core.response.helper.AdStyleUtils;
import com.kwad.sdk.core.response.helper.LocalStringCache;
import com.kwad.sdk.core.response.helper.PhotoVideoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.FeedSlideConf;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.service.api.ContextService;
import com.kwad.sdk.utils.StoragePathUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the ad SDK parts' jobs and prints what each gives. The downloads go to a server on
 * 127.0.0.1 that this starts. Run with
 * mvn -q -o test -Dtest=KwadExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class KwadExample {
    @Test
    public void run() throws Exception {
        // What the SDK's starter hands in: the context, under both services that read it.
        Context context = RuntimeEnvironment.getApplication();
        ServiceProvider.put(AppContextService.class, () -> context);
        ServiceProvider.put(ContextService.class, () -> context);

        System.out.println("== Disk cache");
        try (LocalFileServer server = new LocalFileServer()) {
            DiskCacheManager cache = DiskCacheManager.getInstance();
            String url = server.url("/files/banner.png");
            NetworkResult result = new NetworkResult();
            System.out.println("fetch " + url + " -> " + cache.fetch(url, result) + " (HTTP " + result.code + ")");
            File file = cache.getCacheFile(url);
            System.out.println("cache file " + file + ": \"" + new String(Files.readAllBytes(file.toPath()), "UTF-8") + "\"");
            System.out.println("fetchWithKey as \"logo\" -> " + cache.fetchWithKey(server.url("/files/logo.png"), "logo", new NetworkResult())
                    + ", file " + cache.getCacheFile("logo"));
            String later = server.url("/files/video.mp4");
            cache.saveToDisk(later);
            for (int i = 0; i < 100 && cache.getCacheFile(later) == null; i++) {
                Thread.sleep(50);
            }
            System.out.println("saveToDisk in the background -> file " + cache.getCacheFile(later));
            result = new NetworkResult();
            System.out.println("fetch a missing file -> " + cache.fetch(server.url("/none.png"), result) + " (" + result.msg + ")");
            System.out.println("remove " + url + " -> " + cache.remove(url) + ", file now " + cache.getCacheFile(url));
            cache.delete();
            System.out.println("delete -> logo file now " + cache.getCacheFile("logo"));
        }

        System.out.println("== Ad matrix and style");
        AdResultData resultData = new AdResultData();
        try (InputStream in = getClass().getResourceAsStream("/com/kwad/sdk/ad_result.json")) {
            resultData.parseJson(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        }
        AdTemplate ad = AdResultUtils.getFirstAdTemplate(resultData);
        FeedSlideConf slide = AdMatrixUtils.getFeedSlideConf(ad);
        System.out.println("action bar template " + AdMatrixUtils.getActionBarUrl(ad) + ", timeout " + AdMatrixUtils.getActionBarMaxTimeout(ad));
        System.out.println("feed template " + AdMatrixUtils.getFeedUrl(ad) + ", slide angles " + slide.minRange + ".." + slide.maxRange
                + ", interactive " + AdMatrixUtils.isFeedInteractive(ad));
        System.out.println("aggregation card " + AdMatrixUtils.getAggregationCardUrl(ad) + ", delay " + AdMatrixUtils.getAggregationCardDelay(ad)
                + ", shown " + AdMatrixUtils.isAggregationCardShown(ad));
        System.out.println("landing " + AdMatrixUtils.getLandingUrl(ad) + ", end card " + AdMatrixUtils.hasEndCardUrl(ad));
        System.out.println("call button \"" + AdStyleUtils.getPlayDetailCallDescription(ad) + "\" after " + AdStyleUtils.getCallButtonShowTime(ad)
                + " ms, tags " + AdStyleUtils.getExposeTagTexts(ad) + ", slide click " + AdStyleUtils.isSlideClick(ad));
        Matrix matrix = new Matrix();
        System.out.println("video " + PhotoVideoUtils.getVideoUrl(ad.photoInfo) + " fits 1080x1920 -> "
                + PhotoVideoUtils.fitVideoToMatrix(matrix, 1080, 1920, ad.photoInfo.videoInfo) + " " + matrix.toShortString());
        System.out.println("wrapped alone: " + AdResultUtils.wrapTemplate(ad).adTemplateList.size() + " template");

        System.out.println("== Local string cache");
        LocalStringCache.getInstance().setCachedValue("example value");
        File stringFile = new File(StoragePathUtils.getCacheFilePath(context));
        System.out.println("kept \"" + LocalStringCache.getInstance().getCachedValue() + "\" in " + stringFile
                + ": \"" + new String(Files.readAllBytes(stringFile.toPath()), "UTF-8") + "\"");
    }
}
