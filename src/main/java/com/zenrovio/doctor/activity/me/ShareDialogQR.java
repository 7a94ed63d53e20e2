package com.zenrovio.doctor.activity.me;

import com.zenrovio.doctor.model.QR2Model;
import com.zenrovio.doctor.utils.StrParseUtil;

import java.util.ArrayList;

/**
 * Shares the QR card of the tab shown on PrintCardActivity ("data" = the cards, "s" = the tab
 * index).
 */
public class ShareDialogQR extends ShareDialog {

    @Override
    @SuppressWarnings("unchecked")
    protected void initShare() {
        ArrayList<QR2Model> qrlist = (ArrayList<QR2Model>) getIntent().getSerializableExtra("data");
        QR2Model qr = qrlist.get(StrParseUtil.parseInt(getIntent().getStringExtra("s")));
        title = getNowUser().getUserrealname() + "医生的二维码名片";
        text = qr.getTabname();
        url = qr.getShareurl();
        imageUrl = qr.getSharethumbnail();
    }
}
