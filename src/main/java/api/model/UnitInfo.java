package api.model;

import c0.c_2;

public class UnitInfo {
    @c_2("id")
    public String id;
    @c_2("key")
    public String key;

    @Override
    public String toString() {
        return "unit id = " + id + ", key = " + key;
    }
}
