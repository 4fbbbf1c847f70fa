/*
 * Holds one domestic-train controller, built at class load with a TrainClientService for
 * Constant.CURRENT_HOST. The static call forwards the train service type's getMethodName() to
 * callAsync and records the Future in the shared lastTask, throwing IllegalStateException if
 * construction failed.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.util.Constant;

/** 国内火车 业务逻辑 */
public class TrainController extends SmeController {
	
	public static final SmeController instance = getInstance(TrainController.class);
	
	private TrainController() {
	    super(new TrainClientService(Constant.CURRENT_HOST));
	}
	
	public static final void call(boolean cacheable, TrainClientService.TrainServiceType serviceType, ControllerListener listener, Object... args) {
	    if (instance != null) {
            lastTask = instance.callAsync(cacheable, serviceType.getMethodName(), listener, args);
        } else {
            throw new IllegalStateException("instance has not been initialized");
        }
	}
}
