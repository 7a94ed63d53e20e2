// Part of the stand-in for the app's backend: points (ledger, daily sign-in, gift shop and exchanges).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class PointsRoutes {

    static void register(Routes t) {
        t.on("hmylknowledgettpservice.getShoppingList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row g : r.db.table("gifts")) out.add(g.copy().with("knowledgeid", g.s("acskey")));
            return page(out, r);
        });
        t.on("hmylknowledgettpservice.exchangePoints", r -> {
            Row g = r.db.one("gifts", "acskey", r.s("knowledgeid"));
            if (g == null) throw new Fail("礼品不存在");
            Row u = r.meRow();
            if (u.n("totalpoint") < g.n("point")) throw new Fail("积分不足");
            add(r.db, u, -g.n("point"), "兑换" + g.s("title"));
            r.db.add("exchanges", Row.of("userid", u.s("acskey"), "giftid", g.s("acskey"), "title", g.s("title"), "descr", g.s("descr"),
                    "bpicurl", g.s("bpicurl"), "porint", g.s("point"), "status", "待发货", "deliverytype", "", "deliverynumber", "", "updatetime", Store.now()));
            r.msg = "兑换成功";
            return AccountRoutes.view(r.db, u);
        });
        t.on("gift/getGift", r -> newest(r.db.all("exchanges", "userid", r.me()), "adddate"));
        t.on("sign/dailysign", r -> {
            Row u = r.meRow(), s = settings(r.db);
            if (r.db.one("signs", "userid", r.me(), "day", Store.day(0)) != null) throw new Fail("今天已经签到过了");
            r.db.add("signs", Row.of("userid", r.me(), "day", Store.day(0)));
            int days = streak(r.db, r.me()), gained = s.n("signpoints") + (days % 7 == 0 ? s.n("signbonus7") : 0);
            add(r.db, u, gained, "每日签到");
            r.msg = "签到成功,获得" + gained + "积分";
            return Row.of("points", String.valueOf(gained), "totalpoint", u.s("totalpoint"), "consistentSginDays", String.valueOf(days));
        });
        Route info = r -> {
            Row s = settings(r.db);
            return Row.of("totalSignDays", String.valueOf(r.db.count("signs", "userid", r.me())), "consistentSginDays", String.valueOf(streak(r.db, r.me())),
                    "canSignToday", yes(r.db.one("signs", "userid", r.me(), "day", Store.day(0)) == null), "points", r.meRow().s("totalpoint"),
                    "extrapoints1", s.s("signpoints"), "extrapoints2", s.s("signbonus7"));
        };
        t.on("sign/signinfo", info);
        t.on("sign/signstatus", info);
    }

    /** Changes a user's points and books the change. */
    static void add(Store db, Row user, int delta, String reason) {
        user.put("totalpoint", String.valueOf(user.n("totalpoint") + delta));
        db.add("points", Row.of("userid", user.s("acskey"), "change", String.valueOf(delta), "reason", reason, "balance", user.s("totalpoint")));
    }

    static Row settings(Store db) {
        Row s = db.one("settings");
        return s == null ? Row.of() : s;
    }

    /** Days signed in a row up to today (or yesterday when today is not signed yet). */
    private static int streak(Store db, String userid) {
        int n = 0, d = db.one("signs", "userid", userid, "day", Store.day(0)) != null ? 0 : -1;
        while (db.one("signs", "userid", userid, "day", Store.day(d - n)) != null) n++;
        return n;
    }
}
