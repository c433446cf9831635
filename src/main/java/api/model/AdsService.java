package api.model;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import api.request.EventRequest;
import api.request.ShownRequest;
import api.request.UnitRequest;
import api.request.UnitsRequest;
import result.EmptyBody;
import retrofit2.Call;

public interface AdsService {
    @GET("check")
    Call<ApiResponse<StatusResponse>> checkStatus();

    @POST("select")
    Call<ApiResponse<NetworkList>> select(@Body UnitsRequest request);

    @GET("config")
    Call<ApiResponse<ConfigResponse>> getConfig();

    @POST("report/click")
    Call<ApiResponse<EmptyBody>> reportClick(@Body UnitRequest unit);

    @POST("report/shown")
    Call<ApiResponse<EmptyBody>> reportShown(@Body ShownRequest request);

    @POST("report/event")
    Call<ApiResponse<EmptyBody>> reportEvent(@Body EventRequest request);
}
