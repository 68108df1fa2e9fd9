package com.raltavik.bowdabra.imageupload;

/**
 * One picked video: an UploadInfo of type "video".
 */
public class VideoInfo extends UploadInfo {
}
