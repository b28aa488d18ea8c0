// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served by any registry): a plug-in that
// Fabric.with starts; no-op.
package io.fabric.sdk.android;

public abstract class Kit {
}
