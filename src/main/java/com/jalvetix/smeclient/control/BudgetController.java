/*
 * Holds one budget controller, built reflectively at class load through SmeController.getInstance
 * with a ClientService for Constant.CURRENT_HOST. The static call forwards a request to callAsync
 * keyed by the service type's name() and keeps the returned Future in the shared lastTask, so
 * SmeController.cancelLastTask can stop it.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.budget.ClientService;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.smeclient.util.Constant;

public class BudgetController extends SmeController {

    private static final SmeController instance = getInstance(BudgetController.class);
    
    private BudgetController() {
        super(new ClientService(Constant.CURRENT_HOST));
    }
    
    /**
     * 系统和下游服务
     * @param cacheable 是否使用缓存
     * @param serviceType   系统和下游服务类型
     * @param listener 回调
     * @param args  参数列表
     */
    public static void call(boolean cacheable, ClientService.SmeService serviceType,
            ControllerListener listener, Object... args) {
        if (instance != null) {
            lastTask = instance.callAsync(cacheable, serviceType.name(), listener, args);
        } else {
            // Reached when getInstance could not construct the controller and stored null.
            throw new IllegalStateException("instance has not been initialized");
        }
    }
}
