package api.model;

import c0.c_2;

public class ErrorBody {
    @c_2("code")
    public int code;
    @c_2("message")
    public String message;
}
