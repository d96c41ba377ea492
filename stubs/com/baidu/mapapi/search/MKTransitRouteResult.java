package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu map SDK's MKTransitRouteResult. The stand-in MKSearch does only reverse geocoding, so no
 * such result is ever made; the type is here for MKSearchListener.
 */
public class MKTransitRouteResult {
}
