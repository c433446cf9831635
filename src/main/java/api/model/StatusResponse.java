package api.model;

import c0.c_2;

public class StatusResponse {
    @c_2("status")
    public int status;
}
