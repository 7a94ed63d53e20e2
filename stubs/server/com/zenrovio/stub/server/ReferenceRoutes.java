// Part of the stand-in for the app's backend: reference data for the pickers (areas, hospitals, departments, positions, codes).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class ReferenceRoutes {

    static void register(Routes t) {
        t.open("hmylhospitalhttpservice.getProviceList", r -> areas(r, "0"));
        t.open("hmylhospitalhttpservice.getCityList", r -> areas(r, r.s("areaid")));
        t.open("hmylhospitalhttpservice.getAreaList", r -> areas(r, r.s("areaid")));
        t.open("hmylhospitalhttpservice.getHospitalList", r -> hospitals(r, ""));
        t.open("hmylhospitalhttpservice.getHospitalSimpleList", r -> hospitals(r, r.s("searchdata")));
        t.open("hmylhospitalhttpservice.getDepartmentList", r -> r.db.table("departments"));
        t.open("hmylhospitalhttpservice.getPostionList", r -> r.db.table("positions"));
        t.open("hmyldrughttpservice.getDiabetesTypeList", r -> r.db.table("diabetestypes"));
        t.open("system/codemapping", r -> r.db.all("codemappings", "code", r.s("code")));
    }

    private static List<Row> areas(Req r, String parent) {
        List<Row> out = new ArrayList<Row>();
        for (Row a : r.db.all("areas", "parentid", parent)) out.add(a.pick("areaid", "areaname"));
        return out;
    }

    private static List<Row> hospitals(Req r, String search) {
        List<Row> out = new ArrayList<Row>();
        for (Row h : r.db.table("hospitals"))
            if ((r.s("proviceid").isEmpty() || h.is("proviceid", r.s("proviceid")))
                    && (r.s("cityid").isEmpty() || h.is("cityid", r.s("cityid")))
                    && (r.s("areaid").isEmpty() || inArea(h, r.s("areaid"))) && has(h.s("name"), search))
                out.add(h);
        return page(out, r);
    }

    /** The area asked for may be of any level: the app's picker ends at the city and sends the city as the area. */
    private static boolean inArea(Row h, String area) {
        return h.is("areaid", area) || h.is("cityid", area) || h.is("proviceid", area);
    }
}
