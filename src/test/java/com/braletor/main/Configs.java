package com.braletor.main;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Sets keys of a loaded config (SdkConfig, TrackSdkConfig, AdSdkConfig) for one test; restore() puts them back. */
public final class Configs {

    private final List<Object[]> saved = new ArrayList<>();

    public void set(Object config, String key, String value) throws Exception {
        Properties keys = keys(config);
        saved.add(new Object[]{keys, key, keys.getProperty(key)});
        keys.setProperty(key, value);
    }

    public void restore() {
        for (int i = saved.size() - 1; i >= 0; i--) {
            Properties keys = (Properties) saved.get(i)[0];
            String key = (String) saved.get(i)[1];
            String old = (String) saved.get(i)[2];
            if (old == null) {
                keys.remove(key);
            } else {
                keys.setProperty(key, old);
            }
        }
        saved.clear();
    }

    private static Properties keys(Object config) throws Exception {
        Field field = config.getClass().getDeclaredField("keys");
        field.setAccessible(true);
        return (Properties) field.get(config);
    }
}
