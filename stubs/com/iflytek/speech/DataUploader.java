package com.iflytek.speech;

/**
 * Stand-in for the iFlytek speech SDK's uploader of key words. The app keeps a field of this type
 * but uploads nothing, so it has no members.
 */
public class DataUploader {
}
