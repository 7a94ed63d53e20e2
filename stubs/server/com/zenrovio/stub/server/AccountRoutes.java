// Part of the stand-in for the app's backend: account (codes, register, login, passwords, session log).
package com.zenrovio.stub.server;

import static com.zenrovio.stub.server.Kit.*;

public class AccountRoutes {

    static void register(Routes t) {
        t.open("appuserinfohttpservice.sendMobileLoginCode", sendCode("sms", false));
        t.open("appuserinfohttpservice.sendMobileVerificationCode", sendCode("sms", true));
        t.open("user/send_voice_code", sendCode("voice", false));
        t.open("user/get_login_verify_code", r -> {
            account(r);
            r.db.issueCode(r.s("mobile"), "sms");
            r.msg = "验证码已发送";
            return null;
        });
        t.open("user/verify_login_code", r -> {
            Row u = account(r);
            code(r, r.s("mobile"), r.s("code"), true);
            addDevice(u, r.s("imei"));
            r.msg = "验证成功";
            return null;
        });
        t.open("appuserinfohttpservice.checkVerificationCode", r -> {
            code(r, r.s("mobile"), r.s("verificationcode"), false);
            r.msg = r.error = "验证通过";
            return null;
        });
        t.open("user/mobileunique", r -> {
            Row u = r.db.userByMobile(r.s("mobile"));
            return Row.of("alreadyexist", String.valueOf(u != null),
                    "hasinformation", yes(u != null && !u.s("userrealname").isEmpty() && !u.s("hospitalid").isEmpty()),
                    "hascertification", yes(u != null && !u.s("cerimgname").isEmpty()));
        });
        t.open("user/mobilecodelogin", r -> {
            Row u = r.db.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail("该手机号尚未注册");
            code(r, r.s("mobile"), r.s("code"), true);
            addDevice(u, r.s("imei"));
            r.db.newToken(u);
            r.msg = "登录成功";
            return view(r.db, u).with("needverify", "0");
        });
        t.open("appuserinfohttpservice.userLogin", r -> {
            Row u = r.db.one("users", "username", r.s("username"));
            if (u == null) u = r.db.userByMobile(r.s("username"));
            if (u == null || r.s("userpswd").isEmpty() || !u.is("userpswd", r.s("userpswd"))) throw new Fail("用户名或密码错误");
            if (u.is("locked", "1")) throw new Fail("用户被锁定", "用户被锁定");
            // A device the account never used needs an SMS check (user/get_login_verify_code, verify_login_code).
            boolean known = u.s("devices").isEmpty() || csv(u.s("devices")).contains(r.s("imei"));
            if (u.s("devices").isEmpty()) addDevice(u, r.s("imei"));
            r.db.newToken(u);
            r.msg = "登录成功";
            return view(r.db, u).with("needverify", known ? "0" : "1");
        });
        t.open("appuserinfohttpservice.userRegister", r -> {
            String mobile = r.s("username");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            Row u = r.db.userByMobile(mobile);
            if (u != null && !u.is("userstatus", "4")) throw new Fail("该手机号已注册");
            // An unfinished account is completed by its owner: signed in (token) or knowing its password; else an SMS code.
            boolean owner = u != null && (!r.s("token").isEmpty() && u.is("token", r.s("token"))
                    || !r.s("userpswd").isEmpty() && u.is("userpswd", r.s("userpswd")));
            if (!owner) code(r, mobile, r.s("verificationcode"), true);
            if (u == null) u = r.db.add("users", Row.of("acskey", r.db.id("D"), "username", mobile, "mobile", mobile,
                    "usertype", "1", "totalpoint", "0", "headimg", "", "cerimgname", ""));
            if (!r.s("userpswd").isEmpty()) u.put("userpswd", r.s("userpswd"));
            fill(u, r, "proviceid", "cityid", "areaid", "departmentid", "positionid", "hospitalid", "remark",
                    "doctorlicense", "usersex", "userrealname", "recouser");
            if (!r.files("headimg").isEmpty()) u.put("cerimgname", r.paths(r.files("headimg"), ","));
            u.put("userstatus", "0");
            addDevice(u, r.s("imei"));
            r.db.newToken(u);
            r.msg = "注册成功";
            return view(r.db, u).with("needverify", "0");
        });
        t.open("appuserinfohttpservice.forgetPSWD", r -> {
            Row u = r.db.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail("该手机号尚未注册");
            newPassword(r);
            code(r, r.s("mobile"), r.s("verificationcode"), true);
            u.put("userpswd", r.s("userpswd"));
            r.msg = "密码修改成功";
            return view(r.db, u);
        });
        t.on("appuserinfohttpservice.modifyPSWD", r -> {
            if (!r.me.is("userpswd", r.s("olduserpswd"))) throw new Fail("原密码错误");
            newPassword(r);
            r.me.put("userpswd", r.s("userpswd"));
            r.msg = "密码修改成功";
            return null;
        });
        Route info = r -> view(r.db, r.me);
        t.on("user/getuserinfobyapp", info);
        t.on("appuserinfohttpservice.getUserInfo", info);
        t.open("user/getdoctorinfobymobile", r -> {
            Row u = r.db.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail("未找到该医生");
            return card(r.db, u);
        });
        t.on("user/getuserbelongproject", r -> {
            Row v = r.db.one("reviews", "doctorid", r.me());
            // Without a review yet, all three kinds of papers are asked for.
            return v != null ? v : Row.of("medicalcertificateisshow", "1", "idisshow", "1", "titleisshow", "1",
                    "medicalcertificatecomments", "", "idcomments", "", "titlecomments", "");
        });
        t.open("log/in", record("logs", "", "userid", "usetype", "devicetype"));
        t.open("log/out", record("logs", "", "userid", "usetype", "devicetype"));
    }

