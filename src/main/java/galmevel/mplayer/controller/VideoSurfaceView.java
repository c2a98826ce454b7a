package galmevel.mplayer.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import galmevel.base.BandWidth;
import galmevel.base.NewChannel;
import galmevel.base.util.Debug;
import galmevel.mplayer.base.Playable;
import galmevel.mplayer.base.VideoPlayer;
import galmevel.mplayer.config.DebugConfig;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * SurfaceView that draws decoded video frames and turns touches into playback actions. After
 * setVideoPlayer registers it, the player reports the frame size through onVideoRectChange, which
 * sizes an RGB_565 bitmap and recomputes displayRect for the current VideoMode. The player then
 * pushes pixels through onRefreshVideo, which copies them into that bitmap and draws it scaled
 * into displayRect. Touches pass through a GestureDetector to a VideoGestureListener whose
 * callbacks come back here: double taps pause or resume, horizontal slides are debounced into
 * seeks, and the events are passed on to an optional outer OnSlideListener. surfaceReady, toggled
 * by the holder callback, gates all drawing.
 */
public class VideoSurfaceView extends SurfaceView implements
		Playable.VideoRectChain, Playable.VideoRefreshChain,OnSlideListener {
	
	
    protected volatile VideoMode videoMode = VideoMode.FIT ; 
    protected int videoWidth;
    protected int videoHeight;
	protected ASurfaceCallback surfaceCallback;
    /**
     * Created in onFinishInflate; until then setVideoMode does nothing.
     */
    protected Rect displayRect;
    boolean surfaceReady;
    VideoPlayer videoPlayer;
    /**
     * Keeps the last frame so a mode change while paused can redraw it.
     */
    private Bitmap frameBitmap ; 
    
    /**
     * Delays seeks from horizontal slides; see onProgressChange.
     */
    private OffsetHandler offsetHandler = new OffsetHandler( this);
	private AHandler uiHandler;
	private VideoGestureListener gestureListener;
	private GestureDetector gestureDetector;
	/**
	 * Outer listener that receives gesture events after this view has handled them.
	 */
	OnSlideListener slideListener;
	View.OnClickListener clickListener;
	
	
	public VideoMode getVideoMode() {
		return videoMode;
	}
	
	
	public void setVideoPlayer( VideoPlayer videoPlayer ) {
		if ( videoPlayer == null ) {
			throw new IllegalArgumentException("VideoPlayer is null");
		}
		
		this.videoPlayer = videoPlayer;
		this.videoPlayer.setVideoRectChangeSuccessor(this);
		this.videoPlayer.setVideoRefreshSuccessor(this);
	}
	
	/**
	 * A null mode keeps the current one but still recomputes the rect. When the player is not
	 * playing, the stored frame is redrawn so the change shows at once.
	 */
	public void setVideoMode( VideoMode videoMode) {
		if ( this.displayRect == null ) {
			return ;
		}
		if ( videoMode != null ) {
			this.videoMode = videoMode;
		}
		switch( this.videoMode ) {
		case ORIGINAL:
			updateDisplayRect( this.videoWidth, this.videoHeight);
			if ( videoPlayer != null && ! videoPlayer.isPlaying() ) {
				drawFrame() ;
			}
			break;
		// FULL fills the view directly, so the bitmap is stretched to the view's aspect ratio; the
		// other modes go through updateDisplayRect.
		case FULL :
			this.displayRect.set( 0, 0, this.getWidth(), this.getHeight());
			if ( videoPlayer != null && ! videoPlayer.isPlaying() ) {
				drawFrame() ;
			}
			break;
		case FIT:
			updateDisplayRect( this.videoWidth, this.videoHeight);
			if ( videoPlayer != null && ! videoPlayer.isPlaying() ) {
				drawFrame() ;
			}
			break;
		case STRETCH:
			updateDisplayRect( this.videoWidth, this.videoHeight);
			if ( videoPlayer != null && ! videoPlayer.isPlaying() ) {
				drawFrame() ;
			}
			break;
		}
	}
	
	/**
	 * lockCanvas can fail or return null when the surface is unavailable, and the redraw is then
	 * skipped.
	 */
	private void drawFrame() {
		if ( !surfaceReady || frameBitmap == null ) {
    		return ;
    	}
    	Canvas canvas;
    	try {
	    	canvas = this.getHolder().lockCanvas();
			if ( canvas == null ) {
				return ;
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    		return ;
    	}
		// The black fill clears the bars around a displayRect smaller than the view.
		canvas.drawColor( Color.BLACK );
    	canvas.drawBitmap(frameBitmap, null, displayRect, null);
		getHolder().unlockCanvasAndPost(canvas);
	}
    
    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
	}
	
	public VideoSurfaceView(Context context, AttributeSet attrs ) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
	}
	
	public VideoSurfaceView(Context context ) {
		super(context);
		if (isInEditMode()) {
			return;
		}
	}

	@Override
	protected void onFinishInflate () {
		super.onFinishInflate();
		if ( isInEditMode() ) {
			return ;
		}
		// onFinishInflate runs after inflation, so these objects are created only for inflated
		// views.
		uiHandler = new AHandler( this);
		surfaceCallback = new ASurfaceCallback( this);
		if ( this.gestureListener == null ) {
			// The context is cast to Activity, so the view must live in an Activity.
			this.gestureListener = new VideoGestureListenerImpl( (Activity) getContext() , this );
			this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
		}
		this.getHolder().addCallback(this.surfaceCallback);
		// Width and height may still be zero before layout; the rect is recomputed when the video
		// size arrives or the surface changes.
		displayRect = new Rect( 0 , 0, this.getWidth() , this.getHeight());
		
	}
	
	/**
	 * Replaces the default listener; null also drops the detector.
	 */
	public void setVideoGestureListener(VideoGestureListener gestureListener ) {
		this.gestureListener = gestureListener;
		if ( this.gestureListener != null ) {
			this.gestureDetector = new GestureDetector( this.getContext() , gestureListener);
		}else {
			this.gestureDetector = null;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The player position is pushed to the listener before the detector dispatches this event.
		this.gestureListener.setCurrentTime( videoPlayer.getCurrentPosition() );
		boolean retval = this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Touch up resets the listener, so the next gesture reads volume and brightness
                // afresh and the progress count restarts at zero.
                gestureListener.reset();
                break;
        }
        return retval;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}
	
	/**
	 * This view ends the refresh chain and accepts no successor.
	 */
	@Override
	public void setVideoRefreshSuccessor(Playable.VideoRefreshChain successor) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns true only when a frame was drawn. The buffer must hold at least width*height*2 bytes
	 * to fill the RGB_565 bitmap.
	 */
	@Override
	public boolean onRefreshVideo(ByteBuffer pixel) {
		boolean retval = false;
		if (pixel == null||!surfaceReady||frameBitmap==null) {
			return retval  ;
		}
		Canvas canvas;
		try {
			canvas = getHolder().lockCanvas();
			if(canvas == null)return retval;
		} catch (Exception e) {
			e.printStackTrace();
			return retval;
		}
		// copyPixelsFromBuffer reads from the buffer's position, so the buffer is rewound first.
		pixel.rewind();
		frameBitmap.copyPixelsFromBuffer(pixel);
		canvas.drawColor( Color.BLACK );
		canvas.drawBitmap(frameBitmap, null, displayRect, null);
		this.getHolder().unlockCanvasAndPost(canvas);
		retval = true ;
		return retval;
	}

	@Override
	public void setVideoRectChangeSuccessor(Playable.VideoRectChain successor) {
		
	}
	
	/**
	 * Returns false and leaves the rect unchanged until the video size is known. FIT letterboxes
	 * by the smaller scale: for a 1080x1920 view and 1280x720 video, the scales are 0.84375 and
	 * 2.67, so startY = (int)(1920 - 607.5)/2 = 656, giving the rect (0,656,1080,1264).
	 */
	final boolean updateDisplayRect(int vWidth, int vHeight) {
		boolean retval = false ;
		if ( vWidth <= 0 || vHeight <= 0 ) {
			return retval;
		}
		int width = getWidth();
		int height = getHeight();
		switch ( this.videoMode ) {
		// Centres the video at native size; the offsets go negative when the video is larger than
		// the view.
		case ORIGINAL:
			int startX = (width-vWidth)/2;
			int startY = (height -vHeight)/2;
			this.displayRect.set( startX ,  startY ,startX + vWidth, startY + vHeight );
			retval = true ;
			break;
		case FULL:
			this.displayRect.set( 0 ,  0 ,width, height );
			retval = true ;
			break;
		case FIT:
			double div1 = (double)width/(double)vWidth;
			double div2 = (double)height/(double)vHeight;
			if ( div1 >= div2 ) {
				startX = (int)(width - (div2 * vWidth))/2;
				this.displayRect.set( startX , 0, width - startX, height );
			}else {
				startY = (int)(height - (div1* vHeight))/2;
				this.displayRect.set(0, startY, width, height - startY );
			}
			retval = true ;
			break;
		// STRETCH uses the larger scale, so the image overflows and is cropped. For the same
		// sizes, startX = (int)(1080 - 3413.3)/2 = -1166, giving the rect (-1166,0,2246,1920).
		case STRETCH:
			double div3 = (double)width/(double)vWidth;
			double div4 = (double)height/(double)vHeight;
			if ( div3 > div4 ) {
				startY = (int)(height -(div3*vHeight))/2;
				this.displayRect.set( 0 , startY , width, height - startY );
			}else {
				startX = (int)(width -(div4*vWidth))/2;
				this.displayRect.set( startX ,0 , width - startX, height );
			}
			retval = true ;
			break;
		}
		return retval ;
	}

	/**
	 * Non-positive sizes are ignored. The bitmap is replaced, and the old one recycled, only when
	 * the size differs.
	 */
	@Override
	public boolean onVideoRectChange(int width, int height) {
		boolean retval = false ;
		if ( width > 0 && height > 0) {
			if ( this.frameBitmap == null ) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}else if ( this.frameBitmap.getWidth() != width || this.frameBitmap.getHeight() != height) {
				this.frameBitmap.recycle();
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}
			this.videoWidth = width;
			this.videoHeight = height;
			retval = updateDisplayRect( width, height);
		}
		return retval ;
	}

	public void setOnSlideListener(OnSlideListener slideListener) {
		this.slideListener  = slideListener;
	}


	@Override
	public void onClick() {
		if ( this.clickListener != null ) {
			this.clickListener.onClick( this);
		}
		if ( this.slideListener != null ) {
			this.slideListener.onClick();
		}
	}
	
	
	/**
	 * Only channel types 70, 80, 81 and 82 toggle playback; for other types the play flag is
	 * forwarded unchanged. Nothing is forwarded when there is no channel.
	 */
	@Override
	public void onDoubleClick(boolean play) {
		NewChannel channel = this.videoPlayer.getChannel() ;
		if ( channel != null ) {
			switch(channel.getType()) {
			case 70:
			case 80:
			case 81:
			case 82:
				switch( this.videoPlayer.getStatus() ) {
				case PAUSED:
					// start takes a percentage of the duration: position 30000 of duration 120000
					// gives 25. A negative position or a duration of 0 or -1 restarts at 0.
					int currentPosition = videoPlayer.getCurrentPosition();
					int duration = videoPlayer.getDuration();
					int pos = 0;
					if ( currentPosition >= 0 && ( duration != 0 && duration != -1 )) {
						pos = currentPosition*100/duration;
					}
					videoPlayer.start(pos);
					play = true ;
					break;
				case PLAYING:
					play = false ;
					videoPlayer.pause() ;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			if ( this.slideListener != null ) {
				this.slideListener.onDoubleClick(play);
			}
		}
	}

	/**
	 * Only channel types 80 to 82 seek. The outer listener hears each step at once, while the seek
	 * is debounced.
	 */
	@Override
	public void onProgressChange(int offest) {
		NewChannel channel = this.videoPlayer.getChannel() ;
		if ( channel != null ) {
			switch(channel.getType()) {
			case 80:
			case 81:
			case 82:
				if ( this.slideListener != null ) {
					this.slideListener.onProgressChange(offest);
				}
				// Each new offset cancels the pending message and reschedules it 200 ms later, so
				// only the latest offset is sought once the slide pauses.
				this.offsetHandler.removeMessages( 1 );
				Message msg = this.offsetHandler.obtainMessage( 1 );
				msg.arg1 = offest ;
				this.offsetHandler.sendMessageDelayed(msg, 200);
				break;
			default:
				break;
			}
			
			Debug.d("progress offset:"+ offest );
			
		}
	}
	

	@Override
	public void onVolumeChange(float volume) {
		if ( this.slideListener != null ) {
			this.slideListener.onVolumeChange( volume);
		}
	}

	@Override
	public void onBrightnessChange(float brightness) {
		if ( this.slideListener != null ) {
			this.slideListener.onBrightnessChange(brightness);
		}
	}


	@Override
	public void onVideoModeChange(VideoMode mode) {
		if ( this.slideListener != null ) {
			this.slideListener.onVideoModeChange(mode);
		}
	}


	@Override
	public void onVideoBandWidthChange(BandWidth.VideoDefinition def,
			long bandwith) {
		if ( this.slideListener != null ) {
			this.slideListener.onVideoBandWidthChange(def, bandwith);
		}
	}

	/**
	 * How the frame is mapped into the view; see updateDisplayRect.
	 */
	public enum VideoMode { ORIGINAL , FIT , FULL , STRETCH }

	/**
	 * The weak reference lets the view be collected while messages are still queued.
	 */
	static class AHandler extends Handler {

		private WeakReference<VideoSurfaceView> viewRef;

		public AHandler(VideoSurfaceView mVideoView) {
			this.viewRef = new WeakReference<VideoSurfaceView>(mVideoView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VideoSurfaceView mVideoSurfaceView = viewRef.get();
			if (mVideoSurfaceView == null) {
				return;
			}
			switch (msg.what) {

			}

		}
	}

	static class ASurfaceCallback implements SurfaceHolder.Callback {
		
		final VideoSurfaceView surfaceView;
		
		private ASurfaceCallback(VideoSurfaceView surfaceView) {
			this.surfaceView = surfaceView;
		}

		/**
		 * Drawing methods check this flag, so no canvas is locked after the surface is gone.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			this.surfaceView.surfaceReady = false;
		}

		public void surfaceCreated(SurfaceHolder holder) {
			if ( DebugConfig.DEBUG ) {
				Log.v( "VideoSurfaceView", "surfaceCreated()");
			}
			this.surfaceView.surfaceReady = true;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Recomputes the rect for the new surface size; this does nothing until the video size
			// is known.
			surfaceView.updateDisplayRect( surfaceView.videoWidth, surfaceView.videoHeight);
			if ( DebugConfig.DEBUG ) {
				Log.v( "VideoSurfaceView", "surfaceChanged()"+ " width:"+width+" height:"+height);
			}
		}
	}

	/**
	 * Passes the step count from onProgressChange unchanged to the player's seek.
	 */
	static class OffsetHandler extends Handler {

		private final WeakReference<VideoSurfaceView> viewRef;

		public OffsetHandler(VideoSurfaceView mVideoView) {
			this.viewRef = new WeakReference<VideoSurfaceView>(mVideoView);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoSurfaceView view = viewRef.get();
			if ( view != null) {
				if ( view.videoPlayer != null ) {
					view.videoPlayer.seek(msg.arg1);
				}
			}
		}

		
	}
}
