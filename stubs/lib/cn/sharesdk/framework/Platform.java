// Stand-in for ShareSDK: a share platform.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
}
