/*
 * Holds one flight controller, created at class load through getInstance with a ClientService for
 * Constant.CURRENT_HOST. The static call passes the service type's methodName() to callAsync and
 * records the resulting Future in lastTask, which every controller shares, so a later request from
 * any controller replaces it and throws IllegalStateException if the instance was never built.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.util.Constant;

/** 机票 业务逻辑 */
public class FlightController extends SmeController {

	static SmeController instance = getInstance(FlightController.class);
	
	private FlightController() {
	    super(new com.jalvetix.product.sme.ClientService(Constant.CURRENT_HOST));
    }
	
	/**
     * 系统和下游服务
     * @param cacheable 是否使用缓存
     * @param serviceType   系统和下游服务类型
     * @param listener 回调
     * @param args  参数列表
     */
    public static final void call(boolean cacheable, com.jalvetix.product.sme.ClientService.SmeService serviceType,
            ControllerListener listener, Object... args) {
        if (instance != null) {
            lastTask = instance.callAsync(cacheable, serviceType.methodName(), listener, args);
        } else {
            throw new IllegalStateException("instance has not been initialized");
        }
    }
}
