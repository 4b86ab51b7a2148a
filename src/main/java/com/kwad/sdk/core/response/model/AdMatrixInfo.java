package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's template configuration: the templates it may show (styles) and, per place in the ad,
 * which template it uses and how (adDataV2). Every part defaults to empty, never null.
 */
public class AdMatrixInfo {
    public Styles styles = new Styles();
    public AdDataV2 adDataV2 = new AdDataV2();
    public List<MatrixTag> tag = new ArrayList<MatrixTag>();

    public static class Styles {
        public List<MatrixTemplate> templateList = new ArrayList<MatrixTemplate>();
    }

    public static class MatrixTemplate {
        public String templateId;
        public String templateUrl;
    }

    public static class TemplateData {
        public String templateId;
        // A JSON object in a string.
        public String data;
        public long templateDelayTime;
    }

    public static class MatrixTag {
        public String type;
        public boolean isHide;
    }

    public static class AdDataV2 {
        public List<TemplateData> templateDataList = new ArrayList<TemplateData>();
        public ActionBarInfoNew actionBarInfo = new ActionBarInfoNew();
        public ActivityMiddlePageInfo activityMiddlePageInfo = new ActivityMiddlePageInfo();
        public AggregationCardInfo aggregationCardInfo = new AggregationCardInfo();
        public EndCardInfo endCardInfo = new EndCardInfo();
        public FeedInfo feedInfo = new FeedInfo();
        public FeedInfo adUnionFeedLiveTemplateInfo = new FeedInfo();
        public FeedInfo adUnionFeedLiveMediaInfo = new FeedInfo();
        public FeedTKInfo feedTKCardInfo = new FeedTKInfo();
        public FullScreenInfo fullScreenInfo = new FullScreenInfo();
        public InterstitialCardInfo interstitialCardInfo = new InterstitialCardInfo();
        public MerchantLiveReservationInfo merchantLiveReservationInfo = new MerchantLiveReservationInfo();
        public InteractionCardInfo splashInfo = new InteractionCardInfo();
        public InteractionCardInfo neoVideoInfo = new InteractionCardInfo();
        public NeoTKInfo neoTKInfo = new NeoTKInfo();
        public PreLandingPageTKInfo preLandingPageTKInfo = new PreLandingPageTKInfo();
        public SplashActionBarInfo splashActionBarInfo = new SplashActionBarInfo();
        public SplashEndCardTKInfo splashEndCardTKInfo = new SplashEndCardTKInfo();
        public SplashPlayCardTKInfo splashPlayCardTKInfo = new SplashPlayCardTKInfo();
        public InstalledActivateInfo installedActivateInfo = new InstalledActivateInfo();
        public BaseMatrixTemplate halfCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate complianceCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate downloadConfirmCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate topBarTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate topFloorTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate videoLiveTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate videoImageTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate actionBarTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate rewardVideoTaskInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate rewardVideoInteractInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate rewardWebTaskCloseInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate middleTKCardInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate confirmTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate activityTKInfo = new BaseMatrixTemplate();
        public BaseMatrixTemplate pushTKInfo = new BaseMatrixTemplate();
    }

    public static class BaseMatrixTemplate {
        public String templateId;
    }

    public static class ActionBarInfoNew extends BaseMatrixTemplate {
        public long maxTimeOut;
        public int cardType;
    }

    public static class ActivityMiddlePageInfo extends BaseMatrixTemplate {
        public boolean showHeaderBar;
    }

    public static class AggregationCardInfo extends BaseMatrixTemplate {
        // In seconds.
        public int changeTime;
        public int maxTimesPerDay;
        public long intervalTime;
    }

    public static class EndCardInfo extends BaseMatrixTemplate {
    }

    public static class FeedTKInfo extends BaseMatrixTemplate {
    }

    public static class MerchantLiveReservationInfo extends BaseMatrixTemplate {
    }

    public static class InteractionCardInfo extends BaseMatrixTemplate {
        public AdInteractionInfo interactionInfo = new AdInteractionInfo();
    }

    public static class FeedInfo extends InteractionCardInfo {
    }

    public static class FullScreenInfo extends InteractionCardInfo {
    }

    public static class InterstitialCardInfo extends InteractionCardInfo {
        public int renderType;
        public CycleAggregateInfo cycleAggregateInfo = new CycleAggregateInfo();
    }

    public static class CycleAggregateInfo {
        public String cutIconUrl;
        public String refreshIconUrl;
        public String convertIconUrl;
    }

    public static class NeoTKInfo extends BaseMatrixTemplate {
        public int renderType;
    }

    public static class PreLandingPageTKInfo extends BaseMatrixTemplate {
        public int preLandingPageShowType;
    }

    public static class SplashActionBarInfo extends BaseMatrixTemplate {
        public String title;
        public DownloadTexts downloadTexts = new DownloadTexts();
    }

    public static class SplashEndCardTKInfo extends BaseMatrixTemplate {
        public boolean endCardFullScreenClick;
    }

    public static class SplashPlayCardTKInfo extends BaseMatrixTemplate {
        public long tkTimeout;
        public int renderType;
    }

    public static class InstalledActivateInfo {
        public boolean cardSwitch;
        public long showTime;
    }

    public static class AdInteractionInfo {
        public int interactiveStyle;
        public int interactivityDefaultStyle;
        public boolean isMediaDisable;
        public long switchDefaultTime;
        public long tkDefaultTimeout;
        public ShakeInfo shakeInfo = new ShakeInfo();
        public RotateInfo rotateInfo = new RotateInfo();
        public SlideInfo slideInfo = new SlideInfo();
        public SplashActionBarInfo splashActionBarInfo = new SplashActionBarInfo();
    }

    public static class ShakeInfo {
        public int acceleration;
        public int componentIndex;
        public boolean clickDisabled;
        public String title;
        public String subtitle;
    }

    public static class RotateInfo {
        public String title;
        public String subTitle;
        public DownloadTexts downloadTexts = new DownloadTexts();
    }

    public static class SlideInfo {
        public DownloadTexts downloadTexts = new DownloadTexts();
    }

    // Handed on to the views that show it; no helper here reads inside it.
    public static class DownloadTexts {
    }
}
