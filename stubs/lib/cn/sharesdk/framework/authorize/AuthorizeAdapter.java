// Stand-in for ShareSDK: customiser of the authorisation page (there is no such page here, so its settings do nothing).
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
