/*
 * Hosts the Unity game view and supplies native services that the game calls by method name:
 * banner, interstitial and rewarded-video ads, analytics events, sharing, brightness, vibration,
 * store rating and a microphone permission check. Settings shared with the game live in one
 * SharedPreferences file, "<package>.v2.playerprefs", which the lifecycle methods read and write.
 * Interstitials go through a static cooldown timer and a black fade overlay before an AdMob or
 * Heyzap ad is shown. Rewarded-video results go back to the Unity object "Ads" through
 * UnitySendMessage. On stop, the pet's stored need levels are turned into a single wake-up alarm
 * for NotifReceiver, which onResume cancels again.
 */
package com.pet.tallking.game;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.unity3d.player.UnityPlayer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import me.leolin.shortcutbadger.ShortcutBadger;

public class UnityPlayerActivity extends Activity
{

	/**
	 * Static, so every instance of this activity in the process shares one player; onCreate
	 * replaces it and onDestroy quits it.
	 */
	protected static UnityPlayer mUnityPlayer;


	/**
	 * Static and created only in Init_Interstitial_ADS when ads are enabled and f_PRO is false; it
	 * stays null otherwise, so callers must pass the same checks first.
	 */
	public static InterstitialAd ADM_interstitialAd;
	private AdView mAdView;

	/**
	 * Wall-clock time in ms of the last interstitial or rewarded-video event, shared across
	 * instances; onResume, ShowRewardVide0 and both reward callbacks reset it, and each reset
	 * restarts the interstitial cooldown.
	 */
	public static long lasttime;



	Context mContext;
	String locale;
	RelativeLayout.LayoutParams params_BAN;

	AnimatorSet mAnimationSet_In,mAnimationSet_Out;
	RelativeLayout layout;
	/**
	 * Full-screen black overlay faded in and out around an interstitial; it stays GONE at all
	 * other times.
	 */
	RelativeLayout layout_fadeInOut;
	Context appCon;

	/**
	 * When true, banners, interstitials and the AdMob interstitial are skipped and a first run
	 * starts with 500000 coins instead of 200.
	 */
	private boolean f_PRO = false;

	/**
	 * Gates every ad entry point; when false, Init_Interstitial_ADS creates no ad objects, so the
	 * methods that use them return before touching them.
	 */
	private boolean ADS_INT_ENABLED	= true;

	/**
	 * -1 in preferences means "not chosen yet"; onCreate then draws 0 or 1 once and stores it, so
	 * the value stays the same across launches.
	 */
	private int tipReklama 		= 0;

	/**
	 * Minimum ms between interstitials: 40 s before the first timed one, then 50 s, and 80 s once
	 * brojReklama passes 5.
	 */
	private static long vremeCekanja = 40 * 1000;	//START
	/**
	 * Counts interstitials allowed by the elapsed-time branch of reklame_nono_timer; the first
	 * call, when lasttime is 0, is not counted.
	 */
	private static int brojReklama = 0;


	/**
	 * Placement tag from the last ShowRewardVide0 call; reward and abort callbacks pass it back to
	 * Unity, so it must be set before the video is shown.
	 */
	private static String videoPozicija = "";



	private String _notifTitle = "Talking";
	/**
	 * These hold the preference keys themselves, so changing either string renames the key on
	 * disk; all code reaches the keys only through these fields.
	 */
	private String FloatNotif_string = "PushNotif";
	private String PushNotif_string = "FloatNotif";

	private Activity _activity;
	/**
	 * Request code shared by the alarm set in SpremiNotifikaciju and the cancel in
	 * CancelNotifications; both must use it for the cancel to match.
	 */
	public static int _notifID = 1004;
	private long _notifDelay;
	private String _notifMessage;



	/**
	 * Set once in onCreate from the OS and target SDK levels; the floating widget service starts
	 * only while this is true.
	 */
	boolean canShowFLoat = false;

	String HeyZap_ID 			= "YOUR_HEYZAP_PUBLISHER_ID";

	private AdRequest adRequest;

	String ADM_IDINTERSTITIAL 	= "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private RewardedVideoAd ADM_rew_video;
	String ADM_REW_VIDEO 		= "YOUR_ADMOB_REWARDED_UNIT_ID";


	private Intent pomIntent;
	String subjectX;

	boolean PrikaziNotif = true;
	private boolean PrikaziChatHead = true;
	/**
	 * Cleared just before an ad or video covers the activity, so the onPause that follows does not
	 * start the floating widget; onResume sets it back to true.
	 */
	boolean dozvola_za_chathead = true;


