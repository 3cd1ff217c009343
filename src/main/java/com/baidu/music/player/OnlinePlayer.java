/*
 * Streams one online song at a time through AudioPlayer, fetching its playback link on a
 * background thread and optionally playing audio ads before it. A caller sets a song id and
 * bitrate with setDataSource, then calls start(): from INITED this moves to BUFFING and launches
 * GetUrlThread, whose result is handled on the PlayHandler looper, turned into a p2p URI (possibly
 * wrapped with ad entries) and prepared asynchronously. AudioPlayer callbacks then move mStatus
 * through PLAYING, PAUSE, COMPLETED or ERROR and are relayed to the StreamPlayer listeners the
 * caller registered. Link-fetch and source-setup errors are posted as ACTION_ERROR messages to
 * PlayHandler, which also polls buffering progress every 500 ms. mStatus, mIsPrepared,
 * mWillAdPlay, mIsBlocked and mIsSeeking together decide which calls take effect, and reset()
 * returns the player to INITED.
 */
package com.baidu.music.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.java.HashMap;
import com.baidu.music.log.BaiduMTJ;
import com.baidu.music.log.LogHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.AdMaterial;
import com.baidu.music.model.AdTactics;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.AdvertiseMentManager;
import com.baidu.music.onlinedata.MusicManager;
import com.baidu.music.util.AppPkgUtils;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.music.util.Util;
import com.baidu.util.advertisement.AdvertiseMent;
import com.baidu.util.advertisement.AdvertiseMentMulti;
import com.baidu.util.advertisement.AdvertiseMentMultiListInfo;
import com.baidu.util.advertisement.AdvertiseMentPolicy;
import com.baidu.util.advertisement.Anchor;
import com.baidu.util.audiocore.AudioPlayer;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;

import org.apache.http.HttpHost;

public class OnlinePlayer {

	/**
	 * Compared against mBitrate in getMusic: "flac" makes the link fetch return null, "2000"
	 * selects the lossless-experience lookup.
	 */
	protected static final String DEFAULT_LISTEN_BITRATE = "128";
    protected static final String DEFAULT_LOSSLESS_BITRATE = "flac";
    protected static final String LOSSLESS_DOWNLOAD_EXPERIENCE = "2000";
    
	protected AudioPlayer mAudioPlayer;
	
	private MusicFile mMusicFile = null;
	
	/**
	 * Identifies the latest link fetch; a fetch result is applied only while this still points at
	 * its own thread, so replacing or clearing it cancels older results. It is volatile because it
	 * is written on the caller's thread and read inside the posted result runnable.
	 */
	private volatile GetUrlThread mGetUrlThread = null;
	
	/**
	 * What codes handled by PlayHandler; ACTION_LOG_END_GETURL has no case there and falls to
	 * default.
	 */
	private static final int ACTION_LOG_END_GETURL = 0;
	private static final int ACTION_REFRESH_PROGRESS = 1;
	private static final int ACTION_ERROR = 2;
    private static final int ACTION_ADVERTISEMENT_PLAY_STATUS = 3;

    public static final int ERROR_INTERNAL = -101;
    
    
    /**
     * Player state values held in mStatus; start() acts only in INITED, PAUSE or PLAYING, and
     * ERROR blocks it until reset() moves the state back to INITED.
     */
    public static final int STATUS_UNINITED = 0;
    public static final int STATUS_BUFFING = 1;
    public static final int STATUS_INITED = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_RELEASE = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_COMPLETED = 7;
    public static final int STATUS_WAITING = 8;

    
	/**
	 * 是否在seek
	 */
    boolean mIsSeeking = false;
    
    /**
     * Set only by prepareToStart and cleared by reset(); most control calls do nothing while this
     * is false unless an ad is pending (mWillAdPlay).
     */
    protected boolean mIsPrepared = false;
    
    private static final String TAG = "AACOnlinePayer";
    
    private String mShowLink = "";
    private boolean isShowLink = false;
    /**
     * 时间戳，发送MTJ后置为-1
     */
    private long timeStamp = -1;
    /**
     * 歌曲ID
     */
    protected String mSongId = "";
    /**
     * 播放码率
     */
    protected String mBitrate = "";
    
    /**
     * 歌曲对象
     */
    protected Music mSong;
    
    /**
     * Written from the caller's thread, the handler and AudioPlayer callbacks without locking, so
     * it is a plain status flag rather than a synchronised state.
     */
    protected int mStatus = STATUS_UNINITED;
    protected int mErrorCode;
    /**
     * Last known position in ms; while a seek is in progress getCurrentPosition returns this
     * target instead of asking the player.
     */
    private int mLastPos = 0;
    Context mContext;

