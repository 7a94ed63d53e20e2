/*
 * Seeds an unread customer-service message that carries an article. It then walks the doctor from
 * the message list into the service conversation, sends a text, and opens the article card. Each
 * step checks the screen text or the stub store. The article's acskey is tracked from the seeded
 * row through to the extra the article screen receives.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfoActivity;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerServiceTest extends PatientTestBase {

    /** From the message list the doctor opens his customer service, reads its article card and writes to it. */
    @Test
    public void doctorWritesToCustomerServiceAndOpensItsArticle() {
        signInOwnDoctor();
        String did = doctor.s("acskey");
        Row article = server.store().table("articles").get(0);
        // isread "0" keeps the seeded row unread, and the message list is then expected to show
        // the text "1".
        server.store().add("csmessages", Row.of("userid", did, "usertype", "0", "content", article.s("title"), "msgtype", "4",
                "knowledgeid", article.s("acskey"), "remark", "点击阅读全文", "bpicurl", "", "bpicsize", "", "isread", "0"));

        PatientMsgActivity messages = Robolectric.buildActivity(PatientMsgActivity.class).setup().get();
        settle();
        assertTrue(texts(messages).contains("1"));
        messages.findViewById(R.id.ll_doctor_tang).performClick();
        DoctorTangActivity service = (DoctorTangActivity) follow(messages);
        settle();
        assertTrue(texts(service).contains(article.s("title")));

        // Appending the doctor id makes the text unique, so both the store lookup and the screen
        // check match only this test's message.
        type(service, R.id.et_text, "提现什么时候到账" + did);
        service.findViewById(R.id.im_enter).performClick();
        settle();
        assertNotNull(server.store().one("csmessages", "userid", did, "usertype", "1", "content", "提现什么时候到账" + did));
        assertTrue(texts(service).contains("提现什么时候到账" + did));

        ListView talk = service.findViewById(R.id.lv_talk);
        // Each row view is built fresh from the adapter with no recycled view, and only rows whose
        // article card is visible get the click.
        for (int i = 0; i < talk.getAdapter().getCount(); i++) {
            View row = talk.getAdapter().getView(i, null, talk);
            if (row.findViewById(R.id.ll_article).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.ll_article).performClick();
            }
        }
        settle();
        KnowledgeInfoActivity opened = (KnowledgeInfoActivity) follow(service);
        assertEquals(article.s("acskey"), ((KnowledgeModel) opened.getIntent().getSerializableExtra("data")).getAcskey());
    }
}
