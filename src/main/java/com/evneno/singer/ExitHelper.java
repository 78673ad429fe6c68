/*
 * Ends the app by killing its own process, which skips normal activity shutdown.
 */
package com.evneno.singer;

import android.os.Process;

public class ExitHelper {
    /**
     * Ends the app's process.
     */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
