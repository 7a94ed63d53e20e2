// Part of the stand-in for the app's backend: letters, broadcasts, message templates, system messages, customer service.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zenrovio.stub.server.Kit.*;

public class MessageRoutes {

    static void register(Routes t) {
        t.on("hmylletterhttpservice.sendLetter", r -> {
            if (who(r.db, r.s("touser")) == null) throw new Fail("收信人不存在");
            Row l = letter(r, r.me(), r.s("touser"), r.s("content"), r.s("messagetype"), pic(r), r.s("bpicsize"));
            r.msg = "发送成功";
            return talk(r.db, l, r.me());
        });
        t.on("hmylletterhttpservice.getPatientLetterList", r -> {
            String a = r.s("fromuser"), b = r.s("touser");
            if (!a.equals(r.me()) && !b.equals(r.me())) throw new Fail("无权查看该会话");
            List<Row> conv = new ArrayList<Row>();
            for (Row l : r.db.table("letters"))
                if ((l.is("fromuser", a) && l.is("touser", b) || l.is("fromuser", b) && l.is("touser", a)) && !l.is("deletedby", a)) conv.add(l);
            int end = conv.size();
            for (int i = 0; i < conv.size(); i++) if (conv.get(i).is("messageid", r.s("lastid"))) end = i;
            List<Row> out = new ArrayList<Row>();
            for (int i = end - 1; i >= Math.max(0, end - Math.max(1, r.num("pagesize", 20))); i--) out.add(talk(r.db, conv.get(i), a));
            for (Row l : conv) if (l.is("touser", a)) l.put("isread", "1");
            return out;
        });
        t.on("hmylletterhttpservice.deleteLetter", r -> {
            Row l = r.db.one("letters", "messageid", r.s("messageid"));
            if (l == null || !l.is("fromuser", r.me()) && !l.is("touser", r.me())) throw new Fail("消息不存在");
            // the message list's row stands for the whole conversation with the other side
            String other = l.is("fromuser", r.me()) ? l.s("touser") : l.s("fromuser");
            for (Row x : r.db.table("letters"))
                if (x.is("fromuser", other) && x.is("touser", r.me()) || x.is("fromuser", r.me()) && x.is("touser", other)) x.put("deletedby", r.me());
            r.msg = "删除成功";
            return null;
        });
        t.on("hmylletterhttpservice.getLetterList", r -> heads(r, "patient"));
        t.on("hmylletterhttpservice.getVIPLetterList", r -> heads(r, "vip"));
        t.on("hmylletterhttpservice.getDoctorFriendLetterList", r -> heads(r, "friend"));
        t.on("hmylletterhttpservice.getAllLetterIdList", r -> {
            List<String> all = new ArrayList<String>(), vip = new ArrayList<String>();
            for (Row l : r.db.all("links", "doctorid", r.me())) {
                all.add(l.s("patientid"));
                if (l.is("vip", "1")) vip.add(l.s("patientid"));
            }
            return Row.of("allpatients", all, "vippatients", vip, "doctorfriends", FriendRoutes.friendIds(r.db, r.me()));
        });
        t.on("hmylpatientttpservice.getCustomerNum", r -> {
            Row last = r.db.last("csmessages", "userid", r.me());
            return Row.of("userid", r.me(), "doctorid", r.me(), "adddate", last == null ? "" : last.s("adddate"),
                    "unreadcount", String.valueOf(r.db.count("csmessages", "userid", r.me(), "usertype", "0", "isread", "0")));
        });
        t.on("hmyldoctorhttpservice.sendAllPatientMessage", r -> broadcast(r, recipients(r, r.s("groupid"))));
        t.on("hmyldoctorhttpservice.sendPatientMessageByIds", r -> broadcast(r, r.s("patientids").isEmpty() ? new LinkedHashSet<String>() : recipients(r, r.s("patientids"))));
        Route templates = r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row x : r.db.table("templates"))
                if ((x.is("doctorid", r.me()) || x.is("doctorid", "")) && (r.s("tmpltype").isEmpty() || x.is("tmpltype", r.s("tmpltype")))) out.add(x);
            Collections.sort(out, (x, y) -> Boolean.compare(y.is("doctorid", r.me()), x.is("doctorid", r.me())));
            return out;
        };
        t.on("anemia/gettemplatelist", templates);
        t.on("hmyldoctorhttpservice.getDoctorTmplList", templates);
        t.on("hmyldoctorhttpservice.addDoctorTmpl", record("templates", "添加成功", "content", "tmpltype"));
        t.on("hmyldoctorhttpservice.editDoctorTmpl", r -> {
            Row x = r.db.one("templates", "acskey", r.s("tmplid"), "doctorid", r.me());
            if (x == null) throw new Fail("模板不存在");
            fill(x, r, "content", "tmpltype");
            r.msg = "修改成功";
            return null;
        });
        t.on("hmyldoctorhttpservice.removeDoctorTmpl", delete("templates", "tmplid"));
        t.on("hmylmessagehttpservice.getMessageList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row m : newest(r.db.table("sysmsgs"), "adddate"))
                if (r.s("messagetype").isEmpty() || m.is("messagetype", r.s("messagetype"))) out.add(sys(r, m));
            return page(out, r);
        });
        t.on("hmylmessagehttpservice.getDoctorHomeMessageList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row m : newest(r.db.table("sysmsgs"), "adddate")) if (out.size() < 3) out.add(sys(r, m));
            return out;
        });
        t.on("hmylmessagehttpservice.getMessageInfo", r -> {
            Row m = r.db.one("sysmsgs", "acskey", r.s("messageid"));
            if (m == null) throw new Fail("消息不存在");
            if (r.db.one("sysmsgreads", "messageid", m.s("acskey"), "userid", r.me()) == null)
                r.db.add("sysmsgreads", Row.of("messageid", m.s("acskey"), "userid", r.me()));
            return sys(r, m);
        });
        t.on("msg/getcustomizedmessage", r -> {
            String text = r.s("message").trim();
            for (Row w : r.db.table("bannedwords")) text = text.replace(w.s("word"), new String(new char[w.s("word").length()]).replace('\0', '*'));
            return text;
        });
        t.on("msg/adddoctormessage", record("immessages", "", "patientid", "content", "msgtype"));
        t.on("hmylcustomerhttpservice.commitCustomerService", r -> {
            Row m = r.db.add("csmessages", Row.of("userid", r.me(), "usertype", "1", "content", r.s("content"), "msgtype",
                    r.s("msgtype").isEmpty() ? "1" : r.s("msgtype"), "bpicurl", pic(r), "bpicsize", r.s("bpicsize"), "isread", "1"));
            r.msg = "发送成功";
            return cs(r.db, m);
        });
        t.on("hmylcustomerhttpservice.getLatestCustomerServiceList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row m : newest(r.db.all("csmessages", "userid", r.me()), "adddate"))
                if (out.size() < r.num("pagesize", 10) && (r.s("adddate").isEmpty() || m.s("adddate").compareTo(r.s("adddate")) < 0)) {
                    out.add(cs(r.db, m));
                    m.put("isread", "1");
                }
            return out;
        });
    }

    /** Files a letter from one user to another. */
    static Row letter(Req r, String from, String to, String content, String type, String pic, String size) {
        Row l = r.db.add("letters", Row.of("fromuser", from, "touser", to, "content", content,
                "messagetype", type.isEmpty() ? "1" : type, "bpicurl", pic, "bpicsize", size, "isread", "0"));
        l.put("messageid", l.s("acskey"));
        return l;
    }

    /** Name and picture of a doctor or patient, or null. */
    static Row who(Store db, String id) {
        Row u = db.user(id);
        if (u != null) return Row.of("name", u.s("userrealname"), "headimg", u.s("headimg"), "kind", "doctor");
        Row p = db.one("patients", "acskey", id);
        return p == null ? null : Row.of("name", p.s("userrealname"), "headimg", p.s("headimg"), "kind", "patient");
    }

    /** A letter as TalkModel seen by viewer: direction "0" for his own, "1" for the other side's; a = sender, b = receiver. */
    static Row talk(Store db, Row l, String viewer) {
        Row a = who(db, l.s("fromuser")), b = who(db, l.s("touser"));
        a = a == null ? Row.of() : a;
        b = b == null ? Row.of() : b;
        return l.copy("isread", "deletedby").with("messdirection", l.is("fromuser", viewer) ? "0" : "1",
                "fromusername", a.s("name"), "tousername", b.s("name"), "headimga", a.s("headimg"), "headimgb", b.s("headimg"),
                "patientid", l.is("fromuser", viewer) ? l.s("touser") : l.s("fromuser"),
                "bpicname", l.s("bpicurl").substring(l.s("bpicurl").lastIndexOf('/') + 1));
    }

    private static String pic(Req r) {
        return r.file("headimg") == null ? "" : r.file("headimg").s("path");
    }

    /** Conversation heads of the caller (MsgModel): the other side, last letter, unread count; kind limits the other side. */
    private static List<Row> heads(Req r, String kind) {
        String me = r.me();
        Map<String, Row> last = new LinkedHashMap<String, Row>();
        for (Row l : r.db.table("letters"))
            if ((l.is("touser", me) || l.is("fromuser", me)) && !l.is("deletedby", me)) last.put(l.is("touser", me) ? l.s("fromuser") : l.s("touser"), l);
        List<String> friends = FriendRoutes.friendIds(r.db, me);
        List<Row> out = new ArrayList<Row>();
        for (Map.Entry<String, Row> e : last.entrySet()) {
            String other = e.getKey();
            Row w = who(r.db, other), link = PatientRoutes.link(r, other);
            if (w == null || "patient".equals(kind) && !"patient".equals(w.s("kind")) || "vip".equals(kind) && (link == null || !link.is("vip", "1"))
                    || "friend".equals(kind) && !friends.contains(other)) continue;
            Row l = e.getValue();
            out.add(Row.of("acskey", other, "messageid", l.s("messageid"), "fromuser", other,
                    "fromusername", link != null && !link.s("nickname").isEmpty() ? link.s("nickname") : w.s("name"),
                    "headimga", w.s("headimg"), "adddate", l.s("adddate"), "content", l.s("content"),
                    "unreadcount", String.valueOf(r.db.count("letters", "fromuser", other, "touser", me, "isread", "0")),
                    "vip", link == null ? "0" : link.is("vip", "1") ? "1" : "0"));
        }
        return newest(out, "adddate");
    }

    /** Patients addressed by a list of patient ids and/or the caller's group ids; empty, "0" or "all" means all his patients. */
    static Set<String> recipients(Req r, String spec) {
        Set<String> out = new LinkedHashSet<String>();
        List<String> parts = csv(spec);
        for (Row l : r.db.all("links", "doctorid", r.me()))
            if (parts.isEmpty() || parts.contains("0") || parts.contains("all") || parts.contains(l.s("patientid"))
                    || parts.contains(l.s("groupid")) || groupType(r, l, parts)) out.add(l.s("patientid"));
        return out;
    }

    private static boolean groupType(Req r, Row link, List<String> parts) {
        Row g = r.db.one("groups", "acskey", link.s("groupid"));
        return g != null && parts.contains(g.s("grouptype"));
    }

    private static Object broadcast(Req r, Set<String> to) {
        if (to.isEmpty()) throw new Fail("没有可发送的患者");
        for (String p : to) letter(r, r.me(), p, r.s("content"), r.s("messagetype"), pic(r), r.s("bpicsize"));
        r.db.add("broadcasts", Row.of("doctorid", r.me(), "content", r.s("content"), "count", String.valueOf(to.size())));
        r.msg = "已发送给" + to.size() + "位患者";
        return null;
    }

    private static Row sys(Req r, Row m) {
        return m.copy().with("messageid", m.s("acskey"), "isread", yes(r.db.one("sysmsgreads", "messageid", m.s("acskey"), "userid", r.me()) != null));
    }

    private static Row cs(Store db, Row m) {
        Row u = db.user(m.s("userid"));
        boolean staff = m.is("usertype", "0");
        return m.copy("isread").with("msgid", m.s("acskey"), "userrealname", staff ? "客服" : u == null ? "" : u.s("userrealname"),
                "headimg", staff ? "" : u == null ? "" : u.s("headimg"));
    }
}
