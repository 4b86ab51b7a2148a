package com.braletor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.braletor.engine_common.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it holds the Unity player.
 */
public class MainActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("MainActivity--onCreate");
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
