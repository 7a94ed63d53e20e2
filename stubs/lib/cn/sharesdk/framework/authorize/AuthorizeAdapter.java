// Stand-in for ShareSDK: customiser of the authorisation page (there is no such page here; the settings are kept).
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    private boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }
}
