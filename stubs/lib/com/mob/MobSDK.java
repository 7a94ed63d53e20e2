// Stand-in for the Mob SDK: start-up call; the share stand-in needs no set-up (the app calls it from an Activity's
// constructor, before the context is attached, so the context is not touched).
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
