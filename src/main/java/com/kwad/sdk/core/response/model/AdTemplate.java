package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate extends JsonModel {
    public List<AdInfo> adInfoList = new ArrayList<AdInfo>();
    public PhotoInfo photoInfo = new PhotoInfo();
    public int adStyle;
    public boolean interactionBlocked;
    public boolean mIsForceJumpLandingPage;
}
