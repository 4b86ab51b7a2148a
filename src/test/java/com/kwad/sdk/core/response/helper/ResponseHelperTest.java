package com.kwad.sdk.core.response.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.FeedSlideConf;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.SwitchService;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseHelperTest {
    static AdResultData loadResult() throws Exception {
        try (InputStream in = ResponseHelperTest.class.getResourceAsStream("/com/kwad/sdk/ad_result.json")) {
            AdResultData result = new AdResultData();
            result.parseJson(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            return result;
        }
    }

    private static AdTemplate template(String json) throws Exception {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.parseJson(new JSONObject(json));
        return adTemplate;
    }

    @Test
    public void readsAnAdsConfigurationFromItsTemplate() throws Exception {
        AdResultData result = loadResult();
        AdTemplate ad = AdResultUtils.getFirstAdTemplate(result);
        assertEquals("https://templates.example/action-bar.js", AdMatrixUtils.getActionBarUrl(ad));
        assertEquals(3000, AdMatrixUtils.getActionBarMaxTimeout(ad));
        FeedSlideConf slide = AdMatrixUtils.getFeedSlideConf(ad);
        assertEquals(30, slide.minRange);
        assertEquals(150, slide.maxRange);
        assertTrue(AdMatrixUtils.isFeedInteractive(ad));
        assertEquals(5000, AdMatrixUtils.getAggregationChangeTime(ad));
        assertTrue(AdMatrixUtils.isAggregationCardShown(ad));
        assertTrue(AdMatrixUtils.isSplashInteractiveStyle4Or9(AdTemplateHelper.getAdInfo(ad)));
        assertEquals(2500, AdMatrixUtils.getSplashSwitchTime(AdTemplateHelper.getAdInfo(ad)));
        assertTrue(AdMatrixUtils.isPlayEndCloseHidden(AdTemplateHelper.getAdInfo(ad)));
        assertEquals("https://landing.example/page", AdMatrixUtils.getLandingUrl(ad));

        assertEquals(3000, AdStyleUtils.getCallButtonShowTime(ad));
        assertEquals("Install now", AdStyleUtils.getPlayDetailCallDescription(ad));
        assertEquals(Arrays.asList("Hot", "New"), AdStyleUtils.getExposeTagTexts(ad));
        assertTrue(AdStyleUtils.isSlideClick(ad));

        assertEquals("https://video.example/ad.mp4", PhotoVideoUtils.getVideoUrl(ad.photoInfo));
        assertEquals("{\"source\": 1}", PhotoVideoUtils.getSdkExtraData(ad.photoInfo));

        AdTemplate other = new AdTemplate();
        AdResultData clone = AdResultUtils.cloneWithTemplate(result, other);
        assertSame(other, clone.getFirstAdTemplate());
        assertSame(ad, result.getFirstAdTemplate());
        assertSame(other, AdResultUtils.wrapTemplate(other).getFirstAdTemplate());
    }

    @Test
    public void anAdWithoutMatrixDataReadsAsEmpty() throws Exception {
        AdTemplate ad = template("{\"adInfoList\": [{}]}");
        AdInfo adInfo = AdTemplateHelper.getAdInfo(ad);
        assertEquals("", AdMatrixUtils.getActionBarUrl(ad));
        assertFalse(AdMatrixUtils.hasFeedUrl(ad));
        assertNull(AdMatrixUtils.getFeedSlideConf(ad));
        assertFalse(AdMatrixUtils.isAggregationCardShown(ad));
        assertFalse(AdMatrixUtils.isAutoCallAppEnabled(ad));
        assertEquals(7.0f, AdMatrixUtils.getInterstitialShakeAcceleration(ad), 0);
        assertEquals(1500, AdMatrixUtils.getSplashSwitchTime(adInfo));
        assertEquals(1, AdMatrixUtils.getSplashComponentIndex(adInfo));
        assertTrue(AdMatrixUtils.shouldShowMiddleHeaderBar(adInfo));
        assertTrue(AdStyleUtils.getExposeTagTexts(ad).isEmpty());

        // A template without ad info is no ad: an empty matrix, no slide click.
        AdTemplate content = template("{\"adStyleInfo\": {}}");
        assertTrue(AdMatrixUtils.getMatrixTemplates(content).isEmpty());
        assertFalse(AdStyleUtils.isSlideClick(content));
        assertEquals(0, AdStyleUtils.getCallButtonShowTime(null));
        assertEquals("", AdStyleUtils.getPlayDetailCallDescription(null));
        assertNull(AdResultUtils.getFirstAdTemplate(null));
    }

    @Test
    public void actionBarAndLandingUrlsFollowTheAdsKind() throws Exception {
        String matrix = "\"adMatrixInfo\": {\"styles\": {\"templateList\": [{\"templateId\": \"bar\", \"templateUrl\": \"bar.js\"},"
                + " {\"templateId\": \"live\", \"templateUrl\": \"live.js\"}, {\"templateId\": \"mid\", \"templateUrl\": \"mid.js\"}]},"
                + " \"adDataV2\": {\"actionBarInfo\": {\"templateId\": \"bar\"}, \"merchantLiveReservationInfo\": {\"templateId\": \"live\"},"
                + " \"activityMiddlePageInfo\": {\"templateId\": \"mid\"}}}, \"landingPageUrl\": \"land\"";
        assertEquals("live.js", AdMatrixUtils.getActionBarUrl(template("{\"adStyle\": 3, \"adInfoList\": [{\"merchantLiveReservation\": true, " + matrix + "}]}")));
        assertEquals("bar.js", AdMatrixUtils.getActionBarUrl(template("{\"adStyle\": 1, \"adInfoList\": [{\"merchantLiveReservation\": true, " + matrix + "}]}")));
        assertEquals("", AdMatrixUtils.getActionBarUrl(template("{\"adInfoList\": [{\"feedLiveAd\": true, " + matrix + "}]}")));

        AdTemplate ad = template("{\"adInfoList\": [{" + matrix + "}]}");
        assertEquals("mid.js", AdMatrixUtils.getLandingUrl(ad));
        ad.mIsForceJumpLandingPage = true;
        assertEquals("land", AdMatrixUtils.getLandingUrl(ad));

        assertFalse(AdMatrixUtils.checkServiceSwitch("feed"));
        ServiceProvider.put(SwitchService.class, key -> key.equals("feed"));
        assertTrue(AdMatrixUtils.checkServiceSwitch("feed"));
    }

    @Test
    public void fitsAPortraitVideoOnlyWhileItsRegionStaysVisible() throws Exception {
        PhotoInfo.VideoInfo video = AdResultUtils.getFirstAdTemplate(loadResult()).photoInfo.videoInfo;
        Matrix matrix = new Matrix();
        assertTrue(PhotoVideoUtils.fitVideoToMatrix(matrix, 1080, 1920, video));
        float[] corners = {0, 0, 1080, 1920};
        matrix.mapPoints(corners);
        assertArrayEquals(new float[]{0, -120, 1080, 2040}, corners, 0.01f);

        video.topRatio = 0.02;
        assertFalse(PhotoVideoUtils.fitVideoToMatrix(matrix, 1080, 1920, video));
        assertTrue(matrix.isIdentity());
        video.width = 1440;
        assertFalse(PhotoVideoUtils.fitVideoToMatrix(null, 1080, 1920, video));
    }
}
