// Part of the stand-in for the app's backend: the doctors' community (posts, praise, replies, rewards, social profile).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class SocialRoutes {

    static void register(Routes t) {
        t.open("post/post_t", r -> {
            Row u = r.db.user(r.s("userid"));
            if (u == null) throw new Fail("用户不存在");
            if (r.s("content").trim().isEmpty() && r.files("file").isEmpty()) throw new Fail("请输入内容");
            Row p = fields(r, "content", "adtitle", "adknowledgeid", "adurl").with("userid", u.s("acskey"), "usertype", r.s("usertype").isEmpty() ? "1" : r.s("usertype"),
                    "posttype", r.s("posttype"), "status", "1");
            List<Row> files = r.files("file");
            for (int i = 0; i < Math.min(3, files.size()); i++) p.with("bpicurl" + (i + 1), files.get(i).s("path"), "spicurl" + (i + 1), files.get(i).s("path"));
            r.db.add("posts", p);
            r.msg = "发布成功";
            return null;
        });
        t.on("post/getposttypelist", r -> r.db.table("posttypes"));
        t.on("post/*", r -> {
            Row type = r.db.one("posttypes", "methodname", r.key.substring(5));
            if (type == null) throw new Fail("接口不存在: " + r.key);
            List<Row> out = new ArrayList<Row>();
            for (Row p : newest(r.db.table("posts"), "adddate")) if (type.s("posttype").isEmpty() || p.is("posttype", type.s("posttype"))) out.add(view(r, p));
            if ("hot".equals(type.s("order"))) Collections.sort(out, (a, b) -> (Integer) b.get("praisecount") - (Integer) a.get("praisecount"));
            return page(out, r);
        });
        t.on("post/getpostlist", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row p : newest(r.db.table("posts"), "adddate")) if (!"1".equals(r.s("mylist")) || p.is("userid", r.me())) out.add(view(r, p));
            return page(out, r);
        });
        t.on("post/getpostdetail", r -> view(r, post(r, r.s("postid"))));
        t.on("post/getdoctorhomepagepost", r -> {
            List<Row> l = newest(r.db.table("posts"), "adddate");
            if (l.isEmpty()) throw new Fail("暂无帖子");
            return view(r, l.get(0));
        });
        t.on("post/praisepost", r -> {
            Row p = post(r, r.s("postid"));
            r.db.del("praises", "postid", p.s("acskey"), "userid", r.me());
            if ("1".equals(r.s("status"))) r.db.add("praises", Row.of("postid", p.s("acskey"), "userid", r.me(), "postuserid", p.s("userid")));
            r.msg = "1".equals(r.s("status")) ? "点赞成功" : "已取消点赞";
            return Row.of("praisecount", r.db.count("praises", "postid", p.s("acskey")));
        });
        t.on("post/addpostreply", r -> {
            Row p = post(r, r.s("postid"));
            if (r.s("content").trim().isEmpty()) throw new Fail("请输入回复内容");
            Row to = r.s("postreplyid").isEmpty() ? null : r.db.one("replies", "acskey", r.s("postreplyid"));
            Row u = r.meRow();
            r.db.add("replies", Row.of("postid", p.s("acskey"), "postuserid", to == null ? p.s("userid") : to.s("userid"), "userid", r.me(),
                    "username", r.s("username").isEmpty() ? u.s("userrealname") : r.s("username"), "headimg", u.s("headimg"), "usertype", "1",
                    "gender", r.s("gender"), "content", r.s("content"), "postreplyid", r.s("postreplyid"), "postreplyusername", r.s("postreplyusername"),
                    "replycontent", to == null ? p.s("content") : to.s("content"), "isread", yes((to == null ? p : to).is("userid", r.me()))));
            r.msg = "回复成功";
            return view(r, p);
        });
        t.on("post/getmypostreplylist", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row x : newest(r.db.all("replies", "postuserid", r.me()), "adddate")) {
                if (x.is("userid", r.me())) continue;
                Row p = r.db.one("posts", "acskey", x.s("postid"));
                // As CommentAdapter shows it: replycontent the comment received, content what of mine it answers, replystatus "1" once answered.
                out.add(x.pick("adddate", "postid", "username", "usertype").with("postreplyid", x.s("acskey"), "replycontent", x.s("content"),
                        "content", x.s("replycontent"), "replystatus", yes(r.db.one("replies", "postreplyid", x.s("acskey"), "userid", r.me()) != null),
                        "headimg", r.url(x.s("headimg")), "posttype", p == null ? "" : p.s("posttype"), "posturl", posturl(r, x.s("postid"))));
                x.put("isread", "1");
            }
            return page(out, r);
        });
        t.on("post/getmypostrewardlist", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row x : newest(r.db.all("rewards", "postuserid", r.me()), "adddate")) {
                Row p = r.db.one("posts", "acskey", x.s("postid"));
                out.add(x.pick("postid", "adddate", "postreplyid", "username", "headimg").with("point", x.n("point"),
                        "headimg", r.url(x.s("headimg")), "content", p == null ? "" : p.s("content"),
                        "replycontent", "打赏了" + x.s("point") + "积分" + (x.s("replycontent").isEmpty() ? "" : ": " + x.s("replycontent")), "posturl", posturl(r, x.s("postid"))));
                x.put("isread", "1");
            }
            return page(out, r);
        });
        t.on("post/addpostreward", r -> {
            Row p = post(r, r.s("postid")), from = r.meRow(), to = r.db.user(r.s("postuserid").isEmpty() ? p.s("userid") : r.s("postuserid"));
            int point = r.num("point", 0);
            if (point <= 0) throw new Fail("请选择打赏积分");
            if (to == null || to.is("acskey", r.me())) throw new Fail("不能打赏自己");
            if (from.n("totalpoint") < point) throw new Fail("积分不足");
            PointsRoutes.add(r.db, from, -point, "打赏");
            PointsRoutes.add(r.db, to, point, "获得打赏");
            Row reply = r.s("postreplyid").isEmpty() ? null : r.db.one("replies", "acskey", r.s("postreplyid")), sender = profile(r, from);
            r.db.add("rewards", Row.of("postid", p.s("acskey"), "postreplyid", r.s("postreplyid"), "postuserid", to.s("acskey"), "userid", r.me(),
                    "username", sender.s("username"), "headimg", sender.s("headimg"),
                    "point", String.valueOf(point), "replycontent", reply == null ? "" : reply.s("content"), "isread", "0"));
            r.msg = "打赏成功";
            return view(r, p);
        });
        t.on("banner/postbannerlist", r -> r.db.all("ads", "place", "post"));
        t.on("appuserinfohttpservice.getUserPostInfo", r -> profile(r, r.db.user(r.s("userid")) == null ? r.meRow() : r.db.user(r.s("userid"))));
        t.on("appuserinfohttpservice.editUserPostInfo", r -> {
            Row u = r.meRow();
            fill(u, r, "usersex", "proviceid", "cityid", "areaid", "address", "birthday");
            if (r.f.containsKey("username")) u.put("postname", r.s("username"));
            r.msg = "修改成功";
            return profile(r, u);
        });
        t.on("appuserinfohttpservice.editPostHeadImg", r -> {
            if (r.file("headimg") == null) throw new Fail("请选择头像图片");
            r.meRow().put("postheadimg", r.file("headimg").s("path"));
            r.msg = "头像修改成功";
            return Row.of("headimg", r.file("headimg").s("path"));
        });
    }

    /** Praises received on the user's posts. */
    static int praisesOf(Store db, String userid) {
        int n = 0;
        for (Row p : db.all("posts", "userid", userid)) n += db.count("praises", "postid", p.s("acskey"));
        return n;
    }

    private static Row post(Req r, String id) {
        Row p = r.db.one("posts", "acskey", id);
        if (p == null) throw new Fail("帖子不存在");
        return p;
    }

    private static String posturl(Req r, String id) {
        return r.base + "web/social/post.html?postid=" + id;
    }

    /** A post as SocialInfoModel: the author's community name and picture, counters and the caller's praise flag. */
    private static Row view(Req r, Row p) {
        Row u = r.db.user(p.s("userid"));
        Row v = p.copy().with("posturl", posturl(r, p.s("acskey")), "praisecount", r.db.count("praises", "postid", p.s("acskey")),
                "replycount", r.db.count("replies", "postid", p.s("acskey")), "rewardcount", r.db.count("rewards", "postid", p.s("acskey")),
                "praisestatus", yes(r.db.one("praises", "postid", p.s("acskey"), "userid", r.me()) != null));
        if (u != null) {
            Row author = profile(r, u);
            v.with("username", author.s("username"), "headimg", r.url(author.s("headimg")));
        }
        for (int i = 1; i <= 3; i++)
            if (!p.s("spicurl" + i).isEmpty()) v.with("spicurl" + i, r.url(p.s("spicurl" + i)), "bpicurl" + i, r.url(p.s("bpicurl" + i)),
                    "bpicname" + i, p.s("bpicurl" + i).substring(p.s("bpicurl" + i).lastIndexOf('/') + 1));
        return v;
    }

    /** The user's community profile (UserModel): post name and picture when set, else the real ones. */
    private static Row profile(Req r, Row u) {
        Row v = u.is("acskey", r.me()) ? AccountRoutes.view(r.db, u) : AccountRoutes.card(r.db, u);
        return v.with("username", u.s("postname").isEmpty() ? u.s("userrealname") : u.s("postname"),
                "headimg", u.s("postheadimg").isEmpty() ? u.s("headimg") : u.s("postheadimg"), "birthday", u.s("birthday"));
    }
}
