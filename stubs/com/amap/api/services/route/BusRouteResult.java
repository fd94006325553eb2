// Stand-in for AMap search 6.x (com.amap.api.services); the served jar answers from AMap's servers, which are out of reach.
package com.amap.api.services.route;

/** Only drive routes are computed here; this result type is never produced. */
public class BusRouteResult {
}
