package api.model;

import com.google.gson.annotations.SerializedName;

public class ErrorBody {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}
