// Part of the stand-in for the app's backend: the doctor's profile, settings, QR codes and dashboard counters.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class ProfileRoutes {
    /** Project codes a doctor can belong to (users.projects); each gives the flag is<code>doctor. */
    static final String[] PROJECTS = {"dme", "prediabete", "redcross", "hospitalwave", "wave", "smartcare", "eyes",
            "wangwang", "anemia", "enteritis", "enteritisusay"};

    static void register(Routes t) {
        t.on("hmyldoctorhttpservice.applyDoctorCard", r -> {
            // "默认地址" (the default address) is the one the doctor keeps in his profile.
            String address = "默认地址".equals(r.s("address")) ? r.me.s("address") : r.s("address");
            if (address.trim().isEmpty()) throw new Fail("请填写通讯地址");
            r.db.add("cardapplies", Row.of("doctorid", r.me(), "address", address, "qrtype", r.s("qrtype")));
            r.msg = "申请已提交,我们会尽快为您寄出";
            return null;
        });
        t.on("appsuggestionhttpservice.saveSuggestion", record("suggestions", "感谢您的反馈", "content"));
        t.on("user/evaluateapp", record("evaluations", "感谢您的评价", "actiontype"));
        t.on("hmyldoctorhttpservice.getTodoInfo", ProfileRoutes::todo);
        t.on("hmyldoctorhttpservice.getUnreadReplyCount", ProfileRoutes::todo);
        t.open("hmylcustomerhttpservice.getCustomerMobile", r -> r.db.one("customer"));
        t.on("appuserinfohttpservice.editHeadImg", r -> {
            if (r.file("headimg") == null) throw new Fail("请选择头像图片");
            r.me.put("headimg", r.file("headimg").s("path"));
            r.msg = "头像修改成功";
            return AccountRoutes.view(r.db, r.me);
        });
        Route edit = r -> {
            fill(r.me, r, "email", "remark", "descr", "address", "proviceid", "cityid", "areaid", "hospitalid", "usersex", "positionid");
            r.msg = "修改成功";
            return AccountRoutes.view(r.db, r.me);
        };
        t.on("appuserinfohttpservice.editUserInfo", edit);
        t.on("appuserinfohttpservice.editCertImg", r -> certificates(r, r.files("headimg"), null));
        t.on("outpatientwx/uploadmaterial", r -> certificates(r, r.files("specialfile"),
                new int[]{r.num("practicenum", 0), r.num("identitynum", 0), r.num("titlenum", 0)}));
        t.on("doctorservice/getapppushstatus", r -> Row.of("status", r.me.s("apppush").isEmpty() ? "1" : r.me.s("apppush")));
        t.on("doctorservice/enableapppush", r -> {
            r.me.put("apppush", "1".equals(r.s("status")) ? "1" : "0");
            r.msg = "设置成功";
            return Row.of("status", r.me.s("apppush"));
        });
        t.on("redcross/getDoctorType", r -> r.me.s("doctortype").isEmpty() ? "0" : r.me.s("doctortype"));
        t.on("redcross/iswavedoctor", r -> yes(inProject(r.me, "wave")));
        t.on("doctor/getdoctorprojectinfo", r -> {
            Row v = new Row();
            for (String p : PROJECTS) v.put("is" + p + "doctor", yes(inProject(r.me, p)));
            return v;
        });
        t.on("doctorreceipt/getreceiptstatus", r -> {
            Row v = new Row();
            List<Row> links = r.db.all("links", "doctorid", r.me());
            for (String p : new String[]{"anemia", "dme", "eyes", "hospitaldme", "hospitalwave", "wangwang", "wave", "redcross"}) {
                int n = 0;
                for (Row l : links) if (csv(l.s("projects")).contains(p) && !l.is("received", "1")) n++;
                v.put(p + "count", String.valueOf(n));
            }
            return v;
        });
        t.on("qr", r -> {
            String u = r.base + "web/qr/doctor.html?doctorid=" + r.me() + "&size=" + r.s("qrsize");
            return Row.of("doctortype", r.me.s("doctortype"), "qrurl", u, "qrurl2", u + "&style=2", "wx_qrurl", u + "&channel=wx",
                    "wx_qrurl2", u + "&channel=wx&style=2", "wx_qrurl3", u + "&channel=wx&style=3", "bgcolor", "#00aeef",
                    "bgcolor2", "#ffffff", "defaultshareUrl", r.base + "web/share/doctor.html?doctorid=" + r.me(),
                    "msdshareUrl", r.base + "web/share/msd.html?doctorid=" + r.me(),
                    "prediabetesshareUrl", r.base + "web/share/prediabetes.html?doctorid=" + r.me());
        });
        t.on("doctor/getdoctorqrinfo", r -> qrinfo(r, "doctor"));
        t.on("doctor/getanemiadoctorqrinfo", r -> qrinfo(r, "anemia"));
        t.on("doctor/gethuidadoctorqrinfo", r -> qrinfo(r, "huida"));
    }

    static boolean inProject(Row user, String project) {
        return csv(user.s("projects")).contains(project);
    }

    /** Stores certificate pictures; the account goes (back) to review unless already verified. */
    private static Object certificates(Req r, List<Row> files, int[] split) {
        if (files.isEmpty()) throw new Fail("请上传证件照片");
        r.me.put("cerimgname", r.paths(files, ","));
        if (!r.me.is("userstatus", "1")) r.me.put("userstatus", "0");
        Row m = Row.of("doctorid", r.me(), "files", r.paths(files, ","));
        if (split != null) {
            String[] kinds = {"practice", "identity", "title"};
            for (int k = 0, i = 0; k < 3; i += split[k], k++)
                m.put(kinds[k], r.paths(files.subList(Math.min(i, files.size()), Math.min(i + split[k], files.size())), ","));
        }
        r.db.add("materials", m);
        r.msg = "上传完成,请等待审核";
        return null;
    }

    private static Object qrinfo(Req r, String project) {
        List<Row> list = new ArrayList<Row>();
        for (Row tab : r.db.all("qrtabs", "project", project)) {
            String u = r.base + "web/qr/" + project + ".html?doctorid=" + r.me() + "&tab=" + tab.s("tab");
            list.add(tab.copy("project", "tab").with("app_qr_url", u, "wx_qr_url", u + "&channel=wx", "displayqr", tab.is("displayqr", "1") ? u : "",
                    "shareurl", r.base + "web/share/" + project + ".html?doctorid=" + r.me() + "&tab=" + tab.s("tab"), "errormsg", ""));
        }
        return Row.of("qrlist", list, "tabnumber", String.valueOf(list.size()), "showtab", yes(list.size() > 1));
    }

    /** Dashboard counters derived from the other stores. */
    static Object todo(Req r) {
        Store db = r.db;
        String me = r.me();
        int sys = db.table("sysmsgs").size(), read = db.count("sysmsgreads", "userid", me), videos = 0;
        for (Row v : db.table("videos")) if (db.one("videoreads", "videoid", v.s("acskey"), "userid", me) == null) videos++;
        return Row.of("unreadmsgcount", n(db.count("letters", "touser", me, "isread", "0")),
                "allsysmsgcount", n(sys), "readsysmsgcount", n(read), "unreadsysmsgcount", n(sys - read),
                "unadvisecount", n(db.count("consults", "doctorid", me, "status", "2")),
                "patientapplycount", n(db.count("applies", "doctorid", me, "status", "0")),
                "friendrequestcount", n(db.count("friendrequests", "touser", me, "status", "0")),
                "redpatientcount", n(db.count("links", "doctorid", me, "redcross", "1")),
                "unreadreply", n(db.count("replies", "postuserid", me, "isread", "0")),
                "unreadreward", n(db.count("rewards", "postuserid", me, "isread", "0")),
                "unreadlatestreply", latestReply(db, me), "point", r.meRow().s("totalpoint"),
                "unredincomecount", n(db.count("incomes", "doctorid", me, "isread", "0")),
                "unsignedcount", n(db.one("signs", "userid", me, "day", Store.day(0)) == null ? 1 : 0), "videocount", n(videos));
    }

    private static String latestReply(Store db, String me) {
        Row x = db.last("replies", "postuserid", me, "isread", "0");
        return x == null ? "" : x.s("content");
    }

    private static String n(int i) {
        return String.valueOf(i);
    }
}
