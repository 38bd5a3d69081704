/*
 * Launcher activity that unpacks a bundled asset archive, registers ids with ItarosActivity, then
 * either starts it at once or runs an activation gate. The gate hashes the device id into a code
 * and compares it with the stored copy, first on external storage and then in internal storage. On
 * a mismatch it needs a network connection before showing the code-entry dialog; otherwise it
 * shows a network dialog. The static dialogShowing flag lets onResume dismiss that dialog and
 * retry the check after the user returns.
 */
package com.Callalin.DunfightENGF1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

import com.cyledor.DeviceUtils;

public class MainActivity extends Activity {
	
	private static final int		DIALOG_NETWORK = 1;

	/**
	 * One name shared by readExternalFile (external root), readFile (internal storage) and
	 * writeFile (either, depending on the card).
	 */
	private final String		dataFileName = "data.dat";
	private final int				maxCodeLength = 8;
	// device code: device id XOR-masked with magicByteA / magicByteB, then md5-hashed;
	// compared with the content of the stored data file
	String deviceCode = "activation ok";
	/**
	 * While false, onCreate starts the game immediately and never computes or compares the device
	 * code.
	 */
	private boolean	  checkActivation = false;
	private final byte	magicByteA = 99;
	private final byte	magicByteB = -5;
	
	/**
	 * Static, so it outlives one activity instance: set when the network dialog is built, read by
	 * onResume to retry, cleared in onDestroy.
	 */
	private static boolean	dialogShowing = false;

	public static String				activationCode = "";

	public String						appId = "YOUR_APP_ID";

