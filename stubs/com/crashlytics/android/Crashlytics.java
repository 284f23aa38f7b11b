// Stand-in for the Crashlytics crash reporting kit: handed to Fabric, does nothing. No report is sent.
package com.crashlytics.android;

public class Crashlytics {
}
