// Stand-in for the UC game SDK's event receiver (the host SDK can't be had here).
package cn.gundam.sdk.shell.even;

/** Its @Subscribe(event = N) methods get the SDK's events. */
public abstract class SDKEventReceiver {
}
