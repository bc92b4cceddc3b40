// Stand-in for the Baidu search SDK: one biking route.
package com.baidu.mapapi.search.route;

public class BikingRouteLine extends RouteLine {
}
