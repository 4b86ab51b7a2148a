package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdStyleInfo {
    public PlayDetailInfo playDetailInfo = new PlayDetailInfo();
    public PlayEndInfo playEndInfo = new PlayEndInfo();
    public ExtraDisplayInfo extraDisplayInfo = new ExtraDisplayInfo();
    public FeedAdInfo feedAdInfo = new FeedAdInfo();
    public boolean slideClick;

    public static class PlayDetailInfo {
        public TopToolBarInfo detailTopToolBarInfo = new TopToolBarInfo();
        public DetailCommonInfo detailCommonInfo = new DetailCommonInfo();
        public DetailWebCardInfo detailWebCardInfo = new DetailWebCardInfo();
    }

    public static class PlayEndInfo {
        public TopToolBarInfo endTopToolBarInfo = new TopToolBarInfo();
    }

    public static class TopToolBarInfo {
        public long callButtonShowTime;
        public String callButtonDescription;
    }

    public static class DetailCommonInfo {
        public int rewardInteractionType;
    }

    public static class DetailWebCardInfo {
        public int cardType;
    }

    public static class ExtraDisplayInfo {
        public List<ExposeTagInfo> exposeTagInfoList = new ArrayList<ExposeTagInfo>();
    }

    public static class ExposeTagInfo {
        public String text;
    }

    public static class FeedAdInfo {
        public double heightRatio;
    }
}
