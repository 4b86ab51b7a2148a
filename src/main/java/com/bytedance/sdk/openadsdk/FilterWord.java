package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * A dislike reason, which may hold second-level options.
 */
public interface FilterWord {

    String getId();

    String getName();

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);

    List<FilterWord> getOptions();

    void addOption(FilterWord option);

    boolean isValid();

    boolean hasSecondOptions();
}
