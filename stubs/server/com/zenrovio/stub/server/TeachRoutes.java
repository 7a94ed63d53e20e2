// Part of the stand-in for the app's backend: patient teaching (the doctor's links and marked articles, phone/video education, videos).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class TeachRoutes {

    static void register(Routes t) {
        t.on("knowledge/knowledgelist", r -> {
            List<Row> links = new ArrayList<Row>(), marked = new ArrayList<Row>();
            for (Row l : newest(r.db.all("teachlinks", "doctorid", r.me()), "adddate"))
                links.add(l.pick("acskey", "adddate", "doctorid", "title", "url").with("contenttype", "1", "content", l.s("title"), "sysknowledgeid", ""));
            for (Row m : newest(r.db.all("marks", "doctorid", r.me()), "adddate")) {
                Row a = r.db.one("articles", "acskey", m.s("sysknowledgeid"));
                if (a == null) continue;
                Row v = KnowledgeRoutes.view(r, a);
                marked.add(Row.of("acskey", m.s("acskey"), "adddate", m.s("adddate"), "doctorid", r.me(), "contenttype", "2",
                        "sysknowledgeid", a.s("acskey"), "title", v.s("title"), "content", v.s("descr"), "url", v.s("url"), "spicurl", v.s("spicurl")));
            }
            List<Row> out = new ArrayList<Row>();
            out.add(Row.of("groupname", "自己收藏的患教文章", "status", "unfold", "knowledgelist", links));
            out.add(Row.of("groupname", "我标记的文章", "status", "unfold", "knowledgelist", marked));
            return out;
        });
        t.on("knowledge/get_sys_knowledgeinfo", r -> {
            KnowledgeRoutes.article(r, r.s("sysknowledgeid"));
            return Row.of("marked", yes(r.db.one("marks", "doctorid", r.me(), "sysknowledgeid", r.s("sysknowledgeid")) != null));
        });
        t.on("knowledge/add", r -> {
            if (!r.s("url").matches("(?i)https?://\\S+")) throw new Fail("请输入正确的链接地址");
            r.db.add("teachlinks", Row.of("doctorid", r.me(), "title", r.s("title").isEmpty() ? r.s("url") : r.s("title"), "url", r.s("url")));
            r.msg = "添加成功";
            return null;
        });
        t.on("knowledge/delete", r -> {
            String id = r.s("docotorknowledgeid");
            if (r.db.del("teachlinks", "acskey", id, "doctorid", r.me()) + r.db.del("marks", "acskey", id, "doctorid", r.me()) == 0) throw new Fail("记录不存在");
            r.msg = "删除成功";
            return null;
        });
        t.on("knowledge/mark", r -> {
            KnowledgeRoutes.article(r, r.s("sysknowledgeid"));
            if (r.db.one("marks", "doctorid", r.me(), "sysknowledgeid", r.s("sysknowledgeid")) == null)
                r.db.add("marks", Row.of("doctorid", r.me(), "sysknowledgeid", r.s("sysknowledgeid")));
            r.msg = "已标记";
            return null;
        });
        t.on("knowledge/unmark", r -> {
            r.db.del("marks", "doctorid", r.me(), "sysknowledgeid", r.s("sysknowledgeid"));
            r.msg = "已取消标记";
            return null;
        });
        t.on("education/getPhoneEducationList", r -> educations(r, "phone", "", false));
        t.on("education/getavailableeducationlist", r -> educations(r, "phone", "", true));
        t.on("videoeducation/getPhoneEducationList", r -> educations(r, "video", "", false));
        t.on("enteritis/getavailablevideoeducationlist", r -> educations(r, "video", "enteritis", true));
        t.on("education/validatedmelimit", r -> {
            int used = 0, limit = PointsRoutes.settings(r.db).n("dmelimit");
            for (Row e : r.db.all("educations", "doctorid", r.me(), "kind", "phone")) if (e.s("adddate").startsWith(Store.day(0).substring(0, 7))) used++;
            if (limit > 0 && used >= limit) throw new Fail("本月电话宣教次数已达上限(" + limit + "次)");
            r.msg = "本月还可发起" + (limit - used) + "次电话宣教";
            return null;
        });
        t.on("video/list", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row v : r.db.table("videos")) if (has(v.s("videoname") + v.s("videodesc"), r.s("searchterm"))) out.add(video(r, v));
            return page(out, r);
        });
        t.on("video/info", r -> video(r, videoRow(r)));
        t.on("video/record", r -> {
            Row v = videoRow(r);
            if (r.db.one("videoreads", "videoid", v.s("acskey"), "userid", r.me()) == null)
                r.db.add("videoreads", Row.of("videoid", v.s("acskey"), "userid", r.me()));
            return null;
        });
    }

    private static List<Row> educations(Req r, String kind, String project, boolean available) {
        List<Row> out = new ArrayList<Row>();
        for (Row e : newest(r.db.all("educations", "kind", kind), "educationtime"))
            if ((e.is("doctorid", r.me()) || e.is("doctorid", "")) && (project.isEmpty() || e.is("project", project)) && (!available || e.is("status", "0")))
                out.add(e.copy("kind", "project", "doctorid").with("educationmessage", ("phone".equals(kind) ? "电话患教" : "视频患教")
                        + "《" + e.s("title") + "》" + e.s("educationtime") + " 开始,点击参加: " + e.s("educationurl")));
        return out;
    }

    private static Row videoRow(Req r) {
        Row v = r.db.one("videos", "acskey", r.s("videoid"));
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    /** A video as VideoModel: "isread" tells that the caller has answered its quiz (videoanswers), not that he opened it (videoreads). */
    private static Row video(Req r, Row v) {
        return v.copy().with("isread", yes(r.db.one("videoanswers", "videoid", v.s("acskey"), "userid", r.me()) != null),
                "clickurl", r.base + "web/video/play.html?videoid=" + v.s("acskey"));
    }
}
