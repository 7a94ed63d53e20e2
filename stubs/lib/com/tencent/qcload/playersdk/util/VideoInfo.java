// Stand-in for the qcload player SDK: one video to play.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
    public enum VideoType { MP4, HLS }

    public VideoType type;
    public String url;
}
