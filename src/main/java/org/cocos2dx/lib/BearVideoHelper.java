/*
 * Lets static callers create, place, start, pause, resume and remove BearVideoView overlays inside
 * one FrameLayout, addressed by tag. Each static request is packed into a Message and posted to a
 * VideoHandler. The handler runs the matching private method on the Looper of the thread that
 * constructed the helper, so the view work happens there rather than on the caller's thread. A
 * helper must be built before any request, because its constructor sets the static handler that
 * every request uses. Frame size and default source are static settings, read when a create
 * message is handled.
 */
package org.cocos2dx.lib;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class BearVideoHelper
{    
    /**
     * Message codes are numbered one after another from 0, and handleMessage dispatches on them.
     */
    private static final int VideoTaskCreate = 0;  
    private static final int VideoTaskRemove = VideoTaskCreate + 1;  
    private static final int VideoTaskSetPosition = VideoTaskRemove + 1;  
    private static final int VideoTaskStart = VideoTaskSetPosition + 1;  
    private static final int VideoTaskResume = VideoTaskStart + 1;  
    private static final int VideoTaskPause = VideoTaskResume + 1; 
    
    /**
     * Next tag to hand out. It grows by one per createVideo call and is never reused, even after
     * removal.
     */
    private static int videoTag = 0;
    
    /**
     * Static so the static request methods can reach it. Each new helper replaces it, so only the
     * newest helper receives requests.
     */
    static VideoHandler mVideoHandler = null;
    
    private static  int mFrameWidth = 0;
    private static  int mFrameHeight = 0;
    private static String mDefaultSource = "";
    private FrameLayout mFrameLayout = null;
    private Cocos2dxActivity mActivity = null;
    
    /**
     * Live views by tag: added on create and dropped on remove.
     */
    private SparseArray<BearVideoView> mVideoViews = null;
    
	public BearVideoHelper(Cocos2dxActivity activity, FrameLayout fl)
    {
        mFrameLayout = fl;
        
        mActivity = activity;
        
        mVideoViews = new SparseArray<BearVideoView>();
        
        mVideoHandler = new VideoHandler(this);
    }
	
	 /**
	  * Returns the tag at once, before the view exists; the first call returns 0 and the next
	  * returns 1. Requests sent afterward from the same thread queue behind the create message on
	  * the same handler, so they find the view.
	  */
	 public static int createVideo()
	 {
	 	Message msg = new Message();  
        msg.what = VideoTaskCreate; 
        msg.arg1 = videoTag;
        mVideoHandler.sendMessage(msg);  	        
        return videoTag++;
	 }
	
	 public static int createVideo(int width, int height)
	 {
		 // The size is stored statically, so it also applies to every later createVideo() call
		 // until it is changed.
		 setVideoFrameSize(width, height);
	     return createVideo();
	 }
	
	 public static void removeVideo(int tag)
	 {
		 Message msg = new Message();  
	     msg.what = VideoTaskRemove; 
	     msg.arg1 = tag;
	     mVideoHandler.sendMessage(msg);  
	 }
	 
	 /**
	  * Read when the create message is handled, not when createVideo is called, so a change made
	  * in between applies to that view.
	  */
	 public static void setVideoSourceData(String path)
	 {
		 mDefaultSource = path;
	 }
	 
	 public static void startVideo(int tag, String source)
	 {	    
	        Message msg = new Message();  
	        msg.what = VideoTaskStart; 
	        msg.arg1 = tag;
	        msg.obj = source;
	        mVideoHandler.sendMessage(msg); 
	 }
	 
    /**
     * Coordinates are in pixels of the parent layout and are applied with setX and setY.
     */
    public static void setViewPosition(int tag, int left, int top)   
    {  
    	Message msg = new Message();  
        msg.what = VideoTaskSetPosition; 
        msg.arg1 = tag;  
        msg.obj = new Point(left, top);  
        mVideoHandler.sendMessage(msg);  
    }  
    
    public static void setVideoFrameSize(int width, int height)
	 {
		 mFrameWidth = width;
		 mFrameHeight = height;
	 }
	 
	/**
	 * Resume and pause carry no tag and act on every live view.
	 */
	public static void resumeVideo()
	 {	    
	        Message msg = new Message();  
	        msg.what = VideoTaskResume;  
	        mVideoHandler.sendMessage(msg); 
	 }

	public static void pauseVideo()
	 {
	 	Message msg = new Message();  
        msg.what = VideoTaskPause;  
        mVideoHandler.sendMessage(msg);  	       
	 }
	
    static class VideoHandler extends Handler  {
    	  
    	/**
    	 * Held weakly, so the static handler field does not by itself keep the helper reachable.
    	 */
    	WeakReference<BearVideoHelper> mReference;  
    	
        VideoHandler(BearVideoHelper videoH) {  
            mReference = new WeakReference<BearVideoHelper>(videoH);
        }    
        
        @Override  
        public void handleMessage(Message msg){
        	switch (msg.what) {  
                case VideoTaskCreate: {  
                	BearVideoHelper videoH = mReference.get();
                	videoH._createVideoView(msg.arg1);
                 	break;
                }
                case VideoTaskRemove: {  
                	BearVideoHelper videoH = mReference.get();
                	videoH._removeVideoView(msg.arg1);
                    break;  
                }  
          
                case VideoTaskSetPosition: {  
                	BearVideoHelper videoH = mReference.get(); 
                	videoH._setVideoPosition(msg.arg1, (Point) msg.obj);
                    break;  
                }  
                
                case VideoTaskStart: {  
                	BearVideoHelper videoH = mReference.get();
                	videoH._startVideo(msg.arg1, (String) msg.obj);
                    break;  
                }   
                
                case VideoTaskResume: {  
                	BearVideoHelper videoH = mReference.get(); 
                	videoH._resume();
                    break;  
                } 
            
                case VideoTaskPause: {  
                	BearVideoHelper videoH = mReference.get();   
                	videoH._pause();
                    break;  
                }   
                
                default:
                    break;
        	 }       
        }  	    
    }
    
    /**
     * Builds the view with the current default source, records it under the tag and adds it to the
     * layout. Only when both stored sizes are 0 does the view wrap its content. Otherwise, for
     * example at 640 by 360, the view gets fixed 640x360 centered layout params and the same video
     * dimension.
     */
    private void _createVideoView(int videoTag)
    {
    	 BearVideoView videoView = new BearVideoView(mActivity, mDefaultSource, false);       
    	 mVideoViews.put(videoTag, videoView);

    	 if(mFrameWidth == 0 && mFrameHeight == 0)
    	 {
    		 videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         }
    	 else
    	 {
    		 FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFrameWidth, mFrameHeight, Gravity.CENTER);
    		 videoView.setVideoDimension(mFrameWidth, mFrameHeight);
    		 videoView.setLayoutParams(layoutParams);
    	 }
    	                
         mFrameLayout.addView(videoView);
    }
    
    private void _removeVideoView(int videoTag)
    {
    	 // Unknown tags are ignored. For a known tag, the player is stopped and released before
    	 // the view leaves the map and the layout.
    	 BearVideoView videoView = mVideoViews.get(videoTag);
    	 if(videoView != null)
    	 {
    		 videoView.stopVideo();
    		 mVideoViews.remove(videoTag);
    		 
    		 mFrameLayout.removeView(videoView);
    	 }
    }
    
    private void _startVideo(int videoTag, String source)
    {
    	 // Does nothing for a tag with no live view. Otherwise the view releases its player and
    	 // builds a new one for this source.
    	 BearVideoView videoView = mVideoViews.get(videoTag);
    	 if(videoView != null)
    	 {
    		 videoView.startVideo(source);	    		 
    	 }
    }
    
    private void _setVideoPosition(int videoTag, Point position)
    {
	   	 BearVideoView videoView = mVideoViews.get(videoTag);
	   	 if(videoView != null)
	   	 {
	   		videoView.setX(position.x);
	   		videoView.setY(position.y);
	   	 }
    }
    
    private void _resume()
    {
        // Walks the sparse array by index, because tags need not be contiguous after removals.
        for(int i = 0; i < mVideoViews.size(); ++i)
        {
        	BearVideoView videoView = mVideoViews.valueAt(i);
        	if(videoView != null)
        	{
        		videoView.onResume();
        	}
        }    
    }
    
    private void _pause()
    {
        for(int i = 0; i < mVideoViews.size(); ++i)
        {
        	BearVideoView videoView = mVideoViews.valueAt(i);
        	if(videoView != null)
        	{
        		videoView.onPause();
        	}
        }    
    }
        
}
