// Part of the stand-in for the app's backend: doctor friends (requests, list, search, delete) and recommendations.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class FriendRoutes {
    private static final String[] STATUS_TEXT = {"加为好友", "已是好友", "通过验证", "等待验证"};

    static void register(Routes t) {
        t.on("doctorfriend/doctorfriendlist", r -> {
            List<Row> list = new ArrayList<Row>();
            for (String id : friendIds(r.db, r.me())) list.add(info(r, r.db.user(id)));
            return Row.of("friendrequestcount", r.db.count("friendrequests", "touser", r.me(), "status", "0"), "friendlist", list);
        });
        t.on("doctorfriend/doctorinfo", r -> info(r, doctor(r)));
        t.on("doctorfriend/acceptfriendrequest", r -> {
            Row q = r.db.one("friendrequests", "fromuser", r.s("friendid"), "touser", r.me(), "status", "0");
            if (q == null) throw new Fail("好友申请不存在");
            q.put("status", "1");
            r.msg = "已添加为好友";
            return null;
        });
        t.on("doctorfriend/sendfriendrequest", r -> {
            Row o = r.db.user(r.s("touser"));
            if (o == null || o.is("acskey", r.me())) throw new Fail("医生不存在");
            int s = status(r.db, r.me(), o.s("acskey"));
            if (s == 1) throw new Fail("你们已经是好友了");
            if (s == 3) throw new Fail("已发送过好友申请,请等待对方验证");
            if (s == 2) r.db.one("friendrequests", "fromuser", o.s("acskey"), "touser", r.me(), "status", "0").put("status", "1");
            else r.db.add("friendrequests", Row.of("fromuser", r.me(), "touser", o.s("acskey"), "status", "0"));
            r.msg = s == 2 ? "已添加为好友" : "好友申请已发送";
            return info(r, o);
        });
        t.on("doctorfriend/deletefriend", r -> {
            Row o = doctor(r);
            if (status(r.db, r.me(), o.s("acskey")) != 1) throw new Fail("你们还不是好友");
            r.db.del("friendrequests", "fromuser", r.me(), "touser", o.s("acskey"));
            r.db.del("friendrequests", "fromuser", o.s("acskey"), "touser", r.me());
            r.msg = "已删除好友";
            return info(r, o);
        });
        t.on("doctorfriend/doctorlist", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row u : r.db.all("users", "userstatus", "1")) {
                Row v = info(r, u);
                if (!u.is("acskey", r.me()) && has(v.s("userrealname") + v.s("hospitalname") + v.s("departmentname"), r.s("searchitem"))) out.add(v);
            }
            return page(out, r);
        });
        t.on("doctorfriend/doctorfriendrequest", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row q : newest(r.db.all("friendrequests", "touser", r.me()), "adddate")) out.add(info(r, r.db.user(q.s("fromuser"))));
            return out;
        });
        t.on("recommend/recommend", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row u : r.db.table("users"))
                if (!u.s("recouser").isEmpty() && (u.is("recouser", r.meRow().s("mobile")) || u.is("recouser", r.me())))
                    out.add(Row.of("userrealname", u.s("userrealname"), "userstatus", u.s("userstatus"), "modificationtime", u.s("adddate")));
            return out;
        });
    }

    /** Ids of the user's friends (accepted requests either way). */
    static List<String> friendIds(Store db, String me) {
        List<String> out = new ArrayList<String>();
        for (Row q : db.all("friendrequests", "status", "1")) {
            if (q.is("fromuser", me)) out.add(q.s("touser"));
            else if (q.is("touser", me)) out.add(q.s("fromuser"));
        }
        return out;
    }

    /** 0 none, 1 friends, 2 the other asked me, 3 I asked the other. */
    static int status(Store db, String me, String other) {
        if (friendIds(db, me).contains(other)) return 1;
        if (db.one("friendrequests", "fromuser", other, "touser", me, "status", "0") != null) return 2;
        return db.one("friendrequests", "fromuser", me, "touser", other, "status", "0") != null ? 3 : 0;
    }

    private static Row doctor(Req r) {
        Row o = r.db.user(r.s("friendid"));
        if (o == null) throw new Fail("医生不存在");
        return o;
    }

    private static Row info(Req r, Row u) {
        if (u == null) return Row.of();
        int s = status(r.db, r.me(), u.s("acskey"));
        return AccountRoutes.card(r.db, u).with("friendstatusnumber", String.valueOf(s), "friendstatus", STATUS_TEXT[s], "headimg", r.url(u.s("headimg")));
    }
}
