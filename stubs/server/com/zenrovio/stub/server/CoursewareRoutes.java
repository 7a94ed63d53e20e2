// Part of the stand-in for the app's backend: the doctor's coursewares (slides, recorded voice, submit), case uploads, usay pages.
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

import static com.zenrovio.stub.server.Kit.*;

public class CoursewareRoutes {
    static final String[] MODULES = {"outpatientcourseware", "indoorcourseware", "enteritisusay"};

    static void register(Routes t) {
        for (final String m : MODULES) {
            t.on(m + "/coursewaredetail", r -> {
                Row c = courseware(r, m);
                c.put("visitcount", String.valueOf(c.n("visitcount") + 1));
                @SuppressWarnings("unchecked") List<Object> imgs = c.get("imglist") instanceof List ? (List<Object>) c.get("imglist") : new ArrayList<Object>();
                Row d = c.copy("imglist", "module").with("visitcount", c.n("visitcount"), "adddate", millis(c.s("adddate")), "reviewdate", millis(c.s("reviewdate")));
                return Row.of("coursewaredetail", d, "imglist", imgs);
            });
            // Also the direct voice uploads: multipart without token, the doctor named by userid.
            // The outpatient and ward modules retry a pending recording of either kind at outpatientcourseware.
            t.open(m + "/uploadcoursewarevoicefile", r -> {
                Row c = courseware(r, m.equals("enteritisusay") ? m : null), f = r.file("voicefile");
                if (f == null) throw new Fail("请上传录音文件");
                int total = c.n("voiceduration") + r.num("voiceduration", 0);
                c.with("voicefile", c.s("voicefile").isEmpty() ? f.s("path") : c.s("voicefile") + ";" + f.s("path"),
                        "voiceduration", String.valueOf(total), "voicetime", String.format("%02d:%02d", total / 60, total % 60), "coursewarestatus", "0");
                r.msg = "上传完成";
                return null;
            });
            t.on(m + "/clearupcourseware", r -> {
                courseware(r, m).with("voicefile", "", "voiceduration", "0", "voicetime", "", "slidepoint", "", "coursewarestatus", "0");
                r.msg = "已清空录音";
                return null;
            });
            t.on(m + "/savecoursewareslidepoint", r -> {
                courseware(r, m).put("slidepoint", r.s("slidepoint"));
                return null;
            });
            t.on(m + "/submitcourseware", r -> {
                Row c = courseware(r, m);
                if (c.s("voicefile").isEmpty()) throw new Fail("请先录制讲解");
                c.with("coursewarestatus", "1", "submitdate", Store.now());
                r.msg = "提交成功,请等待审核";
                return null;
            });
        }
        for (String m : new String[]{"enteritisusay", "indoorcase", "outpatientcase"})
            t.open(m + "/uploadcase", r -> {
                if (r.db.user(r.s("userid")) == null) throw new Fail("用户不存在");
                if (r.files("file").isEmpty()) throw new Fail("请选择病例图片");
                r.db.add("cases", Row.of("doctorid", r.s("userid"), "module", m, "files", r.paths(r.files("file"), ";")));
                r.msg = "上传完成";
                return null;
            });
        t.on("enteritisusay/getbannerinfo", r -> {
            Row b = r.db.one("usaybanner");
            if (b == null) throw new Fail("暂无横幅");
            return b.copy().with("surveyquestioncomplete", b.n("surveyquestioncomplete"));
        });
        t.on("enteritisusay/visitprojecthome", r -> {
            boolean first = r.db.one("projectvisits", "doctorid", r.me()) == null;
            r.db.add("projectvisits", Row.of("doctorid", r.me()));
            return Row.of("firstvisit", first ? 1 : 0);
        });
        t.on("enteritisusay/gettipinfo", r -> {
            Row tip = r.db.one("tips");
            return Row.of("tipinfo", tip == null ? "" : tip.s("tipinfo"));
        });
    }

    /** The caller's courseware of a module (null: outpatient or ward) named by coursewareid. */
    private static Row courseware(Req r, String module) {
        Row c = r.db.one("coursewares", "acskey", r.s("coursewareid"));
        if (c == null || !c.is("doctorid", r.me()) || (module == null ? c.is("module", "enteritisusay") : !c.is("module", module))) throw new Fail("课件不存在");
        return c;
    }
}
