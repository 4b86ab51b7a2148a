package com.tencent.ysdk.shell;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating icon's configuration from the server's last good answer: whether the icon may
 * show, its menu items, and whether it has a red point.
 */
public class IconDataStore {
    private static volatile IconDataStore instance;
    private volatile boolean enabled;
    private volatile boolean iconCanBeShowed;
    private volatile boolean redPoint;
    private int priority;
    private String msgUrl = "";
    private List<MenuItem> items = new ArrayList<MenuItem>();
    private IconConfigResponse iconConfig;

    private IconDataStore() {
    }

    public static IconDataStore getInstance() {
        if (instance == null) {
            synchronized (IconDataStore.class) {
                if (instance == null) {
                    instance = new IconDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * The icon shows only while it is switched on and may be shown.
     */
    public boolean isIconEnabled() {
        return enabled && iconCanBeShowed;
    }

    /**
     * Whether the icon may show in a sandbox launch; yes until a configuration says otherwise.
     */
    public boolean isSandboxEnabled() {
        IconConfigResponse config = iconConfig;
        return config == null || config.sandboxEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIconCanBeShowed() {
        return iconCanBeShowed;
    }

    public void setIconCanBeShowed(boolean iconCanBeShowed) {
        this.iconCanBeShowed = iconCanBeShowed;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl == null ? "" : msgUrl;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public List<MenuItem> getMenuItems() {
        return items;
    }

    /**
     * The icon's red point is on when any item's is.
     */
    public void setItems(List<MenuItem> items) {
        this.items = items == null ? new ArrayList<MenuItem>() : items;
        boolean anyRed = false;
        for (MenuItem item : this.items) {
            anyRed |= item.isRedPointVisible();
        }
        redPoint = anyRed;
    }

    public void setIconConfig(IconConfigResponse iconConfig) {
        this.iconConfig = iconConfig;
    }

    public int getIconSource() {
        IconConfigResponse config = iconConfig;
        return config == null ? 0 : config.getIconPicSource();
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    public boolean getRedPointStatus() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }
}
