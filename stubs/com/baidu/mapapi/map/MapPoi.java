package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The stand-in
 * map takes no taps, so none is ever made.
 */
public class MapPoi {
}
