// Part of the stand-in for the app's backend: income and the doctor's payout account (bank card, Alipay, ID number).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class IncomeRoutes {

    static void register(Routes t) {
        t.on("hmyldoctorhttpservice.getBankCard", r -> bank(r).copy("doctorid", "acskey"));
        t.on("withdraw/getDoctorBank", r -> {
            List<Row> out = new ArrayList<Row>();
            out.add(bank(r).copy("doctorid", "acskey"));
            return out;
        });
        t.on("doctor/getbank", r -> {
            List<String> out = new ArrayList<String>();
            for (Row b : r.db.table("banknames")) out.add(b.s("name"));
            return out;
        });
        t.on("hmyldoctorhttpservice.bindBankCard", r -> {
            fill(bank(r), r, "idnumber", "banktype", "bankname", "cardno", "status", "zhifubao", "mobileno");
            r.msg = "绑定成功";
            return null;
        });
        t.on("withdraw/updatebank", r -> {
            if (!r.s("cardno").matches("\\d{12,19}")) throw new Fail("请输入正确的银行卡号");
            fill(bank(r), r, "banktype", "bankname", "cardno", "status", "provinceid", "cityid").with(
                    "provincename", name(r.db, "areas", "areaid", r.s("provinceid"), "areaname"), "cityname", name(r.db, "areas", "areaid", r.s("cityid"), "areaname"));
            r.msg = "银行卡绑定成功";
            return null;
        });
        t.on("withdraw/updateidnumber", r -> {
            if (!r.s("key").matches("idnumber|zhifubao|mobileno|username")) throw new Fail("不支持的设置项");
            if ("idnumber".equals(r.s("key")) && !r.s("value").matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的身份证号");
            bank(r).put(r.s("key"), r.s("value"));
            // Binding an Alipay account makes it the payout method the app sends ("2"); the ID number changes none.
            if (!r.s("status").isEmpty() && "zhifubao".equals(r.s("key"))) bank(r).put("status", r.s("status"));
            r.msg = "保存成功";
            return null;
        });
        t.on("hmyldoctorhttpservice.setPayType", r -> {
            bank(r).put("status", r.s("status"));
            r.msg = "设置成功";
            return Row.of("status", r.s("status"));
        });
        t.on("hmyldoctorhttpservice.getAllIncome", r -> {
            double sum = 0;
            for (Row i : r.db.all("incomes", "doctorid", r.me())) sum += i.d("income");
            Row b = bank(r);
            return Row.of("allincome", num(sum), "isbind", yes(!b.s("cardno").isEmpty()), "cardno", b.s("cardno"));
        });
        t.on("hmyldoctorhttpservice.searchIncomeByMonth", r -> {
            String month = r.s("year") + "-" + (r.s("month").length() == 1 ? "0" : "") + r.s("month");
            double consult = 0, other = 0;
            String status = "";
            List<Row> others = new ArrayList<Row>();
            for (Row i : r.db.all("incomes", "doctorid", r.me())) {
                if (!i.s("adddate").startsWith(month)) continue;
                i.put("isread", "1");
                if (i.is("type", "consult")) {
                    consult += i.d("income");
                    status = i.s("paystatus");
                } else if (i.is("type", "other")) {
                    other += i.d("income");
                } else {
                    others.add(i.pick("income", "incomename", "paystatus"));
                }
            }
            return Row.of("doctorid", r.me(), "income", num(consult), "otherincome", num(other), "status", status, "otherincomelist", others);
        });
    }

    /** The caller's payout account, created empty on first use. */
    private static Row bank(Req r) {
        return own(r, "banks", "idnumber", "", "banktype", "", "bankname", "", "cardno", "", "status", "", "zhifubao", "",
                "mobileno", "", "provinceid", "", "cityid", "", "provincename", "", "cityname", "");
    }
}
