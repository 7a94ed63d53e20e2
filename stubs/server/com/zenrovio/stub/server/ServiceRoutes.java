// Part of the stand-in for the app's backend: domain C4, services between the doctor and one patient (free follow-up, proactive messages).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class ServiceRoutes {

    static void register(Routes t) {
        t.on("doctorservice/getpatientservicestatus", ServiceRoutes::status);
        t.on("doctorservice/providemfsf", r -> {
            Row s = state(r);
            if (s.is("mfsf", "1")) throw new Fail("该患者已在免费随访中");
            s.with("mfsf", "1", "mfsfstart", Store.now(), "mfsfmonths", ConsultRoutes.product(r, "MFSF").s("timerange"));
            r.msg = "已为患者开通免费随访";
            return status(r);
        });
        Route proactive = r -> {
            state(r).put("doctorproactivesendmessage", "1");
            r.msg = "操作成功";
            return status(r);
        };
        t.on("doctorservice/doctorproactivesendmessage", proactive);
        t.on("smartcare/doctorproactivesendmessage", proactive);
        t.on("doctorservice/getpatientservicelist", r -> {
            Row s = state(r);
            List<Row> list = new ArrayList<Row>();
            boolean active = false;
            for (int i = 0; i < ConsultRoutes.PRODUCTS.length; i += 2) {
                Row p = ConsultRoutes.product(r, ConsultRoutes.PRODUCTS[i]);
                if (!p.is("status", "1")) continue;
                boolean on = s.is(ConsultRoutes.PRODUCTS[i].toLowerCase(), "1");
                active |= on;
                list.add(Row.of("productname", ConsultRoutes.PRODUCTS[i + 1], "productprice", p.s("price"), "productstatus", yes(on),
                        "timerange", p.s("timerange"), "color", on ? "#00aeef" : "#999999", "productimg", p.s("productimg")));
            }
            List<Row> out = new ArrayList<Row>();
            out.add(Row.of("active", yes(active), "servicelist", list));
            return out;
        });
    }

    /** The service state of the caller and the requested patient, created on first use. */
    private static Row state(Req r) {
        Row l = PatientRoutes.mine(r);
        Row s = r.db.one("services", "doctorid", r.me(), "patientid", l.s("patientid"));
        return s != null ? s : r.db.add("services", Row.of("doctorid", r.me(), "patientid", l.s("patientid"), "mfsf", "0",
                "twzx", "0", "byzx", "0", "doctorproactivesendmessage", "0"));
    }

    private static Object status(Req r) {
        Row s = state(r), l = PatientRoutes.mine(r), g = r.db.one("groups", "acskey", l.s("groupid"));
        boolean can = s.is("mfsf", "1") || s.is("twzx", "1") || s.is("byzx", "1");
        return Row.of("status", s.s("mfsf"), "canconsult", yes(can), "doctorproactivesendmessage", s.s("doctorproactivesendmessage"),
                "servicestatus", can ? "患者的咨询服务进行中" : "该患者暂无可用的咨询服务", "vip", l.s("vip"),
                "groupname", g == null ? "" : g.s("name"), "grouptype", g == null ? "1" : g.s("grouptype"),
                "displaypatientgift", r.me.s("patientgift").isEmpty() ? "0" : r.me.s("patientgift"), "groupfinished", "0",
                "canstartnewconsult", yes(!can), "consultcount", String.valueOf(r.db.count("consults", "doctorid", r.me(), "patientid", l.s("patientid"))),
                "totalconsultcount", String.valueOf(r.db.count("consults", "doctorid", r.me())), "rate", "", "rateurl", "");
    }
}
