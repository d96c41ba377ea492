package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's point of interest on the map. The stand-in map shows no points
 * of interest, so none is ever handed to MKMapViewListener.onClickMapPoi.
 */
public class MapPoi {
}
