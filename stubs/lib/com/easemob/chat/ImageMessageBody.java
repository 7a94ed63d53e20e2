// Stand-in for the EaseMob 2.x chat SDK: image message body.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    private boolean sendOriginalImage;

    public ImageMessageBody(File file) {
        super(file);
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }
}
