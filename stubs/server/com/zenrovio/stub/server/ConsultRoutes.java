// Part of the stand-in for the app's backend: consult settings (time grids, price, products MFSF/TWZX/BYZX) and consult orders.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class ConsultRoutes {
    /** Product type → name shown to patients. */
    static final String[] PRODUCTS = {"MFSF", "免费随访", "TWZX", "图文咨询", "BYZX", "包月咨询"};
    /** Order statuses of running consults ("2" waits for the doctor, "5" accepted); others are history. */
    private static final List<String> CURRENT = csv("2,3,4,5");

    static void register(Routes t) {
        t.on("hmyladvisehttpservice.getDoctorWorkingTime", r -> grid(r, "visit"));
        t.on("hmyladvisehttpservice.getDoctorAdviseTime", r -> grid(r, "advise"));
        t.on("hmyladvisehttpservice.setDoctorWorkingTime", r -> setGrid(r, "visit", "出诊时间保存成功"));
        t.on("hmyladvisehttpservice.setDoctorAdviseTime", r -> setGrid(r, "advise", "咨询时间保存成功"));
        t.on("hmyladvisehttpservice.getDoctorAdviseList", r -> {
            List<Row> out = new ArrayList<Row>();
            for (Row c : newest(r.db.all("consults", "doctorid", r.me()), "ordertime"))
                if (CURRENT.contains(c.s("status")) == !"2".equals(r.s("advisetype"))) out.add(c.copy().with("orderid", c.s("acskey"), "advisetype", r.s("advisetype")));
            return page(out, r);
        });
        t.on("hmyladvisehttpservice.adopeAdvise", r -> {
            Row c = r.db.one("consults", "acskey", r.s("orderid"), "doctorid", r.me());
            if (c == null) throw new Fail("订单不存在");
            if (!c.is("status", "2")) throw new Fail("该咨询已处理");
            c.put("status", "1".equals(r.s("operflag")) ? "5" : "8");
            r.msg = c.is("status", "5") ? "已接受咨询" : "已拒绝咨询";
            return null;
        });
        t.on("hmyladvisehttpservice.getDoctorAdvisePrice", r -> Row.of("acskey", r.me(), "doctorid", r.me(), "price", r.me.s("adviseprice")));
        t.on("hmyladvisehttpservice.setDoctorAdvisePrice", r -> {
            r.me.put("adviseprice", price(r.s("price")));
            r.msg = "咨询价格设置成功";
            return null;
        });
        t.on("hmyladvisehttpservice.getDoctorAdviseSettings", r -> {
            StringBuilder times = new StringBuilder();
            for (Row w : r.db.all("worktimes", "doctorid", r.me(), "kind", "advise"))
                times.append(times.length() == 0 ? "" : ",").append(week(w.s("datetype"))).append(w.s("timeinfo"));
            return Row.of("adviseintroduction", r.me.s("adviseintroduction"), "advisetime", times.toString(),
                    "advisestatus", r.me.s("advisestatus").isEmpty() ? "1" : r.me.s("advisestatus"),
                    "advisecount", String.valueOf(r.db.count("consults", "doctorid", r.me(), "status", "2")), "price", r.me.s("adviseprice"));
        });
        t.on("hmyladvisehttpservice.setDoctorAdviseStatus", r -> {
            // The app's convention: "0" open, "1" closed.
            r.me.put("advisestatus", "0".equals(r.s("advisestatus")) ? "0" : "1");
            r.msg = r.me.is("advisestatus", "0") ? "电话咨询已开启" : "电话咨询已关闭";
            return null;
        });
        for (int i = 0; i < PRODUCTS.length; i += 2) {
            final String type = PRODUCTS[i];
            t.on("doctorservice/getDoctor" + type, r -> view(product(r, type)));
            t.on("doctorservice/enable" + type, r -> {
                Row p = product(r, type);
                p.put("status", "1".equals(r.s("status")) ? "1" : "0");
                if (!r.s("updateOldUser").isEmpty()) p.put("updateolduser", r.s("updateOldUser"));
                r.msg = p.is("status", "1") ? "服务已开通" : "服务已关闭";
                return view(p);
            });
        }
        t.on("doctorservice/setTimes4MFSF", r -> {
            Row p = product(r, "MFSF");
            // Days; "-1" is the app's lifelong follow-up.
            if (r.num("timerange", -2) < -1) throw new Fail("请选择随访时长");
            p.with("timerange", String.valueOf(r.num("timerange", 0)), "updateolduser", r.s("updateOldUser"));
            r.msg = "免费随访时长设置成功";
            return view(p);
        });
        t.on("doctorservice/setPrice4TWZX", r -> setPrice(r, "TWZX"));
        t.on("doctorservice/setPrice4BYZX", r -> setPrice(r, "BYZX"));
        t.on("doctorservice/getpatientgiftstatus", r -> Row.of("status", r.me.s("patientgift").isEmpty() ? "0" : r.me.s("patientgift")));
        t.on("doctorservice/enablepatientgift", r -> {
            r.me.put("patientgift", "1".equals(r.s("status")) ? "1" : "0");
            r.msg = "设置成功";
            return Row.of("status", r.me.s("patientgift"));
        });
    }

    /** The doctor's product of a type, created from the seeded defaults (switched off) on first use. */
    static Row product(Req r, String type) {
        Row p = r.db.one("products", "doctorid", r.me(), "type", type);
        if (p != null) return p;
        Row d = r.db.one("productdefaults", "type", type);
        p = Row.of("timerange", "0", "price", "0", "patientlimit", "", "messagelimit", "").over(d == null ? Row.of() : d.copy("acskey"));
        return r.db.add("products", p.with("doctorid", r.me(), "type", type, "status", "0"));
    }

    /** A product as MFSFModel (adddate in milliseconds). */
    static Row view(Row p) {
        Long ms = millis(p.s("adddate"));
        return p.copy("type", "updateolduser").with("productid", p.s("acskey"), "adddate", ms == null ? "0" : String.valueOf(ms));
    }

    private static Object setPrice(Req r, String type) {
        Row p = product(r, type);
        p.put("price", price(r.s("price")));
        r.msg = "价格设置成功";
        return view(p);
    }

    private static String price(String s) {
        try {
            double v = Double.parseDouble(s.trim());
            if (v < 0) throw new NumberFormatException();
            return num(v);
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的价格");
        }
    }

    /** The week grid (DateModel list, days 0-6) of the slots seeded for a kind, with the doctor's choices marked. */
    private static List<Row> grid(Req r, String kind) {
        List<Row> days = new ArrayList<Row>(), slots = r.db.all("timeslots", "kind", kind);
        for (int d = 0; d < 7; d++) {
            List<Row> times = new ArrayList<Row>();
            for (Row s : slots)
                times.add(Row.of("datetype", String.valueOf(d), "timetype", s.s("timetype"), "timeinfo", s.s("timeinfo"), "doctorid", r.me(),
                        "isselect", yes(r.db.one("worktimes", "doctorid", r.me(), "kind", kind, "datetype", String.valueOf(d), "timetype", s.s("timetype")) != null)));
            days.add(Row.of("datetype", String.valueOf(d), "timeList", times, "isExpanding", Boolean.FALSE));
        }
        return days;
    }

    private static Object setGrid(Req r, String kind, String msg) {
        List<String> ds = csv(r.s("datetypes")), ts = csv(r.s("timetypes"));
        if (ds.size() != ts.size()) throw new Fail("时间设置有误");
        List<Row> slots = new ArrayList<Row>();
        for (int i = 0; i < ds.size(); i++) {
            Row s = r.db.one("timeslots", "kind", kind, "timetype", ts.get(i));
            if (s == null || !ds.get(i).matches("[0-6]")) throw new Fail("时间设置有误");
            slots.add(s);
        }
        r.db.del("worktimes", "doctorid", r.me(), "kind", kind);
        for (int i = 0; i < ds.size(); i++)
            r.db.add("worktimes", Row.of("doctorid", r.me(), "kind", kind, "datetype", ds.get(i), "timetype", ts.get(i),
                    "timeinfo", slots.get(i).s("timeinfo")));
        r.msg = msg;
        return null;
    }

    private static String week(String datetype) {
        String[] w = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        return datetype.matches("[0-6]") ? w[Integer.parseInt(datetype)] : "";
    }
}
