// Stand-in for the EaseMob 2.x chat SDK: image message body.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File file) {
        super(file);
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }
}