	// unpack the bundled data archive into the app's data directory
	private void sozao_data() {
		int BUFFER_SIZE = 2048;
		String SEPARATOR = "/";
		String zipFileName = "YouGais_data.sos";
		String dataDir = "data";
		String myPackageName = getPackageName();
		AssetManager assetmanager = getAssets();
		// Entry names are appended directly to this path, so names with folders land in matching
		// subfolders of the data directory.
		final String targetDir = getApplicationInfo().dataDir + SEPARATOR;  
		//解压缩输入流
		InputStream inputStream;
		try {
			inputStream = assetmanager.open(zipFileName);
			ZipInputStream zis = new ZipInputStream(inputStream);
			
			//实体 
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {
				final File entryTarget = new File(targetDir + entry.getName());
				// Existing targets are skipped, so files unpacked on an earlier launch are never
				// overwritten by a newer archive.
				if (entryTarget.exists()) {
					continue;
				} else {
					// File entries need their parent folder to exist already, otherwise
					// FileOutputStream throws and the outer catch ends the whole unpack.
					if (entry.isDirectory()) {
						if (!entryTarget.exists()) {
							entryTarget.mkdirs();
						}
					} else {
						int size;
						byte[] buffer = new byte[BUFFER_SIZE];
						FileOutputStream fos = new FileOutputStream(entryTarget);
						BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
						// read returns -1 at the end of the current entry, not the archive, so
						// this loop copies exactly one entry.
						while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
							bos.write(buffer, 0, size);
						}
						bos.flush();
						bos.close();
					}
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole internal file as UTF-8, taking available() as its length. When the file is
	 * missing, writeFile is called with empty text (which goes to external storage if a card is
	 * mounted) and an empty string is returned.
	 */
	private String readFile(String fileName) {
		String result = ""; 
		FileInputStream inputStream;
		try {
			inputStream = openFileInput(fileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			result = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();
		} catch (FileNotFoundException e) {
			// first launch: create an empty file
			result = "";
			writeFile(fileName, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Replaces the file's content with the platform-default encoding of content, on the external
	 * root when a card is mounted, else in private storage; every exception is swallowed.
	 */
	final void writeFile(String fileName, String content) {
		FileOutputStream outputStream;
		try {
			if (DeviceUtils.isSdCardMounted()) {
				String sdcardPath = Environment.getExternalStorageDirectory().getPath();
				// File collapses the doubled separator, so this names the file directly under the
				// card root.
				File mFile = new File(sdcardPath + "//" + fileName);
				if (!mFile.exists()) {
					mFile.createNewFile();
				}
				outputStream = new FileOutputStream(mFile);
			} else {
				outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the external file's text as UTF-8, or an empty string when no card is mounted, the
	 * file is absent or reading fails; it never creates the file.
	 */
	private static String readExternalFile(String fileName) {
		String result = ""; 
		FileInputStream inputStream;
		try {
			if (DeviceUtils.isSdCardMounted()) {
				String sdcardPath = Environment.getExternalStorageDirectory().getPath();
				File mFile = new File(sdcardPath + "//" + fileName);
				if (mFile.exists()) {
					inputStream = new FileInputStream(mFile);
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					result = org.apache.http.util.EncodingUtils.getString(buffer, "UTF-8");
					inputStream.close();	
				}
			} 
		} catch (FileNotFoundException e) {
			result = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * True when mobile or Wi-Fi is connected or connecting; otherwise it shows the network dialog
	 * itself before returning false.
	 */
	private boolean checkNetwork() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		State mobileState = null;
		// getNetworkInfo returns null on devices without mobile support, so this failure is logged
		// and mobileState stays null.
		try {
			mobileState = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		State wifiState = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    
	    if (mobileState != null && (mobileState == State.CONNECTED||mobileState==State.CONNECTING)) {
	        return true;
	    }else if(wifiState==State.CONNECTED||wifiState==State.CONNECTING){
	        return true;
	    }

		showDialog(DIALOG_NETWORK);
		
	    return false;
	}
	
	/**
	 * Builds a new non-cancelable dialog on each call, prefilled with activationCode; its buttons
	 * and key handling are delegated to listener classes given this activity, and the confirm
	 * listener also gets the input field.
	 */
	final void showActivationDialog() {
		
		final EditText inputServer = new EditText(MainActivity.this);
		inputServer.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxCodeLength)});
		inputServer.setInputType(InputType.TYPE_CLASS_TEXT);
		inputServer.setLines(1);
		inputServer.setText(activationCode);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		
		builder.setCancelable(false);
		builder.setTitle("请输入8位激活码")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(inputServer)
		.setNegativeButton("取消", new MainFinishListener(this));
		
		builder.setPositiveButton("确认", new ActivationCodeListener(this, inputServer));
		
		builder.setOnKeyListener(new MainKeyBlocker(this));
		
		builder.show();
		
	}
	
	/**
	 * Keeps the fresh code in deviceCode and stores it through writeFile, so a later onCreate can
	 * match it in whichever location writeFile chose.
	 */
	final void saveDeviceCode() {
		deviceCode = computeDeviceCode();
		writeFile(dataFileName, deviceCode);
	}
	
	/**
	 * Even indexes are XORed with magicByteA and odd ones with magicByteB before md5. Example: for
	 * id "12", '1' (0x31) ^ 0x63 gives 'R' (0x52); '2' (0x32) ^ -5 sign-extends and gives char
	 * 0xFFC9.
	 */
	final String computeDeviceCode() {
		String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// fall back when the telephony device id is unavailable
		if (null == deviceId) {
			deviceId = DeviceUtils.getDeviceId(this);
		} 
		char[] buffer = deviceId.toCharArray();
		for(int i=0;i<deviceId.length();i++){
			if(i%2 == 0)
				buffer[i] = (char) (buffer[i] ^ magicByteA);
			else
				buffer[i] = (char) (buffer[i] ^ magicByteB);
		}
		return DeviceUtils.md5(String.valueOf(buffer));	
	}
	
	/**
	 * Finishing here drops this launcher from the back stack, so Back from the game does not
	 * return to it.
	 */
	public final void launchItaros() {
		startActivity(new Intent(this, ItarosActivity.class));
		finish();
	}
	
	/**
	 * Whatever the request or result codes, it repeats the network check and shows the activation
	 * dialog once a connection exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (checkNetwork()) {
			showActivationDialog();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Unpacking runs on the main thread before super.onCreate, on every launch.
		sozao_data();
		
		super.onCreate(savedInstanceState);

		String juId = "YOUR_JALVATIA_APP_ID";
		String juPw = "YOUR_JALVATIA_APP_SECRET";
		// These ids are set before any path below can start ItarosActivity.
		ItarosActivity.setJalvaTiaAppID(juId, juPw);
		
		// appId channelId
		ItarosActivity.setAppId("YOUR_ITAROS_APP_ID");
		ItarosActivity.setChannelID("000003");
		
		// activation check disabled: start the game directly
		if (false == checkActivation) { 
			launchItaros();
			return;	
		}
		// compare the stored device code with the current one
		deviceCode = computeDeviceCode();
		String content = readExternalFile(dataFileName);
		if (content.compareTo(deviceCode) == 0) {
			launchItaros();
			return;	
		}
		
		String fileName = dataFileName;
		// readFile creates the file empty when absent, and that empty text matches only an empty
		// deviceCode.
		String fileContent = readFile(fileName);
		
		if (fileContent.compareTo(deviceCode) == 0) {
			launchItaros();
		} else if (checkNetwork()) {
			showActivationDialog();
		}
		 
	}
	
	/**
	 * Activity calls this only once per id and then reuses the dialog; for DIALOG_NETWORK it
	 * builds a non-cancelable alert whose button goes to WirelessSettingsListener, and sets
	 * dialogShowing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case DIALOG_NETWORK:
	        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			
			builder.setCancelable(false);
			builder.setTitle("没有网络连接")
			.setMessage("检测到没有网络连接，点击确定设置网络").setPositiveButton("确定", new WirelessSettingsListener(this));
		
			if (!dialogShowing) {
				dialogShowing = true;
			}
			dialog = builder.create();
	        break;
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared flag keeps a later instance's onResume from calling dismissDialog
		// for a dialog that instance never showed, which would throw.
		dialogShowing = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * On a first offline launch, onCreate shows the network dialog and sets the flag; the
	 * following onResume dismisses it, rechecks and, if still offline, checkNetwork shows it
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dialogShowing) {
			dismissDialog(DIALOG_NETWORK);
			if (checkNetwork()) {
				showActivationDialog();
			}
		}
	}
}
