// Stand-in for the crash-reporting SDK (not served): the Crashlytics NDK kit.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
