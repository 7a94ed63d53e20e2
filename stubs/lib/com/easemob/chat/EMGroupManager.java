// Stand-in for the EaseMob 2.x chat SDK: group manager; the in-process hub holds no groups.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups would be read from the local store here; the hub has none, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
