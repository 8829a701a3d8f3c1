package com.quaratia.portalpaintings;

import start.PortalPaintingsStart;

/** Starts the mod once for all tests, as the start does: its listeners stay registered for the whole run. */
public final class Game {
    private static boolean launched;

    private Game() {}

    /**
     * Synchronized, so two tests that start together still launch only once.
     */
    public static synchronized void launch() throws Exception {
        if (!launched) {
            PortalPaintingsStart.launch();
            launched = true;
        }
    }
}
