package com.kwad.sdk.service.api;

public interface SwitchService {
    boolean isSwitchOn(String key);
}
