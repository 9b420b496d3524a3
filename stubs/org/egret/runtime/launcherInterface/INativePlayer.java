/*
 * Stand-in for the Egret runtime's INativePlayer, of which the app uses only the interface the
 * engine calls when the game's script calls a native interface by name.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
