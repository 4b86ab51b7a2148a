package com.tencent.ysdk.shell;

/**
 * Describes an icon view for IconView.getIconInfo; no caller reads a field of it.
 */
public class IconInfo {
}
