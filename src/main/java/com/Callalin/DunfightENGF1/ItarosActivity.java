/*
 * Main activity of a game whose logic runs in native code through NativeClass. onCreate sets up
 * statistics, the payment and user-centre bridges and a wait dialog, and maps a packed raw
 * resource into the native file system. It then calls installOne, which either posts
 * HANDLER_INSTALL_SUCCESS to handler or starts an AssetCopyTask thread. Create builds the
 * GameView, ad view, audio players and native hooks. Several public methods reach the UI by
 * injecting synthetic ACTION_DOWN events at fixed negative coordinates (-10 to -70), which
 * onTouchEvent turns into dialogs or ad changes. Other touches and keys go to native code once
 * m_GLView exists.
 */
package com.Callalin.DunfightENGF1;

import app.stats.AppConfig;
import app.stats.StatFacade;

import com.Callalin.DunfightENGF.R;
import com.cyledor.AppContext;
import com.cyledor.DeviceUtils;
import com.cyledor.CyledorPayManager;
import com.cyledor.b.BillingPayment;
import com.cyledor.a.UnicomSmsPayment;
import com.cyledor.c.UserCenterBridge;
import com.cyledor.usercenter.AccountRequester;
import com.cyledor.usercenter.UserAccount;
import com.cyledor.usercenter.RecordRequester;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.jalvatia.view.FixedAdView;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class ItarosActivity extends Activity implements TapjoyNotifier
{

//	ItarosActivity.java 
//
//	- 본 안드로이드 템플릿의 메인 액티비티.
//
//	- onCreate()에서  View를 생성하고 자원을 초기화한다.
//	- onPause(), onResume(), onDestroy()에서 그에 관련된 루틴을 처리한다.
//	- 게임로직이 동작하는 GameView(쓰레드)의 생성을 담당하고 본 액티비티에서 이 GameView의 
//	  pause/resume/destroy를 관리한다. 
//	- 터치 이벤트나 키 이벤트는 이 메인 액티비티에서 수신한다. 
//	  작성한 GameView과 통신을 위해서는 NativeClass 등을 이용하면 된다. 
	
	private boolean 				m_isAvailableSDCard = false;
	SoundManager 					m_SoundPool;
	private BillingService 			  mBillingService;
	/**
	 * Second music player, created in Create; unlike m_MediaPlayer it is not handed to
	 * NativeClass.InitSound and is driven only through the BGM*B methods and the lifecycle
	 * callbacks.
	 */
	private BNVMediaPlayer      	m_MediaPlayerB;
	/**
	 * Non-cancelable progress dialog built in onCreate; BuyItemResult dismisses it, so any
	 * purchase path must finish through BuyItemResult after onCreate has run.
	 */
	ProgressDialog 					waitPayDialog;
	
	GameView 						m_GLView;
	private NetworkManager 			m_NetworkManager;

	BNVMediaPlayer 					m_MediaPlayer;
	
	private SensorManager 			m_SensorManager;
	private Sensor 					m_AccSensor;
	private SensorEventListener 	m_AccListener;
	private Sensor 					m_OriSensor;
	private SensorEventListener  	m_OriListener;
	
	private PowerManager 		    m_Power;
	private PowerManager.WakeLock 	m_WakeLock;
	KeyboardDialog m_KeyBoardDialog;
	/**
	 * View removed from MainFrameLayout by the -60 synthetic event in onTouchEvent; nothing is
	 * done when it is null.
	 */
	private View punchView= null;
	
    /**
     * Title and message for DIALOG_PUNCHUC_FAIL, set by CallGDialog before that dialog is
     * requested and read in onCreateDialog.
     */
    private String gDialogTitle;
    private String gDialogMessage;
    private String gAppID;
	
	private Random 					m_Random = new Random();
	private static final int 		MAX_RANDOM_VALUE = 1000;
	
	/**
	 * Message codes sent to handler; installOne posts HANDLER_INSTALL_SUCCESS directly when files
	 * are already installed.
	 */
	static final int 		HANDLER_INSTALL_SUCCESS	= 1;
	static final int 		HANDLER_INSTALL_FAILED	= 2;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; each id must be unique across this
	 * block for the right dialog to be built.
	 */
	private static final int   		DIALOG_INSTALL_FILES 	= 1;
	static final int   		DIALOG_ERROR_BOX     	= 2;
	private static final int        DIALOG_EXIT_BOX       	= 3;
	private static final int        DIALOG_ARMERROR_BOX 	= 4;	
    private static final int        DIALOG_ARMNOTINSTALL_BOX= 5;	
	private static final int 		DIALOG_LGTPAY_BOX 		= 200;
	
	private static final int 		DIALOG_USIM_BOX 		= 101;
	private static final int 		DIALOG_INITFAIL_BOX 	= 100;
	private static final int 		DIALOG_INIT_BOX 		= 102;	
    
	private static final int 		DIALOG_LIMIT_MONTH 		= 97;
	private static final int 		DIALOG_LIMIT_DAY 		= 96;
	private static final int        DIALOG_BILLING_NOT_SUPPORTED_ID     = 199;	
	
	private static final int 		DIALOG_PUNCHUC_FAIL     = 301;	
	private static final int        DIALOG_SMS_PAY_NONSUPPORT   = 404;	
	
	/**
	 * Cash types handled by runChinaPaymentDialog; gCashType holds one of these values, and
	 * STORETYPE equals the CYLEDOR value 4.
	 */
	public  static final int		STORETYPE		= 4;
	public  static final int		TSTORE			= 0;
	public  static final int		OLLEH			= 1;
	public  static final int		OZSTORE			= 2;
	public  static final int		GOOGLE			= 3;
	public  static final int		CYLEDOR			= 4;
	
	public  static int				rLevyResult		= 0;
	
	/**
	 * Looked up from R.layout.main in onCreate; once Create switches to R.layout.admob, this
	 * reference points to a view that is no longer shown.
	 */
	public  ProgressBar     PercentBar;
	
	public static String jalvaTiaAppID = "";
	public static String jalvaTiaSecureID = "";
	
	private static String PBAppID = "";
	private static String jalvaTiaChannelID = "";

	
	/**
	 * Read by onCreate when it builds the AppConfig, so it must be called before the activity is
	 * created for the value to take effect.
	 */
	public static void setAppId(String appID) {
		PBAppID = appID;
	}
	
	/**
	 * Also read by onCreate for AppConfig and by Create for the first-run channel event, so it
	 * must be set before either runs.
	 */
	public static void setChannelID(String channelID) {
		jalvaTiaChannelID = channelID;
	}

	public static void setJalvaTiaAppID(String gAppID, String gSecureID) {
		jalvaTiaAppID = gAppID;
		jalvaTiaSecureID = gSecureID;
		

	}	
	
	/**
	 * Builds the centered FixedAdView and initialises the ad manager; Create calls this first
	 * because it later adds mFixedadView to the layout and loads an ad into it.
	 */
	void AddJalvatiaAD()
	{
		mFixedadView = new FixedAdView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(  
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL); 
		mFixedadView.setLayoutParams(lp);
	
		com.jalvatia.JalvatiaManager.getInstance();
		com.jalvatia.JalvatiaManager.initLog();
		
		// Fallback version sent to the ad manager if the package lookup below throws
		// NameNotFoundException.
		String versionName = "1.0.6";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		com.jalvatia.JalvatiaManager.getInstance().init(this, jalvaTiaAppID, "YOUR_JALVATIA_KEY", versionName);		
	}
	
	private boolean runArmService() {
		return true;
	}

	/**
	 * finish alone does not release resources before System.exit ends the process, so onDestroy is
	 * called by hand first to release audio and native state.
	 */
	public void ExitGame() {
		this.finish();
		this.onDestroy();
		System.exit(0);
	}
	
	public void ExitByCopyData() {
		this.finish();
		this.onDestroy();
		System.exit(0);
	}
	
	public void Exit() {
		this.finish();
		this.onDestroy();
		System.exit(0);
	}

	/**
	 * Receives the install result messages; it is created with the activity, so it processes them
	 * on the main thread after onCreate returns.
	 */
	Handler handler = new ItarosHandler(this);
	
	/**
	 * Reports the purchase result to native code, then dismisses the wait dialog; tryBuyItem calls
	 * this with 0 when the stored data matches the device id.
	 */
	public void BuyItemResult(int result, String description)
	{
		NativeClass.OnNativeBuyResult(result, description);
		waitPayDialog.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Logging and the test server are switched off before init so the session started next
		// already uses those settings.
		StatFacade.disableLog();
		StatFacade.disableTestServer();
	
		StatFacade.init(new AppConfig(this, this.PBAppID, this.jalvaTiaChannelID));
		StatFacade.startSession();
		AppContext.setActivity(this);
		
		UserCenterBridge.init();
		BillingPayment.init();
		UnicomSmsPayment.init();
		
		// Only the wait dialog's key events pass through SearchKeyBlocker; setCancelable(false)
		// keeps back presses from dismissing it.
		waitPayDialog = new ProgressDialog(this);
	    waitPayDialog.setTitle("请稍等");
	    waitPayDialog.setMessage("正在处理...");
	    waitPayDialog.setCancelable(false);
	    waitPayDialog.setIcon(R.drawable.icon);
	    waitPayDialog.setOnKeyListener(new SearchKeyBlocker(this));

		TapjoyConnect.a(getBaseContext(), "YOUR_TAPJOY_APP_ID",	"YOUR_TAPJOY_SECRET_KEY");	

			 
		try {
			AssetFileDescriptor afd = getBaseContext().getResources().openRawResourceFd(R.raw.assets);
			
			if(afd != null) {
				// Passes the descriptor, start offset and length of the packed resource, so native
				// code can read it in place inside the package instead of from a copy.
				NativeClass.OnVFSInitialize(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} else {
				Log.v("Debug_Android", "Packing file failed to open");
				// finish does not leave onCreate, so the layout and installOne below still run
				// after this branch.
				finish();
			}
		} catch (Resources.NotFoundException e) {
			Log.v("Debug_Android", "Packing File is not exist...");
			finish();
		}
		
		setContentView(R.layout.main);
		
   		PercentBar = (ProgressBar) findViewById(R.id.ProgressBar01);
		
		// The installed/not-installed decision is made here, after the progress layout is shown,
		// so a copy thread has a visible PercentBar view.
		installOne();
	}
	
	/**
	 * Install check on the app's internal files directory; when AssetExtractor reports it
	 * installed, the success message is posted right away, otherwise an AssetCopyTask thread
	 * copies the files and the activity waits for its result.
	 */
	public void installOne()
	{                
	    String info_path = this.getFilesDir().getAbsolutePath();
		
		if(AssetExtractor.isInstalled(info_path)) 
		{
			handler.sendEmptyMessage(HANDLER_INSTALL_SUCCESS);
		}
		else
		{
			Thread copy = new Thread(new AssetCopyTask(this, info_path));
			copy.start();
		}
	}
	
	/**
	 * Second stage of start-up, run after the assets are ready; m_GLView is set here, so touch and
	 * key handling stay inactive until this runs.
	 */
	void Create()
    {
        AddJalvatiaAD();
        com.flurry.android.g.b(getBaseContext(), "YOUR_FLURRY_API_KEY");
        // IsFirstInstall defaults to true and is written false after the channel event is sent, so
        // the event goes out once until the app's data is cleared.
        SharedPreferences bAppFirstRun = getSharedPreferences("FlurryPrama",Context.MODE_PRIVATE);
        
       	if (bAppFirstRun.getBoolean("IsFirstInstall", true))
       	{
           //首次运行
   	       Map<String, String> mFlurryParams = new HashMap<String, String>();
		   mFlurryParams.put("Game Channel ID", jalvaTiaChannelID);
		   com.flurry.android.g.a("Channel info ", mFlurryParams);
       		
       	   SharedPreferences.Editor mEditor = bAppFirstRun.edit();
           mEditor.putBoolean("IsFirstInstall", false);
           mEditor.commit();
       	 }
       	
    	new com.google.ads.a.a_2(this, "YOUR_ADMOB_CONVERSION_ID", "AdMobConversionPing").a();
    	    	
		// Create the GL view and add it to the main layout
		m_GLView = new GameView(getApplication());
		// Switches from the progress layout to the game layout; the GameView goes in at index 0
		// and the ad view at index 1, so the ad draws on top.
		setContentView(R.layout.admob);
		RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.MainFrameLayout);
		mainLayout.addView(m_GLView,0);
		mainLayout.addView(mFixedadView,1);	
		
		com.jalvatia.request.FixedAdRequest adRequest = new com.jalvatia.request.FixedAdRequest(this);
        mFixedadView.loadAd(adRequest);
        // The ad is loaded but hidden; it only becomes visible when the -70 synthetic event
        // arrives through downToAdView.
        mFixedadView.setVisibility(View.GONE);

		String path= this.getFilesDir().getAbsolutePath();
	
		Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		// The native init calls below run in order: vibrator, sound, this activity and the JNI
		// setup, before OnNativeCheckPath passes the data and package paths.
		NativeClass.Init(vibrator);
		
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		m_NetworkManager = new NetworkManager(cm);

		m_SoundPool = new SoundManager(this.getBaseContext(), path);
		m_MediaPlayer = new BNVMediaPlayer(this.getBaseContext(), path);
		m_MediaPlayerB = new BNVMediaPlayer(this.getBaseContext(), path);
	
		NativeClass.InitSound(m_SoundPool, m_MediaPlayer);
		NativeClass.InitActivity(this);
		OnNativeInitializeJNI();
		
		String appPath = this.getPackageResourcePath();
		NativeClass.OnNativeCheckPath(path, appPath);
		
		Log.v("Debug_Android", "Activity Create");
    }
	
	public long GetInternalMemorySize()
	{
		return AssetExtractor.getInternalMemorySize();
	}
	
	/**
	 * Returns -1 when external storage is unavailable, so callers can tell this apart from a real
	 * size of zero.
	 */
	public long GetExternalMemorySize()
	{
		if (!AssetExtractor.isExternalMemoryAvailable()) {
			return -1;
		}
		
		return AssetExtractor.getExternalMemorySize();
	}
	
	public String GetDeviceModel()
	{
		return Build.MODEL;
	}

	public String GetPhoneNumber()
	{
		TapjoyConnect.a();
		return TapjoyConnect.b();
	}
	
	/**
	 * Injects a touch at (-70, -70); onTouchEvent matches it and makes the ad view visible.
	 */
	public void downToAdView() {
		new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
				.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, -70f, -70f, 0));
	}

	/**
	 * Injects a touch at (-60, -60); onTouchEvent matches it, removes punchView if present and
	 * hides the ad view.
	 */
	public void upToAdView() {
		new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
				.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, -60f, -60f, 0));
	}

	public void Native_call91() {
		Log.i("91Flat", "91Flat call ");

	}

	public void BGMReleaseB() {
		this.m_MediaPlayerB.release();

	}

	public boolean BGMLoadB(String filePath) {
		return this.m_MediaPlayerB.load(filePath);
	}

	public void BGMVolumeB(float param) {
		this.m_MediaPlayerB.setVolume(param);
	}
	public void BGMStopB() {
		this.m_MediaPlayerB.stop();
	}

	public boolean BGMPlayB(boolean param) {
		return this.m_MediaPlayerB.play(param);
	}

	/**
	 * Injects a touch at (-40, -40), which onTouchEvent turns into a RunInKeyPad call.
	 */
	public void InDirectRunKeyPad() {
		new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
				.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, -40f, -40f, 0));
	}

	/**
	 * Builds a new KeyboardDialog on each call; KeyboardDismissListener handles its dismissal.
	 */
	public void RunInKeyPad() {
		m_KeyBoardDialog = new KeyboardDialog(this);
		m_KeyBoardDialog
				.setOnDismissListener(new KeyboardDismissListener(this));
		m_KeyBoardDialog.setTitle("Keyboard Test");
		m_KeyBoardDialog.show();
	}
	
	 /**
	  * Stores the amount in GameFiles.index, then injects a touch at (-30, -30) so onTouchEvent
	  * opens a PayOptionDialog.
	  */
	 public  void	Native_callNewPay(int rmb)
     {
		 GameFiles.index=rmb;
	    	
	    	new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_DOWN, -30f, -30f, 0));
     }

	 public  void	Native_callWeb()
     {
			Intent i = new Intent(this,CustomWebView.class);
			startActivity(i);
     }
	 
	 /**
	  * Account entry check: ids must be 6 to 11 characters and passwords 6 to 20. On failure the
	  * result code is 11 for mode 1 and 21 for modes 2 and 91, while an uninitialised user centre
	  * gives 30. For example, id "abc" in mode 1 fails the length test and reports 11. Valid input
	  * in mode 1 logs in and in mode 2 registers. The outcome arrives on loginResultHandler or
	  * registResultHandler.
	  */
	 public void Native_reqPunchUC(
			 int mode,
	         String id,
			 String password){
		 
		if( (id.length()<6||id.length()>11) ||(password.length()<6||password.length()>20))
		{
				 CallGDialog("温馨提示", "很抱歉，您输入的昵称或密码格式不正确，请更换后重新输入！", 1);
				 if(mode==1)
						NativeClass.OnNativePunchUCResult(11);
				 else if(mode==2||mode==91)
						NativeClass.OnNativePunchUCResult(21);
				 
		}
		else
		{
			if(!UserCenterBridge.initialized){
				CallGDialog("连接失败", "请检查网络连接是否正常!", 1);
				 NativeClass.OnNativePunchUCResult(30);				
			}
			else{			
				// Mode 91 shows a mismatch message and reports 21; since it is neither 1 nor 2, no
				// request follows.
				if(mode==91)
				{
					CallGDialog("失败", "密码与确认密码不一致", 1);
					NativeClass.OnNativePunchUCResult(21);
				}
				 
				if(mode==1)
					new AccountRequester(this).login(new UserAccount(id, password), loginResultHandler);
				else if(mode==2)
					new RecordRequester(this).register(new UserAccount(id, password), registResultHandler);
			}
		}
	 }
	 
	 
	 public void UC_InitFailed()
	 {
			 NativeClass.OnNativePunchUCResult(0);
	 }
	 
	public void Native_sendSMS(String appCode) {

	}

	public void Native_TapJoyShowOffer() {
		TapjoyConnect.a();
		TapjoyConnect.c();
	}

	/**
	 * Uses m_NetworkManager, which Create sets, so calling this before Create has run throws a
	 * NullPointerException.
	 */
	public boolean Native_isOnlineWifi() {
		boolean isOnline = m_NetworkManager.isOnlineWifi();
		return isOnline;
	}

	/**
	 * Pauses the GL view before telling native code, then pauses all three audio sources; null
	 * checks cover a pause that comes before Create has run.
	 */
	@Override
	protected void onPause() {
		// Hide the AdMob view
		if(admobView != null) {
			admobView.setVisibility(View.GONE);
		}
		
		if(m_GLView != null) {
			
			m_GLView.onPause();
			NativeClass.OnNativePause();
		}
				
		if(m_SoundPool != null) {
			m_SoundPool.pauseAll();
		}

		if(m_MediaPlayer != null) {
			m_MediaPlayer.pause();
		}

		if(m_MediaPlayerB != null) {
			m_MediaPlayerB.pause();
		}
		
		NativeClass.Pause();
		
		Log.v("Debug_Android", "Activity Pause");
		
		super.onPause();
	}
	
	/**
	 * Mirrors onPause in the same order: the GL view and native resume, then the audio sources,
	 * then NativeClass.Resume.
	 */
	@Override
	protected void onResume() {
		if(m_GLView != null) {
			Log.v("Debug_Android", "Activity Resume m_GLView not NUll");
			m_GLView.onResume();
			NativeClass.OnNativeResume();
		}
		
		if(m_SoundPool != null) {
			m_SoundPool.resumeAll();
		}

		if(m_MediaPlayer != null) {
			m_MediaPlayer.resume();
		}

		if(m_MediaPlayerB != null) {
			m_MediaPlayerB.resume();
		}
		NativeClass.Resume();
		
		Log.v("Debug_Android", "Activity Resume");
		
		super.onResume();
	}
	
	private Handler loginResultHandler = new UcLoginHandler(this);
	private Handler registResultHandler = new UcSignupHandler(this);

	@Override
	public void onDestroy() {
		
		// Statistics are flushed first, then the ad view, audio players and JNI state are
		// released; OnNativeDestroyJNI runs before NativeClass.OnNativeDestroy.
		com.flurry.android.g.a(getBaseContext());
		StatFacade.updatePlayTime();
		

		if(mFixedadView != null) {
			mFixedadView.stop();
		}
		
		// Clearing m_GLView makes onTouchEvent, onKeyDown and onKeyUp stop forwarding input to
		// native code.
		if(m_GLView != null) {
			m_GLView = null;
		}
		
		if(m_SoundPool != null) {
			m_SoundPool.release();
		}

		if(m_MediaPlayer != null) {
			m_MediaPlayer.release();
		}
		
		if(m_MediaPlayerB != null) {
			m_MediaPlayerB.release();
		}
		
		OnNativeDestroyJNI();
		NativeClass.OnNativeDestroy();
		
		Log.v("Debug_Android", "Activity Destroy");
		
		super.onDestroy();
	}
	
	private void releaseService()
	{
	}
	
	private final int cancelTime = 10000;
	private int gPrice;
	private String gIP;
	private int gPORT;
	public String PID = "";
	private String gSendPhoneNum;
	public String TstoreAID = "YOUR_TSTORE_APP_ID";
	public int gCashType = 0;
	private boolean firstLoading = false;

	/**
	 * One back-key listener shared by the non-cancelable dialogs built in onCreateDialog.
	 */
	DialogInterface.OnKeyListener onKey = new BackKeyExitListener(this);	
		
	/**
	 * Registered with ResponseHandler in onStart and cleared in onStop, so purchase responses
	 * reach it only while the activity is started.
	 */
	private BillingCallback mDungeonsPurchaseObserver;

	/**
	 * Shows ChinaPaymentDialog only for TSTORE, GOOGLE or OZSTORE, and only when gCashType is not
	 * OLLEH. OZSTORE gets PayRetryDismissListener, while the other two get PayDismissListener. For
	 * example, tryBuyItem("CYLEDOR_REBORN", 1) sets gCashType to OLLEH, so the GOOGLE request from
	 * onTouchEvent shows nothing.
	 */
	final void runChinaPaymentDialog(int cashType) {
		if (gCashType != OLLEH) {
			if (cashType == TSTORE || cashType == GOOGLE) {
				ChinaPaymentDialog paymentDialog = new ChinaPaymentDialog(this,
						cashType);
				paymentDialog
						.setOnDismissListener(new PayDismissListener(this));
				paymentDialog.show();
			}
			
			if (cashType == OZSTORE) {
				ChinaPaymentDialog paymentDialog = new ChinaPaymentDialog(this,
						cashType);
				paymentDialog
						.setOnDismissListener(new PayRetryDismissListener(this));
				paymentDialog.show();
			}
		}
	}

	/**
	 * Records PID and gCashType for onTouchEvent, then either completes the GAMEBREAK item
	 * directly or injects a touch at (-10, -10), which onTouchEvent turns into a payment dialog.
	 */
	public void tryBuyItem(String baseBuyID, int cashType) {
		gCashType = cashType;
		PID = baseBuyID;
	
		// For GAMEBREAK with a mounted SD card, the saved data0.dat text is compared with the
		// encoded device id; an exact match reports success without any payment dialog.
		if(baseBuyID.compareTo("CYLEDOR_GAMEBREAK")==0 && DeviceUtils.isSdCardMounted())
		{
			ItarosActivity gActivity = (ItarosActivity) AppContext.getActivity();
			String gData = gActivity.readFileData("data0.dat");
			String mGetHttpData = CyledorPayManager.getEncodedDeviceId();
			
			if( mGetHttpData.compareTo(gData)==0)
			{
				gActivity.BuyItemResult(0,"item buy success");
			}
			else
			{
				 new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
							.uptimeMillis(), SystemClock.uptimeMillis(),
							MotionEvent.ACTION_DOWN, -10f, -10f, 0));
			}			
		}
		else
		{
		 new Instrumentation().sendPointerSync(MotionEvent.obtain(SystemClock
					.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_DOWN, -10f, -10f, 0));
		}
		
	}

	public void resumeGame() {
	}


	/**
	 * Reads <external storage>/dnf/<fName> when that file exists, otherwise the file of that name
	 * in internal app storage, and decodes it as UTF-8. It returns "" on any failure.
	 */
	public String readFileData(String fName) 
	{
		String res="";
		Log.v("file", "try to read file...");
		
      try {
    	  
    	  Log.v("file", "has SDCard...");

    	 String sdCardPath = Environment.getExternalStorageDirectory().getPath();
         
    	 File dir = new File(sdCardPath + "//dnf//");
       	 File saveFile = new File(dir, fName);
     
       	 FileInputStream fis;
       	 
       	 if (!saveFile.exists()) {
       		 Log.v("file", "file not at SDCard...");
       		  
       		 fis = openFileInput(fName);
        } else {
        	 Log.v("file", "file at SDCard...");
       	  	  
       	  		fis = new FileInputStream(saveFile);
        }   
 
        // available() is used as the whole file size, and the bytes are read with a single read
        // call into a buffer of that size.
        int length = fis.available();     
        Log.v("file", "file size = "+length);     
        byte [] buffer = new byte[length]; 
    
        fis.read(buffer);         
    
        res = EncodingUtils.getString(buffer, "UTF-8"); 
        
        Log.v("file", "read action = "+res); 

        fis.close();     
        
      } catch (FileNotFoundException e) {
        Log.v("file", "[readFileData] file not found : " + e.getMessage());
        // A missing file is created empty on external storage, so the next read finds it there and
        // returns "".
        writeFileData(fName,"");
      } catch (Exception e) {     
    	Log.v("file", "[readFileData] faild : " + e.getMessage());
      } 
      
      return res;
	}
	
	/**
	 * Creates <external storage>/dnf and the file if needed, then overwrites the file with info
	 * encoded in the platform default charset; exceptions are only logged.
	 */
	public void writeFileData(String fName, String info) 
	{
		Log.v("file", "try to write file...");
        try { 
        	
        	Log.v("file", "has SDCard...");
    	     
   	 		String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            
            File dir = new File(sdCardPath + "//dnf");
            if (!dir.exists()) {
            	Log.v("file", "create new path...");
            	
            	dir.mkdirs();
            }
            
            File saveFile = new File(sdCardPath + "//dnf//" + fName);
            if (!saveFile.exists()) {
            	Log.v("file", "create new file...");
            	
            	saveFile.createNewFile();
        	 }
        	 
        	 FileOutputStream fos = new FileOutputStream(saveFile);
  
        	 byte [] buffer = info.getBytes(); 
          
        	 Log.v("file", "write msg : " + buffer);
        	
        	 fos.write(buffer);
       
        	 fos.close();     
 
          } catch (Exception e) {    
         	 Log.v("file", "[writeFileData] faild : " + e.getMessage());
          } 
        
          Log.v("file", "write ok!");
	}

	protected void onStart() {
		super.onStart();
	   ResponseHandler.setObserver(mDungeonsPurchaseObserver);
	}

	protected void onStop() {
		super.onStop();
	   ResponseHandler.clearObserver();
	}


        
		/**
		 * Routes input in two steps. Single-pointer ACTION_DOWN events at the fixed negative
		 * coordinates are commands injected by this class: -10 chooses the payment dialog, -20
		 * shows the account dialog, -30 opens the pay options, -40 runs the keypad, -60 hides the
		 * ad and -70 shows it. Every other event goes to native code for pointer ids 0 and 1. The
		 * method always returns true.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			
			if(m_GLView == null )
				return true;
				
		    int action = event.getAction();
		    
		    // 모든 포인터가 아닌 첫번째 포인터를 얻어옴
		    int actionID = event.getPointerId(0);
		    int actionCount = event.getPointerCount();
		    
		    // With several pointers the id comes from the high byte of action; for example action
		    // 0x0106 gives 1 and, after ACTION_MASK, ACTION_POINTER_UP. The synthetic-event checks
		    // only run for single-pointer events.
		    if(actionCount>1)
		    	actionID = (action&MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT;
		    else if(event.getX()==-10 && event.getY()==-10&&action==MotionEvent.ACTION_DOWN)
		    {

		    // GAMEBREAK keeps the cash type given to tryBuyItem, the BUYSERA6, BUYSERA7, BUYSERA8
		    // and REBORN items use GOOGLE, and any other PID uses OZSTORE.
		    if(PID.compareTo("CYLEDOR_GAMEBREAK") ==0)
		    runChinaPaymentDialog(gCashType);
		
		    else if(PID.compareTo("CYLEDOR_BUYSERA6") == 0	||
			    PID.compareTo("CYLEDOR_BUYSERA7") == 0	||
				PID.compareTo("CYLEDOR_BUYSERA8") == 0	||
				PID.compareTo("CYLEDOR_REBORN") == 0	)
		    runChinaPaymentDialog(GOOGLE);
		    else
		    runChinaPaymentDialog(OZSTORE);

		    return true;
		    }
		    
		    else if(event.getX()==-20 && event.getY()==-20&&action==MotionEvent.ACTION_DOWN)
		    {
		    	// The -20 path comes from CallGDialog; the dialog shows gDialogTitle and
		    	// gDialogMessage.
		    	showDialog(DIALOG_PUNCHUC_FAIL);	
		    }
		    else if(event.getX()==-30 && event.getY()==-30&&action==MotionEvent.ACTION_DOWN)
             {
				new PayOptionDialog(this, this).show();
             }
		    else if(event.getX()==-40 && event.getY()==-40&&action==MotionEvent.ACTION_DOWN)
		    	RunInKeyPad();
		    else if(event.getX()==-60 && event.getY()==-60&&action==MotionEvent.ACTION_DOWN)
		    {
				if(punchView!=null)
				{
					RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.MainFrameLayout);
					mainLayout.removeView(punchView);
					punchView=null;
				}
				if(mFixedadView!=null) mFixedadView.setVisibility(View.GONE);
				return true;
		    	
		    }
		    else if(event.getX()==-70 && event.getY()==-70&&action==MotionEvent.ACTION_DOWN)
		    {
				if(mFixedadView!=null) mFixedadView.setVisibility(View.VISIBLE);
				return true;
		    }
		    
		   
		    // 멀티터치 지원을 하기 위해 처리
		    if( actionID < 2 )
		    {
		    	// 이벤트 종류를 구별
				switch( action & MotionEvent.ACTION_MASK )
				{
					// 첫번째 손가락의 down 처리
					case MotionEvent.ACTION_DOWN :
						{
							// Only the first pointer's coordinates are sent for a plain
							// ACTION_DOWN, together with the current pointer count.
							NativeClass.OnNativeTouchPress(actionCount, actionID, (int)event.getX(), (int)event.getY());
						}
						break;
					
					// 멀티터치의 up 처리
					case MotionEvent.ACTION_POINTER_UP :
						{
							// actionID만 이빤트를 해당
							int pointerDownID = event.findPointerIndex(actionID);
							// findPointerIndex returns -1 when no pointer has this id, and that
							// event is dropped instead of reading coordinates at an invalid index.
							if(pointerDownID != -1)
							{
								NativeClass.OnNativeTouchRelease(actionCount, actionID, (int)event.getX(pointerDownID), (int)event.getY(pointerDownID));
						 	}
						}
						break;
					
					// 멀티터치의 down 처리
					case MotionEvent.ACTION_POINTER_DOWN :
						{
							// actionID만 이빤트를 해당
							int pointerDownID = event.findPointerIndex(actionID);
							if(pointerDownID != -1)
							{
								NativeClass.OnNativeTouchPress(actionCount, actionID, (int)event.getX(pointerDownID), (int)event.getY(pointerDownID));
							}
						}
						break;
						
					case MotionEvent.ACTION_MOVE:
						{
							// Move events carry all pointers, so each one is checked and only ids
							// 0 and 1 are forwarded.
							for(int i=0; i<event.getPointerCount(); i++)
							{
								int movePointerID = event.getPointerId(i);
								if(movePointerID < 2)
							    	NativeClass.OnNativeTouchMove(actionCount, movePointerID, (int)event.getX(i), (int)event.getY(i));
							}
						}						
						break;
					
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP : 
						{
							if( actionID < 5 )
								NativeClass.OnNativeTouchRelease(actionCount, actionID, (int)event.getX(), (int)event.getY());
						}
						break;
					}
		    
		    	 
		   }	
			
			return true;
		}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		
		return super.onTrackballEvent(event);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEventSucceed = true;
		
		if(m_GLView != null ) 
		{
		    // Only the first press of Back or Menu goes to native code; auto-repeated presses and
		    // every other key fall through to the default handling.
		    if ( event.getRepeatCount() == 0 ) 
		    {
			    switch ( event.getKeyCode() ) 
			    {
					case KeyEvent.KEYCODE_BACK:
					{
						NativeClass.OnNativeBackKeyPress();
					}
					break;
					
					case KeyEvent.KEYCODE_MENU:
					{
						NativeClass.OnNativeMenuKeyPress();
					}
					break;
					
					default :
					{
						isEventSucceed = super.onKeyDown(keyCode, event);
					}
					break;
			    }
			}
		    else
		    {
		    	 isEventSucceed = super.onKeyDown(keyCode, event);
		    }
		}
		else
		{
			isEventSucceed = super.onKeyDown(keyCode, event);
		}

		return isEventSucceed;
	}


	/**
	 * Key releases have no repeat check; Back and Menu releases go to native code whenever the
	 * game view exists.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isEventSucceed = true;
		
		if(m_GLView != null) 
	    {		   
		    switch ( event.getKeyCode() ) 
		    {
				case KeyEvent.KEYCODE_BACK:
				{
					NativeClass.OnNativeBackKeyRelease();
				}
				break;
				
				case KeyEvent.KEYCODE_MENU:
				{
					NativeClass.OnNativeMenuKeyRelease();
				}
				break;
				
				default :
				{
					isEventSucceed = super.onKeyUp(keyCode, event);
				}
				break;
		    }
		}
		else
		{
			isEventSucceed = super.onKeyUp(keyCode, event);
		}

		return isEventSucceed;
	}
	
	/**
	 * Left empty so Back never runs the default finish; before m_GLView exists, Back reaches here
	 * through the default key handling and does nothing.
	 */
	@Override
	public void onBackPressed() { 
		
	}

    // ADMOB part

	private AdView admobView = null;

	/**
	 * Shows the SMS-payment failure dialog, whose confirm button is handled by
	 * ChinaPaymentListener.
	 */
	public void onPayNonsupport()
    {
		showDialog(DIALOG_SMS_PAY_NONSUPPORT);
    }

    // ADMOB part end
	
	FixedAdView mFixedadView=null;
	/**
	 * Builds a dialog for each known id; unknown ids go to the default implementation. The
	 * ARMERROR, INITFAIL and USIM boxes are non-cancelable, use the shared back-key listener and
	 * confirm through ExitAppListener.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		
		if (id == DIALOG_ARMERROR_BOX) 
		{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setOnKeyListener(onKey);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("Certification");
			builder.setMessage("Certification Error");
			builder.setPositiveButton("Confirm", new ExitAppListener(this));
			
			return builder.create();
		} 
		else if (id == DIALOG_INITFAIL_BOX) 
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setOnKeyListener(onKey);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("Initialize");
			builder.setMessage("Init Fail");
			builder.setPositiveButton("Confirm", new ExitAppListener(this));
			
			return builder.create();
		}
		else if (id == DIALOG_USIM_BOX) 
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setOnKeyListener(onKey);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("Initialize");
			builder.setMessage("Invalid Version");
			builder.setPositiveButton("Confirm", new ExitAppListener(this));
			
			return builder.create();	
		}
		else if (id == DIALOG_ARMNOTINSTALL_BOX) 
		{
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	
        	builder.setIcon(R.drawable.icon);
    		builder.setTitle("Arm Error");
    		builder.setMessage("Arm Install Error. Retry Arm Install");
    		builder.setPositiveButton("Confirm", new ExitAppListener(this));
    	
    		return builder.create();
        } 
		else if (id == DIALOG_ERROR_BOX) 
		{
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	
        	builder.setIcon(R.drawable.icon);
    		builder.setTitle("Install Error");
    		// The message comes from AssetExtractor.errorMessage at the time the dialog is first
    		// built.
    		builder.setMessage(AssetExtractor.errorMessage);
    		builder.setPositiveButton("Confirm", new ExitConfirmListener(this));
    	
    		return builder.create();
        } 
		else if (id == DIALOG_EXIT_BOX) 
		{
		 // Exit confirmation requested by ExitPopup; confirming goes to ExitDestroyListener and
		 // cancelling to StopAudioListener.
		 AlertDialog.Builder builder=new AlertDialog.Builder(this);
         	
         builder.setIcon(R.drawable.icon);
         builder.setCancelable(false);		
         builder.setTitle("退出游戏");
       	 builder.setMessage("你确定要退出游戏吗？");
       	 builder.setPositiveButton("确定", new ExitDestroyListener(this));
	     builder.setNegativeButton("取消", new StopAudioListener(this));
	     
	     return builder.create();
        } 
		else if (id == DIALOG_BILLING_NOT_SUPPORTED_ID) 
		{
			// Shown for an invalid purchase; its OK button is handled by BuyFailListener.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setOnKeyListener(onKey);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("invalid purchase");
			builder.setMessage("invalid purchase");
			builder.setPositiveButton("OK", new BuyFailListener(this));
			
			return builder.create();
			
		}
		else if (id == DIALOG_PUNCHUC_FAIL) 
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setOnKeyListener(onKey);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(gDialogTitle);
			builder.setMessage(gDialogMessage);
			builder.setPositiveButton("OK", new RemoveDialogListener(this));
			
			return builder.create();
			
		}
		else if (id == DIALOG_SMS_PAY_NONSUPPORT) 
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("失败");
			builder.setMessage("请使用移动或联通的SIM卡，或选择其他支付方式。");
			builder.setPositiveButton("确定", new ChinaPaymentListener(this));
			
			return builder.create();
		}
		return super.onCreateDialog(id);
	}


	/**
	 * TapjoyNotifier callbacks; both only log the reported error or point total.
	 */
	public void getUpdatePointsFailed(String error)
	{
		Log.i("", "pointTotal error: " + error);
	}

	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		Log.i("", "pointTotal: " + pointTotal);
	}

	
	/**
	 * Pauses the sound pool and first music player before asking whether to exit; m_MediaPlayerB
	 * is not paused here.
	 */
	public void ExitPopup() {
		if (m_SoundPool!=null) m_SoundPool.pauseAll();
		if (m_MediaPlayer!=null) m_MediaPlayer.pause();
		showDialog(DIALOG_EXIT_BOX);	
	}

	
	/**
	 * Implemented in native code; Create calls the first after the NativeClass init calls, and
	 * onDestroy calls the second before NativeClass.OnNativeDestroy.
	 */
	public native void OnNativeInitializeJNI();
	public native void OnNativeDestroyJNI();
	
	/**
	 * Stores the title and message for DIALOG_PUNCHUC_FAIL. With nType 0 it shows the dialog
	 * directly; any other value injects a touch at (-20, -20) so onTouchEvent shows it instead.
	 * Native_reqPunchUC always passes 1.
	 */
	public  void CallGDialog(String title,String message,int nType)
	{
		this.gDialogTitle=title;
		this.gDialogMessage=message;
	
		if(nType==0)
			showDialog(DIALOG_PUNCHUC_FAIL);
		else
		{
			Instrumentation mInstrumentation = new Instrumentation();
			mInstrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, -20f, -20, 0));			
		}
	}
	
}
