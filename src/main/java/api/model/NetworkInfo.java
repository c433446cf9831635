package api.model;

import c0.c_2;

import java.util.List;

public class NetworkInfo {
    @c_2("id")
    public String id;
    @c_2("key")
    public String key;
    @c_2("name")
    public String name;
    @c_2("pubId")
    public String pubId;
    @c_2("units")
    public List<UnitInfo> units;

    @Override
    public String toString() {
        String unit = units != null && !units.isEmpty() ? units.get(0).toString() : "no units";
        return "network with id=" + id + ", key=" + key + ", name=" + name + ", unit=" + " " + unit + ", pubId=" + " " + pubId;
    }
}
