/*
 * Stand-in for the Baidu location SDK's LocationClientOption, written for this project from its callers.
 * The stand-in LocationClient takes no options, so it holds none.
 */
package com.baidu.location;

public class LocationClientOption {
}
