// Part of the stand-in for the app's backend: services between the doctor and one patient (free follow-up, proactive messages).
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
            return status(r);
        };
        t.on("doctorservice/doctorproactivesendmessage", proactive);
        t.on("smartcare/doctorproactivesendmessage", proactive);
        t.on("doctorservice/getpatientservicelist", r -> {
            // DoctorServiceModel groups: the services the patient has, then those the doctor offers that he has not
            Row s = state(r);
            List<Row> on = new ArrayList<Row>(), off = new ArrayList<Row>();
            for (int i = 0; i < ConsultRoutes.PRODUCTS.length; i += 2) {
                Row p = ConsultRoutes.product(r, ConsultRoutes.PRODUCTS[i]);
                boolean has = s.is(ConsultRoutes.PRODUCTS[i].toLowerCase(), "1");
                if (!has && !p.is("status", "1")) continue;
                (has ? on : off).add(Row.of("productname", ConsultRoutes.PRODUCTS[i + 1], "productprice", p.s("price"),
                        "productstatus", has ? "服务中" : "未开通", "timerange", p.is("timerange", "0") ? "单次" : p.s("timerange") + "个月",
                        "color", has ? "#00aeef" : "#999999", "productimg", p.s("productimg")));
            }
            List<Row> out = new ArrayList<Row>();
            if (!on.isEmpty()) out.add(Row.of("active", "进行中的服务", "servicelist", on));
            if (!off.isEmpty()) out.add(Row.of("active", "未开通的服务", "servicelist", off));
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
