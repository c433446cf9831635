package api.request;

import c0.c_2;

public class EventRequest {
    @c_2("type")
    public int type;
    @c_2("detail")
    public String detail;

    public EventRequest(int type, String detail) {
        this.type = type;
        this.detail = detail;
    }
}
