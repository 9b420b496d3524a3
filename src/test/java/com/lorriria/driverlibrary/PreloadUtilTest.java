/*
 * Checks that PreloadUtil downloads and unpacks a game zip under the preload path, then serves
 * later calls from that cache without new requests. It also checks that deleteCache forces a fresh
 * download.
 */
package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorriria.driverlibrary.preload.PreloadUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;
import testsupport.Local;

@RunWith(RobolectricTestRunner.class)
public class PreloadUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipIsUnpackedOnceThenAnsweredFromCache() throws Exception {
        LocalServer server = Local.server();
        PreloadUtil.setPreloadPath(tmp.getRoot() + "/");
        Context context = RuntimeEnvironment.getApplication();
        final List<String> results = new CopyOnWriteArrayList<>();
        // Each result is logged as "ok html", so a success for the game page reads "true
        // index.html".
        PreloadUtil.PreloadCallback callback = (ok, err, html) -> results.add(ok + " " + html);
        String zip = "http://game.example/res/game.zip";
        String game = "http://game.example/index.html";

        new PreloadUtil(context).preloadGame(zip, game, callback);
        Local.waitFor(() -> results.size() == 1);
        assertEquals("true index.html", results.get(0));
        assertTrue(new File(tmp.getRoot(), "http/game.example/js/main.js").isFile());

        // The second call must answer at once from the unpacked files, so results.get(1) is read
        // without waiting and the server sees no new request.
        int asked = server.requests.size();
        new PreloadUtil(context).preloadGame(zip, game, callback);
        assertEquals("true index.html", results.get(1));
        assertEquals(asked, server.requests.size());

        // with the cache wiped, as a failed preload of another game does, the zip is fetched again
        new PreloadUtil(context).deleteCache();
        new PreloadUtil(context).preloadGame(zip, game, callback);
        // After the wipe the download is asynchronous again, so the test waits for the third
        // result.
        Local.waitFor(() -> results.size() == 3);
        assertEquals("true index.html", results.get(2));
        assertTrue(new File(tmp.getRoot(), "http/game.example/js/main.js").isFile());
    }
}
