/*
 * Daemon thread that, while the pool is in use, takes tasks from the shared pending list under
 * pool.lock and runs each one through pool.process.
 */
package com.unionpay.upomp.yidatec;

/**
 * A worker of the communicator pool: waits for pending tasks and processes them one by one.
 */
public class PoolWorker extends Thread {
    private final CommunicatorPool pool;
    public volatile int currentTaskId = -1;
    public volatile boolean cancelled = false;

    public PoolWorker(CommunicatorPool pool) {
        this.pool = pool;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (pool.inUse) {
            Task task;
            synchronized (pool.lock) {
                // Rechecking after each wakeup keeps the thread waiting on a spurious wakeup or
                // when another worker took the task first.
                while (pool.inUse && pool.pending.isEmpty()) {
                    try {
                        pool.lock.wait();
                    } catch (InterruptedException e) {
                        if (!pool.inUse) {
                            return;
                        }
                    }
                }
                if (!pool.inUse) {
                    return;
                }
                task = (Task) pool.pending.remove(0);
                currentTaskId = task.id;
                cancelled = false;
            }
            try {
                pool.process(task, this);
            } finally {
                // This runs even when process throws, so currentTaskId returns to -1.
                currentTaskId = -1;
            }
        }
    }
}
