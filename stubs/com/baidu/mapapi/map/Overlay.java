package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay: something MapView draws over the map.
 */
public abstract class Overlay {
}
