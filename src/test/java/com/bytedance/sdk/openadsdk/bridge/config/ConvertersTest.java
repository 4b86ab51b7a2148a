package com.bytedance.sdk.openadsdk.bridge.config;

import static com.bytedance.sdk.openadsdk.Fakes.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ConvertersTest {

    @Test
    public void theAppsSettingsBecomeValueSets() {
        Map<String, Object> location = new HashMap<>();
        location.put("getLatitude", 31.2);
        location.put("getLongitude", 121.5);
        Map<String, Object> controller = new HashMap<>();
        controller.put("isCanUseLocation", true);
        controller.put("getTTLocation", settings(LocationProvider.class, location));
        controller.put("getDevOaid", "oaid-1");
        Map<String, Object> config = new HashMap<>();
        config.put("getAppId", "5001121");
        config.put("isDebug", true);
        config.put("getAgeGroup", 2);
        config.put("getCustomController", settings(TTCustomController.class, controller));
        Map<String, Object> slot = new HashMap<>();
        slot.put("getCodeId", "887383");
        slot.put("getAdCount", 3);
        slot.put("getExpressViewAcceptedWidth", 360f);

        ValueSet configValues = AdConfigConverter.toValueSet(settings(AdConfig.class, config));
        assertEquals("5001121", configValues.objectValue(261001, String.class));
        assertTrue(configValues.booleanValue(261008));
        assertEquals(2, configValues.intValue(261014));
        ValueSet controllerValues = configValues.objectValue(261012, ValueSet.class);
        assertTrue(controllerValues.booleanValue(262101));
        assertFalse(controllerValues.booleanValue(262104));
        assertEquals("oaid-1", controllerValues.objectValue(262109, String.class));
        ValueSet locationValues = controllerValues.objectValue(262102, ValueSet.class);
        assertEquals(121.5, locationValues.objectValue(262002, Double.class), 0);

        ValueSet slotValues = AdSlotConverter.toValueSet(settings(AdSlot.class, slot));
        assertEquals("887383", slotValues.objectValue(260004, String.class));
        assertEquals(360f, slotValues.objectValue(260008, Float.class), 0);
        assertEquals(3, slotValues.intValue(2600012));
    }

    @Test
    public void lazyEntriesAskAgainOnEachRead() {
        Map<String, Object> slot = new HashMap<>();
        slot.put("getRewardName", "coins");
        slot.put("getAdCount", 1);
        ValueSet values = AdSlotConverter.toValueSet(settings(AdSlot.class, slot));
        slot.put("getRewardName", "gems");
        slot.put("getAdCount", 5);
        assertEquals("gems", values.objectValue(260024, String.class));
        assertEquals(1, values.intValue(2600012));
    }

    @Test
    public void nothingToConvertGivesNull() {
        assertNull(AdConfigConverter.toValueSet(null));
        assertNull(AdSlotConverter.toValueSet(null));
        assertNull(CustomControllerConverter.toValueSet(null));
        assertNull(LocationProviderConverter.toValueSet(null));
        assertNull(AdConfigConverter.toValueSet(settings(AdConfig.class, new HashMap<String, Object>()))
                .objectValue(261012, ValueSet.class));
    }
}
