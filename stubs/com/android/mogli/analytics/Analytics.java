// Stand-in for the analytics library's client, which can't be had here: it records nothing.
package com.android.mogli.analytics;

public class Analytics {
}
