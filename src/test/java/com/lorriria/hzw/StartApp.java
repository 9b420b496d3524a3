package com.lorriria.hzw;

import com.lorriria.sdk.contents.ModoUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Local;

/**
 * Starts the app under Robolectric against the stand-ins and prints its log (the README's start
 * command; not part of the test run). The game's own first calls are played through the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Local.server();
        Local.device();
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("MainActivity created");
        Local.waitFor(() -> EgretNativeAndroid.last() != null && EgretNativeAndroid.last().getUrl() != null
                && ModoUtil.isIsInitSuccess());
        EgretNativeAndroid engine = EgretNativeAndroid.last();
        System.out.println("engine runs the game at " + engine.getUrl());

        engine.callFromGame("sendToNative", "{\"func\":\"init\",\"callbackId\":1,\"data\":{}}");
        engine.callFromGame("sendToNative", "{\"func\":\"jsReady\",\"callbackId\":2,\"data\":{}}");
        Local.waitFor(() -> engine.sentToGame("sendToJS").size() >= 2);
        for (String answer : engine.sentToGame("sendToJS")) {
            System.out.println("app -> game: " + answer);
        }
    }
}
