package com.garrovia.unity.unitynet.horizontalolistview;

/**
 * Adapter for HorizontalListView. Only declared as a field type; nothing uses one yet.
 */
public class HorizontalListViewAdapter {
}
