// Stand-in for the Baidu search SDK: a route answer kind the app does not ask for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
