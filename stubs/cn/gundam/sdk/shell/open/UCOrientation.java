// Stand-in for the UC game SDK's screen orientation (the host SDK can't be had here).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
