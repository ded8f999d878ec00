// Stand-in for Crashlytics (not served by any registry reachable here): a Kit that Fabric starts.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
