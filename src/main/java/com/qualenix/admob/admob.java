/*
 * Static wrapper around the Google Mobile Ads SDK that loads and shows a banner, an interstitial
 * and a set of named rewarded ads, and reports their events to native code through the _on*
 * methods. onCreate must be called first: it stores the activity and starts SDK initialization.
 * When initialization completes, the banner and interstitial are created, every rewarded ad in
 * rewardedVideoIds starts loading, and isInitialized is set. SDK work is posted to the UI thread.
 * showBannerAd, hideBannerAd and isRewardedVideoAdLoaded can block their caller until that work
 * finishes. Failed loads are retried after a delay chosen from the mapped error code, and closed
 * interstitial and rewarded ads are loaded again.
 */
package com.qualenix.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class admob
	{
	/////////////////////////////////////
	//					屬性
	/////////////////////////////////////
	
	static final boolean USEJNI = true;
	
	/**
	 * Set by onCreate. Every load and show is posted to this activity's UI thread, so it must be
	 * set before any other call.
	 */
	static Activity activity;
	
	/**
	 * Set only after SDK initialization completes, so onResume and onPause leave the mute state
	 * alone until then.
	 */
	static boolean isInitialized;
	
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";
	
    public static String interstitialId = "ca-app-pub-3940256099942544/1033173712";
    
	/**
	 * Maps the names the game uses to ad unit ids. Several names may share one id, and
	 * rewardedVideoAds is keyed by id, so such names share whichever ad was stored last for that
	 * id.
	 */
	public static Hashtable<String, String> rewardedVideoIds = new Hashtable<String, String>()
		{{
		put("rewardad1", "ca-app-pub-3940256099942544/5224354917");
		put("rewardad2", "ca-app-pub-3940256099942544/5224354917");
		put("rewardad3", "ca-app-pub-3940256099942544/5224354917");
		}};
	
	static AdView bannerAd;

	/**
	 * Window-level container for the banner. The same layoutParams object places the banner inside
	 * it and places the layout itself when it is added to the window.
	 */
	static RelativeLayout bannerAdLayout;

	static RelativeLayout.LayoutParams layoutParams;

	static boolean isBannerLoaded = false;

	/**
	 * True once showBannerAd has made the banner visible, and false after hideBannerAd or
	 * destroyBannerAd.
	 */
	static boolean isBannerVisible = false;
	
	static InterstitialAd interstitialAd;

	static boolean isInterstitialLoaded = false;
	
	/**
	 * Keyed by ad unit id, not by name. loadRewardedVideoAd fills it on the UI thread and replaces
	 * the entry on every reload.
	 */
	static Hashtable<String, RewardedAd> rewardedVideoAds = new Hashtable<String, RewardedAd>();
	
	/**
	 * These codes are passed to the native callbacks and pick retry delays. Load errors map to
	 * them through getRequestErrorCode and show errors through getShowErrorCode.
	 */
	static final int ERROR_CODE_NO_ERROR        = 0;
	static final int ERROR_CODE_UNKNOW_ERROR    = -1;
	static final int ERROR_CODE_INTERNAL_ERROR  = -2;
	static final int ERROR_CODE_INVALID_REQUEST = -3;
	static final int ERROR_CODE_NETWORK_ERROR   = -4;
	static final int ERROR_CODE_TIME_OUT        = -6;
	static final int ERROR_CODE_NO_FILL         = -7;
	static final int ERROR_CODE_AD_REUSED       = -8;
	static final int ERROR_CODE_NOT_READY       = -9;
	static final int ERROR_CODE_APP_NOT_FOREGROUND = -10;
	
	/**
	 * Ids added by addTestDevice, marked as test devices in every request newRequest builds.
	 */
	static final ArrayList<String> testDeviceId = new ArrayList<String>();
	
	///////////////////////////////////////////////////
	//					Lifecycle
	///////////////////////////////////////////////////

	public static void onCreate(Activity act) 
		{
		activity = act;
		
		// bannerAd and interstitialAd stay null until this listener runs. Until then
		// isBannerAdLoaded and isInterstitialAdLoaded return false, and showInterstitialAd does
		// nothing.
		MobileAds.initialize(act, new OnInitializationCompleteListener() 
			{
		    @Override public void onInitializationComplete(final InitializationStatus status) 
		    	{
		        initBannerAd();
				
		        initInterstitialAd();

		        initRewardedVideoAd();
				
				isInitialized = true;
		    	}
			});
		}

	public static void onStart()
		{
		
		}

	public static void onRestart()
		{
		
		}

	public static void onResume()
		{
		// Ad audio is unmuted while the app is in the foreground and muted again in onPause.
		if(isInitialized)
			MobileAds.setAppMuted(false);
		}

	public static void onPause()
		{
		if(isInitialized)
			MobileAds.setAppMuted(true);
		}

	public static void onStop()
		{
		
		}
	
	public static void onDestroy() 
		{
		
		}
	
	public static void onBackPressed()
		{
		
		}
	
	public static void addTestDevice(String deviceId)
		{
		testDeviceId.add(deviceId);
		}
	
	/**
	 * Builds a fresh request for each load. It marks the fixed device id and every id from
	 * addTestDevice as test devices.
	 */
	public static AdRequest newRequest()
		{
		AdRequest.Builder builder = new AdRequest.Builder();
		
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		
		for(int i = 0; i < testDeviceId.size(); i++)
			builder.addTestDevice(testDeviceId.get(i));
		
		return builder.build();
		}
	
	///////////////////////////////////////////////////
	//					Banner
	///////////////////////////////////////////////////

	static class AdParams
		{
		String mediation;
	    String adUnitId;
	    String adUnitName;
	    String type;

		public AdParams()
			{
			}
		}
	
	/**
	 * Returns at once while bannerAd exists, so it builds a new banner only on first use or after
	 * destroyBannerAd. The banner is built hidden inside a bottom-centered layout that
	 * showBannerAd attaches to the window, then the first load starts.
	 */
	public static void initBannerAd()
		{
		if (bannerAd != null)
			return;
		
        AdParams params = new AdParams();
        params.mediation = "admob";
        params.adUnitId = bannerId;
        
        bannerAd = new AdView(activity);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(bannerId);

		bannerAdLayout = new RelativeLayout(activity);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		bannerAdLayout.addView(bannerAd, layoutParams);
        
        // The banner stays hidden even once loaded, until showBannerAd makes it visible.
        bannerAd.setVisibility(View.GONE);
        
        bannerAd.setAdListener(new AdListener() 
        	{
	        @Override
	        public void onAdLoaded() 
	        	{
	        	// A banner flagged visible that is not yet on screen is shown before the load is
	        	// reported to native code.
	        	if (isBannerVisible && bannerAd.getVisibility() != View.VISIBLE)
	        		showBannerAd();
	        	
	        	isBannerLoaded = true;
				if(USEJNI)
					_onBannerAdLoaded(params);
	        	}
	        
	        @Override
	        public void onAdFailedToLoad(int errorCode) 
	        	{
	        	isBannerLoaded = false;
	        	// AD_ERROR_CODE_INTERNAL_ERROR
	        	// AD_ERROR_CODE_INVALID_REQUEST
	        	// AD_ERROR_CODE_NETWORK_ERROR
	        	// AD_ERROR_CODE_NO_FILL

	        	Timer timer = new Timer();
	        	TimerTask task = new TimerTask() 
	        		{
	        		@Override
	        		public void run() 
	        			{
	        			// Cancelling after this one-shot task runs lets the timer's thread end.
	        			// loadBannerAd then moves the new request back to the UI thread.
	        			timer.cancel();
	        			loadBannerAd();
	        	        }
	            	};
	            // The delay comes from the mapped error. For example, SDK error 2 maps to
	            // ERROR_CODE_NETWORK_ERROR, so the retry waits 500 ms.
	            timer.schedule(task, getRetryDelay(getRequestErrorCode(errorCode)));
				
				if(USEJNI)
					_onBannerAdLoadFailed(params, getRequestErrorCode(errorCode));
	        	}
	        
	        @Override
	        public void onAdClicked() 
	        	{
				if(USEJNI)
					_onBannerAdClicked(params);
	        	}
	        
	        @Override
	        public void onAdImpression() 
	        	{
	        	}
	        
	        @Override
	        public void onAdOpened() 
	        	{
				if(USEJNI)
					_onBannerAdOpened(params);
	        	}
	        
	        @Override
	        public void onAdLeftApplication() 
	        	{
	        	}
	        
	        @Override
	        public void onAdClosed()
	        	{
				if(USEJNI)
					_onBannerAdClosed(params);
	        	}
    		});
        
        loadBannerAd();
		}
	
	public static void loadBannerAd()
		{
		activity.runOnUiThread(new Runnable() 
			{
		    @Override
		    public void run() 
		    	{
				// Skips the request while one is already loading, so retries and explicit loads do
				// not stack, and once the banner has been destroyed.
				if (bannerAd != null && !bannerAd.isLoading())
					{
					AdRequest adRequest = newRequest();
					bannerAd.loadAd(adRequest);
					}
				}
			});
		}
	
    /**
     * Runs on the caller's thread. It removes the banner from its parent, destroys it and clears
     * both flags, so initBannerAd can build a new one. bannerAdLayout itself is left where it is.
     */
    public static void destroyBannerAd() 
    	{
        if (bannerAd != null)
        	{
            ViewGroup parentView = (ViewGroup)bannerAd.getParent();
            if (parentView != null)
                parentView.removeView(bannerAd);
            
            bannerAd.destroy();
            bannerAd = null;
            
            isBannerLoaded = false;
            isBannerVisible = false;
        	}
    	}

	/**
	 * Blocks the caller until the UI thread has attached the layout and shown the banner. The
	 * caller holds r's monitor while posting and until it waits. The runnable's finally block also
	 * locks r, so its notify cannot fire before the caller is waiting, and no wake-up is lost.
	 */
	public static void showBannerAd()
		{
		// When the banner is already visible, nothing is posted and the call does not block.
		if (isBannerVisible)
			return;
		
		final boolean[] flag = new boolean[] { true }; 
		
		Runnable r = new Runnable() 
			{
			public void run() 
				{
				try 
					{
					ViewGroup view = (ViewGroup)activity.getWindow().getDecorView();
					ViewGroup parent = (ViewGroup)bannerAdLayout.getParent();
					// Unless its parent is already the decor view, the layout is detached from any
					// current parent, since a view can have only one, and then added as window
					// content.
					if (parent != view)
						{
						if (parent != null)
							parent.removeView(bannerAdLayout);
						
						activity.addContentView(bannerAdLayout, layoutParams);
						}
					
					bannerAd.setVisibility(View.VISIBLE);
					
					isBannerVisible = true;
					}
				catch (Exception e) 
					{
					e.printStackTrace();
					} 
				finally 
					{
                    synchronized (this)
						{
                        this.notify();
                        flag[0] = false;
						}
					}
				}
			};
		
		synchronized (r) 
			{
            activity.runOnUiThread(r);
			
            try 
				{
                // On the UI thread, runOnUiThread runs r at once and the reentrant lock lets it
                // finish, so flag is already false and the wait is skipped.
                if (flag[0])
                    r.wait();
            	} 
			catch (InterruptedException e) 
				{
                e.printStackTrace();
            	}
        	}
		}
	
	public static void hideBannerAd()
		{
		// Uses the same blocking handshake as showBannerAd. It only hides the banner, which stays
		// loaded and attached, and it does nothing when the banner is not shown or has been
		// destroyed.
		if (isBannerVisible && bannerAd != null)
			{
			final boolean[] flag = new boolean[] { true };
			
			Runnable r = new Runnable() 
				{
			    public void run() 
			    	{
			    	try 
			    		{
			    		bannerAd.setVisibility(View.GONE);
			    		
			            isBannerVisible = false;
			    		} 
			    	catch (Exception e) 
				    	{
				        e.printStackTrace();
			    		} 
			    	finally 
			    		{
			            synchronized (this)
				            {
			                this.notify();
			                flag[0] = false;
				            }
			    		}
			    	}
				};
			
			synchronized (r)
				{
	            activity.runOnUiThread(r);
				
	            try 
	            	{
	                if (flag[0])
	                    r.wait();
	            	} 
	            catch (InterruptedException e) 
	            	{
	                e.printStackTrace();
	            	}
				}
			}
		}

	public static boolean isBannerAdLoaded() 
		{
    	// Both banner queries return false before initBannerAd has run and after destroyBannerAd.
    	if (bannerAd == null) 
    		return false;
    	
    	return isBannerLoaded;
		}
	
    public static boolean isBannerAdVisible() 
    	{
    	if (bannerAd == null)
    		return false;
    	
        return isBannerVisible;
    	}
	
	///////////////////////////////////////////////////
	//					Interstitial
	///////////////////////////////////////////////////

	public static void initInterstitialAd() 
		{
		// Returns at once if the interstitial exists. Otherwise it builds one with a listener that
		// tracks isInterstitialLoaded, retries failed loads and reloads after each close, then
		// starts the first load.
		if (interstitialAd != null)
			return;

        AdParams params = new AdParams();
        params.mediation = "admob";
        params.adUnitId = interstitialId;
        
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener()
        	{
	        @Override
	        public void onAdLoaded() 
	        	{
	        	isInterstitialLoaded = true;
				if(USEJNI)
					_onInterstitialAdLoaded(params);
	        	}
	        
	        @Override
	        public void onAdFailedToLoad(int errorCode)
	        	{
	        	isInterstitialLoaded = false;
	        	// AD_ERROR_CODE_INTERNAL_ERROR
	        	// AD_ERROR_CODE_INVALID_REQUEST
	        	// AD_ERROR_CODE_NETWORK_ERROR
	        	// AD_ERROR_CODE_NO_FILL

	        	Timer timer = new Timer();
	        	TimerTask task = new TimerTask() 
	        		{
	        		@Override
	        		public void run() 
	        			{
	        			timer.cancel();
	        			loadInterstitialAd();
	        	        }
	            	};
	            // For example, SDK error 3 maps to ERROR_CODE_NO_FILL, so the retry waits 1500 ms.
	            timer.schedule(task, getRetryDelay(getRequestErrorCode(errorCode)));
				
				if(USEJNI)
					_onInterstitialAdLoadFailed(params, getRequestErrorCode(errorCode));
	        	}
	        
	        @Override
	        public void onAdOpened() 
	        	{
				if(USEJNI)
					_onInterstitialAdOpened(params);
	        	}
	        
	        @Override
	        public void onAdLeftApplication() 
	        	{
	        	}
	        
	        @Override
	        public void onAdClicked()
	        	{
				if(USEJNI)
					_onInterstitialAdClicked(params);
	        	}
	        
	        @Override
	        public void onAdClosed()
	        	{
	        	// The flag is cleared and the next load requested before native code hears of the
	        	// close, so a query made from that callback sees no ad ready.
	        	isInterstitialLoaded = false;
	        	loadInterstitialAd();

				if(USEJNI)
					_onInterstitialAdClosed(params);
	        	}
	        
	        @Override
	        public void onAdImpression() 
	        	{
				}
	    	});
		
        loadInterstitialAd();
		}
	
	public static void loadInterstitialAd()
		{
		activity.runOnUiThread(new Runnable() 
			{
		    @Override
		    public void run() 
		    	{
				// No request is made while an ad is ready or a load is running. This keeps the
				// retry timer and the close handler from stacking requests or discarding a loaded
				// ad.
				if (!interstitialAd.isLoaded() && !interstitialAd.isLoading())
					{
					AdRequest adRequest = newRequest();
					interstitialAd.loadAd(adRequest);
					}
				}
			});
		}
	
	public static void showInterstitialAd()
		{
		// Does nothing if no ad is ready, so the caller learns that a show happened only from the
		// native opened callback.
		if (interstitialAd != null)
			{
			activity.runOnUiThread(new Runnable() 
				{
			    @Override
			    public void run()
			    	{
			    	if (interstitialAd.isLoaded())
			    		interstitialAd.show();
					}
				});
			}
		}
	
	public static boolean isInterstitialAdLoaded() 
		{
    	// Reads the flag kept by the listener instead of asking the SDK, so it needs no trip to
    	// the UI thread.
    	if (interstitialAd == null) 
    		return false;
    	
    	return isInterstitialLoaded;
		}
	
	///////////////////////////////////////////////////
	//					Rewarded Video
	///////////////////////////////////////////////////
	
	public static void initRewardedVideoAd()
		{
		// Starts one load per name. Names sharing an id each load it, and the last ad stored for
		// that id is the one kept.
		for (Map.Entry<String, String> entry : rewardedVideoIds.entrySet()) 
			{
		    loadRewardedVideoAd(entry.getKey(), entry.getValue());
			}
		}
	
	public static void loadRewardedVideoAd(String adUnitName, String adUnitId)
		{
		// A new RewardedAd is made on each call and stored under its id at once, replacing any
		// earlier one. Lookups therefore find it while it is still loading, and isLoaded tells
		// whether it is ready.
		AdParams params = new AdParams();
		params.mediation = "admob";
		params.adUnitId = adUnitId;
		params.adUnitName = adUnitName;
		
		activity.runOnUiThread(new Runnable() 
			{
		    @Override
		    public void run()
		    	{
				RewardedAd rewardedAd = new RewardedAd(activity, adUnitId);
				
				AdRequest adRequest = newRequest();
		        
				rewardedAd.loadAd(adRequest, new RewardedAdLoadCallback() 
					{
					@Override
					public void onRewardedAdLoaded()
						{
						if(USEJNI)
							_onRewardedVideoAdLoaded(params);
					    }

					@Override
					public void onRewardedAdFailedToLoad(int errorCode)
						{
			        	// ERROR_CODE_INTERNAL_ERROR
			        	// ERROR_CODE_INVALID_REQUEST
			        	// ERROR_CODE_NETWORK_ERROR
			        	// ERROR_CODE_NO_FILL
				        	
			        	Timer timer = new Timer();
			        	TimerTask task = new TimerTask() 
			        		{
			        		@Override
			        		public void run() 
			        			{
			        			timer.cancel();
			        			loadRewardedVideoAd(adUnitName, adUnitId);
			        	        }
			            	};
			            // For example, an unmapped SDK error such as 5 becomes
			            // ERROR_CODE_UNKNOW_ERROR, so the retry waits 2000 ms. The retry reloads
			            // the same name and id and replaces the stored entry.
			            timer.schedule(task, getRetryDelay(getRequestErrorCode(errorCode)));
		            	
						if(USEJNI)
							_onRewardedVideoAdLoadFailed(params, getRequestErrorCode(errorCode));
					    }
					});
				
				rewardedVideoAds.put(adUnitId, rewardedAd);
				}
			});
		}
	
	public static void showRewardedVideoAd(String adUnitName, String type)
		{
        AdParams params = new AdParams();
        params.mediation = "admob";
        params.type = type;
        
		activity.runOnUiThread(new Runnable() 
			{
			public void run()
				{
				RewardedAd rewardedAd = null;
				
				// With an empty name, the first loaded ad found in rewardedVideoAds is used, in
				// Hashtable order, which is not defined. Its name is then recovered from its id.
				// If no ad is loaded, the variable ends on the last entry checked, the isLoaded
				// check below fails, and nothing is shown or reported.
				if (adUnitName.length() == 0)
					{
			        for (Map.Entry<String, RewardedAd> entry : rewardedVideoAds.entrySet()) 
			        	{
						rewardedAd = entry.getValue();
				        if (rewardedAd != null)
				        	{
				        	if (rewardedAd.isLoaded())
				        		{
				        		params.adUnitId = entry.getKey();
				        		// rewardedVideoIds maps names to ids, so look the name up by its id
				        		for (Map.Entry<String, String> idEntry : rewardedVideoIds.entrySet())
				        			{
				        			if (idEntry.getValue().equals(params.adUnitId))
				        				{
				        				// When several names share the id, the first match in
				        				// iteration order supplies the name.
				        				params.adUnitName = idEntry.getKey();
				        				break;
				        				}
				        			}
				        		break;
				        		}
				        	}
						}
		            }
				else
					{
					// An unknown name gives null here, so nothing is shown.
					rewardedAd = getRewardedVideoAd(adUnitName);
	        		params.adUnitName = adUnitName;
	        		params.adUnitId = getRewardedVideoAdId(params.adUnitName);
					}
				
				if (rewardedAd != null)
					{
			        if (rewardedAd.isLoaded())
			        	{
			        	rewardedAd.show(activity, new RewardedAdCallback() 
			        		{
			        	    @Override
			        	    public void onRewardedAdOpened() 
				        	    {
								if(USEJNI)
									_onRewardedVideoAdOpened(params);
			        	        }
	
			        	    @Override
			        	    public void onRewardedAdClosed() 
				        	    {
				        		// A close and a failed show both load a fresh ad for the same name
				        		// and id, replacing the used one in rewardedVideoAds.
				        		loadRewardedVideoAd(params.adUnitName, params.adUnitId);
				        		
								if(USEJNI)
									_onRewardedVideoAdClosed(params);
			        	        }
	
			        	    @Override
			        	    public void onUserEarnedReward(RewardItem item) 
				        	    {
								// The reward type and amount are passed through from the SDK's
								// reward item unchanged.
								if(USEJNI)
									_onRewardedVideoAdCompleted(params, item.getType(), item.getAmount());
			        	        }
	
			        	    @Override
			        	    public void onRewardedAdFailedToShow(int errorCode) 
				        	    {
					        	// ERROR_CODE_AD_REUSED
					        	// ERROR_CODE_APP_NOT_FOREGROUND
					        	// ERROR_CODE_INTERNAL_ERROR
					        	// ERROR_CODE_NOT_READY
					        	
				        		loadRewardedVideoAd(params.adUnitName, params.adUnitId);
				        		
								if(USEJNI)
									_onRewardedVideoAdShowFailed(params, getShowErrorCode(errorCode));
			        	        }
			        	    });
			        	}
					} 
				}
			});	
		}

	public static boolean isRewardedVideoAdLoaded(final String adUnitName)
		{
		// Uses the same blocking handshake as showBannerAd so that isLoaded is read on the UI
		// thread, and ret carries the answer back. With an empty name it reports whether any
		// stored ad is loaded, since the loop stops at the first loaded one. If the runnable
		// throws, ret stays false.
		final boolean[] ret = new boolean[1];
		final boolean[] flag = new boolean[] { true }; 

		Runnable r = new Runnable()
			{
			public void run()
				{
				try 
					{
					RewardedAd rewardedAd = null;
					
					if (adUnitName.length() == 0)
						{
				        for (Map.Entry<String, RewardedAd> entry : rewardedVideoAds.entrySet()) 
				        	{
							rewardedAd = entry.getValue();
					        if (rewardedAd != null)
					        	{
					        	if (rewardedAd.isLoaded())
					        		{
					        		break;
					        		}
					        	}
							}
			            }
					else
						{
						rewardedAd = getRewardedVideoAd(adUnitName);
						}
					
					if(rewardedAd != null)
						{
						ret[0] = rewardedAd.isLoaded();
						}
					else
						{
						ret[0] = false;
						}
					}
				catch (Exception e) 
					{
					e.printStackTrace();
					} 
				finally 
					{
                    synchronized (this)
						{
                        this.notify();
                        flag[0] = false;
						}
					}
				}
			};
		
		synchronized (r) 
			{
            activity.runOnUiThread(r);
			
            try 
				{
                if (flag[0])
                    r.wait();
            	} 
			catch (InterruptedException e) 
				{
                e.printStackTrace();
        		}
        	}
		
		return ret[0];
		}
	
	public static RewardedAd getRewardedVideoAd(String adUnitName)
		{
		// Returns null for an unknown name, and also for a known name whose id has not yet been
		// stored by a load.
		String adUnitId = getRewardedVideoAdId(adUnitName);
		if(adUnitId.length() == 0)
			return null;
		
		return rewardedVideoAds.get(adUnitId);
		}
	
	public static String getRewardedVideoAdId(String adUnitName)
		{
		// The empty string marks an unknown name, and getRewardedVideoAd checks for it.
		if(rewardedVideoIds.containsKey(adUnitName))
			return rewardedVideoIds.get(adUnitName);
		
		return "";
		}
	
	///////////////////////////////////////////////////
	//					JNI
	///////////////////////////////////////////////////
	
	// Banner
	
	static native void _onBannerAdLoaded(AdParams params);
	
	/**
	 * errorCode here is an ERROR_CODE_* value from getRequestErrorCode, not the SDK's raw code,
	 * and the same holds for the other load-failed callbacks.
	 */
	static native void _onBannerAdLoadFailed(AdParams params, int errorCode);
	
	static native void _onBannerAdClicked(AdParams params);

	static native void _onBannerAdOpened(AdParams params);
	
	static native void _onBannerAdClosed(AdParams params);
	
	// Interstitial
	
	static native void _onInterstitialAdLoaded(AdParams params);
	
	static native void _onInterstitialAdLoadFailed(AdParams params, int errorCode);
	
	static native void _onInterstitialAdClicked(AdParams params);

	static native void _onInterstitialAdOpened(AdParams params);

	static native void _onInterstitialAdClosed(AdParams params);
	
	// Rewarded Video
	
	static native void _onRewardedVideoAdLoaded(AdParams params);
	
	static native void _onRewardedVideoAdLoadFailed(AdParams params, int errorCode);
	
	static native void _onRewardedVideoAdClicked (AdParams params);
	
	static native void _onRewardedVideoAdOpened(AdParams params);
	
	static native void _onRewardedVideoAdClosed(AdParams params);
	
	static native void _onRewardedVideoAdCompleted(AdParams params, String rewardType, int rewardAmount);
	
	/**
	 * errorCode here comes from getShowErrorCode.
	 */
	static native void _onRewardedVideoAdShowFailed(AdParams params, int errorCode);
	
	///////////////////////////////////////////////////
	//					Error codes
	///////////////////////////////////////////////////

	// Maps an AdMob load error code to the ERROR_CODE_* values
	public static int getRequestErrorCode(int errorCode)
		{
		// Any code outside 0 to 3 becomes ERROR_CODE_UNKNOW_ERROR.
		switch(errorCode)
			{
			case 0: 
				return ERROR_CODE_INTERNAL_ERROR;
			
			case 1: 
				return ERROR_CODE_INVALID_REQUEST;
			
			case 2: 
				return ERROR_CODE_NETWORK_ERROR;
			
			case 3: 
				return ERROR_CODE_NO_FILL;
			
			default: 
				return ERROR_CODE_UNKNOW_ERROR;
			}
		}
	
	public static long getRetryDelay(int errorCode)
		{
		// Returns the delay in milliseconds before a failed load is retried, keyed by the mapped
		// code. For example, ERROR_CODE_INVALID_REQUEST waits 30000 ms. Any code without a case,
		// including the show-only codes, waits 20000 ms, the same as no error.
		switch(errorCode)
			{
			case ERROR_CODE_NO_ERROR:		return 20000;
			case ERROR_CODE_UNKNOW_ERROR:	return 2000;
			case ERROR_CODE_INTERNAL_ERROR:	return 3000;
			case ERROR_CODE_INVALID_REQUEST:return 30000;
			case ERROR_CODE_NETWORK_ERROR:	return 500;
			case ERROR_CODE_TIME_OUT:		return 1000;
			case ERROR_CODE_NO_FILL:		return 1500;
			}
		
		return 20000;
		}

	// Maps an AdMob show error code to the ERROR_CODE_* values
	public static int getShowErrorCode(int errorCode)
		{
		// Uses the same raw numbers as load errors with different meanings. For example, 1 maps to
		// ERROR_CODE_INVALID_REQUEST on load but to ERROR_CODE_AD_REUSED on show.
		switch(errorCode)
			{
			case 0: 
				return ERROR_CODE_INTERNAL_ERROR;
			
			case 1: 
				return ERROR_CODE_AD_REUSED;
			
			case 2: 
				return ERROR_CODE_NOT_READY;
			
			case 3: 
				return ERROR_CODE_APP_NOT_FOREGROUND;
			
			default:
				return ERROR_CODE_UNKNOW_ERROR;
			}
		}
	}
