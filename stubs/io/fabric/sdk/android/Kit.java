// Stand-in for the crash-reporting SDK (not served): a kit that Fabric is set up with.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods subclasses must implement.
 */
public abstract class Kit {
}
