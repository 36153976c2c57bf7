/*
 * Shows a grid of audio clips bundled in the app's assets and lets the user install each one as a
 * ringtone, notification, alarm or contact ringtone through a long-press context menu. onCreate
 * resolves numbered drawable ids and builds the clip list. On first launch the list comes from the
 * assets; after that it comes from a saved setting file. The list goes to ButtonAdapter. An
 * install copies the clip to external storage on a worker thread, registers it through
 * MyRingtoneHelper, then a main-thread Handler dismisses the progress dialog and makes it the
 * default. Interstitials from the Facebook, AdMob and Supersonic SDKs sit in front of the info
 * screen and the exit. The two Supersonic flags tell the shared listener where to go after an ad.
 * currentClickedIndex must be set by onCreateContextMenu before any context item, install or
 * contact-pick result is handled.
 */
package jalvozo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melledex.jalvozo.R;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import jalvozo.adapter.ButtonAdapter;
import jalvozo.data_model.Global;
import jalvozo.data_model.MyRingtone;
import jalvozo.utils.FileHandler;
import jalvozo.utils.MyRingtoneHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Fields are declared throughout the class rather than only at the top, so search the whole file
 * before adding or renaming one.
 */
public class MainActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult in postContactR and matched again in
	 * onActivityResult.
	 */
	private final static int RINGTONE_CONTACT = 7;
	private ButtonAdapter adapter;
	/**
	 * Loaded in onCreate and destroyed in onDestroy; the class shows no other use of it.
	 */
	public com.facebook.ads.InterstitialAd facebook_interstitial_7_click;
	private FileHandler fileHandler;
	private GridView gridView;
	/**
	 * Display names from ringtone_sys_name_list; the same array is reloaded in prepareRingtone and
	 * loadRingtoneSetting.
	 */
	private String[] ImnMelodija;
	/**
	 * Parsed from the nmb_melodija string resource; it sizes all four drawable id arrays built in
	 * onCreate.
	 */
	private int nmb_melodija;
	private AdView banner;
	Context m_context;
	private MediaPlayer player;
	private ProgressDialog progressD;
	private MyRingtoneHelper ringtoneHelper;
	/**
	 * Grid position i maps to element i. currentClickedIndex indexes into this list. It stays
	 * empty when the count of audio assets differs from the count of names.
	 */
	private ArrayList<MyRingtone> ringtoneList;
	InterstitialListener m_supersonic_main_intersitial_listener;
	public Typeface tf;
	Button share, moreappsBtn, infoBtn, homeBtn, btn;
	/**
	 * Set true just before the info button shows a Supersonic ad. The listener clears it when the
	 * ad closes or fails, then opens InfoApp.
	 */
	public boolean m_supersonic_is_info = false;
	String nameAplk, jb_author, idAplikacije;
	String pozHomeActID;
	int pozAID;

	/**
	 * Same value as nmb_melodija. It is passed to ButtonAdapter and bounds the drawable reset loop
	 * in onPause.
	 */
	Integer nmb_ringtonova;
	/**
	 * When true, the Supersonic listener only reloads the ad and keeps this screen open after a
	 * close or failed show. Nothing in this class sets it true; it is public.
	 */
	public boolean m_supersonic_is_7 = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls have to stay
		// above it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		ImnMelodija = getResources().getStringArray(
				R.array.ringtone_sys_name_list);
		jb_author = getResources().getString(R.string.jb_author);
		this.m_context = this;
		// The application object keeps the Supersonic init state across activity instances, so
		// recreating this screen does not initialise the SDK again.
		m_global = (Global) getApplication();
		// One listener serves every Supersonic interstitial shown here: placement "1" from the
		// info button and "3" from back or quit. The two flags tell it which one is closing.
		m_supersonic_main_intersitial_listener = new InterstitialListener() {
			@Override
			// Invoked when initInterstitial has finished successfully.
			public void onInterstitialInitSuccess() {
				// Recording success in Global makes later onCreate calls skip initInterstitial and
				// go straight to loadInterstitial.
				m_global.setSonic_initialized(true);
				m_supersonic_main_object.loadInterstitial();
				m_is_supersonic_main_is_initialized = true;
			}

			@Override
			// Invoked when initInterstitial has failed.
			public void onInterstitialInitFailed(SupersonicError supersonicError) {
				// Stored as false, so the next onCreate calls initInterstitial again.
				m_global.setSonic_initialized(false);
			}

			@Override
			// Invoked when the interstitial ad is ready to show.
			public void onInterstitialReady() {
			}

			@Override
			// Invoked when loading the interstitial ad has failed.
			public void onInterstitialLoadFailed(SupersonicError supersonicError) {
			}

			@Override
			// Invoked when the ad was shown successfully.
			public void onInterstitialShowSuccess() {
			}

			@Override
			// Invoked when the ad fails to show.
			public void onInterstitialShowFailed(SupersonicError supersonicError) {
				// Mirrors onInterstitialClose so the user still reaches the intended destination
				// when the ad cannot be shown. The flags are checked 7 first, then info. With
				// neither set, the ad came from back or quit, so the activity finishes.
				if (m_supersonic_is_7) {
					m_supersonic_main_object.loadInterstitial();
					m_supersonic_is_7 = false;
				} else if (m_supersonic_is_info) {
					// Reload first so the next show has an ad ready. The flag is cleared before
					// leaving so a later ad is not mistaken for an info ad.
					m_supersonic_main_object.loadInterstitial();
					m_supersonic_is_info = false;
					Intent i = new Intent(getApplicationContext(), InfoApp.class);
					startActivity(i);
					overridePendingTransition(R.anim.angle_enter,
							R.anim.angle_exit);
					finish();
				} else {
					finish();
				}
			}

			@Override
			// Invoked when end user clicked on the interstitial ad.
			public void onInterstitialClick() {
			}

			@Override
			// Invoked when the interstitial ad closed and the user goes
			// back to the application screen.
			public void onInterstitialClose() {
				// Same three-way routing as onInterstitialShowFailed; keep the two methods in step
				// when changing either one.
				if (m_supersonic_is_7) {
					m_supersonic_main_object.loadInterstitial();
					m_supersonic_is_7 = false;
				} else if (m_supersonic_is_info) {
					m_supersonic_main_object.loadInterstitial();
					m_supersonic_is_info = false;
					Intent i = new Intent(getApplicationContext(), InfoApp.class);
					startActivity(i);
					overridePendingTransition(R.anim.angle_enter,
							R.anim.angle_exit);
					finish();
				} else {
					finish();
				}
			}

			@Override
			// Invoked when the ad becomes visible.
			public void onInterstitialOpen() {
			}
		};
		// The listener is attached before initInterstitial or loadInterstitial, so the init
		// callbacks reach it.
		m_supersonic_main_object = SupersonicFactory.getInstance();
		m_supersonic_main_object
				.setInterstitialListener(m_supersonic_main_intersitial_listener);

		mUserId = m_global.getSupersonic_mUserId();
		mAppKey = getResources().getString(R.string.supersonic_app_key);
		m_is_supersonic_main_is_initialized = m_global
				.isSonic_initialized();
		// First run in the process: initialise, and onInterstitialInitSuccess then loads. If
		// Global already says initialised, only load.
		if (!m_is_supersonic_main_is_initialized) {
			m_supersonic_main_object.initInterstitial(MainActivity.this,
					mAppKey, mUserId);
		} else {
			m_supersonic_main_object.loadInterstitial();
		}

		// Load Facebook

		loadFacebookInterstitialExit();
		loadFacebookInterstitial7click();
		
		String brZv = getResources().getString(R.string.nmb_melodija);
		nameAplk = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		// Integer.valueOf throws NumberFormatException if the resource text is not a plain
		// integer.
		nmb_melodija = Integer.valueOf(brZv);
		nmb_ringtonova = nmb_melodija;
		// Dugme dio
		bgSlikeNormal = new int[nmb_melodija];
		// Ids are looked up by numbered name; for example i = 0 looks up "button_regular_1".
		// getIdentifier returns 0 when no such drawable exists, so an entry can be 0.
		for (int i = 0; i < nmb_melodija; i++) {
			String pozSlikeID = "button_regular_" + (i + 1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable",
					this.getPackageName());
			bgSlikeNormal[i] = pozResID;
		}
		bgSlikeActive = new int[nmb_melodija];
		for (int i = 0; i < nmb_melodija; i++) {
			String pozSlikeID = "button_clicked_" + (i + 1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable",
					this.getPackageName());
			bgSlikeActive[i] = pozResID;
		}
		bgSlike = new int[nmb_melodija];
		for (int i = 0; i < nmb_melodija; i++) {
			String pozSlikeID = "button_item_" + (i + 1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable",
					this.getPackageName());
			bgSlike[i] = pozResID;
		}
		// Holds the same ids as bgSlikeNormal but in a separate array. onPause resets
		// bgSlikeNormal to the regular ids, while this copy is never rewritten here.
		bgSlikeNormal_2 = new int[nmb_melodija];
		for (int i = 0; i < nmb_melodija; i++) {
			String pozSlikeID = "button_regular_" + (i + 1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable",
					this.getPackageName());
			bgSlikeNormal_2[i] = pozResID;
		}
		addAdMogoLayout();
		fileHandler = new FileHandler(this);
		ringtoneHelper = new MyRingtoneHelper(this);
		// Must run after fileHandler is created, because the saved-setting path calls
		// fileHandler.loadDataListFromFile.
		prepareRingtone();
		gridView = (GridView) findViewById(R.id.main_view);
		// The grid gets an adapter only when a list exists. The list may still be empty, which
		// yields an empty grid.
		if (ringtoneList != null) {
			adapter = new ButtonAdapter(this, ringtoneList, bgSlikeActive,
					bgSlikeNormal, bgSlike, bgSlikeNormal_2, nmb_ringtonova);
			gridView.setAdapter(adapter);
		}
		// Typeface.createFromAsset throws if the font asset is missing. The same typeface is
		// applied to the buttons and the title below.
		tf = Typeface.createFromAsset(getAssets(), "fonts/times new roman.ttf");
		share = (Button) findViewById(R.id.sharebtn);

		// The home button is shown as already pressed and is not clickable
		pozHomeActID = "home_pressed";
		// Resource id of the pressed-looking home drawable; it is 0 if no drawable of that name
		// exists.
		pozAID = getResources().getIdentifier(pozHomeActID, "drawable",
				this.getPackageName());
		homeBtn = (Button) findViewById(R.id.homeButton);
		homeBtn.setTypeface(tf);
		homeBtn.setClickable(false);
		homeBtn.setBackgroundResource(pozAID);

		moreappsBtn = (Button) findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf);
		moreappsBtn.setTypeface(tf);
		share.setTypeface(tf);
		infoBtn = (Button) findViewById(R.id.infoButton);
		infoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fallback order: an AdMob ad if loaded, then Supersonic placement "1", else open
				// InfoApp directly. The AdMob close listener starts InfoApp without calling
				// finish, unlike the other two paths.
				if (admob_interstitial_info.isLoaded()) {
					admob_interstitial_info.show();
				} else {
					// Try Supersonic
					if (m_supersonic_main_object.isInterstitialReady()) {
						m_supersonic_is_info = true;
						m_supersonic_main_object.showInterstitial("1");
					} else {
						Intent i = new Intent(getApplicationContext(),
								InfoApp.class);
						startActivity(i);
						overridePendingTransition(R.anim.angle_enter,
								R.anim.angle_exit);
						finish();
					}
				}

			}
		});
		TextView txtGhost = (TextView) findViewById(R.id.main_title);
		txtGhost.setTypeface(tf);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share opens the options menu instead of sharing at once; its menu_share item
				// leads to shareViaUtils.
				openOptionsMenu();
			}
		});

		// Create the interstitial Info.
		admob_interstitial_info = new InterstitialAd(this);
		admob_interstitial_info.setAdUnitId(getResources().getString(
				R.string.admob_interstitial_exit));

		// On close, a new ad is requested first so one can be ready for the next tap, then InfoApp
		// opens.
		admob_interstitial_info.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitialInfo();
				Intent i = new Intent(getApplicationContext(), InfoApp.class);
				startActivity(i);
				overridePendingTransition(R.anim.angle_enter,
						R.anim.angle_exit);
			}
		});
		// First load; isLoaded in the info click stays false until this request completes.
		requestNewInterstitialInfo();

		// Create an ad.
		banner = new AdView(this);
		// SMART_BANNER lets the SDK choose a height that fits the screen width.
		banner.setAdSize(AdSize.SMART_BANNER);
		banner.setAdUnitId(getResources().getString(R.string.admob_banner));

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout333);
		layout.addView(banner);

		// Create an ad request.
		if (isOnline()) {
			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad.
			banner.loadAd(adRequest);
			if (layout.getVisibility() == View.GONE) {
				layout.setVisibility(View.VISIBLE);
			}
		} else {
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			}
		}

	}

	@SuppressWarnings("deprecation")
	public boolean isTabletDevice() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return true;
		} else {
			return false;
		}
	}

	// Admob Info
	public InterstitialAd admob_interstitial_info;

	/**
	 * Builds a fresh request on every call. It is called at creation and again after each close,
	 * because a shown interstitial is not reused.
	 */
	private void requestNewInterstitialInfo() {
		AdRequest adRequest = new AdRequest.Builder().build();

		admob_interstitial_info.loadAd(adRequest);
	}

	// interstitial Zvono Click
	private void loadFacebookInterstitial7click() {
		// The ad loads asynchronously; all its callbacks are empty, so a load error leaves it
		// unloaded without notice.
		facebook_interstitial_7_click = new com.facebook.ads.InterstitialAd(
				this, getResources()
						.getString(R.string.facebook_interstitial_7));
		facebook_interstitial_7_click
				.setAdListener(new InterstitialAdListener() {

					@Override
					public void onError(Ad arg0, AdError arg1) {
					}

					@Override
					public void onAdLoaded(Ad arg0) {
					}

					@Override
					public void onAdClicked(Ad arg0) {
					}

					@Override
					public void onInterstitialDisplayed(Ad arg0) {
						/*
						 * This method is called when the interstitial add is
						 * displayed.
						 */
					}

					@Override
					public void onInterstitialDismissed(Ad arg0) {
						/*
						 * This method is called when the interstitial is
						 * dismissed.
						 */
					}
				});
		facebook_interstitial_7_click.loadAd();
	}

	/**
	 * Interstitial used by back and quit. Because dismissing it finishes the activity, the ad sits
	 * between the exit request and the actual close.
	 */
	private void loadFacebookInterstitialExit() {

		// Facebook menu
		facebook_interstitial_exit = new com.facebook.ads.InterstitialAd(this,
				getResources().getString(R.string.facebook_interstitial_exit));
		facebook_interstitial_exit.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
			}

			@Override
			public void onAdLoaded(Ad arg0) {
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
				/*
				 * This method is called when the interstitial add is displayed.
				 */
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
				/*
				 * This method is called when the interstitial is dismissed.
				 */
				finish();
			}
		});

		// isAdLoaded stays false until this asynchronous load succeeds. Until then the exit path
		// falls through to Supersonic or a plain finish.
		facebook_interstitial_exit.loadAd();
	}

	// Facebook
	private com.facebook.ads.InterstitialAd facebook_interstitial_exit;
	/**
	 * mAppKey comes from a string resource and mUserId from Global; both are passed to
	 * initInterstitial.
	 */
	String mAppKey, mUserId;
	// GLOBAL
	Global m_global;

	public Supersonic m_supersonic_main_object;
	public boolean m_is_supersonic_main_is_initialized = false;

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// On the first run the click counters start at "0", so the grid's click can parse them.
		if (prefs.getBoolean("first_run", true)) {
			write("0", "aclnFile");
			write("0", "adcol_vred");
			write("0", "jednptda");
			// commit writes synchronously, so the flag is stored before onStart returns.
			prefs.edit().putBoolean("first_run", false).commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		System.out.println("onPause!");
		if (this.m_supersonic_main_object != null) {
			// Forwards the pause to the Supersonic SDK only when its object was created in
			// onCreate.
			this.m_supersonic_main_object.onPause(this);
		}
		adapter.getRingtonePlayer().stop();

		// Install flags and URIs changed since onCreate live only in memory until this save.
		saveRingtoneSetting();
		// POSTAVI DA POSTOJI FILE
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Once this flag is true, prepareRingtone loads ringtone.setting instead of scanning the
		// assets on the next launch.
		prefs.edit().putBoolean("setting_exist", true).commit();
		// Same name pattern as onCreate: i = 2 looks up "button_regular_3". notifyDataSetChanged
		// then redraws the grid with these ids.
		for (int i = 0; i < nmb_ringtonova; i++) {
			String pozSlikeID = "button_regular_" + (i + 1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable",
					this.getPackageName());
			bgSlikeNormal[i] = pozResID;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.m_supersonic_main_object != null) {
			this.m_supersonic_main_object.onResume(this);
		}
	}

	@Override
	public void onDestroy() {
		if (facebook_interstitial_exit != null) {
			facebook_interstitial_exit.destroy();
		}
		if (facebook_interstitial_7_click != null) {
			facebook_interstitial_7_click.destroy();
		}
		write("0", "adcol_vred");
		super.onDestroy();
		System.out.println("onDestroy");
		// A progress dialog still showing when the activity goes away would leak its window, so it
		// is dismissed here.
		if (progressD != null && progressD.isShowing()) {
			progressD.dismiss();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		// Fetched before the switch, so currentClickedIndex must already be valid; at -1, get
		// throws.
		MyRingtone ringtone = ringtoneList.get(currentClickedIndex);
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		switch (item.getItemId()) {
		case 1:
			// The type must be set before installRingtone, because both the worker thread and
			// showMessageDidInstall switch on this field rather than on the folder string.
			this.currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			installRingtone("/ringtones/");
			break;
		case 2:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			installRingtone("/notifications/");
			break;
		case 3:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			installRingtone("/alarms/");
			break;
		case 5:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 6:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			break;
		case 7:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			break;
		case 8:
			uninstallRingtone("/ringtones/");
			Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000)
					.show();
			break;
		case 9:
			uninstallRingtone("/notifications/");
			Toast.makeText(this, R.string.toast_uninstall_notification, 1000)
					.show();
			break;
		case 10:
			uninstallRingtone("/alarms/");
			Toast.makeText(this, R.string.toast_uninstall_alarm, 1000).show();
			break;
		case 11:
			// The default is only set when the stored filename differs, compared without case.
			// Stored "a.mp3" and clicked "A.MP3" match, so only the toast shows.
			boolean ringtoneHasSet = prefs.getString("ringtone", "ccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!ringtoneHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_ringtone,
						1000).show();
			}
			break;
		case 12:
			boolean notificationHasSet = prefs.getString(
					"notification", "ccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename());
			if (!notificationHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
			} else {
				Toast.makeText(this,
						R.string.toast_has_set_defalut_notification, 1000)
						.show();
			}
			break;
		case 13:
			boolean alarmHasSet = prefs
					.getString("alarm", "ccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!alarmHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_ALARM);
			} else {
				Toast.makeText(this,
						R.string.toast_has_set_defalut_alarm, 1000).show();
			}
			break;
		case 14:
			// After the type is set, the contact picker opens; the rest happens in
			// onActivityResult with request code RINGTONE_CONTACT.
			this.currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;

			postContactR();
			break;
		case 15:
			this.currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 16:
			uninstallRingtone("/ringtones/");
			Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000)
					.show();
			break;
		case 17:
			boolean contactHasSet = prefs.getString("ringtone", "ccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!contactHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_ringtone,
						1000).show();
			}
			break;
		}
		return true;
	}

	/**
	 * -1 until a context menu is opened; every handler that reads it assumes a grid item was
	 * long-pressed first.
	 */
	private int currentClickedIndex = -1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		System.out.println("menu = " + menu + "\nview = " + v + "\nmenuInfo = "
				+ menuInfo);
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.clear();

		ImageView btn = (ImageView) v;
		String btnTitle = btn.getTag().toString();
		String btntxttmp = getResources().getString(
				R.string.ctx_menu_setas);
		// The header always ends up as the ctx_menu_setas string; the tag text read above is
		// replaced.
		btnTitle = btntxttmp;

		menu.setHeaderTitle(btnTitle);
		// The view's tag must be an Integer grid position; any other tag type makes this cast
		// throw ClassCastException.
		currentClickedIndex = (Integer) btn.getTag();
		System.out.println("btn clicked index: " + currentClickedIndex);

		if (ringtoneList.get(currentClickedIndex).isInstallRingtone() == false) {
			menu.add(0, 1, 0, R.string.ctx_menu_install_ringtone);
		} else {
			menu.setHeaderTitle(btnTitle);

			menu.add(0, 8, 0, R.string.ctx_menu_uninstall_ringtone);
		}

		if (ringtoneList.get(currentClickedIndex).isInstallNotification() == false) {
			menu.add(0, 2, 0, R.string.ctx_menu_install_notification);
		} else {

			menu.add(0, 9, 0, R.string.ctx_menu_uninstall_notification);
		}
		if (ringtoneList.get(currentClickedIndex).isInstallAlarm() == false) {
			menu.add(0, 3, 0, R.string.ctx_menu_install_alarm);
		} else {
			menu.add(0, 10, 0, R.string.ctx_menu_uninstall_alarm);
		}
		if (ringtoneList.get(currentClickedIndex).isInstallContact() == false) {
			menu.add(0, 14, 0, R.string.ctx_menu_install_contact);
		}
		menu.add(0, 4, 0, R.string.ctx_menu_cancel);
	}

	/**
	 * -111 matches no RingtoneManager type, so the switches on this field match no case until a
	 * menu item sets it.
	 */
	private int currentInstallRingtoneType = -111;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_share:
			shareViaUtils();
			break;
		case R.id.menu_more:
			String moreLink = getString(R.string.option_menu_more_link);
			openHTTPLink(moreLink);
			break;
		case R.id.menu_rate:
			String rateLink = getString(R.string.option_menu_rate_link);
			openHTTPLink(rateLink);
			break;
		case R.id.menu_uninstall_all:
			uninstallAllRingtones();
			Toast.makeText(this, R.string.toast_all_uninstall_successfully,
					1000).show();
			break;
		case R.id.menu_quit:

			// Same fallback as onBackPressed. The Facebook ad finishes on dismiss; Supersonic
			// placement "3" finishes through the listener's else branch, since neither flag is
			// set.
			if (facebook_interstitial_exit.isAdLoaded()) {
				facebook_interstitial_exit.show();
			} else {
				if (m_supersonic_main_object.isInterstitialReady()) {
					m_supersonic_main_object.showInterstitial("3");
				} else {
					finish();
				}
			}

			break;
		case R.id.menu_like:
			String likeLink = getString(R.string.option_menu_like_link);
			openHTTPLink(likeLink);
			break;

		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On first launch, lists the asset root and keeps files whose text after the last dot is mp3,
	 * wav or wma, in any case. It pairs them by position with the name array. Otherwise it loads
	 * the saved list.
	 */
	private void prepareRingtone() {

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean setting_file_exist = prefs.getBoolean("setting_exist", false);
		if (!setting_file_exist) {
			System.out.println("file not exists!");
			AssetManager assets = getAssets();
			ringtoneList = new ArrayList<MyRingtone>();
			ArrayList<String> tempList = new ArrayList<String>();

			try {
				String[] files = assets.list("");
				String[] names = getResources().getStringArray(
						R.array.ringtone_sys_name_list);

				for (String file : files) {
					// A name without a dot, such as a folder "fonts", splits to ["fonts"], so the
					// whole name is compared and rejected.
					String temp[] = file.split("\\.");
					if (temp[(temp.length - 1)].equalsIgnoreCase("mp3")
							|| temp[(temp.length - 1)].equalsIgnoreCase("wav")
							|| temp[(temp.length - 1)].equalsIgnoreCase("wma")) {
						tempList.add(file);
					}
				}

				// Both counts must be equal. With 3 audio assets and 4 names, nothing is added and
				// the grid is empty.
				if (tempList.size() == names.length) {
					for (int i = 0; i < names.length; i++) {
						MyRingtone ringtone = new MyRingtone(tempList.get(i),
								names[i]);
						ringtoneList.add(ringtone);
					}
				}
			} catch (IOException e) {
				// On IOException the list keeps whatever was added before the failure.
				e.printStackTrace();
			}
		} else {
			System.out.println("file exists!");
			loadRingtoneSetting();
		}
		System.out.println("ringtoneList size = " + ringtoneList.size());
	}

	private void loadRingtoneSetting() {
		// The loop below needs at least names.length saved entries; a shorter saved list makes get
		// throw IndexOutOfBoundsException.
		ringtoneList = fileHandler
				.loadDataListFromFile("ringtone.setting");

		String[] names = getResources().getStringArray(
				R.array.ringtone_sys_name_list);
		for (int i = 0; i < names.length; ++i) {
			// Saved names are overwritten with the current resource names, so edits or a locale
			// change to the array apply to the saved list.
			if (!ringtoneList.get(i).getCustomizedName().equals(names[i])) {
				ringtoneList.get(i).setCustomizedName(names[i]);
			}
		}
	}

	private void saveRingtoneSetting() {
		// Writes the whole list, including per-clip flags and URIs, to ringtone.setting through
		// FileHandler.
		fileHandler.saveDataListToFile(ringtoneList,
				"ringtone.setting");
	}

	private void installRingtone(final String dest) {
		// The install flag is set in memory right away, before the copy starts.
		final MyRingtone ringtone = this.ringtoneList
				.get(this.currentClickedIndex);
		if (dest.equals("/ringtones/")) {
			ringtone.setInstallRingtone(true);
		} else if (dest.equals("/notifications/")) {
			ringtone.setInstallNotification(true);
		} else if (dest.equals("/alarms/")) {
			ringtone.setInstallAlarm(true);
		}

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String sdCard = Environment.getExternalStorageDirectory()
					.toString();
			// The folder is appended to the storage root; a root of /sdcard with dest /alarms/
			// gives /sdcard/alarms/.
			final String destPath = sdCard + dest;
			File f = new File(destPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			String title = getString(R.string.progress_dialog_title_wait);
			String message = getString(R.string.progress_dialog_message_installing);
			// The dialog is not cancelable, and copyFileHandler dismisses it once the worker
			// thread finishes.
			this.progressD = ProgressDialog.show(this, title, message, false,
					false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The thread reads currentClickedIndex and currentInstallRingtoneType when it
					// runs, not when it was started.
					fileHandler.copyFileToDest(ringtone.getRingtoneFilename(),
							destPath);
					MyRingtone ringtone = ringtoneList
							.get(currentClickedIndex);
					String sdcardPath = Environment
							.getExternalStorageDirectory().toString();
					String uriStr = null;
					// The registered path is rebuilt from the type, not from dest.
					// onContextItemSelected pairs each type with its folder, so both name the same
					// file.
					switch (currentInstallRingtoneType) {
					case RingtoneManager.TYPE_RINGTONE:
						uriStr = ringtoneHelper
								.prepareDefaultRingtone(sdcardPath
										+ "/ringtones/"
										+ ringtone.getRingtoneFilename(),
										currentInstallRingtoneType,
										ringtone.getCustomizedName());
						ringtone.setRingtoneUri(uriStr);
						break;
					case RingtoneManager.TYPE_NOTIFICATION:
						uriStr = ringtoneHelper
								.prepareDefaultRingtone(sdcardPath
										+ "/notifications/"
										+ ringtone.getRingtoneFilename(),
										currentInstallRingtoneType,
										ringtone.getCustomizedName());
						ringtone.setNotificationUri(uriStr);
						break;
					case RingtoneManager.TYPE_ALARM:
						uriStr = ringtoneHelper
								.prepareDefaultRingtone(sdcardPath
										+ "/alarms/"
										+ ringtone.getRingtoneFilename(),
										currentInstallRingtoneType,
										ringtone.getCustomizedName());
						ringtone.setAlarmUri(uriStr);
						break;
					}
					// UI work cannot run on this worker thread, so completion is signalled to the
					// Handler, which runs on the main thread.
					copyFileHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

	private void uninstallRingtone(String dest) {
		// Uninstall for one type: clear that type's saved default if it points at this clip, clear
		// the flag, keep the URI and null it. Then delete the copied file.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		MyRingtone ringtone = ringtoneList.get(currentClickedIndex);
		String ringtoneUri = null;
		if (dest.equals("/ringtones/")) {
			if (prefs.getString("ringtone", "ccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename())) {
				prefs.edit().putString("ringtone", "ccc").commit();
			}
			ringtone.setInstallRingtone(false);
			ringtoneUri = ringtone.getRingtoneUri();
			ringtone.setRingtoneUri(null);
		} else if (dest.equals("/notifications/")) {
			if (prefs.getString("notification", "ccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
				prefs.edit().putString("notification", "ccc").commit();
			}
			ringtone.setInstallNotification(false);
			ringtoneUri = ringtone.getNotificationUri();
			ringtone.setNotificationUri(null);
		} else if (dest.equals("/alarms/")) {
			if (prefs.getString("alarm", "ccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename())) {
				prefs.edit().putString("alarm", "ccc").commit();
			}
			ringtone.setInstallAlarm(false);
			ringtoneUri = ringtone.getAlarmUri();
			ringtone.setAlarmUri(null);
		}

		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			String sdcardDir = Environment.getExternalStorageDirectory()
					.toString();
			boolean deleteSuccessfully = fileHandler.removeFileFromDest(
					sdcardDir + dest, ringtone.getRingtoneFilename());
			System.out
					.println("delete ringtone successfully? " + deleteSuccessfully);
			// The default is unset only when the file was removed; a failed delete keeps it.
			if (deleteSuccessfully) {
				this.ringtoneHelper.unSetDefaultRingtone(ringtoneUri);
			}
		}
	}

	/**
	 * Created without a Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs there.
	 */
	private Handler copyFileHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ((progressD != null) && progressD.isShowing()) {
				progressD.dismiss();
			}
			showMessageDidInstall();
		};
	};

	private void showMessageDidInstall() {
		// The switch has only a default branch, so every finished install makes the clip the
		// default for the current type.
		switch (this.currentInstallRingtoneType) {
		default:
			new AlertDialog.Builder(this);
			setDefaultRingtone(this.currentInstallRingtoneType);
		}
	}

	private void setDefaultRingtone(int ringtoneType) {
		// Sets the system default from the URI stored at install time and records the filename
		// under that type's key. onContextItemSelected later compares that key to report "already
		// set". For an unmatched type, only the default toast shows.
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		MyRingtone ringtone = ringtoneList.get(currentClickedIndex);
		int toastId = R.string.toast_set_default_ringtone;
		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			toastId = R.string.toast_set_default_ringtone;
			this.ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getRingtoneUri());
			prefs.edit()
					.putString("ringtone", ringtone.getRingtoneFilename())
					.commit();
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			toastId = R.string.toast_set_default_notification;
			this.ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getNotificationUri());
			prefs.edit()
					.putString("notification",
							ringtone.getRingtoneFilename()).commit();
			break;
		case RingtoneManager.TYPE_ALARM:
			toastId = R.string.toast_set_default_alarm;
			this.ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getAlarmUri());
			prefs.edit()
					.putString("alarm", ringtone.getRingtoneFilename())
					.commit();
			break;
		}
		Toast.makeText(this, toastId, 1000).show();
	}

	private void openHTTPLink(String urlPath) {
		// startActivity throws ActivityNotFoundException if no installed app handles the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		startActivity(intent);
	}

	private int[] bgSlikeActive, bgSlikeNormal, bgSlike;
	private int[] bgSlikeNormal_2;

	private void addAdMogoLayout() {
		final LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);

		final LinearLayout.LayoutParams adMogolp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void uninstallAllRingtones() {
		// For each clip and each installed type, deletes the copy, unsets the default with the
		// stored URI and clears the flag. Then all three saved defaults go back to "ccc".
		String sdcardPath = Environment.getExternalStorageDirectory()
				.toString();
		for (MyRingtone ringtone : this.ringtoneList) {
			if (ringtone.isInstallAlarm()) {
				this.fileHandler.removeFileFromDest(sdcardPath
						+ "/alarms/",
						ringtone.getRingtoneFilename());
				this.ringtoneHelper.unSetDefaultRingtone(ringtone
						.getAlarmUri());
				ringtone.setInstallAlarm(false);
			}
			if (ringtone.isInstallNotification()) {
				this.fileHandler.removeFileFromDest(sdcardPath
						+ "/notifications/",
						ringtone.getRingtoneFilename());
				this.ringtoneHelper.unSetDefaultRingtone(ringtone
						.getNotificationUri());
				ringtone.setInstallNotification(false);
			}
			if (ringtone.isInstallRingtone()) {
				this.fileHandler.removeFileFromDest(sdcardPath
						+ "/ringtones/",
						ringtone.getRingtoneFilename());
				this.ringtoneHelper.unSetDefaultRingtone(ringtone
						.getRingtoneUri());
				ringtone.setInstallRingtone(false);
			}
		}

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("alarm", "ccc");
		prefsEditor.putString("notification", "ccc");
		prefsEditor.putString("ringtone", "ccc");
		prefsEditor.commit();
	}

	private void shareViaUtils() {
		// Shares plain text, subject share_title, body prefix plus content, through a chooser
		// titled with the activity title.
		String title = getString(R.string.share_title);
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/**
	 * Public and takes a View, the signature a layout's android:onClick needs.
	 */
	public void moreApps(View v) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(getResources().getString(R.string.option_menu_more_link))));
	}

	public void infoApp(View v) {
		Intent i = new Intent(getApplicationContext(), InfoApp.class);
		startActivity(i);
		overridePendingTransition(R.anim.angle_enter,
				R.anim.angle_exit);
	}

	public String read(String fileName) {

		String cont = "";
		try {
			FileInputStream fis = openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {
			}
			fis.close();
			cont += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cont;

	}

	/**
	 * MODE_PRIVATE replaces the file's whole content, so write("0", name) resets a counter. Errors
	 * are only printed.
	 */
	public void write(String cont, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Both counter files are reset before leaving, then the same ad fallback as the quit menu
		// item runs.
		write("0", "aclnFile");
		write("0", "adcol_vred");

		if (facebook_interstitial_exit.isAdLoaded()) {
			facebook_interstitial_exit.show();
		} else {
			if (m_supersonic_main_object.isInterstitialReady()) {
				m_supersonic_main_object.showInterstitial("3");
			} else {
				finish();
			}
		}
	}

	public void postContactR() {
		// Opens the system contact picker; the picked contact returns to onActivityResult under
		// RINGTONE_CONTACT.
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, RINGTONE_CONTACT);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (RINGTONE_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// The last segment of the returned contact URI is used as the _ID in the contact
				// update below.
				String contactId = contactData.getLastPathSegment();
				Cursor c;

				Context mContext = getApplicationContext();
				final String TAG = "LOG";
				ContentValues values = new ContentValues();
				boolean isRingTone = false;

				File fl;
				// == getting the file==

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					fl = new File(Environment.getExternalStorageDirectory(),
							"Ringtones");
				else
					fl = mContext.getCacheDir();

				if (!fl.exists()) {
					fl.mkdirs(); // if folder doesn't exist create that folder
				}

				MyRingtone ringtone = ringtoneList.get(currentClickedIndex);
				// The file is named after the asset, so an existing file of that name is reused
				// without copying.
				File file = new File(fl, ringtone.getRingtoneFilename());

				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						AssetManager assManager = mContext.getAssets();
						InputStream is = null;
						try {
							is = assManager.open(ringtone.getRingtoneFilename());
						} catch (IOException e) {
							e.printStackTrace();
						}
						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int data1;
						// Copies in 1024-byte chunks; read returns -1 at the end of the stream,
						// which ends the loop.
						while ((data1 = bis.read(buffer)) > 0) {
							fos.write(buffer, 0, data1);
						}
						fos.flush();
						fos.close();
						bis.close();
					} catch (Exception e) {
					}
				}

				// ==Find the ID of the media file===
				String[] columns = { MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.AudioColumns.IS_RINGTONE, }; // The columns we want

				// The query you are making.
				Cursor cursor = mContext.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
						MediaStore.Audio.Media.DATA + " = ?",
						new String[] { file.getAbsolutePath() }, null);
				if (cursor != null) {
					int idColumn = cursor
							.getColumnIndex(MediaStore.Audio.Media._ID); // Get the id column index.
					int pathColumn = cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA); // Get the data column index.
					int isRingtoneColumn = cursor
							.getColumnIndex(MediaStore.Audio.AudioColumns.IS_RINGTONE);
					while (cursor.moveToNext()) {

						String mediaPath = cursor.getString(pathColumn);

						// IS_RINGTONE is read as a string; only a non-null "1" counts. Several
						// matching rows leave the last one's URI in values.
						if ((cursor.getString(isRingtoneColumn) != null)
								&& cursor.getString(isRingtoneColumn).equals("1")) {
							Uri mediaContentUri = MediaStore.Audio.Media.getContentUriForPath(mediaPath); // 只能选取MediaStore内的音樂

							Uri pickedRingToneUri = Uri.withAppendedPath(
									mediaContentUri,
									cursor.getString(idColumn));

							values.put(ContactsContract.Data.CUSTOM_RINGTONE,
									pickedRingToneUri.toString());
							isRingTone = true;
						}
					}
					cursor.close();
					// No row marked as a ringtone: any row for this path is deleted, and a new one
					// is inserted with IS_RINGTONE set.
					if (!isRingTone) {
						String filePath = file.getAbsolutePath();
						mContext.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));

						Uri oldUri = MediaStore.Audio.Media
								.getContentUriForPath(filePath);
						ContentValues Newvalues = new ContentValues();
						mContext.getContentResolver().delete(oldUri,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { filePath });

						Newvalues.put(MediaStore.MediaColumns.DATA, filePath);
						Newvalues.put(MediaStore.MediaColumns.TITLE, ringtone.getRingtoneFilename());
						Newvalues.put(MediaStore.MediaColumns.SIZE,
								file.length());
						Newvalues.put(MediaStore.MediaColumns.MIME_TYPE,
								"audio/mp3");
						Newvalues.put(MediaStore.Audio.Media.IS_RINGTONE, true);

						Uri uri = MediaStore.Audio.Media
								.getContentUriForPath(filePath);

						// insert returns null when the row cannot be created, and then values
						// stays without CUSTOM_RINGTONE.
						Uri newUri = mContext.getContentResolver().insert(uri,
								Newvalues);

						// 將設定資料寫成使用者選擇的檔案路徑
						if (newUri != null) {
							String uriString = newUri.toString();
							values.put(ContactsContract.Data.CUSTOM_RINGTONE,
									uriString);
							Log.i(TAG, "uriString: " + uriString);
						}
					}
				}

				Uri CONTACT_URI = ContactsContract.Contacts.CONTENT_URI;
				// The contact gets whatever CUSTOM_RINGTONE was put into values above; values is
				// empty when the query or the insert returned null.
				mContext.getContentResolver().update(CONTACT_URI, values,
						ContactsContract.Contacts._ID + " = ?", new String[] { contactId });

				// managedQuery's cursor lifetime is tied to this activity. The toast shows only
				// when the contact row is found.
				c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {

					final String contactName = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String set_as_ringtone_text = getApplicationContext()
							.getResources().getString(
									R.string.set_as_contact_ringtone);
					Toast.makeText(getApplicationContext(),
							set_as_ringtone_text, Toast.LENGTH_LONG).show();
				}
			}
			break;

		}
	}

	public Uri getContactContentUri() {
		Uri contactUri;
		// ContactsContract exists from API level 5 (ECLAIR); older releases use the
		// Contacts.People URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			contactUri = ContactsContract.Contacts.CONTENT_URI;
		} else {
			contactUri = Contacts.People.CONTENT_URI;
		}
		return contactUri;
	}

	public boolean isOnline() {
		// Returns true if any WIFI or MOBILE network is both connected and available, and false
		// when no ConnectivityManager is returned.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			boolean connected = false;
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();

			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName()
						.equalsIgnoreCase("MOBILE"))
						&& ni.isConnected() && ni.isAvailable())
					connected = true;
			}

			return connected;
		} else
			return false;
	}

}
