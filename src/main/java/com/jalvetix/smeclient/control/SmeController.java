/*
 * Base for the per-product controllers: it keeps one instance per subclass in a static registry,
 * created reflectively through the subclass's private no-argument constructor, and posts every
 * success, failure and exception callback onto a Handler so listeners run on the thread that built
 * the controller. A failure with code 201 sends the user to LoginActivity instead of reaching the
 * listener. init must supply a Context before any 201 failure or network check.
 */
package com.jalvetix.smeclient.control;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.Toast;

import com.jalvetix.core.Controller;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.smeclient.user.LoginActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class SmeController extends Controller {
    /**
     * One instance per subclass; a failed construction is stored as null, so the next lookup sees
     * null and tries to construct again.
     */
    private static Map<Class<? extends SmeController>, SmeController> registry = new HashMap<Class<? extends SmeController>, SmeController>();
    protected static Context context;
    /**
     * Handler() binds to the Looper of the constructing thread, which is the thread that first
     * loads the subclass, since instances are built in static initializers.
     */
    private Handler mHandler = new Handler();
    // 用于取消请求
    protected static Future<?> lastTask;

    /*
     * 传入Context对象，用于网络状况判断及跳转登录
     */
    public static void init(Context ctx) {
        context = ctx;
    }

    SmeController(Service serviceType) {
        super(serviceType);
    }

    public static SmeController getInstance(Class<? extends SmeController> controllerClass) {
        SmeController ins = registry.get(controllerClass);
        if (ins == null) {
            try {
                // Subclass constructors are private, so setAccessible(true) is needed; e.g.
                // getInstance(TrainController.class) runs TrainController() once and returns that
                // same object on later lookups.
                Constructor<? extends SmeController> constructor = controllerClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                ins = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // After any reflection exception ins is still null, and callers must check for that.
            registry.put(controllerClass, ins);
        }
        return ins;
    }

    public static void cancelLastTask() {
        // Reads the field once so the check and cancel act on one value; cancel(true) may
        // interrupt a running request, and clearing lastTask makes a repeat call a no-op.
        Future<?> future = lastTask;
        if (future != null) {
            future.cancel(true);
            lastTask = null;
        }
    }

    @Override
    protected void succeed(final ControllerListener listener, final Response response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.succeed(response);
                }
            }
        });
    }

    @Override
    protected void fail(final ControllerListener listener, final int code, final String message, final Response response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 201 is handled as an expired session, and the listener gets no fail callback.
                if (code == 201) {
                    // 超时后返回登录页
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK drops the
                    // existing task so back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context.getApplicationContext(), "已超时，请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.fail(code, message, response);
                    }
                }
            }
        });
    }

    @Override
    protected void occurException(final ControllerListener listener, final Exception exception) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.occurException(exception);
                }
            }
        });
    }
    
    public static boolean isOpenNetwork() {  
        // False when init was never called or no network is active.
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
            if(connManager.getActiveNetworkInfo() != null){  
                return connManager.getActiveNetworkInfo().isAvailable();  
            }
        }
        return false;  
    }
}
