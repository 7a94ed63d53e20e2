// Part of the stand-in for the app's backend: knowledge articles (types, lists, search, collections, shares).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.zenrovio.stub.server.Kit.*;

public class KnowledgeRoutes {

    /** The doctor's collection is the articles he marked into his library ("收藏" on an article marks it). */
    static void register(Routes t) {
        t.on("hmylknowledgettpservice.getKnowledgeTypeList", r -> {
            String code = r.s("typecode");
            if (!code.isEmpty() && r.db.one("ktypes", "typecode", code) == null) throw new Fail("该分类id不存在");
            boolean news = !r.s("doctornews").isEmpty();
            List<Row> out = new ArrayList<Row>();
            for (Row k : r.db.all("ktypes", "parentcode", code))
                if (k.is("doctornews", "1") == news) out.add(k.copy("doctornews").with("childcount", String.valueOf(r.db.count("ktypes", "parentcode", k.s("typecode")))));
            return out;
        });
        t.on("hmylknowledgettpservice.getKnowledgeList", r -> {
            if (!r.s("typecode").isEmpty() && r.db.one("ktypes", "typecode", r.s("typecode")) == null) throw new Fail("该分类id不存在");
            Set<String> codes = subtree(r.db, r.s("typecode"));
            List<Row> out = new ArrayList<Row>();
            for (Row a : newest(r.db.table("articles"), "adddate"))
                if (r.s("typecode").isEmpty() || codes.contains(a.s("typecode"))) out.add(view(r, a));
            return page(out, r);
        });
        t.on("hmylknowledgettpservice.getKnowledgeInfo", r -> view(r, article(r, r.s("knowledgeid"))));
        t.on("hmylknowledgettpservice.searchKnowledge", r -> {
            // No text yet (the screen's first load) lists every article of the part asked for: doctornews "1" doctors' news, "0" the rest.
            List<Row> out = new ArrayList<Row>();
            for (Row a : newest(r.db.table("articles"), "adddate"))
                if ((a.s("title") + a.s("descr") + a.s("content")).contains(r.s("searchdata").trim())
                        && (r.s("doctornews").isEmpty() || r.s("doctornews").equals(name(r.db, "ktypes", "typecode", a.s("typecode"), "doctornews")))) out.add(view(r, a));
            return page(out, r);
        });
        t.on("hmylknowledgettpservice.getCollectKnowledge", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row c : newest(r.db.all("marks", "doctorid", r.me()), "adddate")) {
                Row a = r.db.one("articles", "acskey", c.s("sysknowledgeid"));
                if (a != null) out.add(view(r, a));
            }
            return page(out, r);
        });
        t.on("hmylknowledgettpservice.collectKnowledge", r -> {
            article(r, r.s("knowledgeid"));
            if (r.db.one("marks", "doctorid", r.me(), "sysknowledgeid", r.s("knowledgeid")) != null) throw new Fail("已经收藏过了");
            r.db.add("marks", Row.of("doctorid", r.me(), "sysknowledgeid", r.s("knowledgeid")));
            r.msg = "收藏成功";
            return null;
        });
        t.on("hmylknowledgettpservice.cancelCollectKnowledge", r -> {
            if (r.db.del("marks", "doctorid", r.me(), "sysknowledgeid", r.s("knowledgeid")) == 0) throw new Fail("尚未收藏该文章");
            r.msg = "已取消收藏";
            return null;
        });
        t.on("knowledge/redcrosslist", r -> tagged(r, "redcross"));
        t.on("knowledge/projectknowledgelist", r -> tagged(r, "project"));
        t.on("knowledge/huidaknowledgelist", r -> tagged(r, "huida"));
        t.on("knowledge/getdoctortopnews", r -> {
            List<Row> l = tagged(r, "topnews");
            if (l.isEmpty()) throw new Fail("暂无今日热点");
            return l.get(0);
        });
        t.on("knowledge/sharepage", r -> {
            if (r.s("knowledgeid").isEmpty() && r.s("url").isEmpty()) throw new Fail("分享内容为空");
            Row a = r.s("knowledgeid").isEmpty() ? null : article(r, r.s("knowledgeid"));
            if (a != null) a.put("sharecount", String.valueOf(a.n("sharecount") + 1));
            r.db.add("shares", Row.of("userid", r.me(), "knowledgeid", r.s("knowledgeid"), "url", r.s("url")));
            return null;
        });
    }

    static Row article(Req r, String id) {
        Row a = r.db.one("articles", "acskey", id);
        if (a == null) throw new Fail("文章不存在");
        return a;
    }

    /** An article as KnowledgeModel, with the caller's collect flag and page addresses on this server. */
    static Row view(Req r, Row a) {
        String id = a.s("acskey"), page = r.base + "web/knowledge/article.html?knowledgeid=" + id;
        return a.copy("lists", "sharecount").with("knowledgeid", id, "iscollect", yes(r.db.one("marks", "doctorid", r.me(), "sysknowledgeid", id) != null),
                "url", a.s("url").isEmpty() ? page : a.s("url"), "shareurl", a.s("shareurl").isEmpty() ? page + "&share=1" : a.s("shareurl"));
    }

    private static List<Row> tagged(Req r, String tag) {
        List<Row> out = new ArrayList<Row>();
        for (Row a : newest(r.db.table("articles"), "adddate")) if (csv(a.s("lists")).contains(tag)) out.add(view(r, a));
        return out;
    }

    /** A type code and all codes below it. */
    private static Set<String> subtree(Store db, String code) {
        Set<String> out = new HashSet<String>();
        out.add(code);
        for (Row k : db.all("ktypes", "parentcode", code)) if (!k.s("typecode").isEmpty()) out.addAll(subtree(db, k.s("typecode")));
        return out;
    }
}