	/**
	 * Puts a full-screen RelativeLayout over the Unity view and adds a smart banner to it, hidden
	 * at first; the final ShowBanner("loc") starts the periodic visibility loop.
	 */
	private void CreateBanners()
	{
		if(f_PRO)
		{
			return;
		}

		layout = new RelativeLayout(getApplicationContext());
		layout.setGravity(Gravity.TOP | Gravity.RIGHT);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));



		params_BAN = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


		if(mAdView == null)
		{
			mAdView = new AdView(this);
			mAdView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});


			// The banner starts loading at once but stays INVISIBLE until Unity asks for it
			// through ShowBanner with any tag other than "loc".
			mAdView.loadAd(new AdRequest.Builder().build());
			layout.addView(mAdView,params_BAN);
			mAdView.setVisibility(View.INVISIBLE);
			ShowBanner("loc");
		}
	}

	/**
	 * Wanted banner state from the last external ShowBanner/HideBanner call; the "loc" loop only
	 * applies it and never changes it.
	 */
	boolean f_ShowBanners = false;

	/**
	 * The tag "loc" marks the internal self-rescheduling call; any other tag is a request from the
	 * game to show the banner.
	 */
	public void ShowBanner(final String e)
	{
		if(f_PRO){return;}

		if(!e.equals("loc")){f_ShowBanners = true;}

		// In the internal loop this re-applies the wanted state, so a banner hidden by the game
		// stays hidden on every tick.
		if(!f_ShowBanners)
		{
			HideBanner("loc");
		}
		else
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdView.setVisibility(View.VISIBLE);
				}
			});

		}



		// Only the "loc" path reschedules, so one loop runs for the life of the activity and
		// external calls never start a second one; the delay is 10*1000-1000 = 9000 ms.
		if(e.equals("loc"))
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ShowBanner("loc");
				}
			},10 * 1000 - 1000);
		}
	}
	/**
	 * Always hides at once; only a non-"loc" call clears f_ShowBanners, which keeps the 9 s loop
	 * from showing the banner again.
	 */
	public void HideBanner(final String e)
	{
		if(f_PRO){return;}

		if(!e.equals("loc")){f_ShowBanners = false;}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.setVisibility(View.INVISIBLE);
			}
		});

	}

	public void ImaLiBanner(String e)
	{
		if(f_PRO){return;}

		Log.e("ImaLiBanner", "odgledao");
	}

	static Handler permissionHandler;

	@Override protected void onCreate (Bundle savedInstanceState) {

		permissionHandler = new Handler();


		// The microphone check runs 1 s after creation through a Handler, once the activity is set
		// up enough to show the permission dialog.
		permissionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if(!HasAudioRecordingPremission())
				{
					RequestAudioRecordingPremission();
				}

			}
		},1000);



		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);



		Fabric.with(this, new Crashlytics());


		mContext = getApplicationContext();


		locale = mContext.getResources().getConfiguration().locale.getCountry();

		// The window pixel format is set before the UnityPlayer view is created and attached.
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		_activity = UnityPlayer.currentActivity;
		setContentView(mUnityPlayer);


		Context _con 			= UnityPlayer.currentActivity.getApplicationContext();
		// The same preferences file is read by SpremiNotifikaciju and onPause, so the key names
		// here must match those.
		final SharedPreferences _prefPER 	= _con.getSharedPreferences(_con.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);


		// Resets "ImaProdaja" to "Ne" on every creation.
		_prefPER.edit().putString("ImaProdaja","Ne").commit();



		int targetApiLevel = mContext.getApplicationInfo().targetSdkVersion;


		// On Android 6.0+ with a target SDK of 6.0+ the floating widget is disabled; the choice is
		// also stored as the string "true"/"false" under "imaFloatingIcon".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetApiLevel >= Build.VERSION_CODES.M) {


			canShowFLoat = false;
			_prefPER.edit().putString("imaFloatingIcon", "false").commit();

		}
		else
		{

			canShowFLoat = true;
			_prefPER.edit().putString("imaFloatingIcon", "true").commit();

		}


		// Missing keys count as "true", and the value is written back so the key exists from the
		// first launch on.
		PrikaziNotif = _prefPER.getString(PushNotif_string, "true").equalsIgnoreCase("true");
		_prefPER.edit().putString(PushNotif_string, PrikaziNotif+"").commit();



		PrikaziChatHead = _prefPER.getString(FloatNotif_string, "true").equalsIgnoreCase("true");
		_prefPER.edit().putString(FloatNotif_string, PrikaziChatHead+"").commit();


		Log.e("ch!!!",_prefPER.getString(PushNotif_string, "test"));


		tipReklama = _prefPER.getInt("tipReklama",-1);

		if(tipReklama <0)
		{
			Random rand = new Random();
			// nextInt(100) gives 0..99, so 51..99 (49 values) pick 0 and 0..50 (51 values) pick 1.
			int randomNum = rand.nextInt((100) ) ;


			if(randomNum>50)
			{
				tipReklama = 0;
			}
			else
			{
				tipReklama = 1;
			}

			_prefPER.edit().putInt("tipReklama",tipReklama).commit();

		}


		//Provera prvog puta
		if(_prefPER.getInt("coins",-1)==-1)
		{

			// A coins key that is missing (-1) marks a first run; only then is the starting
			// balance written.
			int _coins = 200;

			if(f_PRO) {_coins = 500000;}

			_prefPER.edit().putInt("coins",_coins).commit();

		}


		Init_Interstitial_ADS();
		CreateBanners();




		// Fade overlay added above the Unity view and banners; on ICE_CREAM_SANDWICH and later it
		// also holds the inflated pgbar_ads layout.
		layout_fadeInOut = new RelativeLayout(getApplicationContext());
		layout_fadeInOut.setVisibility(View.GONE);
		addContentView(layout_fadeInOut, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View _pgbar = getLayoutInflater().inflate(R.layout.pgbar_ads,null);
			layout_fadeInOut.addView(_pgbar,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}


		layout_fadeInOut.setBackgroundColor(Color.BLACK);
		// A click listener makes the overlay clickable, so it takes the touches while visible and
		// they do not reach the game below.
		layout_fadeInOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{

			}
		});


		mUnityPlayer.requestFocus();

		// Sends the language string resource to the Unity object "_LNG"; if the resource is
		// missing, "local_en" is sent instead.
		try {
			UnityPlayer.UnitySendMessage("_LNG","SetLanguage",this.getResources().getString(R.string.language_set));
			Log.e("Postavio drugi","Postavio drugi");

		} catch (Resources.NotFoundException e) {
			UnityPlayer.UnitySendMessage("_LNG","SetLanguage","local_en");
			Log.e("Postavio eng","Postavio eng");
			e.printStackTrace();
		}


	}

	/**
	 * Toasts must be shown on the UI thread, and calls from the game may come on another thread.
	 */
	public void makeToast(final String msg){

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_activity,msg, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Returns whether an interstitial may be shown now and, when it may, restarts the cooldown.
	 * Example: lasttime 10 s ago with vremeCekanja 40000 gives false; 45 s ago gives true, sets
	 * vremeCekanja to 50000 and counts one more ad.
	 */
	public boolean reklame_nono_timer()
	{

		Log.e("reklame_nono_timer","Ecur"+ System.currentTimeMillis());
		Log.e("reklame_nono_timer","Elast"+ lasttime);
		Log.e("reklame_nono_timer","E="+ (System.currentTimeMillis() - lasttime));



		// A zero lasttime (no reset yet in this process) allows the ad at once and only starts the
		// timer.
		if(lasttime == 0)
		{
			lasttime = System.currentTimeMillis();
			return true;
		}
		else
		{

			if(System.currentTimeMillis()-lasttime > vremeCekanja){
				lasttime = System.currentTimeMillis();
				brojReklama ++;
				// The wait is raised after every allowed ad; from the sixth counted ad on it is 80
				// s.
				vremeCekanja = 50 * 1000;
				if(brojReklama > 5)
				{
					vremeCekanja = 80 * 1000;
				}


				Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Interstitial Atribut").putContentType("Ads Vreme").putCustomAttribute("brojReklama", ""+brojReklama).putCustomAttribute("vremeCekanja", ""+vremeCekanja));

				Log.e("reklame_nono_timer"," interstitial is ok to go"+ (System.currentTimeMillis() - lasttime) );
				return true;
			}
			else
			{
				Log.e("reklame_nono_timer"," interstitial timer still counting"+ (System.currentTimeMillis() - lasttime)  );
				return false;
			}

		}

	}



	/////INTERSTITIAL////////////
	String sSubject = "";
	/**
	 * The subject is stored in sSubject; the posted runnable reads that field when it runs, so a
	 * later call before the fade ends changes the subject used.
	 */
	public void Eclipse_Reklame(String sub){

		sSubject = sub;
		if(!ADS_INT_ENABLED){return;}

		if(f_PRO){return;}

		Log.e("Eclipse_Reklame", ":"+ sub);

		// When the cooldown is still running, the call ends in Eclipse_Reklame_cnt with false,
		// which shows nothing.
		if(reklame_nono_timer())
		{

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Unity is paused while the overlay fades from alpha 0.1 to 1 over 1250 ms, so
					// the game stays frozen behind the black screen.
					layout_fadeInOut.setVisibility(View.VISIBLE);
					mUnityPlayer.pause();
					ObjectAnimator _fadeInAnim1 = ObjectAnimator.ofFloat(layout_fadeInOut, "alpha", 0.1f, 1.f);
					_fadeInAnim1.setDuration(1250);
					ObjectAnimator _fadeInAnim2 = ObjectAnimator.ofFloat(layout_fadeInOut, "alpha", 1f, 0.1f);
					_fadeInAnim2.setDuration(1250);



					mAnimationSet_In = new AnimatorSet();
					mAnimationSet_Out = new AnimatorSet();
					mAnimationSet_In.play(_fadeInAnim1);
					mAnimationSet_Out.play(_fadeInAnim2);
					mAnimationSet_In.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator a) {
							super.onAnimationEnd(a);


							// At full black the ad request runs right away; 1250 ms later Unity
							// resumes and the fade-out starts, whether or not an ad opened.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Eclipse_Reklame_cnt(sSubject,true);
								}
							},0);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mUnityPlayer.resume();
									mAnimationSet_Out.start();
								}
							},1250);


						}
					});
					// The overlay goes back to GONE only when the fade-out ends, so it keeps
					// taking touches until then.
					mAnimationSet_Out.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator a) {
							super.onAnimationEnd(a);
							layout_fadeInOut.setVisibility(View.GONE);
						}
					});
					mAnimationSet_In.start();



				}
			});


		}
		else{

			Eclipse_Reklame_cnt(sSubject,false);

		}
	}




	/**
	 * Does anything only when ok is true; it then picks the first ready network on the UI thread,
	 * AdMob interstitial before Heyzap, and logs an Answers event naming the one shown.
	 */
	public void Eclipse_Reklame_cnt(String subject, boolean ok)
	{
		Log.e("Spec Ads", "locale:"+ locale);



		if(ok){


			Log.e("Eclipse_Reklame", "OK!!!");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {




					Log.e("Spec Ads", "locale:"+ locale);


					// provider stays -1 when neither network has an ad ready; that case is logged
					// as "NEMA Interstitial" and the switch matches no case.
					int provider = -1;

					if( ADM_interstitialAd.isLoaded() )
					{
						provider = 2;
					}
					if( provider == -1)
					{
						if( com.heyzap.sdk.ads.InterstitialAd.isAvailable()   )
						{
							provider = 8;
						}
					}


					if(provider == -1)
					{
						Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Interstitial Prikazan").putContentType("Ads").putContentId("NEMA Interstitial"));

					}



					switch (provider) {
						case 1:
							Log.e("Ads", "FB");
							break;
						case 2:
							Log.e("Ads", "AdMob");

							if( ADM_interstitialAd.isLoaded() ) {

								// Cleared before show() so that onPause, which runs as the ad
								// covers the activity, does not start the floating widget.
								dozvola_za_chathead = false;

								ADM_interstitialAd.show();
								Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Interstitial Prikazan").putContentType("Ads").putContentId("AdMob Interstitial"));

							}
							else {

								if(ADM_interstitialAd!=null){
									ADM_interstitialAd.loadAd(new AdRequest.Builder().build());
								}

							}
							break;

						case 3:
							Log.e("Ads", "InLoco");
							break;
						case 4:
							Log.e("Ads", "MMedia");
							break;
						case 5:
							Log.e("Ads", "RevMob");
							break;
						case 6:
							Log.e("Ads", "A4G_DFP");
							break;
						case 7:
							Log.e("Ads", "AdBuddiz");
							break;
						case 8: {
							if( com.heyzap.sdk.ads.InterstitialAd.isAvailable()   )
							{

								// Same reason as for AdMob: the Heyzap ad pauses this activity,
								// and the widget must not appear behind it.
								dozvola_za_chathead = false;
								com.heyzap.sdk.ads.InterstitialAd.display(UnityPlayerActivity.this);
								Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Interstitial Prikazan").putContentType("Ads").putContentId("HeyZap Interstitial"));

							}
							else
							{
								// With no Heyzap ad ready, fetch() asks for one for a later call.
								com.heyzap.sdk.ads.InterstitialAd.fetch();
							}

						}
						break;
						case 9:
							Log.e("Ads", "ADM2");
							break;
						case 10:
							Log.e("Ads", "Kiddoz");
							break;

						case 11:
							Log.e("Ads", "Chartboost");
							if (HeyzapAds.isNetworkInitialized("chartboost") && Chartboost.hasInterstitial("Default")) {
								Chartboost.showInterstitial("Default");
								Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Interstitial Prikazan").putContentType("Ads").putContentId("Chartboost Interstitial"));
							}

							break;

					}

				}

			});


		}
	}

	/**
	 * Tells Unity through "Ads".IzAS_statusRewardVideo, with the subject, when a rewarded video
	 * can be shown; when none is ready nothing is sent, and loads are started for the next check.
	 */
	public void ImaLiVideoReward(String subject){

		subjectX = subject;

		Log.e("ImaLiVideoReward", "?");

		if(!ADS_INT_ENABLED){return;}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if( ADM_rew_video.isLoaded() ){

					try {
						UnityPlayer.UnitySendMessage("Ads","IzAS_statusRewardVideo",subjectX);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
				else{
					// The AdMob reload is requested before Heyzap is checked, so a later call can
					// find AdMob ready.
					ADM_rew_video_LOADAD();

					if( com.heyzap.sdk.ads.IncentivizedAd.isAvailable()   ){

						Log.e("ImaLiVideoReward", "ima!!");
						try {
							UnityPlayer.UnitySendMessage("Ads","IzAS_statusRewardVideo",subjectX);
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
					}
					else{
						IncentivizedAd.fetch();
					}
				}

			}
		});

	}

	/**
	 * Resetting lasttime before the enabled check restarts the interstitial cooldown even when ads
	 * are disabled.
	 */
	public void ShowRewardVide0(String position){

		lasttime 		= System.currentTimeMillis();

		if(!ADS_INT_ENABLED){return;}

		videoPozicija = position;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Set false even when no video is ready, and it stays false until the next
				// onResume.
				dozvola_za_chathead = false;
				if( ADM_rew_video.isLoaded() ){
					ADM_rew_video.show();
				}
				else{
					if( com.heyzap.sdk.ads.IncentivizedAd.isAvailable()   ){
						IncentivizedAd.display(UnityPlayerActivity.this);
					}
				}
			}
		});
	}




	/**
	 * Expects "event***value" and logs a Flurry event whose "click" parameter is the second token.
	 */
	public void callFlurry(String info) {

		Log.e("filter", "flurry" + info +"!!!!");
		String part1 = "";
		String part2 = "";

		// StringTokenizer treats each '*' as its own delimiter and skips empty tokens, so "a***b"
		// and "a*b" both give "a" and "b". With fewer than two tokens nextToken throws
		// NoSuchElementException, and tokens after the second are ignored.
		StringTokenizer akcije = new StringTokenizer(info, "***");

		part1 = akcije.nextToken();
		part2 = akcije.nextToken();

		Log.e("part1", part1);
		Log.e("part2", part2);


		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("click", part2);
		FlurryAgent.logEvent(part1, articleParams);
	}
	public void callFlurry_single(String part1) {
		FlurryAgent.logEvent(part1);
	}
	/**
	 * Flurry is set up and its session started on every start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Returns the next Friday (ok true) or Tuesday (ok false) at 19:00:00, shifted one day later,
	 * and at least a day away; the chosen date is also logged to Flurry.
	 */
	public Calendar ActionDate(boolean ok) {


		Calendar c = Calendar.getInstance();
		Calendar cx = Calendar.getInstance();


		if(ok){
			cx.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		}else {
			cx.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
		}
		cx.set(Calendar.HOUR_OF_DAY, 19);
		cx.set(Calendar.MINUTE, 00);
		cx.set(Calendar.SECOND, 00);
		// The extra day moves the target to Saturday or Wednesday 19:00, as set within the current
		// week.
		cx.add(Calendar.DATE, 1);


		// A target already past, or under 24 h away, is pushed a week later. Example: on Saturday
		// at 18:00 the Saturday 19:00 target is 1 h away, so next Saturday is used.
		if ((cx.getTimeInMillis() - c.getTimeInMillis()) <= 00) {
			cx.add(Calendar.DATE, 7);
		} else {
			if ((cx.getTimeInMillis() - c.getTimeInMillis()) < AlarmManager.INTERVAL_DAY) { // Less than 1 day
				cx.add(Calendar.DATE, 7);
			}
		}



		SimpleDateFormat sdf = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		Log.e("ALARM",sdf.format(cx.getTime()));

		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		Map<String, String> playEnd = new HashMap<>();
		playEnd.put("Date set", sdf.format(cx.getTime()));
		FlurryAgent.logEvent("Alarm Set ->", playEnd);

		return cx;
	}


	/**
	 * Overwrites the app-private file nameFile with the string's bytes in the default charset;
	 * errors are only printed.
	 */
	public void write(String data, String nameFile){

		FileOutputStream fos = null;

		try {
			fos = openFileOutput(nameFile, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	/**
	 * Returns the app-private file's text, or "" when the file is missing or reading fails.
	 */
	public String read(String nameFile){

		FileInputStream fin = null;
		String info = "";

		try {
			fin = openFileInput(nameFile);
			// The buffer is sized from available(), which for a local file is the bytes left to
			// read.
			byte[] bytes = new byte[fin.available()];
			while(fin.read(bytes) > 0){}
			info += new String(bytes);
			return info;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (fin != null) fin.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		return info;
	}



	/**
	 * Saves the stop time in seconds as the base for the need-level timers, then schedules the
	 * reminder if notifications are switched on.
	 */
	@Override
	protected void onStop(){

		mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit().putLong("timeOnSaveSTOJA", System.currentTimeMillis()/1000).commit();


		// The flags are read again from preferences, so the stored values, not those from
		// onCreate, decide whether the alarm is set.
		PrikaziNotif = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).getString(PushNotif_string, "true").equalsIgnoreCase("true");
		PrikaziChatHead = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).getString(FloatNotif_string, "true").equalsIgnoreCase("true");
		if(PrikaziNotif){
			SpremiNotifikaciju(mContext);
		}

		super.onStop();
	}
	/**
	 * The rewarded ad is destroyed while the activity still exists, and Unity quits before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if(ADM_rew_video!=null){ADM_rew_video.destroy(this);}

		mUnityPlayer.quit();
		super.onDestroy();
	}


	/**
	 * Pauses the rewarded ad and Unity, then may start the floating widget service while the app
	 * is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(ADM_rew_video!=null){ADM_rew_video.pause(this);}
		mUnityPlayer.pause();

		Context _con 			= UnityPlayer.currentActivity.getApplicationContext();
		final SharedPreferences _prefPER 	= _con.getSharedPreferences(_con.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);



		Log.e("!!!1",_prefPER.getString(FloatNotif_string, "xxx"));
		Log.e("!!!2",_prefPER.getString(PushNotif_string, "xxx"));


		// The stored preference, not the value set by Ukljuci_Widget/Iskljuci_Widget, decides
		// here.
		PrikaziChatHead = _prefPER.getString(FloatNotif_string, "true").equalsIgnoreCase("true");


		if(dozvola_za_chathead)
		{
			Log.i("chathead", "---> dozvola je true");
		}
		else{
			Log.i("chathead", "---> dozvola je false");
		}

		pomIntent = new Intent(mContext, srvFloatingWidget.class);

		// All three must hold: the user setting, no ad or video just opened, and an OS level that
		// allows the widget.
		if( PrikaziChatHead  && dozvola_za_chathead && canShowFLoat)
		{
			startService(pomIntent);
		}

	}



	/**
	 * Heyzap may close an open ad; super is never called, so Back never finishes this activity.
	 */
	@Override
	public void onBackPressed()
	{
		if(com.heyzap.sdk.ads.HeyzapAds.onBackPressed())
		{

		}
	}


	/**
	 * Picks the soonest reminder more than 120 s ahead, from four need timers and the 13:05/20:05
	 * marks; it stores its type under "notifikacijaTip" and sets a single RTC_WAKEUP alarm for
	 * NotifReceiver. All times are in seconds.
	 */
	public static void SpremiNotifikaciju(Context _con)
	{
		SharedPreferences pref 				= _con.getSharedPreferences(_con.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		// timeOnSaveSTOJA is written by onStop just before this call; 0 when missing makes every
		// timer count from the epoch.
		long _timeOnSave 			= pref.getLong("timeOnSaveSTOJA", 0);
		long _timenow 				= System.currentTimeMillis() / 1000;

		float play_value 			= pref.getFloat("playValue", 0f);
		float _eat_value 			= pref.getFloat("eatValue", 0f);
		float _wc_value 			= pref.getFloat("wcValue",  0f);
		float _sleep_value 			= pref.getFloat("sleepValue",  0f);

		boolean _isAwake = (pref.getInt("isAwake", 0) != 0);

		boolean daoNagradu 			= pref.getBoolean("daoNagradu", false);
		int dayOffer 				= pref.getInt("DayOffer", 0);


		Log.e("---> ", "! " );
		Log.e("---> _timeOnSave", "! " + _timeOnSave);

		Log.e("--->  play_value", "! " + play_value);
		Log.e("---> _eat_value", "! " + _eat_value);
		Log.e("---> _wc_value", "! " + _wc_value);
		Log.e("---> _sleep_value", "! " + _sleep_value);

		Log.e("---> _isAwake", "! " + _isAwake);
		Log.e("---> time now", "! " + _timenow);

		Log.e("---> DayOffer", "! " + dayOffer);
		Log.e("---> daoNagradu", "! " + daoNagradu);

		// Seconds per point of each need level: a level times its rate gives how long after the
		// save that need comes due.
		long zarade_modS = 45;
		long zarade_eatS = 40;
		long zarade_wc_S = 30;
		float spavati_modS = 35;
		float budan_modS = 15f;

		// Example: playValue 10 saved at T gives T+450; eatValue 2 gives T+80, which the 120 s
		// rule below skips when the save was just now.
		long play_eta =  (long)( zarade_modS * play_value ) + _timeOnSave;
		long _eat_eta = (long)( zarade_eatS * _eat_value ) + _timeOnSave;
		long _wc_eta =  (long)( zarade_wc_S * _wc_value ) + _timeOnSave;

		// Asleep, the wake-up time grows with what is left to 100 at 15 s per point; awake, the
		// sleep time is sleepValue times 35 s.
		long _sleep_eta = 0;
		if(!_isAwake)
		{
			_sleep_eta = (long)(budan_modS * (100 - _sleep_value)) + _timeOnSave;
		}
		else
		{
			_sleep_eta = (long)( spavati_modS * _sleep_value) + _timeOnSave;
		}


		Log.e("---> eta", "! " );
		Log.e("--->  play_value eta", "! " + play_eta);
		Log.e("---> _eat_value eta", "! " + _eat_eta);
		Log.e("---> _wc_value eta", "! " + _wc_eta);
		Log.e("---> _sleep_value", "! " + _sleep_eta);


		// Slots 0-3 hold the need times and 4-5 the 13:05 and 20:05 marks; a mark already past
		// today is stored as 0.
		long[] EtaNotifs = new long[6];
		EtaNotifs[0] = play_eta;
		EtaNotifs[1] = _eat_eta;
		EtaNotifs[2] = _wc_eta;
		EtaNotifs[3] = _sleep_eta;



		SimpleDateFormat sdf = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		Log.e("---> eta", "! date");
		Log.e("--->  play_value eta", "! " + sdf.format(EtaNotifs[0] * 1000));
		Log.e("---> _eat_value eta", "! " + sdf.format(EtaNotifs[1] * 1000));
		Log.e("---> _wc_value eta", "! " + sdf.format(EtaNotifs[2] * 1000));
		Log.e("---> _sleep_value", "! " + sdf.format(EtaNotifs[3] * 1000));


		Calendar c 	= Calendar.getInstance();
		Calendar c13 = Calendar.getInstance();

		c13.set(Calendar.HOUR_OF_DAY, 13);
		c13.set(Calendar.MINUTE, 05);
		c13.set(Calendar.SECOND, 00);

		// Only a mark still ahead today counts; when both are past, both slots hold 0.
		boolean notif_13 = !((c13.getTimeInMillis() - c.getTimeInMillis()) <= 00);



		Calendar c20 = Calendar.getInstance();

		c20.set(Calendar.HOUR_OF_DAY, 20);
		c20.set(Calendar.MINUTE, 05);
		c20.set(Calendar.SECOND, 00);

		boolean notif_20 = !((c20.getTimeInMillis() - c.getTimeInMillis()) <= 00);


		if(!notif_13){

			EtaNotifs[4] = 0;
		}
		else{

			EtaNotifs[4] = c13.getTimeInMillis()/1000;
		}

		if(!notif_20){EtaNotifs[5] = 0;}
		else{
			EtaNotifs[5] = c20.getTimeInMillis()/1000;
		}

		// The daily-offer time is 13:05 if still ahead, else 20:05, else 0.
		long _VremeDodelaDNevnePonude  = 0;
		if(EtaNotifs[4] >0 )
		{
			_VremeDodelaDNevnePonude = EtaNotifs[4];

		}
		else
		{
			_VremeDodelaDNevnePonude = EtaNotifs[5];
		}



		Log.e("---> time 13", "! " + sdf.format(EtaNotifs[4] * 1000));
		Log.e("---> time 20", "! " + sdf.format(EtaNotifs[5] * 1000));



		// earliest time that is more than two minutes away
		Arrays.sort(EtaNotifs);
		long next_notif = 0;
		boolean isEntered = false;
		// After the sort, zero slots come first; 0 minus now is negative, so they are never
		// picked. next_notif stays 0 when no slot is over 120 s ahead.
		if(EtaNotifs[0]-_timenow>120)
		{
			next_notif = EtaNotifs[0];
		}
		else if(EtaNotifs[1]-_timenow>120)
		{
			next_notif = EtaNotifs[1];
		}
		else if(EtaNotifs[2]-_timenow>120)
		{
			next_notif = EtaNotifs[2];
		}
		else if(EtaNotifs[3]-_timenow>120)
		{
			next_notif = EtaNotifs[3];
		}
		else if(EtaNotifs[4]-_timenow>120)
		{
			next_notif = EtaNotifs[4];
		}
		else if(EtaNotifs[5]-_timenow>120)
		{
			next_notif = EtaNotifs[5];
		}



		String tipS = "";
		// These checks do not stop at the first match, so when times tie, the later check wins:
		// sleep/wakeup over wc over eat over play.
		if(play_eta == next_notif)
		{
			isEntered = true;
			tipS = "play";
		}
		if(_eat_eta == next_notif)
		{
			isEntered = true;
			tipS = "eat";
		}
		if(_wc_eta == next_notif)
		{
			isEntered = true;
			tipS = "wc";
		}
		if(_sleep_eta == next_notif)
		{

			isEntered = true;
			if(_isAwake)
			{
				tipS = "sleep";
			}
			else
			{
				tipS = "wakeup";
			}
		}

		// The coin offer is used only when no need matched, the reward has not been given and
		// DayOffer is positive; the >0 check keeps a 0 offer time from matching a 0 next_notif.
		if(!isEntered && _VremeDodelaDNevnePonude == next_notif && !daoNagradu)
		{
			if(dayOffer >0 && _VremeDodelaDNevnePonude >0 )
			{
				isEntered = true;
				tipS = "novcici";

				pref.edit().putInt("notifikacijaVal",dayOffer).commit();
			}
		}
		// "opste" is the general type, stored even when no alarm is set below.
		if(!isEntered)
		{
			tipS = "opste";
		}

		// NotifReceiver can read the chosen type and value from these keys when the alarm fires.
		pref.edit().putString("notifikacijaTip",tipS).commit();

		Log.e("---> end", "! ");
		Log.e("---> notifikacijaTip", tipS);

		if(next_notif > 0){

			long next_notif_ms = next_notif * 1000;

			Intent intent = new Intent(_con, NotifReceiver.class);
			// FLAG_CANCEL_CURRENT with the fixed _notifID replaces any earlier pending alarm, so
			// only one reminder is pending at a time.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(_con, _notifID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager notifyScheduler = (AlarmManager) _con.getSystemService(Context.ALARM_SERVICE);
			notifyScheduler.set(AlarmManager.RTC_WAKEUP, next_notif_ms, pendingIntent);
			Log.e("---> setNotif", "! "+ next_notif_ms);



			Log.e("---> setNotif ddatum", "! " + sdf.format(next_notif_ms));
		}
		else{


			Log.e("---> no Notif", "! " + next_notif);
		}



	}

	private long DateTimeNowInSec() {
		return System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onResume() {

		// Returning to the app cancels the pending reminder and restarts the interstitial cooldown
		// from now.
		CancelNotifications();
		lasttime 		= System.currentTimeMillis();

		if(ADM_rew_video!=null){ADM_rew_video.resume(this);}

		try {
			// Clears the launcher badge count; failures are caught so they cannot stop the resume.
			ShortcutBadger.removeCount(mContext);
		}
		catch (Exception e){e.printStackTrace();}

		super.onResume();



		mUnityPlayer.resume();

		// Stops the floating widget on every return and allows it again for the next pause.
		stopService(new Intent(mContext, srvFloatingWidget.class)); //svaki put na ponovno pretavljanje
		dozvola_za_chathead = true;

	}



	/**
	 * Builds a PendingIntent with the same component and request code as in SpremiNotifikaciju,
	 * which is what lets the AlarmManager cancel match it.
	 */
	private void CancelNotifications()
	{
		Intent intent = new Intent(getApplicationContext(), NotifReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), _notifID, intent, 0);
		AlarmManager notifyScheduler = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		notifyScheduler.cancel(pendingIntent);
	}




	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}


	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events go straight to Unity here; other key events take the normal path
	 * to onKeyDown/onKeyUp, which forward them.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}


	/*ALL PROVIDER INITS*/
	public void Init_Interstitial_ADS() {

		// appCon is set before the enabled check, so it is always assigned.
		appCon = getApplicationContext();
		if(!ADS_INT_ENABLED){return;}

		// The AdMob interstitial is built only for non-PRO; Heyzap and rewarded video below are
		// set up in both cases.
		if(!f_PRO)
		{

			/*AdMob*/
			ADM_interstitialAd = new InterstitialAd(appCon);
			ADM_interstitialAd.setAdUnitId(ADM_IDINTERSTITIAL);
			ADM_interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				// A new interstitial is loaded as soon as one closes, so the next timed call may
				// find it ready.
				@Override
				public void onAdClosed() {
					ADM_interstitialAd.loadAd( new AdRequest.Builder().build() );
				}
			});

			if(ADM_interstitialAd!=null){
				try {
					ADM_interstitialAd.loadAd( new AdRequest.Builder().build() );
				} catch (Resources.NotFoundException e) {e.printStackTrace();}
			}
			/*AdMob*/
		}



		/*HEYZAP*/
		HeyzapAds.start(HeyZap_ID, this);

		com.heyzap.sdk.ads.HeyzapAds.setNetworkCallbackListener(new com.heyzap.sdk.ads.HeyzapAds.NetworkCallbackListener() {
			@Override
			public void onNetworkCallback(String event, String tag) {
				System.out.println("Spec " + event + " " + tag);
			}
		});

		// Heyzap's incentive results go to Unity as IzAS_PrekinutVideo or IzAS_OdgledaoVideo with
		// videoPozicija; a finished video also restarts the interstitial cooldown.
		com.heyzap.sdk.ads.IncentivizedAd.setOnIncentiveResultListener(new com.heyzap.sdk.ads.HeyzapAds.OnIncentiveResultListener() {
			@Override
			public void onIncomplete(String tag) {
				Log.e("Result:video", "PREKINUO");

				try {
					UnityPlayer.UnitySendMessage("Ads","IzAS_PrekinutVideo",videoPozicija);
					Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Nije Odgledan Video").putContentType("Ads").putContentId("Reward Video - " + videoPozicija));
				} catch (Resources.NotFoundException e) {e.printStackTrace();}

			}

			@Override
			public void onComplete(String tag) {
				lasttime = System.currentTimeMillis();

				Log.e("Result:video", "odgledao " + videoPozicija);

				try {
					UnityPlayer.UnitySendMessage("Ads","IzAS_OdgledaoVideo",videoPozicija);
					Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Odgledan Video").putContentType("Ads").putContentId("Reward Video - " + videoPozicija));
				} catch (Resources.NotFoundException e) {e.printStackTrace();}

			}
		});

		// First incentivized fetch, so a video may be ready by the first ImaLiVideoReward call.
		com.heyzap.sdk.ads.IncentivizedAd.fetch();
		/*HEYZAP*/





		/*AdMob*/
		ADM_rew_video 	= MobileAds.getRewardedVideoAdInstance(this);
		ADM_rew_video.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {

			}

			@Override
			public void onRewardedVideoAdOpened() {

			}

			@Override
			public void onRewardedVideoStarted() {

			}

			@Override
			public void onRewardedVideoAdClosed() {

			}

			// Only the reward callback reports to Unity; the other AdMob rewarded callbacks take
			// no action.
			@Override
			public void onRewarded(RewardItem rewardItem) {


				lasttime = System.currentTimeMillis();

				Log.e("Result:video", "odgledao " + videoPozicija);

				try {
					UnityPlayer.UnitySendMessage("Ads","IzAS_OdgledaoVideo",videoPozicija);
					Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Odgledan Video").putContentType("Ads").putContentId("Reward Video - AdMob" + videoPozicija));

				} catch (Resources.NotFoundException e) {e.printStackTrace();}

			}

			@Override
			public void onRewardedVideoAdLeftApplication() {

			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int i) {

			}

			@Override
			public void onRewardedVideoCompleted() {

			}
		});


		ADM_rew_video_LOADAD();

	}




	/**
	 * Each call starts a new thread; the runnable must not touch views, which belong to the UI
	 * thread.
	 */
	void runOnAnotherThread(Runnable runnable)
	{
		new Thread(runnable).start();
	}

	/**
	 * A fresh request is built on each load and kept in adRequest.
	 */
	private void ADM_rew_video_LOADAD(){

		adRequest = new AdRequest.Builder().build();
		ADM_rew_video.loadAd(ADM_REW_VIDEO, adRequest);

	}






	//FLOATING WIDGET
	void Ukljuci_Widget(String _con)
	{
		// Sets only the in-memory flag; onPause reads the stored preference again, so this alone
		// does not decide whether the widget starts.
		Log.i("FW Ukljuci_Widget","poziv iz Unity");
		PrikaziChatHead  = true;
	}

	void Iskljuci_Widget(String _con)
	{
		Log.i("FW Iskljuci_Widget","poziv iz Unity");
		PrikaziChatHead = false;
	}


	/**
	 * Lets the game block the floating widget until the next onResume sets the flag back to true.
	 */
	void ZabraniChathead()
	{
		dozvola_za_chathead = false;
	}
	void DozvoliChathead()
	{
		dozvola_za_chathead = true;
	}

	/*SHARER*/

	private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

		// Saves to <external storage>/Pictures/VictoryGame/<name>.jpg at JPEG quality 100,
		// replacing any file of the same name; the share methods build this same path.
		File direct = new File(Environment.getExternalStorageDirectory().getPath() +"/Pictures/VictoryGame/");
		fileName = fileName+".jpg";


		if (!direct.exists()) {
			direct.mkdirs();
		}

		File file = new File(direct, fileName);
		if (file.exists())
		{
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

		// The media scan makes the image visible to gallery apps; it runs even when writing
		// failed.
		MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	/**
	 * Sends the saved image through ACTION_SEND with no chooser, so the system decides how to pick
	 * the target app.
	 */
	public void ShareMore(String NazivSlike){
		Intent mIntent = new Intent();

			String _PutanjaFajlaX = "file://" + Environment.getExternalStorageDirectory().getPath()+"/Pictures/VictoryGame/"+NazivSlike+".jpg";

			mIntent.setAction(Intent.ACTION_SEND);
			mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(_PutanjaFajlaX));
			mIntent.setType("image/jpeg");

		startActivity(mIntent);
	}


	/**
	 * setPackage sends the intent to one app only; if that app is not installed, startActivity
	 * throws ActivityNotFoundException, so the game should call the matching Check method first.
	 */
	public void ShareOnInstagram(String path){

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


		Uri mediaUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/VictoryGame/"+path+".jpg");
		share.putExtra(Intent.EXTRA_STREAM, mediaUri);


		share.setPackage("com.instagram.android");

		startActivity(share);

	}

	public void ShareOnFacebook(String path)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


		Uri mediaUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/Pictures/VictoryGame/"+path+".jpg");
		share.putExtra(Intent.EXTRA_STREAM, mediaUri);
		share.putExtra(Intent.EXTRA_TEXT, "WHAT AN AWESOME APP!");

		share.setPackage("com.facebook.katana");


		startActivity(share);
	}

	/**
	 * True only when the package is installed and enabled; a missing package gives false.
	 */
	public boolean CheckIfThereIsInstagramApp(String empty)
	{
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo("com.instagram.android", 0);
			return info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean CheckIfThereIsFacebookApp(String empty)
	{
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo("com.facebook.katana", 0);
			return info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	/**
	 * Returns the system brightness setting, or 0 when the setting cannot be read.
	 */
	public int GetCurrentNativeBrightnes(String empty)
	{

		int curBrightnessValue = 0;
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		Log.d("default brightnes", ""+ curBrightnessValue);
		return curBrightnessValue;
	}


	/**
	 * Non-numeric input throws NumberFormatException; writing this system setting needs the
	 * write-settings permission granted to the app.
	 */
	public void SetBrightness(String currentLevel)
	{
		int newLev = Integer.parseInt(currentLevel);

		mContext = getApplicationContext();
		Settings.System.putInt(mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,newLev );
		Log.d("new brightness",""+currentLevel);
	}


	/**
	 * Opens a chooser for a plain-text share holding a store link built from the package name.
	 */
	public void Share(String subject){




		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_SUBJECT, "Check out our Apps at: https://play.google.com/store/apps/details?id=" + getPackageName());
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());




		startActivity(Intent.createChooser(intent, "Share"));

	}



	public void agePodesen(String godine){

	}

	/**
	 * Gives one 50 ms vibration 100 ms later, run on the main looper.
	 */
	public void Vibrate(String pattern) {

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {

				Vibrator v = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(50);
			}
		},100);

		Log.e("Vibrate", "Vibrate");

		int brojVib = Integer.valueOf("0"+pattern);

		switch(brojVib){
			default:
				break;


		}

	}



	/**
	 * Tries the market: URI first; when no app handles it, the store web page opens instead.
	 */
	public void Rate(String Bundle){

		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}

	}



	/**
	 * Request code 1 is the one that onRequestPermissionsResult checks.
	 */
	public void RequestAudioRecordingPremission(){

		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
	}

	/**
	 * The length check covers an interrupted request, which returns no results.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:{
				if (grantResults.length > 0  ) {
					int audioPermission = grantResults[0];

				}
				break;
			}
		}

	}



	/**
	 * Below Android 6.0 permissions are granted at install time, so no runtime check is done.
	 */
	public boolean HasAudioRecordingPremission() {

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			Log.e("!!!LOW SDK", "hasPremission");
			return true;
		}
		else
		{
			if( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)  == PackageManager.PERMISSION_GRANTED )
			{
				Log.e("!!!PREMISSIoN", "hasPremission TRUE");
				return true;
			}
			else{

				Log.e("!!!PREMISSIoN", "hasPremission FALSE");
				return  false;
			}
		}


	}



}
