package com.bytedance.sdk.openadsdk.bridge.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.Fakes;
import com.bytedance.sdk.openadsdk.FilterWord;

import org.junit.Test;

import java.util.List;

public class FilterWordBridgeTest {

    @Test
    public void aWordSeenAcrossTheBridgeReadsAndChangesTheAppsWord() {
        Fakes.Word word = new Fakes.Word("1", "Not interested");
        word.addOption(new Fakes.Word("1:1", "Seen it"));
        FilterWord remote = new FilterWordBridge((Bridge) new FilterWordBridge(word));

        assertEquals("1", remote.getId());
        assertEquals("Not interested", remote.getName());
        assertTrue(remote.isValid());
        assertTrue(remote.hasSecondOptions());
        remote.setIsSelected(true);
        assertTrue(word.getIsSelected());
        assertTrue(remote.getIsSelected());

        remote.addOption(new Fakes.Word("1:2", "Too long"));
        List<FilterWord> options = remote.getOptions();
        assertEquals(2, options.size());
        assertEquals("Seen it", options.get(0).getName());
        assertEquals("Too long", options.get(1).getName());
        assertEquals("Too long", word.getOptions().get(1).getName());
        assertFalse(options.get(1).getIsSelected());
    }

    @Test
    public void noOptionsReadAsEmpty() {
        Fakes.Word word = new Fakes.Word("2", "Low quality");
        word.setOptions(null);
        assertTrue(new FilterWordBridge((Bridge) new FilterWordBridge(word)).getOptions().isEmpty());
    }
}
