// Stand-in for AMap search 6.x (com.amap.api.services); the served jar answers from AMap's servers, which are out of reach.
package com.amap.api.services.geocoder;

/** The answer to an address-to-point search, which nothing here starts. */
public class GeocodeResult {
}