    protected StreamPlayer.OnBlockListener mOnBlockListener;
    protected StreamPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected StreamPlayer.OnCompletionListener mOnCompletionListener;
    protected StreamPlayer.OnErrorListener mOnErrorListener;
    protected StreamPlayer.OnPlayStateChangedListener mOnPlayStateChangedListener;
    protected StreamPlayer.OnPreparedListener mOnPreparedListener;
    protected StreamPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    protected StreamPlayer.OnStartPlayListener mOnStartPlayListener;
    protected StreamPlayer.OnPlayInfoChangedListener mPlayInfoChangedListener;
    protected StreamPlayer.OnShowLinkListener mShowLinkListener;
    
    /**
     * mHandler is created before initPlayer so the callbacks registered there can post to it; the
     * handler and AudioPlayer share the given looper.
     */
    public OnlinePlayer(final Context context, final Looper looper) {
    	mContext = context;
    	mHandler = new PlayHandler(looper);
    	mAudioPlayer = new AudioPlayer(looper);
    	initPlayer();
    }
    
    /**
     * The AudioPlayer listener fields are instance initialisers, so they are already assigned when
     * the constructor body calls this method and registers them.
     */
    private void initPlayer() {
       	LogUtil.v(TAG, "initPlayer");
       	mStatus = STATUS_UNINITED;
        
        AudioPlayer.setLongLifeContext(mContext);
           
        // Sets up the p2p environment with the configured cache path and the version-derived pid;
        // mobile-data p2p and fade in/out are turned off before the listeners are wired.
        AudioPlayer.initP2pEnvironment(Configuration.getInstance(mContext).getCachePath(), 600, getPid(), 0xFFFF);
        AudioPlayer.enableMobileDataP2P(false);
        mAudioPlayer.enableFadeInFadeOut(false);
        mAudioPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mAudioPlayer.setOnPreparedListener(mPreparedListener);
        mAudioPlayer.setOnCompletionListener(mCompletionListener);
        mAudioPlayer.setOnInfoListener(mInfoListener);
        mAudioPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mAudioPlayer.setOnErrorListener(mErrorListener);
        mAudioPlayer.setOnAdvertiseMentPlayStatusListener(mOnAdvertiseMentPlayStatusListener);
        mStatus = STATUS_INITED;
    }

    /**
     * 由版本号生成p2p使用的pid
     */
    private int getPid() {
        // Packs the app version into one int as 0x0A in the top byte, thousands in byte 2,
        // hundreds in byte 1 and tens in byte 0. Example: versionCode 5230 gives ver 5<<16,
        // serviceId 2<<8, uiId 3, so the pid is 0x0A050203; the units digit is dropped.
        int versionCode = AppPkgUtils.getVersionCode(mContext);
        int appId = 0xA << 24;
        int ver = (versionCode / 1000) << 16;
        int serviceId = (versionCode % 1000 / 100) << 8;
        int uiId = versionCode % 100 / 10;
        return appId | ver | serviceId | uiId;
    }

    protected int getAudioSessionId() {
        LogUtil.d(TAG, "getAudioSessionId()");
        return mAudioPlayer.getAudioSessionId();
    }

    protected void setAudioSessionId(int sessionId) {
        LogUtil.d(TAG, "setAudioSessionId(), sessionId: " + sessionId);
        mAudioPlayer.setAudioSessionId(sessionId);
    }

    protected boolean isPrepared() {
        return mIsPrepared;
    }

    protected void prepareAsync() {
        LogUtil.d(TAG, "prepareAsync()");
        mAudioPlayer.prepareAsync();
    }

    protected void setOnBufferingUpdateListener(StreamPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    protected void setOnCompletionListener(StreamPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    protected void setOnErrorListener(StreamPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    protected void setOnPreparedListener(StreamPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    protected void setOnSeekCompleteListener(StreamPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    protected void setOnStartPlayListener(StreamPlayer.OnStartPlayListener listener) {
        mOnStartPlayListener = listener;
    }

    protected void setOnBlockListener(StreamPlayer.OnBlockListener listener) {
        mOnBlockListener = listener;
    }

    protected void setPlayInfoChangedListener(StreamPlayer.OnPlayInfoChangedListener listener) {
        mPlayInfoChangedListener = listener;
    }

    protected void setOnPlayStateChangedListener(StreamPlayer.OnPlayStateChangedListener listener) {
        mOnPlayStateChangedListener = listener;
    }

    protected void setOnShowLinkListener(StreamPlayer.OnShowLinkListener listener) {
        mShowLinkListener = listener;
    }

    protected void setVolume(int volume) {
        LogUtil.d(TAG, "setVolume(), volume: " + volume);
        mAudioPlayer.setVolume(volume, volume);
    }

    protected void setVolume(float leftVolume, float rightVolume) {
        LogUtil.d(TAG, "setVolume(), leftvolume: " + leftVolume + ";rightVolume" + rightVolume);
        mAudioPlayer.setVolume(leftVolume, rightVolume);
    }

    protected void setWakeMode(Context context, int mode) {
        LogUtil.d(TAG, "setWakeMode()");
        mAudioPlayer.setWakeMode(context, mode);
    }

    protected void notifyBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(percent);
        }
    }

    protected void notifyError(int errorCode) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(errorCode);
        }
    }

    protected void notifyPlayCompleted() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    protected void notifySeekCompleted() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
    }

