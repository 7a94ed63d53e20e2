// Part of the stand-in for the app's backend: the doctor's patient groups and the indicator catalogue.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class GroupRoutes {

    static void register(Routes t) {
        t.on("hmylgrouphttpservice.getIndicatorsList", r -> indicators(r, null));
        t.on("hmylgrouphttpservice.getGroupList", r -> {
            List<Row> out = new ArrayList<Row>();
            Row link = PatientRoutes.link(r, r.s("patientid"));
            for (Row g : r.db.all("groups", "doctorid", r.me())) {
                Row v = view(r, g);
                if (!r.s("patientid").isEmpty()) v.put("selected", link != null && link.is("groupid", g.s("acskey")));
                out.add(v);
            }
            return out;
        });
        t.on("hmylgrouphttpservice.getGroupInfo", r -> {
            Row g = group(r);
            return view(r, g).with("indicatorList", indicators(r, g), "list_patient", PatientRoutes.list(r, g.s("acskey"), "", 0));
        });
        t.on("hmylgrouphttpservice.createGroup", r -> {
            if (r.s("name").trim().isEmpty()) throw new Fail("请输入分组名称");
            if (r.db.one("groups", "doctorid", r.me(), "name", r.s("name").trim()) != null) throw new Fail("分组名称已存在");
            r.db.add("groups", Row.of("doctorid", r.me(), "name", r.s("name").trim(), "indicatorids", r.s("indicatorids"),
                    "remark", r.s("remark"), "grouptype", "1", "vip", "0"));
            r.msg = "分组创建成功";
            return null;
        });
        t.on("hmylgrouphttpservice.changeGroupIndicators", r -> {
            fill(group(r), r, "name", "indicatorids", "remark");
            r.msg = "分组修改成功";
            return null;
        });
        t.on("hmylgrouphttpservice.removeGroup", r -> {
            Row g = group(r);
            for (Row l : r.db.all("links", "doctorid", r.me(), "groupid", g.s("acskey"))) l.put("groupid", "");
            r.db.table("groups").remove(g);
            r.msg = "分组已删除";
            return null;
        });
    }

    private static Row group(Req r) {
        Row g = r.db.one("groups", "acskey", r.s("groupid"), "doctorid", r.me());
        if (g == null) throw new Fail("分组不存在");
        return g;
    }

    private static Row view(Req r, Row g) {
        return g.copy("doctorid", "indicatorids").with("groupid", g.s("acskey"), "selected", Boolean.FALSE,
                "patientnum", String.valueOf(r.db.count("links", "doctorid", r.me(), "groupid", g.s("acskey"))));
    }

    /** The indicator catalogue as TargetModel; with a group, isselect tells whether the group uses each. */
    private static List<Row> indicators(Req r, Row g) {
        List<Row> out = new ArrayList<Row>();
        for (Row i : r.db.table("indicators"))
            out.add(i.copy().with("indicatorid", i.s("acskey"), "isselect", g == null ? "0" : yes(csv(g.s("indicatorids")).contains(i.s("acskey")))));
        return out;
    }
}
