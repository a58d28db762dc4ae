/*
 * Names threads as the prefix plus "-thread-" and a counter, for example download-thread-0 then
 * download-thread-1; each executor gets its own factory.
 */
package com.evmeto.gamesdk.download;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

    private String prefix;
    private int counter;
    final DownloadManager manager;

    public NamedThreadFactory(DownloadManager downloadManager, String name) {
        this.manager = downloadManager;
        prefix = name;
    }

    public final Thread newThread(Runnable runnable) {
        Thread newThread = new Thread(runnable, prefix + "-thread-" + counter);
        counter++;
        return newThread;
    }
}
