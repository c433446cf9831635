package api.request;

import c0.c_2;

import java.util.List;

public class UnitsRequest {
    @c_2("units")
    private List<Integer> units;

    public UnitsRequest(List<Integer> units) {
        this.units = units;
    }
}
