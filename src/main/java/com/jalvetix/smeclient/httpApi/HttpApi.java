/*
 * Declares Retrofit endpoints for the car-ride screens: login, a paged order list, order detail
 * and cancellation. Each is a GET that returns an RxJava Observable of its own response type.
 */
package com.jalvetix.smeclient.httpApi;

import com.jalvetix.taxi.response.CancelUserCarOrderResponse;
import com.jalvetix.taxi.response.GetUseCarDetailResponse;
import com.jalvetix.taxi.response.LoginHeyCarsResponse;
import com.jalvetix.taxi.response.UseCarsOrderListResponse;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

import retrofit2.http.HTTP;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpApi {

    @HTTP(method = "GET", path = "/detail/loginHeyCars.json")
    Observable<LoginHeyCarsResponse> loginHeyCars(@QueryMap LinkedHashMap<String, Object> params);

    @HTTP(method = "GET", path = "/detail/queryUseCarOrder.json")
    Observable<UseCarsOrderListResponse> queryUseCarOrder(@Query("param[employeeId]") String employeeId,
                                                                  @Query("param[forBusiness]") String forBusiness,
                                                                  @Query("param[pageIndex]") int pageIndex,
                                                                  @Query("param[pageSize]") int pageSize);
    @HTTP(method = "GET", path = "/detail/getUseCarDetail.json")
    Observable<GetUseCarDetailResponse> getUseCarDetail(@Query("orderId") String orderId);

    @HTTP(method = "GET", path = "/detail/cancelUserCarOrder.json")
    Observable<CancelUserCarOrderResponse> cancelUserCarOrder(@Query("orderId") String orderId,
                                                           @Query("employeeId") String employeeId);
}
