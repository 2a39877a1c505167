/*
 * Wraps native voice changer instances in Java objects. Each instance is identified by an index
 * the JNI layer returns, and the object's methods pass that index to native calls. A static
 * concurrent map links each live instance to its index and its event handler. The JNI callback
 * class scans this map by index to find which handler to notify. An instance is live from
 * createAIVoiceChanger until destroyAIVoiceChanger or destroyAllAIVoiceChangerInstance removes it
 * from the map and destroys the native side.
 */
package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoAIVoiceChanger;
import im.zego.zegoexpress.callback.IZegoAIVoiceChangerEventHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoAIVoiceChangerInternalImpl extends ZegoAIVoiceChanger {

    public static Handler mUIHandler = new Handler(Looper.getMainLooper());
    public static ConcurrentHashMap<ZegoAIVoiceChanger,IndexAndHandler> aiVoiceChangerToIndexAndHandler = new ConcurrentHashMap<>();
    private int index;
    /**
     * This is the map value. eventHandler starts as null and is set only through setEventHandler.
     */
    public static class IndexAndHandler{
        public int index;
        public IZegoAIVoiceChangerEventHandler eventHandler;
        public IndexAndHandler(int index) {
            this.index = index;
        }
    }
    public ZegoAIVoiceChangerInternalImpl(int index){
        this.index = index;
    }

    /**
     * A negative native index means creation failed, so null is returned and nothing is
     * registered.
     */
    public static ZegoAIVoiceChanger createAIVoiceChanger(){
        int index = ZegoAIVoiceChangerJniAPI.createAIVoiceChangerJni();
        if(index >= 0){
            ZegoAIVoiceChanger aiVoiceChanger = new ZegoAIVoiceChangerInternalImpl(index);
            IndexAndHandler indexAndHandler = new IndexAndHandler(index);
            aiVoiceChangerToIndexAndHandler.put(aiVoiceChanger,indexAndHandler);
            return aiVoiceChanger;
        }
        return null;
    }

    /**
     * Entries are matched by reference, not by equals. An instance that is not in the map,
     * including one already destroyed, is ignored. The handler is cleared before the native
     * destroy, so a callback that finds the entry in the meantime posts nothing.
     */
    public static void destroyAIVoiceChanger(ZegoAIVoiceChanger aiVoiceChanger){
        Iterator iterator = aiVoiceChangerToIndexAndHandler.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<ZegoAIVoiceChanger,IndexAndHandler> entry= (Map.Entry<ZegoAIVoiceChanger, IndexAndHandler>) iterator.next();
            if(entry.getKey() == aiVoiceChanger){
                entry.getValue().eventHandler = null;
                ZegoAIVoiceChangerJniAPI.destroyAIVoiceChangerJni(entry.getValue().index);
                iterator.remove();
                break;
            }
        }
    }

    /**
     * ConcurrentHashMap allows removal through its iterator during iteration, so entries added
     * concurrently may or may not be visited.
     */
    public static void destroyAllAIVoiceChangerInstance(){
        Iterator iterator = aiVoiceChangerToIndexAndHandler.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<ZegoAIVoiceChanger,IndexAndHandler> entry = (Map.Entry<ZegoAIVoiceChanger, IndexAndHandler>) iterator.next();
            entry.getValue().eventHandler = null;
            ZegoAIVoiceChangerJniAPI.destroyAIVoiceChangerJni(entry.getValue().index);
            iterator.remove();
        }
    }

    public static boolean isAIVoiceChangerSupported(){
        return ZegoAIVoiceChangerJniAPI.isAIVoiceChangerSupportedJni();
    }

    @Override
    public int getIndex(){
        return this.index;
    }
    @Override
    public void getSpeakerList(){
        ZegoAIVoiceChangerJniAPI.getSpeakerListJni(this.index);
    }
    @Override
    public void initEngine(){
        ZegoAIVoiceChangerJniAPI.initEngineJni(this.index);
    }
    @Override
    public void setEventHandler(IZegoAIVoiceChangerEventHandler eventHandler){
        // The handler is stored in the map entry, not on this object. After this instance is
        // destroyed, setting a handler has no effect.
        IndexAndHandler indexAndHandler = aiVoiceChangerToIndexAndHandler.get(this);
        if(indexAndHandler != null){
            indexAndHandler.eventHandler = eventHandler;
        }
    }
    @Override
    public void setSpeaker(int speakerID){
        ZegoAIVoiceChangerJniAPI.setSpeakerJni(this.index,speakerID);
    }
    @Override
    public void update(){
        ZegoAIVoiceChangerJniAPI.updateJni(this.index);
    }

}
