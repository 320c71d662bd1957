// Stand-in for the crash-reporting SDK (not served): the Crashlytics kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
