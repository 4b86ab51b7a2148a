package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdResultData extends JsonModel implements Cloneable {
    public List<AdTemplate> adTemplateList = new ArrayList<AdTemplate>();

    public AdTemplate getFirstAdTemplate() {
        return adTemplateList == null || adTemplateList.isEmpty() ? null : adTemplateList.get(0);
    }

    public void setAdTemplateList(List<AdTemplate> adTemplateList) {
        this.adTemplateList = adTemplateList;
    }

    @Override
    public AdResultData clone() {
        try {
            return (AdResultData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
