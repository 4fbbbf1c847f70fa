package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.util.Constant;

/** 国内火车 业务逻辑 */
public class TmcTrainController extends SmeController {
	
	/**
	 * Built reflectively through the shared registry. It is null if construction failed, and
	 * call() then throws.
	 */
	public static final SmeController instance = getInstance(TmcTrainController.class);
	
	/**
	 * Same service type as TrainController, but it talks to CURRENT_TMC_HOST.
	 */
	private TmcTrainController() {
	    super(new TrainClientService(Constant.CURRENT_TMC_HOST));
	}
	
	/**
	 * 火车票 系统和下游服务
	 * @param cacheable 是否使用缓存
	 * @param serviceType   系统和下游服务类型
	 * @param listener 回调
	 * @param args  参数列表
	 */
	public static final void call(boolean cacheable, TrainClientService.TrainServiceType serviceType, ControllerListener listener, Object... args) {
	    if (instance != null) {
            // lastTask is shared with every other controller, so only the newest call is
            // cancellable.
            lastTask = instance.callAsync(cacheable, serviceType.getMethodName(), listener, args);
        } else {
            throw new IllegalStateException("instance has not been initialized");
        }
	}
}
