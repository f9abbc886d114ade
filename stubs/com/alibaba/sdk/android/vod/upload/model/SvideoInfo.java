// Stand-in for the Aliyun VOD short-video upload SDK (a video cloud that can't be had): the video's title, description and category, taken and not kept by the local store.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(int cateId) {
    }
}
