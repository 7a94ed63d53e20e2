package com.zenrovio.doctor.utils;

/**
 * An indicator's id with its display name and unit.
 */
public class ThreeObject {

    public String id;
    public String name;
    public String unit;

    public ThreeObject(String id, String name, String unit) {
        this.id = id;
        this.name = name;
        this.unit = unit;
    }
}