    protected void notifyStartPlay() {
        if (mOnStartPlayListener != null) {
            mOnStartPlayListener.onStartPlay(mSong);
        }
    }

    protected void notifyPlayStateChanged() {
        if (mOnPlayStateChangedListener != null) {
            mOnPlayStateChangedListener.onPlayStateChanged();
        }
    }

    /**
     * Marks the player as ERROR and reports whatever mErrorCode currently holds.
     */
    protected void notifyError() {
        mStatus = STATUS_ERROR;
        notifyError(mErrorCode);
    }

    private AudioPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new AudioPlayer.OnBufferingUpdateListener() {
    	public void onBufferingUpdate(AudioPlayer mp, int percent) {
    		notifyBufferingUpdate(percent);
    	}
    };
    
    
    // 广告相关
    boolean mWillAdPlay = false;
    /**
     * Preparation is handled the same way as the end of an ad, except that false here means
     * AudioPlayer.start() is still called.
     */
    private AudioPlayer.OnPreparedListener mPreparedListener = new AudioPlayer.OnPreparedListener()
	{

		@Override
		public void onPrepared(AudioPlayer mp) {
			prepareToStart(mp, false);
		}
		
	};

    private AudioPlayer.OnCompletionListener mCompletionListener =
            new AudioPlayer.OnCompletionListener() {
                public void onCompletion(AudioPlayer mp) {
                    mStatus = STATUS_COMPLETED;
                    notifyPlayCompleted();
                }
            };
    boolean mIsBlocked = false;
    /**
     * An overload sets mIsBlocked, which makes startImpl refuse to start; the resume event clears
     * it and tells the block listener, but playback is not restarted here.
     */
    private AudioPlayer.OnInfoListener mInfoListener = new AudioPlayer.OnInfoListener() {
        public boolean onInfo(AudioPlayer mp, int what, int extra) {
            switch (what) {
                case AudioPlayer.MEDIA_INFO_OVERLOAD:{
                	LogUtil.e(TAG, "MEDIA_INFO_OVERLOAD");
                	mIsBlocked = true;
                    break;
                }
                case AudioPlayer.MEDIA_INFO_OVERLOAD_RESUME:{
                	mIsBlocked = false;
                	if(null != mOnBlockListener){
                		mOnBlockListener.onBlockCleared();
                	}
                	break;
                }

            default:
				break;
            }
            return true;
        }
    };
    
    private AudioPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new AudioPlayer.OnSeekCompleteListener() {
                // seekTo already forced mStatus to PLAYING unless paused, so startImpl here
                // resumes without firing onStartPlay again; a seek made while paused only reports
                // a state change.
                public void onSeekComplete(AudioPlayer mp) {
                	mIsSeeking = false;
                    if (mStatus != STATUS_PAUSE) {
                        startImpl(false);
                        notifySeekCompleted();
                    } else {
                        notifyPlayStateChanged();
                    }

                }
            };

            private AudioPlayer.OnErrorListener mErrorListener = new AudioPlayer.OnErrorListener() {
        public boolean onError(AudioPlayer mp, final int what, int extra) {
        	LogUtil.e(TAG, "onError:" + what);
        	// reset() sets the status to INITED and clears the song, so the ERROR status set next
        	// is what remains; start() then does nothing until another reset().
        	reset(); // 防止错误情况下播放状态机错乱
        	
        	//重置mIsSeeking为false，避免seek出错导致无法再次下载
        	mIsSeeking = false;

            mStatus = STATUS_ERROR;
            notifyError();
            return true;
        }
    };
    
    private AudioPlayer.OnAdvertiseMentPlayStatusListener mOnAdvertiseMentPlayStatusListener = new AudioPlayer.OnAdvertiseMentPlayStatusListener() {
		@Override
		public void onAdvertiseMentPlayStatus(AudioPlayer mp,
				final int status, final int adId, final int musicPlayIndex) {
			// Events from another AudioPlayer instance are ignored.
			if (mp == mAudioPlayer) {
				LogUtil.d(TAG, "OnAdvertiseMentPlayStatus :" + status + "adId:"
						+ adId + "pos:" + musicPlayIndex);
				// Every status above 1 is also forwarded through the handler so
				// AdvertiseMentManager sees it on the looper thread, with status, adId and pos
				// boxed in a map.
				if (status > 1) {
					HashMap<String, Integer> message = new HashMap<String, Integer>();
					message.put("status", status);
					message.put("adId", adId);
					message.put("pos", musicPlayIndex);
                    mHandler.sendMessage(Message.obtain(mHandler, ACTION_ADVERTISEMENT_PLAY_STATUS, message));
				}
				
				// Status 1 marks an ad as pending, which lets pause, position and duration calls
				// work before the song is prepared; 2 starts ad pre-download; 5 and 6 send ad play
				// logs; 7 ends the ad and starts the song without calling AudioPlayer.start()
				// again.
				switch (status) {
				case 1:
					mWillAdPlay = true;
					LogHelper.createInstance(mContext).resetAdTimeStamp();
					break;

				case 2:
					onPreDownloadAd();
					break;
				case 5:
					OnlineDataLog.createInstance(mContext).sendAdPlayStart(adId+"");
					OnlineDataLog.createInstance(mContext).sendAdPlay100ms(adId+"");
					break;
				case 6:
					OnlineDataLog.createInstance(mContext).sendAdPlayEnd(adId+"");
					break;
				case 7:
					// 广告播放结束，开始播放歌曲
					mWillAdPlay = false;
					prepareToStart(mp, true);
					break;
				default:
					break;
				}

			}
		}
	};

