package com.tencent.tmgp.sonicboom.tencent.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * The activity that WeChat starts with its answers, as Application's @AptAnnotation describes it
 * (the annotation processor that would generate it isn't part of the build).
 */
public class WXEntryActivity extends YSDKWXEntryActivity {
}
