/*
 * Callback that hands back the error code and the IDs of the users in view as strings.
 */
package im.zego.zegoexpress.callback;

import java.util.ArrayList;

/** Result of a request for the users in view. */
public interface IZegoRangeSceneGetUserListInViewCallback {
    void onGetUserListInViewCallback(int errorCode, ArrayList<String> userList);
}