  /**
	* 设置播放的歌曲
	*@param song 媒体音乐对象
	*/
   protected void setDataSource(final Music song) {
   	// mSong is replaced even when its id or bitrate is empty; in that case mSongId and mBitrate
   	// keep their previous values. Any exception here is swallowed.
   	try{
   		mSong = song;
   		if(null != mSong && !Util.isEmpty(mSong.mId)
   				&& !Util.isEmpty(mSong.bitrate)){
			/**
			* 设置音乐ID
			*/
   			mSongId = mSong.mId;
			/**
			* 设置码率
			*/
   			mBitrate = mSong.bitrate;
		}
   	}catch(Exception e){
   		
   	}
   }

   /**
	* 设置播放的歌曲ID和码率
	*@param songId
	*@param bitrate
	*/
   protected void setDataSource(final String songId, final String bitrate) {
		// Both values must be non-empty; otherwise the previous id and bitrate stay in place.
		if(!Util.isEmpty(songId)
				&& !Util.isEmpty(bitrate)){
			/**
			* 设置音乐ID
			*/
			mSongId = songId;
			/**
			* 设置码率
			*/
			mBitrate = bitrate;
		}
   }

    /**
 	* 在线： 初始状态时先获取链接，暂停或播放中则直接开始播放
 	* 本地： 播放即可。
 	*
 	*/
	protected void start() {
		// From INITED a link fetch begins and the status becomes BUFFING; in BUFFING, COMPLETED,
		// RELEASE or ERROR the call is ignored. isPlayLocal returns false, so the online branch is
		// the one taken.
		if (STATUS_ERROR != mStatus) {
			if (!isPlayLocal()) {
				if (mStatus == STATUS_INITED) {
					doGetLinkImpl();
				} else if (mStatus == STATUS_PAUSE || mStatus == STATUS_PLAYING) {
					startImpl(false);
				}
			} else {
				startImpl(false);
			}
		}
	}


	protected void stop() {
		// Moves to PAUSE rather than a separate stopped state, so a later start() goes straight to
		// startImpl.
		if (isPrepared()) {
			mAudioPlayer.stop();
			mStatus = STATUS_PAUSE;
		}
	}
	/**
	 * 对播放器做seek操作
	 *@param seekTo seek 位置
	 */
   protected void seekTo(final int seekTo) {
	   // Playing state is set before the seek so onSeekComplete resumes playback; the target is
	   // stored so getCurrentPosition reports it while the seek is pending.
	   try{
		   if(isPrepared()){
			   if (mStatus != STATUS_PAUSE) {
				   mStatus = STATUS_PLAYING;
			   }
		       mAudioPlayer.seekTo(seekTo);
		       mLastPos = seekTo;
		       mIsSeeking = true;
		   }
	   }catch (Exception e) {
		   LogUtil.e(TAG, e.toString());
	   }
   }

   /**
	* 获得音乐缓冲进度
	*@return 返回百分比
	*/
   protected int getLoadingProgress() {
   	if (isPlayLocal()) {
   		return 100;
   	}else {
           int progress = 0;
           try {
               if (isPrepared()) {
                   // Returns 0 until the player is prepared or if the query throws; the argument
                   // false is passed as is to AudioPlayer.
                   progress = mAudioPlayer.getProgress(false);
               }
           } catch (final Exception e) {
           	LogUtil.d(TAG, e.toString());
           }
           return progress;
		}
   }

   /**
	* 获取音乐当前播放进度(ms)
	*@return 进度
	*/
   protected int getCurrentPosition() {
   	final int position;
       // An ad pending before preparation still lets the player be asked for its position.
       if (!isPrepared() && !mWillAdPlay) {
           position = 0;
       } else if (mIsSeeking) {
           position = mLastPos;
       } else {
       	mLastPos = mAudioPlayer.getCurrentPosition();
           position = mLastPos;
       }
       return position;
   }

