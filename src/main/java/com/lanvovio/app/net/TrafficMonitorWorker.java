/*
 * Runs the Runnables queued on monitor.recordQueue one at a time. It saves monitor.trafficData
 * through monitor.cache every saveThreshold + 1 records, and once more when the loop ends for any
 * reason, then clears running.
 */
package com.lanvovio.app.net;

/**
 * 流量监听器
 *
 */
class TrafficMonitorWorker implements Runnable {

    final TrafficMonitor monitor;

    TrafficMonitorWorker(TrafficMonitor monitor) {
        this.monitor = monitor;
    }

    public void run() {
        try {
            do {
                // running is checked only between records; while the thread is blocked in take,
                // only an interrupt ends the loop.
                if (!monitor.running) {
                    break;
                }
                monitor.recordCount++;
                monitor.recordQueue.take().run();
                // The count rises before each record runs, so with saveThreshold 10 the save
                // happens after the eleventh record.
                if (monitor.recordCount > monitor.saveThreshold) {
                    monitor.cache.save(monitor.trafficData);
                    monitor.recordCount = 0;
                }

            } while (true);
        } catch (InterruptedException e) {
            // stop; the data is saved below
        } finally {
            monitor.cache.save(monitor.trafficData);
            monitor.running = false;
        }
    }
}
