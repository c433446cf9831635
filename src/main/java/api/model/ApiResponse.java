package api.model;

import c0.c_2;

public class ApiResponse<T> {
    @c_2("ts")
    public long timestamp;
    @c_2("type")
    public String type;
    @c_2("error")
    public ErrorBody error;
    @c_2("response")
    public T response;
    @c_2("code")
    public int code;
}
