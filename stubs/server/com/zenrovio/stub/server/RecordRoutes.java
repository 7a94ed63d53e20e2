// Part of the stand-in for the app's backend: patient health records, blood-sugar statistics, reports and disease info.
package com.zenrovio.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zenrovio.stub.server.Kit.*;

public class RecordRoutes {

    static void register(Routes t) {
        t.on("hmylrecordhttpservice.recordReport", r -> {
            PatientRoutes.mine(r);
            if (r.files("imgs").isEmpty()) throw new Fail("请选择报告图片");
            for (Row f : r.files("imgs")) {
                Row x = r.db.add("reports", Row.of("patientid", r.s("patientid"), "doctorid", r.me(), "indicatorsid", r.s("indicatorsid"),
                        "bpicurl", f.s("path"), "bpiname", f.s("filename")));
                x.put("reportid", x.s("acskey"));
            }
            r.msg = "上传成功";
            return null;
        });
        t.on("hmylrecordhttpservice.getReportList", r -> PatientRoutes.canSee(r) == null ? null : newest(r.db.all("reports", "patientid", r.s("patientid")), "adddate"));
        t.open("hmylrecordhttpservice.getHistoryRecordList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row x : newest(r.db.all("records", "patientid", r.s("patientid")), "adddate"))
                if (!x.s("recordtype").isEmpty() && (r.s("recordtype").isEmpty() || x.is("recordtype", r.s("recordtype"))) && within(x, r))
                    out.add(x.pick("recordtype", "period", "value", "count", "remark1", "remark2", "adddate").with("recordid", x.s("acskey")));
            return page(out, r);
        });
        t.on("hmylrecordhttpservice.getLatestRecordInfo", r -> {
            PatientRoutes.canSee(r);
            Map<String, Row> latest = new LinkedHashMap<String, Row>();
            for (Row x : r.db.all("records", "patientid", r.s("patientid")))
                if (!x.s("indicatorsid").isEmpty() && (!latest.containsKey(x.s("indicatorsid")) || x.s("adddate").compareTo(latest.get(x.s("indicatorsid")).s("adddate")) >= 0))
                    latest.put(x.s("indicatorsid"), x);
            List<Row> out = new ArrayList<Row>();
            for (Row x : latest.values()) {
                out.add(Row.of("remark", "", "remark1", "", "remark2", "").over(x).with("recordid", x.s("acskey"), "indicatorsvalue", x.s("value"),
                        "indicatorsdata", x.s("indicatorsdata").isEmpty() ? x.s("value") : x.s("indicatorsdata")));
            }
            return out;
        });
        t.on("hmyldoctorhttpservice.getBloodStatis", r -> {
            int[] hln = new int[3];
            Row l = PatientRoutes.mine(r);
            for (Row x : PatientRoutes.sugars(r.db, r.s("patientid"), r.s("startdate"), r.s("enddate"))) hln[level(l, x)]++;
            return Row.of("high", String.valueOf(hln[1]), "low", String.valueOf(hln[2]), "normal", String.valueOf(hln[0]));
        });
        t.on("hmylrecordhttpservice.getBloodReportByDoctor", r -> {
            Row l = PatientRoutes.mine(r);
            Map<String, Row> days = new LinkedHashMap<String, Row>();
            for (Row x : PatientRoutes.sugars(r.db, r.s("patientid"), r.s("startdate"), r.s("enddate"))) {
                String d = x.s("adddate").substring(0, 10);
                if (!days.containsKey(d)) {
                    List<Row> slots = new ArrayList<Row>();
                    for (int i = 0; i < 8; i++) slots.add(Row.of("type", "", "value", ""));
                    days.put(d, Row.of("adddate", d, "insulin", "", "dataList", slots));
                }
                int p = Math.max(0, Math.min(7, x.n("period")));
                @SuppressWarnings("unchecked") List<Row> slots = (List<Row>) days.get(d).get("dataList");
                slots.set(p, Row.of("type", String.valueOf(level(l, x)), "value", x.s("value")));
            }
            for (Row x : r.db.all("records", "patientid", r.s("patientid"), "recordtype", "2"))
                if (days.containsKey(x.s("adddate").substring(0, 10))) days.get(x.s("adddate").substring(0, 10)).put("insulin", x.s("value") + x.s("count"));
            return newest(new ArrayList<Row>(days.values()), "adddate");
        });
        t.on("hmyldoctorhttpservice.getPatientBloodChart", r -> {
            Row l = PatientRoutes.mine(r);
            Row out = Row.of();
            for (String k : new String[]{"avgemptyList", "avgnoemptyList", "emptyallcountList", "emptynorcountList", "noemptyallcountList", "noemptynorcountList"})
                out.put(k, new ArrayList<String>());
            List<String> days = days(r.s("startdate"), r.s("enddate"));
            Map<String, List<Row>> readings = byDay(r.db, l.s("patientid"), days);
            for (String d : days) {
                double[] sum = new double[2];
                int[] all = new int[2], nor = new int[2];
                for (Row x : readings.get(d)) {
                    int k = x.is("period", "0") ? 0 : 1;
                    sum[k] += x.d("value");
                    all[k]++;
                    if (level(l, x) == 0) nor[k]++;
                }
                add(out, "avgemptyList", all[0] == 0 ? "0" : num(sum[0] / all[0]));
                add(out, "avgnoemptyList", all[1] == 0 ? "0" : num(sum[1] / all[1]));
                add(out, "emptyallcountList", "" + all[0]);
                add(out, "emptynorcountList", "" + nor[0]);
                add(out, "noemptyallcountList", "" + all[1]);
                add(out, "noemptynorcountList", "" + nor[1]);
            }
            return out;
        });
        t.on("hmyldoctorhttpservice.getMyReport", r -> {
            List<Row> links = new ArrayList<Row>();
            for (Row l : r.db.all("links", "doctorid", r.me()))
                if ((r.s("groupid").isEmpty() || "0".equals(r.s("groupid")) || l.is("groupid", r.s("groupid"))) && kindOf(r, l)) links.add(l);
            List<String> ae = new ArrayList<String>(), an = new ArrayList<String>();
            int all = 0, normal = 0;
            List<String> days = days(r.s("startdate"), r.s("enddate"));
            List<Map<String, List<Row>>> readings = new ArrayList<Map<String, List<Row>>>();
            for (Row l : links) readings.add(byDay(r.db, l.s("patientid"), days));
            for (String d : days) {
                double[] sum = new double[2];
                int[] c = new int[2];
                for (int i = 0; i < links.size(); i++)
                    for (Row x : readings.get(i).get(d)) {
                        int k = x.is("period", "0") ? 0 : 1;
                        sum[k] += x.d("value");
                        c[k]++;
                        all++;
                        if (level(links.get(i), x) == 0) normal++;
                    }
                ae.add(c[0] == 0 ? "0" : num(sum[0] / c[0]));
                an.add(c[1] == 0 ? "0" : num(sum[1] / c[1]));
            }
            return Row.of("allcount", "" + all, "normalcount", "" + normal, "avgemptyList", ae, "avgnoemptyList", an);
        });
        t.on("bloodreport/gettargetindicators", r -> {
            Row l = PatientRoutes.mine(r);
            Row v = Row.of("bloodid", l.s("acskey"), "hba1cid", l.s("acskey"), "patientid", l.s("patientid"),
                    "hba1c", l.s("hba1ctarget").isEmpty() ? "7.0" : l.s("hba1ctarget"),
                    "defaultbloodrateurl", r.base + "web/hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + r.me() + "&patientid=" + l.s("patientid"));
            return PatientRoutes.targets(v, l);
        });
        t.on("userdrug/template_list", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row d : r.db.table("drugtemplates")) if (d.is("patientid", "") || d.is("patientid", r.s("patientid"))) out.add(d);
            return out;
        });
        t.on("anemia/getanemiapatientinfo", r -> disease(r, "anemiainfo"));
        t.on("anemia/saveanemiapatientinfo", r -> save(r, "anemiainfo", "diagnostic", "bloodpressurehigh", "bloodpressurelow", "hemoglobin"));
        t.on("enteritis/getenteritispatientinfo", r -> {
            Row v = disease(r, "enteritisinfo");
            String q = "?patientid=" + v.s("patientid") + "&doctorid=" + r.me();
            return v.with("dailyrecordurl", r.base + "web/enteritis/dailyrecord.html" + q, "healthcheckurl", r.base + "web/enteritis/healthcheck.html" + q);
        });
        t.on("enteritis/saveenteritispatientinfo", r -> save(r, "enteritisinfo", "diagnostic", "clinicalclassification", "pathologicalchanges",
                "illnessstage", "severity", "intestinesperformance", "complication"));
        t.on("enteritiswx/uploadmaterial", r -> {
            Row l = PatientRoutes.mine(r), e = info(r, "enteritisinfo", l.s("patientid"));
            List<Row> files = r.files("specialfile");
            if (files.isEmpty()) throw new Fail("请选择要上传的资料");
            int n = Math.min(r.num("diagnosticnum", 0), files.size());
            if (e.s("materialid").isEmpty() || !r.s("materialid").isEmpty() && !e.is("materialid", r.s("materialid")))
                e.put("materialid", r.s("materialid").isEmpty() ? r.db.id("M") : r.s("materialid"));
            e.with("diagnosticfiles", r.paths(files.subList(0, n), ","), "colonoscopyfiles", r.paths(files.subList(n, files.size()), ","),
                    "progress", "文件审核中", "commentstitle", "资质文件已提交,等待审核", "materialcomments", "", "colonoscopycomments", "",
                    "uploaduserid", r.me());
            r.db.add("materials", Row.of("patientid", l.s("patientid"), "doctorid", r.me(), "materialid", e.s("materialid"), "files", r.paths(files, ",")));
            r.msg = "上传完成";
            return null;
        });
        t.open("enteritisinspect/uploadimage", r -> {
            List<Row> files = r.files("file");
            if (files.isEmpty()) throw new Fail("请选择图片");
            List<String> urls = new ArrayList<String>();
            for (Row f : files) urls.add(r.url(f.s("path")));
            r.msg = "上传完成";
            return Row.of("imagelist", String.join(";", urls));
        });
        t.on("enteritisinspect/addexamreport", r -> {
            PatientRoutes.mine(r);
            r.db.add("examreports", fields(r, "patientid", "reportname", "imagelist", "otherdescription").with("doctorid", r.me(), "reporttime", r.s("adddate")));
            r.msg = "保存成功";
            return null;
        });
        t.on("enteritisinspect/editexamreport", r -> {
            Row x = exam(r, r.s("recordid"));
            fill(x, r, "reportname", "imagelist", "otherdescription");
            x.put("reporttime", r.s("adddate"));
            r.msg = "保存成功";
            return null;
        });
        t.on("enteritisinspect/deleteexamreport", r -> {
            r.db.table("examreports").remove(exam(r, r.s("recordid")));
            r.msg = "删除成功";
            return null;
        });
        t.on("enteritisinspect/getinspectcardinfo", r -> {
            Row x = exam(r, r.s("inspectid"));
            return Row.of("inspectid", x.s("acskey"), "inspectionreportname", x.s("reportname"), "inspectionreporttime", x.s("reporttime"),
                    "otherdescription", x.s("otherdescription"), "reporturl", x.s("imagelist"), "userid", x.s("patientid"));
        });
    }

    /** Whether the linked patient matches the report's diabetes type (bloodtype: a type's acskey or "empty") and BMI class (weighttype 1 obese, 2 overweight, 3 normal, "empty"). */
    private static boolean kindOf(Req r, Row link) {
        Row p = r.db.one("patients", "acskey", link.s("patientid"));
        if (p == null) return false;
        String bt = r.s("bloodtype"), wt = r.s("weighttype");
        if ("empty".equals(bt) ? !p.s("tnbtype").isEmpty() : !bt.isEmpty() && !p.s("tnbtype").equals(name(r.db, "diabetestypes", "acskey", bt, "infoname")))
            return false;
        double bmi = p.d("bmi");
        int cls = p.s("bmi").isEmpty() ? 0 : bmi >= 28 ? 1 : bmi >= 24 ? 2 : 3;
        return wt.isEmpty() || ("empty".equals(wt) ? cls == 0 : String.valueOf(cls).equals(wt));
    }

    private static void add(Row out, String key, String v) {
        @SuppressWarnings("unchecked") List<String> l = (List<String>) out.get(key);
        l.add(v);
    }

    /** 0 normal, 1 high, 2 low against the patient's targets. */
    static int level(Row link, Row x) {
        boolean empty = x.is("period", "0");
        double v = x.d("value");
        if (v > Double.parseDouble(PatientRoutes.target(link, empty ? "emptymax" : "noemptymax"))) return 1;
        if (v < Double.parseDouble(PatientRoutes.target(link, empty ? "emptymin" : "noemptymin"))) return 2;
        return 0;
    }

    private static boolean within(Row x, Req r) {
        String d = x.s("adddate").substring(0, Math.min(10, x.s("adddate").length()));
        return (r.s("startdate").isEmpty() || d.compareTo(r.s("startdate").substring(0, Math.min(10, r.s("startdate").length()))) >= 0)
                && (r.s("enddate").isEmpty() || d.compareTo(r.s("enddate").substring(0, Math.min(10, r.s("enddate").length()))) <= 0);
    }

    /** The days from start to end (yyyy-MM-dd, inclusive, at most 366); the last 7 days when not given. */
    static List<String> days(String start, String end) {
        List<String> out = new ArrayList<String>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(start.length() >= 10 ? start.substring(0, 10) : Store.day(-6)));
            String last = end.length() >= 10 ? end.substring(0, 10) : Store.day(0);
            while (out.size() < 366 && f.format(c.getTime()).compareTo(last) <= 0) {
                out.add(f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            throw new Fail("日期格式错误");
        }
        return out;
    }

    /** The patient's blood-sugar readings on each of the days (oldest first within a day), by day. */
    private static Map<String, List<Row>> byDay(Store db, String patientid, List<String> days) {
        Map<String, List<Row>> out = new HashMap<String, List<Row>>();
        for (String d : days) out.put(d, new ArrayList<Row>());
        for (Row x : PatientRoutes.sugars(db, patientid, "", "")) {
            List<Row> l = out.get(x.s("adddate").substring(0, Math.min(10, x.s("adddate").length())));
            if (l != null) l.add(x);
        }
        return out;
    }

    /** The patient's disease-info row of a kind, created empty on first use. */
    private static Row info(Req r, String kind, String patientid) {
        Row x = r.db.one(kind, "patientid", patientid);
        return x != null ? x : r.db.add(kind, Row.of("patientid", patientid));
    }

    private static Row disease(Req r, String kind) {
        Row l = PatientRoutes.mine(r), p = PatientRoutes.patient(r);
        return info(r, kind, l.s("patientid")).copy("acskey").with("userrealname", p.s("userrealname"),
                "usersex", p.s("usersex").isEmpty() ? "" : p.is("usersex", "0") ? "女" : "男",
                "age", age(p.s("birthday")), "provincename", p.s("provicename"), "cityname", p.s("cityname"), "grouptime", l.s("adddate"));
    }

    private static Object save(Req r, String kind, String... keys) {
        Row l = PatientRoutes.mine(r);
        fill(info(r, kind, l.s("patientid")), r, keys).put("doctorid", r.me());
        r.msg = "保存成功";
        return null;
    }

    private static Row exam(Req r, String id) {
        Row x = r.db.one("examreports", "acskey", id);
        if (x == null || PatientRoutes.link(r, x.s("patientid")) == null) throw new Fail("检查报告不存在");
        return x;
    }
}
