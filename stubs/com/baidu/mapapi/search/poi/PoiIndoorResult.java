// Stand-in for the Baidu search SDK: a POI search answer kind the app does not ask for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
