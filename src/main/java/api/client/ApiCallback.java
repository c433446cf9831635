package api.client;

import api.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {
    @Override public void onFailure(Call<ApiResponse<T>> call, Throwable t) { }

    @Override public final void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            ApiResponse<T> body = response.body();
            if (body != null && body.timestamp > CommonParams.serverTime) {
                if ("select".equals(body.type)) {
                    onSelectDone();
                } else {
                    onRequestDone();
                }
            }
            if (body.response != null) {
                onSuccess(body, response);
            } else {
                onFailure(call, new Throwable(body.error.message));
            }
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    protected abstract void onSuccess(ApiResponse<T> body, Response response);

    protected void onRequestDone() { }
    protected void onSelectDone() { }
}
