/*
 * Turns an upload-result response in XML into a CloudDiskUploadResult by walking pull-parser
 * events. The result is created at the start of the document, and the text of each recognised tag
 * is copied straight into its field. Only the result status can stop the walk early.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 云盘文件上传结果解析器
 */
public class CloudDiskUploadParser {
    /**
     * Returns null when result carries a nonzero code. A parse exception is printed and null is
     * returned. Tags are matched by name wherever they appear.
     */
    public static CloudDiskUploadResult parseUploadResult(String resutlStr) {
        CloudDiskUploadResult cloudDiskUploadResult = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(resutlStr.getBytes("UTF-8"));
            final XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(bais, "UTF-8");
            int evtType = pullParser.getEventType();

            // Names are matched with equals, so case counts; "contentId" instead of "contentID"
            // would be skipped.
            final String RESULT_NODE = "result";
            final String CONTENT_ID = "contentID";
            final String TASK_ID = "uploadTaskID";
            final String REDIRECTION_URL = "redirectionUrl";
            final String CONTENT_NAME = "contentName";
            final String IS_NEED_UPLOAD = "isNeedUpload";
            final String FILE_ETAG = "fileEtag";
            final String VERSION = "fileVersion";

            while (evtType != XmlPullParser.END_DOCUMENT) {
                // There is no default branch: end tags, text and other events fall through without
                // action.
                switch (evtType) {

                    case XmlPullParser.START_DOCUMENT :
                        cloudDiskUploadResult = new CloudDiskUploadResult();
                        break;
                    case XmlPullParser.START_TAG :
                        final String tagName = pullParser.getName();

                        if (tagName.equals(RESULT_NODE)) {
                            // Takes the first attribute whatever its name; a result tag without
                            // attributes throws and ends in null through the catch.
                            String result = pullParser.getAttributeValue(0);
                            // Fields read before a failing result tag are dropped along with the
                            // object.
                            if (!result.equals("0")) {
                                PrinofenLog.logError("CloudDisk", "failed, code = " + result);
                                return null;
                            }
                        } else if (tagName.equals(CONTENT_ID)) {
                            // Fields are written directly rather than through setters, and every
                            // value stays a raw string.
                            cloudDiskUploadResult.contentId = pullParser.nextText();
                        } else if (tagName.equals(TASK_ID)) {
                            cloudDiskUploadResult.taskId = pullParser.nextText();
                        } else if (tagName.equals(REDIRECTION_URL)) {
                            cloudDiskUploadResult.uploadUrl = pullParser.nextText();
                        } else if (tagName.equals(CONTENT_NAME)) {
                            cloudDiskUploadResult.fileName = pullParser.nextText();
                        } else if (tagName.equals(IS_NEED_UPLOAD)) {
                            // Kept as the raw text, so callers compare strings rather than a
                            // boolean.
                            cloudDiskUploadResult.uploadFlag = pullParser.nextText();
                        } else if (tagName.equals(FILE_ETAG)) {
                            cloudDiskUploadResult.fileEtag = pullParser.nextText();
                        } else if (tagName.equals(VERSION)) {
                            cloudDiskUploadResult.fileVersion = pullParser.nextText();
                        }
                        break;
                }
                // nextText has left the parser on the element's end tag, and this call advances
                // past it.
                evtType = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cloudDiskUploadResult;
    }
}
