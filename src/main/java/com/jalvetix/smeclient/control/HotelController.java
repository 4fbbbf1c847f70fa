/*
 * Holds one hotel controller, created at class load with a HotelClientService for
 * Constant.CURRENT_HOST. Its static call forwards the hotel service type's getMethodName() to
 * callAsync and stores the Future in the shared lastTask, throwing IllegalStateException when the
 * instance could not be built.
 */
package com.jalvetix.smeclient.control;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.smeclient.util.Constant;

public class HotelController extends SmeController {

    public static final SmeController instance = getInstance(HotelController.class);

    private HotelController() {
        super(new com.jalvetix.product.sme.HotelClientService(Constant.CURRENT_HOST));
    }

    public static final void call(Boolean cacheable, HotelClientService.HotelServiceType serviceType, ControllerListener listener, Object... args) {
        if (instance != null) {
            lastTask = instance.callAsync(cacheable, serviceType.getMethodName(), listener, args);
        } else {
            throw new IllegalStateException("instance has not been initialized");
        }
    }

}
