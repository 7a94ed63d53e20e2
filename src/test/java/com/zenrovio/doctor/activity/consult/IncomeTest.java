/*
 * Checks the doctor's income and payout screens against rows seeded in the stub server's store.
 * The settlement test seeds incomes in this month and the previous one, then checks the totals as
 * the picked month changes. The payout tests fill in the ID number, payment account, mobile and
 * bank card through their edit screens. They then check both the masked labels and the stored
 * banks row. Edit screens pass their result back to the parent with returnResult before the parent
 * is checked, and parents are paused and resumed to reload what was saved.
 */
package com.zenrovio.doctor.activity.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.CommonTemplateActivity;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.me.MeActivity;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class IncomeTest extends AppTestBase {

    /**
     * Adds one income row dated 10:00 on the given day. LocalDate prints in ISO form, so adddate
     * is the day followed by 10:00:00. paystatus is taken as given, and isread is 0.
     */
    private void income(Row me, String type, String amount, String name, String paid, LocalDate day) {
        server.store().add("incomes", Row.of("doctorid", me.s("acskey"), "type", type, "income", amount, "incomename", name,
                "paystatus", paid, "isread", "0", "adddate", day + " 10:00:00"));
    }

    /** Income settlement shows the all-time total and the breakdown of the month picked; "draw case" opens the web page. */
    @Test
    public void incomeIsReviewedByMonth() {
        Row me = signInNewDoctor();
        // Moving to day 1 before subtracting a month lands on the first day of the previous month
        // whatever today's day is.
        LocalDate now = LocalDate.now(), last = now.withDayOfMonth(1).minusMonths(1);
        income(me, "consult", "80", "电话咨询", "1", now.withDayOfMonth(1));
        income(me, "other", "20", "其他收入", "1", now.withDayOfMonth(1));
        income(me, "project", "30", "项目奖励", "0", now.withDayOfMonth(1));
        income(me, "consult", "45", "电话咨询", "0", last);

        PhoneConsultActivity tab = Robolectric.buildActivity(PhoneConsultActivity.class).setup().get();
        tab.findViewById(R.id.ll_income_settle).performClick();
        Activity settle = follow(tab);
        // This month sums 80 + 20 + 30 = 130, shown as 130.0. The all-time total adds last month's
        // 45 for 175, shown without a decimal.
        waitUntil(() -> text(settle, R.id.tv_sum_income).equals("130.0") && text(settle, R.id.tv_income_total).equals("175"));
        // The consult income of 80 fills the phone line, and paystatus 1 gives the paid label.
        assertEquals("80.0", text(settle, R.id.tv_phoneincome));
        assertEquals("已支付", text(settle, R.id.tv_states1));
        assertTrue(texts(settle).contains("项目奖励"));

        settle.findViewById(R.id.tv_select_yandm).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the month value is reduced by 1.
        picker.updateDate(last.getYear(), last.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After switching months only last month's unpaid 45 counts, which accounts for the unpaid
        // label and the missing project reward.
        waitUntil(() -> text(settle, R.id.tv_sum_income).equals("45.0"));
        assertEquals(String.format("%d年%02d月", last.getYear(), last.getMonthValue()), text(settle, R.id.tv_select_yandm));
        assertEquals("未支付", text(settle, R.id.tv_states1));
        assertFalse(texts(settle).contains("项目奖励"));

        settle.findViewById(R.id.ll_draw_case).performClick();
        Intent web = shadowOf(settle).getNextStartedActivity();
        assertEquals(UrlWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page address carries the doctor's key as userid.
        assertTrue(web.getStringExtra("data").contains("cashinfomanagement/infomanage.html?displaysharelink=f&userid=" + me.s("acskey")));
    }

    /** The Me tab opens the withdrawal web page; the native settings keep the ID number, the Alipay account and the bank card. */
    @Test
    public void payoutDetailsAreKept() {
        Row me = signInNewDoctor();
        Row bank = null;
        // Storage write permission is granted before the Me tab is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeActivity tab = Robolectric.buildActivity(MeActivity.class).setup().get();
        tab.findViewById(R.id.ll_txgl).performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(CommonTemplateActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("data").contains("hmylv2/cashinfomanagement/infomanage.html?displaysharelink=f&userid=" + me.s("acskey")));

        ActivityController<DrawalsActivity> c = Robolectric.buildActivity(DrawalsActivity.class).setup();
        DrawalsActivity drawals = c.get();
        // nothing set yet: saving is refused
        drawals.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());

        drawals.findViewById(R.id.rl_person_number).performClick();
        Activity id = follow(drawals);
        // An 8-character ID number is refused and the screen stays open; the 18-character one is
        // accepted.
        type(id, R.id.et_hospital_name, "11010519");
        id.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "请输入正确的身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(id.isFinishing());
        type(id, R.id.et_hospital_name, "11010519800101123X");
        id.findViewById(R.id.tv_right).performClick();
        waitUntil(id::isFinishing);
        returnResult(id, drawals);
        // Labels show the first three characters followed by ***.
        assertEquals("110***", text(drawals, R.id.tv_person_number));

        drawals.findViewById(R.id.tv_alipay_transfer).performClick();
        Activity ali = follow(drawals);
        type(ali, R.id.et_hospital_name, "zhang@example.com");
        ali.findViewById(R.id.tv_right).performClick();
        waitUntil(ali::isFinishing);
        returnResult(ali, drawals);
        assertEquals("zha***", text(drawals, R.id.tv_alipay_transfer));

        drawals.findViewById(R.id.tv_bank_transfer).performClick();
        Activity card = follow(drawals);
        card.findViewById(R.id.rl_bank).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView lv = banks.findViewById(R.id.lv_dialog);
        // Position 1 of the bank dialog list is the bank asserted next.
        lv.performItemClick(null, 1, 0);
        assertEquals("中国建设银行", text(card, R.id.tv_bank));
        card.findViewById(R.id.ll_province).performClick();
        Activity area = follow(card);
        ListView provinces = area.findViewById(R.id.lv_1), cities = area.findViewById(R.id.lv_2);
        waitUntil(() -> provinces.getAdapter().getCount() > 0);
        // The first province, then the first city, is picked once each list has loaded; the
        // province name later appears in the banks row.
        provinces.performItemClick(null, 0, 0);
        waitUntil(() -> cities.getAdapter().getCount() > 0);
        cities.performItemClick(null, 0, 0);
        returnResult(area, card);
        type(card, R.id.et_bank_info, "北京朝阳支行");
        type(card, R.id.et_card_number, "6217000012345678");
        card.findViewById(R.id.tv_right).performClick();
        waitUntil(card::isFinishing);

        // After resuming, the stored banks row holds each value entered, with status 1 and the
        // bank option selected.
        c.pause().resume();
        waitUntil(() -> "中国建设银行".equals(text(drawals, R.id.tv_bank_transfer)));
        bank = server.store().one("banks", "doctorid", me.s("acskey"));
        assertEquals("11010519800101123X", bank.s("idnumber"));
        assertEquals("zhang@example.com", bank.s("zhifubao"));
        assertEquals("6217000012345678", bank.s("cardno"));
        assertEquals("北京市", bank.s("provincename"));
        assertEquals("1", bank.s("status"));
        assertTrue(drawals.findViewById(R.id.ic_bank_transfer).isSelected());
        // Selecting the other payout row changes the stored status to 2. Saving then gives the
        // success toast and closes the screen.
        drawals.findViewById(R.id.ll_alipay_transfer).performClick();
        waitUntil(() -> server.store().one("banks", "doctorid", me.s("acskey")).is("status", "2"));
        settle();
        drawals.findViewById(R.id.tv_right).performClick();
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(drawals.isFinishing());
    }

    /** The reward payout method is chosen; Alipay and the top-up mobile are bound. */
    @Test
    public void rewardPayoutMethodIsChosen() {
        Row me = signInNewDoctor();
        // Seeded banks row with only the payment account and mobile set and status 1. The bank
        // label therefore reads as not yet bound even though the bank option is selected.
        Row bank = server.store().add("banks", Row.of("doctorid", me.s("acskey"), "idnumber", "", "banktype", "", "bankname", "",
                "cardno", "", "status", "1", "zhifubao", "old@example.com", "mobileno", "13700000000", "provinceid", "", "cityid", "",
                "provincename", "", "cityname", ""));
        ActivityController<CashwithdrawalActivity> c = Robolectric.buildActivity(CashwithdrawalActivity.class).setup();
        CashwithdrawalActivity cash = c.get();
        waitUntil(() -> "137***".equals(text(cash, R.id.tv_phone_recharge)) && "尚未绑定".equals(text(cash, R.id.tv_bank_transfer)));
        assertEquals("old***", text(cash, R.id.tv_alipay_transfer));
        assertTrue(cash.findViewById(R.id.ic_bank_transfer).isSelected());

        cash.findViewById(R.id.tv_phone_recharge).performClick();
        Activity phone = follow(cash);
        // The edit screen starts from the stored mobile before the new one is typed.
        waitUntil(() -> "13700000000".equals(text(phone, R.id.et_phonerechar)));
        type(phone, R.id.et_phonerechar, "13912345678");
        phone.findViewById(R.id.tv_right).performClick();
        waitUntil(phone::isFinishing);

        cash.findViewById(R.id.tv_alipay_transfer).performClick();
        Activity ali = follow(cash);
        waitUntil(() -> "old@example.com".equals(text(ali, R.id.et_alipay_account)));
        type(ali, R.id.et_alipay_account, "pay@example.com");
        ali.findViewById(R.id.tv_right).performClick();
        waitUntil(ali::isFinishing);
        c.pause().resume();
        waitUntil(() -> "139***".equals(text(cash, R.id.tv_phone_recharge)) && "pay***".equals(text(cash, R.id.tv_alipay_transfer)));
        assertTrue(cash.findViewById(R.id.ic_alipay_transfer).isSelected());

        // Choosing mobile top-up sets status 3, moves the selection to it and keeps the new
        // mobile.
        cash.findViewById(R.id.ll_phone_recharge).performClick();
        waitUntil(() -> bank.is("status", "3"));
        assertTrue(cash.findViewById(R.id.ic_phone_recharge).isSelected());
        assertFalse(cash.findViewById(R.id.ic_alipay_transfer).isSelected());
        assertEquals("13912345678", bank.s("mobileno"));

        cash.findViewById(R.id.tv_bank_transfer).performClick();
        Activity bind = follow(cash);
        assertTrue(bind instanceof BindBankCardActivity);
        waitUntil(() -> "13912345678".equals(bank.s("mobileno")) && bank.get("adddate") != null);
        bind.findViewById(R.id.tv_save).performClick();
        // Saving with nothing filled in is stopped by the ID number check.
        assertEquals("请输入持卡人身份证号", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.rl_bank).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        // Position 3 of the bank list is the bank later shown on the payout screen.
        banks.performItemClick(null, 3, 0);
        type(bind, R.id.et_idnumber, "110105198001011234");
        type(bind, R.id.et_bank_info, "上海徐汇支行");
        type(bind, R.id.et_card_number, "6225880012345678");
        bind.findViewById(R.id.tv_save).performClick();
        waitUntil(bind::isFinishing);
        returnResult(bind, cash);
        c.pause().resume();
        waitUntil(() -> "招商银行".equals(text(cash, R.id.tv_bank_transfer)));
        assertTrue(cash.findViewById(R.id.ic_bank_transfer).isSelected());
        assertEquals("6225880012345678", bank.s("cardno"));
        // Binding the card returns the status to 1 and leaves the mobile unchanged.
        assertEquals("1", bank.s("status"));
        assertEquals("13912345678", bank.s("mobileno"));
    }

    /** The doctor with a consult income of 12.3 and another income of 45.6 this month sees the month total 57.9. */
    @Test
    public void monthTotalOfDecimalIncomesIsExact() {
        Row me = signInNewDoctor();
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        income(me, "consult", "12.3", "电话咨询", "1", first);
        income(me, "other", "45.6", "其他收入", "1", first);

        PhoneConsultActivity tab = Robolectric.buildActivity(PhoneConsultActivity.class).setup().get();
        tab.findViewById(R.id.ll_income_settle).performClick();
        Activity settle = follow(tab);
        // Waiting on the phone line first makes sure the month's incomes have loaded before the
        // total is read.
        waitUntil(() -> text(settle, R.id.tv_phoneincome).equals("12.3"));
        // The month total must read exactly 57.9, the sum 12.3 + 45.6 with no extra digits.
        assertEquals("57.9", text(settle, R.id.tv_sum_income));
    }
}
