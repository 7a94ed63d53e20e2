// Part of the stand-in for the app's backend: the doctor's patients (links, lists, detail, edits, reminders).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.zenrovio.stub.server.Kit.*;

public class PatientRoutes {
    /** Blood-sugar targets used until the doctor sets a patient's own (mmol/L). */
    static final String[] TARGETS = {"emptymin", "4.4", "emptymax", "7.0", "noemptymin", "4.4", "noemptymax", "10.0"};

    static void register(Routes t) {
        t.on("hmyldoctorhttpservice.getPatientList", r -> list(r, r.s("groupid"), r.s("searchdata"), r.num("patientnum", 0)));
        t.on("hmyldoctorhttpservice.getPatientListMini", r -> list(r, r.s("groupid"), r.s("searchdata"), 0));
        t.on("hmyldoctorhttpservice.getRedPatientList", r -> page(flagged(r, "redcross"), r));
        t.on("hmyldoctorhttpservice.getGreenPatientList", r -> page(flagged(r, "green"), r));
        t.on("hmyldoctorhttpservice.getPatientSpellList", r -> {
            Map<String, List<Row>> byLetter = new TreeMap<String, List<Row>>();
            for (Row p : list(r, r.s("groupid"), r.s("searchdata"), 0)) {
                String s = p.s("spell").isEmpty() ? "#" : p.s("spell").substring(0, 1).toUpperCase();
                String k = s.matches("[A-Z]") ? s : "~#";
                if (!byLetter.containsKey(k)) byLetter.put(k, new ArrayList<Row>());
                byLetter.get(k).add(p);
            }
            List<Row> out = new ArrayList<Row>();
            for (Map.Entry<String, List<Row>> e : byLetter.entrySet())
                out.add(Row.of("groupname", e.getKey().replace("~", ""), "patientlist", e.getValue()));
            return out;
        });
        t.on("hmyldoctorhttpservice.getGroupPatientList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row g : groupsWithNone(r)) {
                List<Row> ps = list(r, g.s("acskey").isEmpty() ? "-" : g.s("acskey"), "", 0);
                out.add(Row.of("groupname", g.s("name"), "groupChecked", Boolean.FALSE, "patientlist", ps));
            }
            return out;
        });
        t.on("hmyldoctorhttpservice.getPatientListNew2018", r -> {
            List<Row> out = new ArrayList<Row>();
            Row me = r.meRow();
            for (Row g : groupsWithNone(r)) {
                List<Row> ps = list(r, g.s("acskey").isEmpty() ? "-" : g.s("acskey"), "", 0);
                out.add(Row.of("acskey", g.s("acskey"), "groupid", g.s("acskey"), "groupname", g.s("name"),
                        "grouptype", g.s("grouptype").isEmpty() ? "1" : g.s("grouptype"), "grouptasklistname", g.s("tasklistname"),
                        "patientnum", String.valueOf(ps.size()), "patientlist", ps, "newbloodflg", newBlood(ps),
                        "redcrossdoctor", yes(ProfileRoutes.inProject(me, "redcross")), "msddoctor", yes(ProfileRoutes.inProject(me, "msd"))));
            }
            return out;
        });
        t.on("hmylhospitalhttpservice.getApplyPatientList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row a : newest(r.db.all("applies", "doctorid", r.me(), "status", "0"), "adddate")) {
                Row p = r.db.one("patients", "acskey", a.s("patientid"));
                if (p != null) out.add(view(r.db, null, p).with("applyid", a.s("acskey"), "isdeal", "0", "groupdate", a.s("adddate")));
            }
            return page(out, r);
        });
        t.on("hmylhospitalhttpservice.adoptPatient", r -> {
            Row a = r.db.one("applies", "acskey", r.s("applyid"), "doctorid", r.me());
            if (a == null) a = r.db.one("applies", "doctorid", r.me(), "patientid", r.s("patientid"), "status", "0");
            if (a == null || !a.is("status", "0")) throw new Fail("该申请不存在或已处理");
            boolean accept = "1".equals(r.s("operflag"));
            a.put("status", accept ? "1" : "2");
            if (accept && link(r, a.s("patientid")) == null)
                r.db.add("links", Row.of("doctorid", r.me(), "patientid", a.s("patientid"), "groupid", a.s("groupid")));
            r.msg = accept ? "已同意该患者的申请" : "已拒绝该患者的申请";
            return null;
        });
        t.on("hmylhospitalhttpservice.addPatient", r -> {
            Row p = r.db.one("patients", "mobile", r.s("mobile"));
            if (p == null) throw new Fail("该手机号尚未注册患者端");
            if (link(r, p.s("acskey")) != null) throw new Fail("该患者已经是您的患者");
            r.db.add("links", Row.of("doctorid", r.me(), "patientid", p.s("acskey"), "groupid", r.s("groupid")));
            r.msg = "添加成功";
            return null;
        });
        t.on("hmyldoctorhttpservice.removePatient", r -> {
            if (r.db.del("links", "doctorid", r.me(), "patientid", r.s("patientid")) == 0) throw new Fail("该患者不是您的患者");
            r.msg = "已移除该患者";
            return null;
        });
        t.on("hmyldoctorhttpservice.getPatientInfo", r -> {
            Row p = patient(r);
            Row l = link(r, p.s("acskey")), a = r.db.one("applies", "doctorid", r.me(), "patientid", p.s("acskey"), "status", "0");
            Row v = view(r.db, l, p).with("isOwnPatient", l != null);
            if (a != null) v.with("applyid", a.s("acskey"), "isdeal", "0");
            return v;
        });
        t.on("hmyldoctorhttpservice.chanegPatientGroup", r -> edit(r, "groupid", r.s("groupid"), "分组修改成功"));
        t.on("hmyldoctorhttpservice.setPatientNickname", r -> edit(r, "nickname", r.s("patientnickname"), "备注名修改成功"));
        t.on("hmyldoctorhttpservice.setPatientRemark", r -> edit(r, "remark", r.s("remark"), "备注修改成功"));
        t.on("doctor/updateignorepushstatus", r -> {
            Row l = mine(r);
            l.put("ignorepush", "1".equals(r.s("status")) ? "1" : "0");
            return l.s("ignorepush");
        });
        t.on("doctor/getignorepushstatus", r -> {
            String s = mine(r).s("ignorepush");
            return s.isEmpty() ? "0" : s;
        });
        t.on("doctor/getpatientdefaultdata", r -> mine(r).pick("bsvalue", "hba1c"));
        t.on("doctor/setpatientinitdata", r -> {
            fill(mine(r), r, "bsvalue", "hba1c");
            r.msg = "设置成功";
            return null;
        });
        t.on("hmyldoctorhttpservice.getDoctorRemind", r -> {
            Row l = mine(r);
            Row v = targets(Row.of("doctorid", r.me(), "patientid", l.s("patientid"), "acskey", l.s("acskey"), "remindid", l.s("acskey")), l);
            for (String f : new String[]{"emptyflag", "noemptyflag", "lowbloodflag", "norecordflag"})
                v.put(f, l.s(f).isEmpty() ? "0" : l.s(f));
            return v;
        });
        t.on("hmyldoctorhttpservice.setDoctorRemind", r -> {
            fill(mine(r), r, "emptyflag", "noemptyflag", "lowbloodflag", "norecordflag", "emptymin", "emptymax", "noemptymin", "noemptymax");
            r.msg = "设置成功";
            return null;
        });
        t.on("hmyldoctorhttpservice.setDoctorRemindNew", r -> {
            Row l = mine(r);
            fill(l, r, "emptymin", "emptymax", "noemptymin", "noemptymax", "emptyflag", "noemptyflag", "norecordflag", "lowbloodflag");
            String text = doctorName(r) + "为您设置了血糖控制目标: 空腹血糖 " + target(l, "emptymin") + "-" + target(l, "emptymax")
                    + " mmol/L, 非空腹血糖 " + target(l, "noemptymin") + "-" + target(l, "noemptymax") + " mmol/L";
            return remind(r, l, text);
        });
        t.on("hba1cadvise/savehba1cremind", r -> {
            Row l = mine(r);
            l.put("hba1ctarget", r.s("hba1c"));
            return remind(r, l, doctorName(r) + "为您设置了糖化血红蛋白控制目标: " + r.s("hba1c") + "%以下");
        });
        t.on("doctor/senddoctorpatientbaseinforemind", r ->
                remind(r, mine(r), doctorName(r) + "提醒您: 请完善您的基础信息(身高、体重、确诊时间等),以便医生更好地为您制定方案。"));
        t.on("blood/senddoctorremind", r -> remind(r, mine(r), doctorName(r) + "提醒您: 请按时测量并记录血糖。"));
        t.on("hmyldoctorhttpservice.sendRemindInfo", r -> remind(r, mine(r), doctorName(r) + "提醒您: 请按医生要求记录您的各项指标。"));
        t.on("hmyldoctorhttpservice.sendInstallRemindInfo", r -> {
            Row p = patient(r);
            r.db.add("reminds", Row.of("doctorid", r.me(), "patientid", p.s("acskey"), "mobile", p.s("mobile"), "kind", "install",
                    "content", doctorName(r) + "邀请您安装患者端应用,方便随时与医生沟通。"));
            r.msg = "已发送提醒";
            return null;
        });
        t.on("hmyldoctorhttpservice.suggestionPatients", r -> {
            int n = 0;
            for (String pid : csv(r.s("patientids")))
                if (link(r, pid) != null) {
                    MessageRoutes.letter(r, r.me(), pid, r.s("content"), "1", "", "");
                    r.db.add("suggestions", Row.of("doctorid", r.me(), "patientid", pid, "content", r.s("content"),
                            "isreward", r.s("isreward"), "suggesttype", r.s("suggesttype")));
                    n++;
                }
            if (n == 0) throw new Fail("请选择患者");
            r.msg = "已发送给" + n + "位患者";
            return null;
        });
        t.on("hmyldoctorhttpservice.getLatestPatientIndicators", r -> {
            // Per patient his latest fasting and post-meal glucose and his latest HbA1c (on target below 7%).
            double se = 0, sn = 0;
            int pe = 0, pn = 0, all = 0, normal = 0;
            for (Row l : r.db.all("links", "doctorid", r.me())) {
                Row e = null, n = null, h = null;
                for (Row x : r.db.all("records", "patientid", l.s("patientid"))) {
                    if (x.is("recordtype", "1") && x.is("period", "0") && (e == null || x.s("adddate").compareTo(e.s("adddate")) > 0)) e = x;
                    if (x.is("recordtype", "1") && !x.is("period", "0") && (n == null || x.s("adddate").compareTo(n.s("adddate")) > 0)) n = x;
                    if (x.is("recordtype", "3") && (h == null || x.s("adddate").compareTo(h.s("adddate")) > 0)) h = x;
                }
                if (e != null) { se += e.d("value"); pe++; }
                if (n != null) { sn += n.d("value"); pn++; }
                if (h != null) { all++; if (h.d("value") < 7.0) normal++; }
            }
            return Row.of("avgempty", pe == 0 ? "0" : num(se / pe), "emptypatientcount", String.valueOf(pe),
                    "avgnoempty", pn == 0 ? "0" : num(sn / pn), "noemptypatientcount", String.valueOf(pn),
                    "allcount", String.valueOf(all), "normalcount", String.valueOf(normal));
        });
    }

    // ---- shared with other domains ----

    /** The caller's link to the patient in field patientid (or userid), or null. */
    static Row link(Req r, String patientid) {
        return r.db.one("links", "doctorid", r.me(), "patientid", patientid);
    }

    /** The caller's link to the requested patient; fails when the patient is not his. */
    static Row mine(Req r) {
        Row l = link(r, r.any("patientid", "userid"));
        if (l == null) throw new Fail("该患者不是您的患者");
        return l;
    }

    /** Fails unless the requested patient is the caller's or has a pending application to him. */
    static Row canSee(Req r) {
        Row p = patient(r);
        if (link(r, p.s("acskey")) == null && r.db.one("applies", "doctorid", r.me(), "patientid", p.s("acskey"), "status", "0") == null)
            throw new Fail("该患者不是您的患者");
        return p;
    }

    static Row patient(Req r) {
        Row p = r.db.one("patients", "acskey", r.any("patientid", "userid"));
        // the chat service names users in lower case; ids are compared as the database does, ignoring case
        for (Row x : r.db.table("patients")) if (p == null && x.s("acskey").equalsIgnoreCase(r.any("patientid", "userid"))) p = x;
        if (p == null) throw new Fail("患者不存在");
        return p;
    }

    static String target(Row link, String key) {
        for (int i = 0; i < TARGETS.length; i += 2) if (TARGETS[i].equals(key)) return link == null || link.s(key).isEmpty() ? TARGETS[i + 1] : link.s(key);
        return "";
    }

    /** Puts the link's blood-sugar targets (the defaults where unset) into the row. */
    static Row targets(Row v, Row link) {
        for (int i = 0; i < TARGETS.length; i += 2) v.put(TARGETS[i], target(link, TARGETS[i]));
        return v;
    }

    /** Blood-sugar readings of a patient between two yyyy-MM-dd dates (inclusive), oldest first. */
    static List<Row> sugars(Store db, String patientid, String from, String to) {
        List<Row> out = new ArrayList<Row>();
        for (Row x : db.all("records", "patientid", patientid, "recordtype", "1")) {
            String d = x.s("adddate");
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.substring(0, Math.min(10, d.length())).compareTo(to) <= 0)) out.add(x);
        }
        Collections.sort(out, (a, b) -> a.s("adddate").compareTo(b.s("adddate")));
        return out;
    }

    /** A patient as PatientModel: the patient's own data, the doctor's link (group, names, targets) and recent blood-sugar figures. */
    static Row view(Store db, Row link, Row p) {
        String pid = p.s("acskey");
        Row v = Row.of("tnbtype", "", "usersex", "", "vip", "0", "groupname", "", "grouptype", "", "groupid", "", "nickname", "",
                "remark", "", "materialstatus", "", "headimg", "", "userstatus", "1", "isdeal", "1", "applyid", "",
                "enteritisdiagnostic", "", "confirmmonth", "");
        v.putAll(p);
        v.put("provincename", p.s("provicename"));
        v.with("acskey", pid, "patientid", pid, "userid", pid, "age", age(p.s("birthday")));
        if (link != null) {
            v.putAll(link.copy("acskey", "doctorid", "patientid", "adddate"));
            Row g = db.one("groups", "acskey", link.s("groupid"));
            v.with("groupname", g == null ? "" : g.s("name"), "grouptype", g == null ? "1" : g.s("grouptype"),
                    "groupdate", link.s("adddate"), "currentWeekUser", yes(link.s("adddate").compareTo(Store.day(-7)) >= 0));
            targets(v, link);
        }
        double se = 0, sn = 0;
        int ce = 0, cn = 0;
        boolean low = false, recent = false;
        List<Row> week = sugars(db, pid, Store.day(-7), Store.day(0));
        String since = Store.day(-3);
        for (Row x : week) {
            if (x.is("period", "0")) { se += x.d("value"); ce++; } else { sn += x.d("value"); cn++; }
            low |= x.d("value") < 3.9;
            recent |= x.s("adddate").compareTo(since) >= 0;
        }
        return v.with("avgempty", ce == 0 ? "" : num(se / ce), "avgnoempty", cn == 0 ? "" : num(sn / cn),
                "emptycount", String.valueOf(ce), "noemptycount", String.valueOf(cn), "islowblood", yes(low),
                "isrecordblood", yes(recent), "newbloodflg", yes(!week.isEmpty()));
    }

    static List<Row> list(Req r, String groupid, String search, int latest) {
        List<Row> links = r.db.all("links", "doctorid", r.me());
        if (latest > 0) links = newest(links, "adddate").subList(0, Math.min(latest, links.size()));
        List<Row> out = new ArrayList<Row>();
        for (Row l : links) {
            Row p = r.db.one("patients", "acskey", l.s("patientid"));
            if (p == null || !groupid.isEmpty() && !l.s("groupid").equals("-".equals(groupid) ? "" : groupid)) continue;
            if (!search.isEmpty() && !(p.s("userrealname") + l.s("nickname") + p.s("mobile")).contains(search)) continue;
            out.add(view(r.db, l, p));
        }
        return out;
    }

    private static List<Row> flagged(Req r, String flag) {
        List<Row> out = new ArrayList<Row>();
        for (Row p : list(r, "", "", 0)) if (p.is(flag, "1") && (r.s("type").isEmpty() || !"redcross".equals(flag) || p.is("redtype", r.s("type")))) out.add(p);
        return out;
    }

    /** The caller's groups plus an "未分组" entry (empty acskey) for patients in none. */
    private static List<Row> groupsWithNone(Req r) {
        List<Row> gs = new ArrayList<Row>(r.db.all("groups", "doctorid", r.me()));
        gs.add(Row.of("acskey", "", "name", "未分组", "grouptype", "1"));
        return gs;
    }

    private static String newBlood(List<Row> ps) {
        for (Row p : ps) if (p.is("newbloodflg", "1")) return "1";
        return "0";
    }

    private static Row edit(Req r, String key, String value, String msg) {
        Row l = mine(r);
        if ("groupid".equals(key) && !value.isEmpty() && r.db.one("groups", "acskey", value, "doctorid", r.me()) == null) throw new Fail("分组不存在");
        l.put(key, value);
        r.msg = msg;
        return view(r.db, l, r.db.one("patients", "acskey", l.s("patientid")));
    }

    static String doctorName(Req r) {
        String n = r.any("doctorname");
        return (n.isEmpty() ? r.meRow().s("userrealname") : n) + "医生";
    }

    /** Sends the reminder text to the patient as a letter and keeps it; the app relays the returned text by IM. */
    private static String remind(Req r, Row link, String text) {
        r.db.add("reminds", Row.of("doctorid", r.me(), "patientid", link.s("patientid"), "kind", r.key, "content", text));
        MessageRoutes.letter(r, r.me(), link.s("patientid"), text, "1", "", "");
        r.msg = "已发送提醒";
        return text;
    }
}
