package api.request;

import c0.c_2;

public class ShownRequest {
    @c_2("unit")
    public int unit;
    @c_2("shown")
    public int shown;

    public ShownRequest(int unit, int shown) {
        this.unit = unit;
        this.shown = shown;
    }
}
