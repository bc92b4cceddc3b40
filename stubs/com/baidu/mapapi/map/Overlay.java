// Stand-in for the Baidu map SDK: something drawn on the map, kept in the map's memory.
package com.baidu.mapapi.map;

import java.util.List;

public abstract class Overlay {
    private final List<Overlay> owner;

    Overlay(List<Overlay> owner) {
        this.owner = owner;
    }

    public boolean isRemoved() {
        return !owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
