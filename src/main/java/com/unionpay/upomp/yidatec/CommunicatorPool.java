/*
 * Runs tasks on a fixed set of worker threads fed from a bounded shared queue. The constructor
 * builds one PoolWorker per thread and start launches them once. submit appends to pending while
 * holding the lock monitor and notifies its waiters. cancel either removes a queued task or flags
 * and interrupts the worker whose current task id matches. Subclasses define process, which
 * receives a task together with the worker running it.
 */
package com.unionpay.upomp.yidatec;

import java.util.Enumeration;
import java.util.Vector;

public abstract class CommunicatorPool {
    private boolean disposed = false;
    protected volatile boolean inUse = false;
    /**
     * Empty array used only as the monitor object; submit and cancel synchronize on it and notify
     * its waiters.
     */
    public int[] lock = {};
    private int maxQueue = 0;
    public int threadCount = 0;
    public Vector pending = new Vector();
    public PoolWorker[] threads;

    public CommunicatorPool(int threadCount, int maxQueue) {
        this.threadCount = threadCount;
        this.maxQueue = maxQueue;
        threads = new PoolWorker[threadCount];
        for (int i = 0; i < threadCount; i++) {
            threads[i] = new PoolWorker(this);
        }
    }

    public final void start() {
        if (inUse) {
            throw new IllegalStateException("Communicator already in using or disposed!");
        }
        inUse = true;
        for (int i = 0; i < threadCount; i++) {
            threads[i].start();
        }
    }

    public final int submit(Task task) {
        synchronized (lock) {
            // A full queue rejects instead of blocking: with maxQueue 2 and two tasks pending, a
            // third submit returns -1, and a pool built with maxQueue 0 rejects every task.
            if (task == null || pending.size() >= maxQueue) {
                return -1;
            }
            pending.addElement(task);
            lock.notifyAll();
            return task.id;
        }
    }

    // Drops a queued task, or interrupts the worker currently running it.
    public final void cancel(int taskId) {
        synchronized (lock) {
            Enumeration elements = pending.elements();
            while (elements.hasMoreElements()) {
                Task task = (Task) elements.nextElement();
                if (task.id == taskId) {
                    pending.removeElement(task);
                    return;
                }
            }
            lock.notifyAll();
        }
        for (int i = 0; i < threadCount; i++) {
            if (threads[i].currentTaskId == taskId) {
                threads[i].cancelled = true;
                threads[i].interrupt();
                return;
            }
        }
    }

    protected abstract void process(Task task, PoolWorker worker);
}