   /**
	* 获取音乐总时间(ms)
	*@return 总时间
	*/
   protected int getDuration() {
       if (!isPrepared() && !mWillAdPlay) {
           return 0;
       } else if (!isPlayLocal() && mMusicFile != null && "aac".equalsIgnoreCase(mMusicFile.mFileExt)) {
           try {
               final long duration = Integer.valueOf(mMusicFile.mFileDuration).intValue() * 1000;
               return (int) duration;
           } catch (NumberFormatException e) {
               LogUtil.e(TAG, e.getMessage());
           }
       }
       return mAudioPlayer.getDuration();
   }

   /**
	* 是否在播放
	*@return 是否在播放
	*/
   protected boolean isPlaying() {
       return mStatus == STATUS_PLAYING;
   }

   /**
	* 暂停播放
	*/
   protected void pause() {
       // Pausing is also allowed while an ad is pending, and listeners are told of the state
       // change.
       if (isPrepared() || mWillAdPlay) {
           mAudioPlayer.pause();
           mStatus = STATUS_PAUSE;
           notifyPlayStateChanged();
       }
   }


   /**
	* 重置播放器
	*/
   protected void reset() {
   	LogUtil.d(TAG, "reset(), status: " + mStatus);
   	// Dropping the fetch thread reference makes any result still in flight return without effect,
   	// and removing the refresh messages stops progress polling.
   	mGetUrlThread = null;
   	mMusicFile = null;
   	mIsBlocked = false;
   	mIsSeeking = false;
   	mLastPos = 0;
       mHandler.removeMessages(ACTION_REFRESH_PROGRESS);
       mStatus = STATUS_INITED;
       mIsPrepared = false;
       mAudioPlayer.reset();

       mSong = null;
       // After reset the song id is null, so a new setDataSource is needed before start() can
       // fetch a link.
       mSongId = null;
       notifyPlayStateChanged();
   }


   /**
	* 释放播放器
	*/
   protected void release() {
       mHandler.removeMessages(ACTION_REFRESH_PROGRESS);
       mAudioPlayer.release();
       mStatus = STATUS_RELEASE;
   }


   PlayHandler mHandler;
   class PlayHandler extends Handler {

       public PlayHandler(final Looper looper) {
           super(looper);
       }

       @Override
       public void handleMessage(final Message msg) {
           super.handleMessage(msg);
           switch (msg.what) {
           // Polls buffering every 500 ms and stops once progress reaches 100; prepareToStart
           // posts the first message and reset() or release() cancel it.
           case ACTION_REFRESH_PROGRESS: {
               final int percent = getLoadingProgress();
               notifyBufferingUpdate(percent);
               if (percent < 100) {
                   sendEmptyMessageDelayed(ACTION_REFRESH_PROGRESS,
                           500);
               }
               break;
           }
            case ACTION_ERROR: {
                // The error code arrives as a boxed Integer in msg.obj and is read back through
                // its string form.
                int errorCode = Integer.parseInt(String.valueOf(msg.obj));
                mErrorCode = errorCode;
                notifyError();
                break;
            }
           case ACTION_ADVERTISEMENT_PLAY_STATUS:
               int status = 0;
               int adId = 0;
               int musicPlayIndex = 0;
               // Keys missing from the map leave the matching value at 0.
               HashMap<String, Integer> message = (HashMap<String, Integer>) msg.obj;
               if(message.containsKey("status")){
            	   status = message.get("status");
               }
               if(message.containsKey("adId")){
            	   adId = message.get("adId");
               }
               if(message.containsKey("pos")){
            	   musicPlayIndex = message.get("pos");
               }
               AdvertiseMentManager.getInstance(mContext).notifyAdStatusChanged(status, adId, musicPlayIndex);
               break;
           default:
               break;
           }
       }
   };
   
   
   /**
    * A null player only logs. Otherwise the player is marked prepared before startImpl, since
    * startImpl checks isPrepared(); the true flag from the ad-end path skips AudioPlayer.start().
    */
   final void prepareToStart(AudioPlayer mp, boolean isAudioAdStartPlay) {
	   if(mp == null) {
		   LogUtil.v(TAG, "onPrepared error");
	   } else {
		   LogUtil.v(TAG, "onPrepared OK!");
		   mIsPrepared = true;
		   startImpl(isAudioAdStartPlay);
		   mHandler.sendEmptyMessage(ACTION_REFRESH_PROGRESS);
		   if (mOnPreparedListener != null) {
		       mOnPreparedListener.onPrepared();
		   }
	   }
   }
   
	/**
	 * 是否正在播放广告未结束
	 * 
	 * @return 广告正在播放中
	 */
	public boolean isAdPlaying() {
		return mWillAdPlay;
	}
	
	/**
	 * Moves preDownloadAd off the callback thread onto the shared request pool.
	 */
	public void onPreDownloadAd() {
		DataRequestThreadPool.submit(new Runnable(){

			@Override
			public void run() {
				preDownloadAd();
			}
		});
	}
	
