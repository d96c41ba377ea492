/*
 * Page reference with a url string (member 1) and a title string (member 2), used as a member of
 * CheckUserVoipStatusV5RspArgs; the url is kept as text and not checked here.
 */
package cn.com.prinofen.protobuf.voip;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

public class WebPage extends ProtoEntity {
    @ProtoMember(1)
    private String url;
    @ProtoMember(2)
    private String title;

    public String toString() {
        return "WebPage [url=" + url + ", title=" + title + "]";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
