/*
 * Stand-in for the Egret native engine (EgretNativeAndroid). It has no script runtime: it keeps the
 * game URL and settings it was started with, shows them in its root view, and carries the script
 * bridge both ways. A run or a test plays the game's part: callFromGame calls the interface the app
 * registered, and sentToGame lists what the app sent to the game.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static EgretNativeAndroid last;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Map<String, List<String>> sent = new HashMap<>();
    private String url;
    private String settings;
    private FrameLayout rootLayout;
    private TextView stateView;
    private boolean paused;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        last = this;
    }

    /** The engine most recently created. */
    public static EgretNativeAndroid last() {
        return last;
    }

    /** The game needs OpenGL ES 2.0 or later. */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** Starts the game on url; a preloaded copy under config.preloadPath is used when present. */
    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        String source = url;
        if (config.preloadPath != null) {
            // A preloaded game sits under preloadPath as scheme/host/path, with ':' written as "#0A"
            File local = new File(config.preloadPath + url.replaceFirst("://", "/").replace(":", "#0A"));
            if (local.isFile()) {
                source = local.getAbsolutePath();
            }
        }
        settings = source + "\nshowFPS=" + config.showFPS + " fpsLogTime=" + config.fpsLogTime
                + " disableNativeRender=" + config.disableNativeRender + " clearCache=" + config.clearCache
                + " loadingTimeout=" + config.loadingTimeout;
        showState();
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
            stateView = new TextView(context);
            rootLayout.addView(stateView);
            showState();
        }
        return rootLayout;
    }

    public String getUrl() {
        return url;
    }

    public void pause() {
        paused = true;
        showState();
    }

    public void resume() {
        paused = false;
        showState();
    }

    /** Ends the game: it no longer calls the app nor hears from it. */
    public void exitGame() {
        exited = true;
        showState();
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** The app's message to the game's script. */
    public void callExternalInterface(String name, String message) {
        if (exited) {
            return;
        }
        List<String> list = sent.get(name);
        if (list == null) {
            list = new ArrayList<>();
            sent.put(name, list);
        }
        list.add(message);
    }

    /** Plays the game's call of the native interface name. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            throw new IllegalStateException("no native interface " + name);
        }
        if (!exited) {
            callback.callback(message);
        }
    }

    /** What the app has sent to the game on interface name, oldest first. */
    public List<String> sentToGame(String name) {
        List<String> list = sent.get(name);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private void showState() {
        if (stateView != null) {
            stateView.setText(url == null ? "" : settings + (exited ? "\nexited" : paused ? "\npaused" : ""));
        }
    }
}
