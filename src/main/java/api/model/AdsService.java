package api.model;

import api.annotation.a_2;
import api.annotation.f_2;
import api.annotation.o_2;
import api.request.EventRequest;
import api.request.ShownRequest;
import api.request.UnitRequest;
import api.request.UnitsRequest;
import result.EmptyBody;
import retrofit2.Call;

public interface AdsService {
    @f_2("check")
    Call<ApiResponse<StatusResponse>> checkStatus();

    @o_2("select")
    Call<ApiResponse<NetworkList>> select(@a_2 UnitsRequest request);

    @f_2("config")
    Call<ApiResponse<ConfigResponse>> getConfig();

    @o_2("report/click")
    Call<ApiResponse<EmptyBody>> reportClick(@a_2 UnitRequest unit);

    @o_2("report/shown")
    Call<ApiResponse<EmptyBody>> reportShown(@a_2 ShownRequest request);

    @o_2("report/event")
    Call<ApiResponse<EmptyBody>> reportEvent(@a_2 EventRequest request);
}
