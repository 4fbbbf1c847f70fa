package com.unionpay.upomp.yidatec;

/**
 * One unit of work for the communicator pool: a unique id, the context that gets its callbacks,
 * and a cancel flag.
 */
public class Task {
    private static int nextId = 0;
    public final int id;
    public Object context;
    protected volatile boolean canceled = false;

    public Task(CommContext context) {
        synchronized (Task.class) {
            this.id = ++nextId;
        }
        this.context = context;
    }

    public void cancel() {
        this.canceled = true;
    }
}