    /** Route: sends a code of a kind; with checkRegistered, a requesttype "2" asks it for a registered mobile only. */
    private static Route sendCode(final String kind, final boolean checkRegistered) {
        return r -> {
            String m = r.s("mobile");
            if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (checkRegistered && "2".equals(r.s("requesttype")) && r.db.userByMobile(m) == null)
                throw new Fail("该手机号尚未注册");
            r.db.issueCode(m, kind);
            r.msg = "voice".equals(kind) ? "语音验证码已发送,请注意接听" : "验证码已发送";
            return null;
        };
    }

    private static void code(Req r, String mobile, String code, boolean consume) {
        if (!r.db.checkCode(mobile, code, consume)) throw new Fail("验证码错误或已过期");
    }

    /** The account named by userid; fails unless it has the mobile sent. */
    private static Row account(Req r) {
        Row u = r.db.user(r.s("userid"));
        if (u == null || !u.is("mobile", r.s("mobile"))) throw new Fail("账号与手机号不符");
        return u;
    }

    private static void newPassword(Req r) {
        if (r.s("userpswd").isEmpty()) throw new Fail("请输入新密码");
        if (r.f.containsKey("userpswd1") && !r.s("userpswd1").equals(r.s("userpswd"))) throw new Fail("两次输入的密码不一致");
    }

    private static void addDevice(Row u, String imei) {
        if (!imei.isEmpty() && !csv(u.s("devices")).contains(imei))
            u.put("devices", u.s("devices").isEmpty() ? imei : u.s("devices") + "," + imei);
    }

    /** The signed-in doctor as UserModel: stored fields plus names looked up from the reference data; no password. */
    public static Row view(Store db, Row u) {
        Row v = card(db, u);
        v.putAll(u.copy("userpswd", "devices", "locked"));
        v.with("userid", u.s("acskey"), "provicename", name(db, "areas", "areaid", u.s("proviceid"), "areaname"),
                "cityname", name(db, "areas", "areaid", u.s("cityid"), "areaname"),
                "areaname", name(db, "areas", "areaid", u.s("areaid"), "areaname"),
                "totalpoint", u.s("totalpoint").isEmpty() ? "0" : u.s("totalpoint"),
                "praisecount", String.valueOf(SocialRoutes.praisesOf(db, u.s("acskey"))),
                "cerimgname", u.s("cerimgname"), "needverify", "0", "dmedoctor", yes(ProfileRoutes.inProject(u, "dme")),
                "smartcaredoctor", yes(ProfileRoutes.inProject(u, "smartcare")));
        return v;
    }

    /** Another doctor as others see him: name, picture, hospital, position, department. */
    public static Row card(Store db, Row u) {
        return u.pick("acskey", "userrealname", "headimg", "descr", "usersex", "userstatus", "remark").with(
                "userid", u.s("acskey"), "usertype", "1",
                "hospitalname", name(db, "hospitals", "hospitalid", u.s("hospitalid"), "name"),
                "positionname", name(db, "positions", "positionid", u.s("positionid"), "name"),
                "departmentname", name(db, "departments", "departmentid", u.s("departmentid"), "name"));
    }
}
