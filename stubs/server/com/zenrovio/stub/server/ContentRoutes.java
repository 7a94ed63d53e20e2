// Part of the stand-in for the app's backend: operator content (ads, banners, icons, notices, app texts, version).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentRoutes {

    static void register(Routes t) {
        t.open("ad/splash", r -> {
            Row ad = r.db.last("ads", "place", "splash", "show", "1");
            return ad != null ? ad : Row.of("show", "0", "imgurl", "", "adpage", "", "adtype", "", "messagepage", "");
        });
        t.on("ad/doctoradlist", r -> r.db.all("ads", "place", "doctor"));
        t.on("banner/doctorbannerlist", r -> r.s("viewname").isEmpty() ? r.db.all("ads", "place", "banner")
                : r.db.all("ads", "place", "banner", "viewname", r.s("viewname")));
        t.on("dropad/dropadlist", r -> r.db.table("notices"));
        t.on("icon/geticon", r -> {
            Map<String, List<Row>> byCategory = new LinkedHashMap<String, List<Row>>();
            for (Row i : r.db.table("icons")) {
                if (!byCategory.containsKey(i.s("category"))) byCategory.put(i.s("category"), new ArrayList<Row>());
                byCategory.get(i.s("category")).add(i);
            }
            List<Row> out = new ArrayList<Row>();
            for (Map.Entry<String, List<Row>> e : byCategory.entrySet()) out.add(Row.of("category", e.getKey(), "icons", e.getValue()));
            return out;
        });
        t.open("appinfohttpservice.getAppInfo", r -> {
            Row a = r.db.one("appinfo", "type", r.s("type"));
            if (a == null) throw new Fail("内容不存在");
            Row u = r.db.userByToken(r.s("token"));
            Row v = a.copy();
            if (u != null) v.with("userid", u.s("acskey"), "unreadsysmsgcount",
                    String.valueOf(r.db.table("sysmsgs").size() - r.db.count("sysmsgreads", "userid", u.s("acskey"))));
            return v;
        });
        t.open("appversionhttpservice.updateNewVersion", r -> {
            Row v = r.db.last("versions");
            if (v == null) throw new Fail("暂无版本信息");
            return v.copy().with("isNeedUpdate", newer(v.s("versioncode"), r.s("versioncode")) ? "1" : "0");
        });
    }

    /** True when version a is later than b, comparing the numbers in them one by one (1.10 > 1.9). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
