package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The doctor's friends and the number of pending friend requests.
 */
public class FriendSortModel implements Serializable {
    private int friendrequestcount;
    private List<FriendlistBean> friendlist;

    public int getFriendrequestcount() {
        return friendrequestcount;
    }

    public List<FriendlistBean> getFriendlist() {
        return friendlist;
    }

    /**
     * One friend of the list.
     */
    public static class FriendlistBean extends IndexerBaseModel {
        private String userid;
        private String userrealname;

        public String getUserid() {
            return userid;
        }

        public String getUserrealname() {
            return userrealname;
        }
    }
}