	/**
	 * Requests fresh ad material, then queues a pre-download for each ad audio URL in the material
	 * the manager currently holds; the callbacks only log.
	 */
	public void preDownloadAd() {
		LogUtil.d(TAG, "onPreDownloadAd :");
		AdvertiseMentManager.getInstance(mContext).getAdMaterialAsync(mContext);
		AdMaterial adMaterial = AdvertiseMentManager.getInstance(mContext)
				.getCurrentAdMaterial();
		if(adMaterial != null && adMaterial.mAdDataList != null && adMaterial.mAdDataList.size() > 0){
			for(int i = 0; i < adMaterial.mAdDataList.size(); i++){
				AudioPlayer.postPreDownloadTask(adMaterial.mAdDataList.get(i).mAudioUrl, 
						new AudioPlayer.PreDownloadCallBack() {
					
					@Override
					public void onSuccess() {
						LogUtil.v(TAG, "onPreDownLoadSuc:");
					}
					
					@Override
					public void onFailed() {
						LogUtil.e(TAG, "onPreDownLoadFail:");
					}
				});
			}
		}
	}
   

   /**
    * notifyError already sets ERROR; the final assignment keeps the status at ERROR even if a
    * listener changed it during the callback.
    */
   protected void logError(int errorCode) {
       mErrorCode = errorCode;
       notifyError();
       LogUtil.v(TAG, "logError");
       mStatus = STATUS_ERROR;
   }

    private boolean isPlayLocal() {
        return false;
    }
 
