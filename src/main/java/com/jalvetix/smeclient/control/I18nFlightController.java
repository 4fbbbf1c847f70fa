/*
 * Holds one international-flight controller, created reflectively at class load with an
 * I18nClientService for Constant.CURRENT_HOST. The static call sends the service type's
 * methodName() through callAsync and keeps the Future in lastTask, shared by every controller, so
 * cancelLastTask stops only whichever request was started last.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.util.Constant;

public class I18nFlightController extends SmeController {
    private static SmeController instance = getInstance(I18nFlightController.class);

    private I18nFlightController() {
        super(new com.jalvetix.product.sme.I18nClientService(Constant.CURRENT_HOST));
    }
    
    /**
     * 国际机票 系统和下游服务
     * @param cacheable 是否使用缓存
     * @param serviceType   系统和下游服务类型
     * @param listener 回调
     * @param args  参数列表
     */
    public static void call(boolean cacheable, com.jalvetix.product.sme.I18nClientService.SmeService serviceType,
            ControllerListener listener, Object... args) {
        if (instance != null) {
            lastTask = instance.callAsync(cacheable, serviceType.methodName(), listener, args);
        } else {
            // getInstance stores null when construction fails, and that case ends up here.
            throw new IllegalStateException("instance has not been initialized");
        }
    }
}
