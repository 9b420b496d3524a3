package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.lorriria.sdk.contents.ModoUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

import localserver.LocalServer;

/** Points the app at the local server stand-in and waits on the main looper as a device would. */
public final class Local {
    private Local() {
    }

    /**
     * Retrofit then delivers its callbacks on the main looper, as on a device. Each test also starts
     * on a fresh event bus, as a new process would: screens a test left open stay subscribed.
     */
    public static LocalServer server() {
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LocalServer server = LocalServer.start();
        ModoUtil.setIsDebug(true);
        return server;
    }

    /** A device with OpenGL ES 2.0 whose player has granted the permissions the app asks for. */
    public static void device() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