   /**
	* 开始播放在线歌曲
	*@param musicFile 歌曲对象
	*/
   protected void startOnlineImpl(final MusicFile musicFile) {
       MusicFile song_onlineFile = null;
       LogUtil.d(TAG, "initAndPlay(), status: " + mStatus);
       try {
           // Any exception in building or preparing the source is reported through the handler as
           // ERROR_INTERNAL (-101).
           mMusicFile = musicFile;
           song_onlineFile = musicFile;
           final StringBuffer url = new StringBuffer();
           url.append("p2p://");
           url.append("size:" + song_onlineFile.mFileSize + ":");
           url.append("bitrate:" + song_onlineFile.mFileBitrate + ":");
           url.append("proprity:" + 1 + ":");
           url.append("url:"
                   + song_onlineFile.mFileLink);//播放地址


           final String uri = url.toString().toString();
           LogUtil.v(TAG, "source: " + uri);
           
           int duration = 0;
           // Duration is converted from seconds to ms; an unparsable value leaves it at 0.
           try {
			duration = Integer.valueOf(mMusicFile.mFileDuration) * 1000;
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, e.getMessage());
		}
           
           // A proxy is configured only when NetworkUtil returns one; otherwise AudioPlayer's
           // proxy setting is left as it was.
           final HttpHost proxy = NetworkUtil.getUnicomProxy(mContext);
   		if (proxy != null) {
            AudioPlayer.setProxy(proxy.getHostName(), 
            		proxy.getPort(),
    				"YOUR_PROXY_USER",
    				"YOUR_PROXY_PASSWORD");
       } 
   		mWillAdPlay = false;
   		AdvertiseMentMultiListInfo multiListInfo = new AdvertiseMentMultiListInfo();
   		
   		// When ad info can be built the ads and the song go in as one multi-list source; otherwise
   		// the plain URI is used with its reference duration.
   		if (constructAdInfo(uri, duration, multiListInfo)) {
   			mAudioPlayer.setDataSource(multiListInfo);
   		} else {
   			mAudioPlayer.setRefrenceDuration(duration);
   			mAudioPlayer.setDataSource(uri);
   		}
   		
		// Normally the status is BUFFING here from doGetLinkImpl; in other states the source is
		// set but preparation is not started.
		if (mStatus == STATUS_INITED
				|| mStatus == STATUS_BUFFING) { 
			mAudioPlayer.prepareAsync();
		} 
   	
       } catch (final Exception e) {
           e.printStackTrace();
           mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, ERROR_INTERNAL));
       }
   }
   
   /**
    * Places all current ads in one group anchored at position 0 and time 0, ahead of the song.
    * Returns false if the material or its list is missing, any ad URL is null, or any id or
    * duration is not numeric; an empty list still returns true with one empty group.
    */
   private boolean constructAdInfo(String musicUrl, int musicDuration, AdvertiseMentMultiListInfo multiListInfo) {
	   AdMaterial adMaterial = AdvertiseMentManager.getInstance(mContext)
				.getCurrentAdMaterial(); 
	   if (adMaterial == null || adMaterial.mAdDataList == null) {
		   return false;
	   } else {
		   multiListInfo.mediaUrl = musicUrl;
		   multiListInfo.mediaDuration = musicDuration;
		   multiListInfo.adListAdvertiseMentMulti = new ArrayList<AdvertiseMentMulti>();
		   
		   AdvertiseMentMulti advertiseMentMulti = new AdvertiseMentMulti();
		   Anchor anchor = new Anchor();
		   anchor.anchorPos = 0;
		   anchor.anchorTime = 0;
		   advertiseMentMulti.adAnchor = anchor;
		   advertiseMentMulti.adListAdvertiseMent = new ArrayList<AdvertiseMent>();
		   for (int i = 0; i < adMaterial.mAdDataList.size(); i++) {
			   AdvertiseMent advertiseMent = new AdvertiseMent();
			   advertiseMent.adUrl = adMaterial.mAdDataList.get(i).mAudioUrl;
			   if (advertiseMent.adUrl == null) {
				   return false;
			   }
			   try {
				advertiseMent.adId = Integer.valueOf(adMaterial.mAdDataList.get(i).mId);
				advertiseMent.adDuration = Integer.valueOf(adMaterial.mAdDataList.get(i).mAudioDuration);
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, e.getMessage());
				return false;
			}
			   advertiseMentMulti.adListAdvertiseMent.add(advertiseMent);
		   }
		   multiListInfo.adListAdvertiseMentMulti.add(advertiseMentMulti);
		   return true;
	   }
	   
   }

	/**
	 * 开始播放并发出调用回调
	 * 
	 * @param isAudioAdStartPlay
	 */
   final void startImpl(boolean isAudioAdStartPlay) {
       // Does nothing before preparation unless an ad is pending, and nothing while blocked. A
       // start failure sets ERROR, reports ERROR_INTERNAL and skips the callbacks below.
       if ((isPrepared() || mWillAdPlay) && !mIsBlocked) {
           LogUtil.d(TAG, "start()");
           if (!isAudioAdStartPlay) {
        	   try {
				mAudioPlayer.start();
			} catch (Throwable e) {
				// A failed start is reported as ERROR_INTERNAL and leaves the status at ERROR.
				mStatus = STATUS_ERROR;
				notifyError(ERROR_INTERNAL);
				return;
			}
           }
           
           // onStartPlay fires only on the move into PLAYING, so resuming after a seek does not
           // repeat it.
           if (mStatus != STATUS_PLAYING) {
               notifyStartPlay();
           }
           LogUtil.v(TAG, "start real playback");
           mStatus = STATUS_PLAYING;
           notifyPlayStateChanged();
           sendMTJ();
       }
   }
   

	/**
	 * 发送MTJ
	 */
	public void sendMTJ() {
		// Reports the connect time from the song's timestamp to now; with no song nothing is sent.
		if (mSong != null) {
			//发送MTJ
			BaiduMTJ.getInstance(mContext)
					.preSendConnectTime(mSong.getTimeStamp(),
							System.currentTimeMillis());
			
			timeStamp = -1;
		}	
	}
   
   /**
    * The BUFFING status keeps repeated start() calls from launching another fetch while this one
    * is running.
    */
   private void doGetLinkImpl() {
   	mStatus = STATUS_BUFFING;
   	//获取链接并播放
   	getUrl(mSongId, mBitrate);
   }
   
   /**
    * 获取链接
    */
   private void getUrl(String id, String rate){
   	
		// Each new fetch replaces mGetUrlThread, which makes any earlier fetch's result be
		// dropped.
		if(!TextUtil.isEmpty(id)){
			//信令统计
			BaiduMTJ.getInstance(mContext).sendSelectCount();
			mGetUrlThread = new GetUrlThread(id, rate);
			mGetUrlThread.start();
		}
   }
   
   class GetUrlThread extends Thread{
   	
   	private String mSongId;
   	private String mBitrate;
   	public GetUrlThread(String songId, String bitrate){
   		this.mSongId = songId;
   		this.mBitrate = bitrate;
   	}
   	
   	@Override
   	public void run() {
			// Only the link fetch runs off the handler thread. The result is handled on the
			// handler thread, and is dropped if reset() or a newer fetch replaced this thread.
			final Music musicResult = getMusic(Long.parseLong(this.mSongId),
	                1, this.mBitrate);
			mHandler.post(new Runnable() {
			@Override
			public void run() {
			if (mGetUrlThread != GetUrlThread.this) {
				return;
			}
			if (musicResult == null) {
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, -5));
				return;
			}
			
			// These three service codes are mapped to the client errors 1100, 1001 and 1002.
			if(musicResult.getErrorCode() == 22465){
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, 1100));
			} else if(musicResult.getErrorCode() == 22466){
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, 1001));
			} else if(musicResult.getErrorCode() == 22009){
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, 1002));
			} else {
                  // With code 50000, only the first file of the result is used; resource type "2"
                  // or "3" marks the link as a show link, and the listener is told either way.
                  isShowLink = false;
                  if(musicResult.getErrorCode() == 50000){             
                      final Music music = musicResult;
                      if(null != music && null != music.getItems() && music.getItems().size() > 0){
                          final MusicFile musicFile = music.getItems().get(0);
                          if(music.mResouceType.equals("2")
                                  || music.mResouceType.equals("3")){
                              isShowLink = true;
                          } else {
                              isShowLink = false;
                          }
                            if (mShowLinkListener != null)
                                mShowLinkListener.onIsShowLink(isShowLink, music.mId);
                            if (musicFile != null) {
                                mShowLink= musicFile.mShowLink;
                                if (!TextUtil.isEmpty(mShowLink)
                                        && mShowLinkListener != null) {
                                    mShowLinkListener.onGetShowLink(mShowLink, music.mId);
                                }

                                    // startOnlineImpl runs before mSong is replaced with the
                                    // fetched result, and the play-info listener and link timing
                                    // are reported only when a listener is set.
                                    mMusicFile = musicFile;
                                    startOnlineImpl(musicFile);
                                    mSong = musicResult;
                                    if (mPlayInfoChangedListener != null){
                                        mPlayInfoChangedListener.onPlayInfoChanged(mSong);
                                        if (mSong != null) {
                                            LogUtil.i(TAG, "GetUrlThread...mSong.getTimeStamp() = " + mSong.getTimeStamp());
                                            if (BaiduMTJ.getInstance(mContext) != null) {
                                                BaiduMTJ.getInstance(mContext).preSendSelectLinkTime(
                                                        mSong.getTimeStamp(), System.currentTimeMillis());
                                            }
                                        } else {
                                            LogUtil.e(TAG, "music == null ...");
								}
							}
						} else {
							// A 50000 result with a null first file, or with no files, is reported
							// as error -5, the same code used for a null result.
							mHandler.sendMessage(Message.obtain(mHandler,
									ACTION_ERROR, -5));
						}
					} else {
						mHandler.sendMessage(Message.obtain(mHandler,
								ACTION_ERROR, -5));
					}
               } else { //getMusic() 错误码非50000，直接通知错误
                  // Any other service code is passed to the error listener unchanged, and a select
                  // error is counted.
                  mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, musicResult.getErrorCode()));
                  LogUtil.i(TAG, "GetUrlThread...sendSelectError... ");
                  BaiduMTJ.getInstance(mContext).sendSelectError();
			}     
		}
			}
			});
   	}
   }

   public boolean isBlocked(){
       return mIsBlocked;
   }
   
   /**
    * source is passed as is to getMusicSync. A null result for flac is turned into error -5 by the
    * caller.
    */
   private Music getMusic(final long id, final int source, String bitrate) {
       //FLAC 格式的在线不获取
       if (bitrate.equals(DEFAULT_LOSSLESS_BITRATE)) {
    	   return null;
       } else if (bitrate.equals(LOSSLESS_DOWNLOAD_EXPERIENCE)) {
    	   return MusicManager.getInstance(mContext).getLosslessExpMusic(id);
       } else {
    	   return MusicManager.getInstance(mContext).getMusicSync(id, source, bitrate);
       }
   }
   
   /**
    * 获取卖点链接
    * @return mShowLink
    */
   public String getShowLink() {
       return mShowLink;
   }
   
   /**
    * 是否是卖点链接
    * @return isShowLink
    */
   public boolean isThirdLink() {
       return isShowLink;
   }
 
   public String getMusicId() {
       return mSongId;
   }
   
   /**
    * A null tactics object clears the player's ad policy. Otherwise single-song valid time is
    * fixed at 60, and an unparsable mMinimumTime gives a total-time limit of 0.
    */
   public void resetAdPolicy() {
       if (mAudioPlayer != null) {
    	   LogUtil.v(TAG, "resetAdPolicy");
           AdTactics adTactics = AdvertiseMentManager.getInstance(mContext).getCurrentAdTactics();
           if (adTactics == null) {
        	   LogUtil.v(TAG, "resetAdPolicy, tactics is null");
        	   mAudioPlayer.setAdvertisementPolicy(null);
           } else {
               LogUtil.d(TAG, "AdPolicy: " + adTactics.mAfrequency);
               AdvertiseMentPolicy advertiseMentPolicy = new AdvertiseMentPolicy();
               advertiseMentPolicy.adpFirstInsertSongNum = adTactics.mAdFirstInsertSongNum;          
               advertiseMentPolicy.adpSingalSongValidTime = 60;
               advertiseMentPolicy.adpSingalSongMaxCount = adTactics.mAdSingalSongMaxCount;
               int pMaxTotalTime = 0;
               try {
            	   pMaxTotalTime = Integer.valueOf(adTactics.mMinimumTime);
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, e.getMessage());
			}
               advertiseMentPolicy.pMaxTotalTime = pMaxTotalTime;
               mAudioPlayer.setAdvertisementPolicy(advertiseMentPolicy);
           }
       }
   }

}
