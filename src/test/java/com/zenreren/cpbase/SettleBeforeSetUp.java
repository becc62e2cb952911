package com.zenreren.cpbase;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up each test, lets the AsyncTasks that the last test left running (its server is stopped,
 * so they fail at once) end. Their answers then go with the old main queue when Robolectric resets the loopers;
 * otherwise one that comes in later runs while the set-up idles the main thread, before the new application is made,
 * and its toast fails that test. Registered in META-INF/services.
 */
public final class SettleBeforeSetUp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Stub.awaitAsyncTasks();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
