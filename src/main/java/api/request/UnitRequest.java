package api.request;

import c0.c_2;

public class UnitRequest {
    @c_2("unit")
    public int unit;

    public UnitRequest(int unit) {
        this.unit = unit;
    }
}
