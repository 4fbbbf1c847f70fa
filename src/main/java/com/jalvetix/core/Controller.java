/*
 * Runs named methods of a Service by reflection on a five-thread pool. call blocks until the
 * method returns and stores its result in Cache under the method name. callAsync wraps the call in
 * a ControllerTask, submits it and records its Future so that cancleAll can cancel every task
 * still tracked. Each task points Request.HOST at the service's host, invokes the method, then
 * passes the returned Response to the succeed or fail hook, or to occurException when the method
 * is missing or the invocation throws.
 */
package com.jalvetix.core;

import com.jalvetix.utils.JacksonUtil;
import com.jalvetix.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

public class Controller {

    /**
     * Target of every reflective invocation; methods are looked up on its runtime class.
     */
    private Service clientService;
    /**
     * Tasks from callAsync kept so cancleAll can reach them; guarded by this controller's monitor.
     */
    private Map<ControllerTask, Future<?>> currentRunningTask = new HashMap<ControllerTask, Future<?>>();
    private ExecutorService executor;

    public Controller(Service service) {
        clientService = service;
        // The pool is shared by call and callAsync, so at most five invocations run at once.
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Although it uses the pool, this blocks the caller until the method finishes. If the method
     * throws, or no method has that name, the error is only printed and Cache keeps its old value
     * for that name.
     */
    public void call(final String name, final Object... args) {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Method method = findMethodByName(name);
                return method.invoke(clientService, args);
            }
        };

        Future<Object> future = executor.submit(callable);
        try {
            Cache.put(name, future.get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. Exceptions reach the listener through occurException, while success and
     * failure go to the succeed and fail hooks, which do nothing in this class.
     */
    public Future<?> callAsync(boolean isCheckRepeatCall, final String name, ControllerListener listener, Object... args) {
        Logger.e("callAsync()--start");
        Logger.e("callAsync() --name is " + name);
        ControllerTask task = new ControllerTask(name, listener, args);

        Future<?> future;
        // Submitting and registering under one lock means the task's own removal, which takes the
        // same lock, cannot run before the task is in the map.
        synchronized (this) {
            future = executor.submit(task);
            currentRunningTask.put(task, future);
        }
        return future;
    }

    /**
     * cancel(true) interrupts tasks that are already running. Clearing the map drops every tracked
     * Future, so a later cancleAll reaches only tasks submitted after this one.
     */
    public void cancleAll() {
        synchronized (this) {
            Iterator<Future<?>> its = currentRunningTask.values().iterator();
            while (its.hasNext()) {
                Future<?> f = its.next();
                f.cancel(true);
            }
            currentRunningTask.clear();
        }
    }

    /**
     * Matches on the name alone across public methods, inherited ones included. With overloads,
     * whichever method getMethods lists first wins; null means there is no match.
     */
    private Method findMethodByName(String name) {
        Method[] methods = clientService.getClass().getMethods();
        for (Method m : methods) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Empty hooks meant for subclasses; the base Controller discards success and failure results.
     */
    protected void succeed(ControllerListener listener, Response response) {

    }

    protected void fail(ControllerListener listener, final int code, final String message, Response response) {

    }

    /**
     * Unlike the other hooks, this forwards straight to the listener, on the pool thread when a
     * task calls it.
     */
    protected void occurException(ControllerListener listener, Exception e) {
        listener.occurException(e);
    }

    private class ControllerTask implements Runnable {

        private String name;
        /**
         * Filled from the varargs; a null array leaves the list empty, so the method is invoked
         * with no arguments.
         */
        private List<Object> args = new ArrayList<Object>();
        private ControllerListener listener;

        private ControllerTask(final String name, ControllerListener listener, Object... args) {
            this.name = name;
            this.listener = listener;
            if (args != null) {
                for (Object in : args) {
                    this.args.add(in);
                }
            }
        }

        @Override
        public void run() {
            Method method = findMethodByName(name);
            Logger.e("run() -- method is " + method);
            if (method != null) {
                Logger.e("run() -- method.getName is " + method.getName());
            }
            // A missing method is reported to the listener as a NullPointerException, and nothing
            // is invoked.
            if (method == null) {
                occurException(listener, new NullPointerException());
                return;
            }
            try {
                // HOST is a static field on Request, set from this service before every
                // invocation; all tasks write the same field.
                Request.HOST = clientService.getHost();
                Object[] invokeArgs = args.toArray();
                Object obj = method.invoke(clientService, invokeArgs);
                // Removal happens only after invoke returns normally, under the same monitor that
                // callAsync and cancleAll use.
                synchronized (Controller.this) {
                    currentRunningTask.remove(this);
                }
                Response response = (Response) obj;
                Logger.e("Parse Result: " +
                        JacksonUtil.getJson(response));
                // A null result calls neither succeed nor fail.
                if (response != null) {
                    if (response.isSuccessful()) {
                        succeed(listener, response);
                    } else {
                        // Failure text takes message first, then msg, and otherwise falls back to
                        // text built from the code; for example, code 500 gives 未知错误：500.
                        if (StringUtils.isNotEmpty(response.getMessage())) {
                            fail(listener, response.getCode(), response.getMessage(), response);
                        } else if (StringUtils.isNotEmpty(response.getMsg())) {
                            fail(listener, response.getCode(), response.getMsg(), response);
                        } else {
                            fail(listener, response.getCode(), "未知错误：" + response.getCode(), response);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                occurException(listener, e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                occurException(listener, e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                occurException(listener, e);
            }
        }

        /**
         * Two tasks count as the same call whenever their names match, whatever their arguments or
         * listeners.
         */
        private boolean isSameCall(ControllerTask otherTask) {
            if (otherTask == null)
                return false;
            if (name.equals(otherTask.name)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
