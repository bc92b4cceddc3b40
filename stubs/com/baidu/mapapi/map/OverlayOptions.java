// Stand-in for the Baidu map SDK: options of something drawn on the map.
package com.baidu.mapapi.map;

import java.util.List;

public abstract class OverlayOptions {
    abstract Overlay create(List<Overlay> owner);
}
