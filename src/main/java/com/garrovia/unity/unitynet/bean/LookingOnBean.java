/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.garrovia.unity.unitynet.bean;

public class LookingOnBean {
}
