/*
 * Render target whose view is typed as Object, so any view kind compiles, plus a view mode, a
 * background colour and an alpha flag.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

/** View a media player renders into. */
public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode;
    public int backgroundColor;
    public boolean alphaBlend;
}
