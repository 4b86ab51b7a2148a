package com.tencent.ysdk.shell;

/**
 * A look for IconView.applyStyle; no caller builds one with content.
 */
public class IconStyle {
}
