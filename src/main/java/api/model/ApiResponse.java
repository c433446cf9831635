package api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("ts")
    public long timestamp;
    @SerializedName("type")
    public String type;
    @SerializedName("error")
    public ErrorBody error;
    @SerializedName("response")
    public T response;
    @SerializedName("code")
    public int code;
}
