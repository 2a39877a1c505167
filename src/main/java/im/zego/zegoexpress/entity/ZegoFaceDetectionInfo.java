/*
 * Holds the image dimensions plus a list of face positions; the list is null until it is set.
 */
package im.zego.zegoexpress.entity;

import java.util.ArrayList;

/** The faces detected in one captured image. */
public class ZegoFaceDetectionInfo {
    public int imageWidth;
    public int imageHeight;
    public ArrayList<ZegoFacePositionInfo> facePositionList;
}
