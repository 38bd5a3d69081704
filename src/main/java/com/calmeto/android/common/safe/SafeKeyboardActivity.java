/*
 * Shows an on-screen keyboard whose buttons are built in code; entered keys appear only as "*"
 * characters, and digit keys pass their labels to Native.addInput. onCreate reads the launch
 * extras and lays out a title, a read-only input box and four rows. It then builds either the
 * letter keyboard through refreshLetters or the digit keyboard through buildDigitKeys. Both
 * rebuild every row from scratch and finish with buildFunctionButtons. The package-visible fields
 * and the static helpers at the end give listener classes such as CharKeyListener access to the
 * input state.
 */
package com.calmeto.android.common.safe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeto.android.common.util.DeviceInfoUtil;
import com.calmeto.android.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SafeKeyboardActivity extends Activity {

	// view name
	private RelativeLayout rootLayout = null;
	private LinearLayout contentLayout = null;
	private LinearLayout keyRows = null;
	/**
	 * One LinearLayout per row, filled by buildRows; rows 0 to 2 hold keys and row 3 holds the
	 * function buttons.
	 */
	private List rowLayouts = null;
	/**
	 * The backspace key of whichever keyboard was built last.
	 */
	private RelativeLayout deleteKey = null;
	private RelativeLayout shiftKey = null;
	private TextView titleView = null;

	/**
	 * Shows one "*" per key entered, and its length is what maxLength is compared against.
	 */
	EditText inputBox = null;

	/**
	 * Set from the "save" and "saveTag" launch extras.
	 */
	boolean saveInput = false;
	int saveTag = 0;

	// char list
	private List letters = null;
	private List spareList = null;
	/**
	 * Digit labels in screen order, ten entries once buildDigitKeys has run; letters holds the 26
	 * letter labels the same way.
	 */
	private List digits = null;
	private List extraList = null;

	// function button
	private Button[] functionButtons = null;

	private int pendingState = 0;
	private int pendingCount = 0;

	// function button text
	String[] labels = new String[] { "ABC", "123", "顺序", "乱序", "确定" };

	// input type
	private int inputType = 0;

	/**
	 * Comes from the "count" extra. Keys are refused once the box length equals it, so when the
	 * extra is absent it stays 0, the empty box already matches, and every key is refused.
	 */
	int maxLength = 0;

	/**
	 * 布局初始化
	 * */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Called before any key exists, so it precedes every Native call made by the key
		// listeners.
		Native.init();
		letters = new ArrayList();
		digits = new ArrayList();
		functionButtons = new Button[labels.length];

		Bundle b = getIntent().getExtras();

		if (b != null) {
			if (b.containsKey("save") && b.getBoolean("save")) {
				saveInput = true;
				saveTag = b.getInt("saveTag");
			}
			// getInt gives 0 for a missing key. For inputType, 0 allows both keyboards, 1 starts
			// on digits with "ABC" disabled, and any other value keeps letters with "123"
			// disabled.
			inputType = b.getInt("inputType");
			maxLength = b.getInt("count");
		}

		rootLayout = new RelativeLayout(this);

		contentLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// AlignParentBottom
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// 内边距
		contentLayout.setPadding(0, DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 5), 0, DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 5));
		contentLayout.setBackgroundColor(Color.GRAY);
		// 竖立着放
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.addView(contentLayout, relativeParams);

		titleView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3), 0, DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3), 0);
		titleView.setText("安全键盘");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(ResourceUtil.getInstance().getScaledTextSize(this, 12));
		contentLayout.addView(titleView, params);

		inputBox = new EditText(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3), 0, DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3), 0);
		// A null KeyListener stops the system keyboard from typing into the box, so text arrives
		// only through the buttons built here.
		inputBox.setKeyListener(null);
		inputBox.setSingleLine();
		contentLayout.addView(inputBox, params1);

		keyRows = new LinearLayout(this);
		LinearLayout.LayoutParams v3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		keyRows.setBackgroundColor(Color.GRAY);
		keyRows.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(keyRows, v3Params);

		rowLayouts = new ArrayList();

		// The letter keyboard is always built first, in qwerty order, which also fills
		// functionButtons; the branch below may replace it with digits.
		refreshLetters(false, false, true);
		if (inputType != 0) {
			if (inputType == 1) {
				// Replaces the letter rows with the digit layout.
				buildDigitKeys(false);
				functionButtons[0].setTextColor(Color.GRAY);
				functionButtons[0].setEnabled(false);
			} else {
				functionButtons[1].setTextColor(Color.GRAY);
				functionButtons[1].setEnabled(false);
			}
		}
		setContentView(rootLayout);
	}

	/**
	 * 生成行布局
	 * */
	private void buildRows(int params) {
		// Empties keyRows and adds four fresh rows, so rowLayouts.get(0..3) always refers to the
		// rows on screen. Layout 0 is for letters: row 1, with nine keys, gets 20dp side margins
		// and the other rows 3dp. Layout 1 is for digits and gives every row 10dp.
		rowLayouts.clear();
		keyRows.removeAllViews();
		for (int i = 0; i < 4; i++) {

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.leftMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3);
			params2.rightMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 3);
			if ((params == 0) && (i == 1)) {
				params2.leftMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 20);
				params2.rightMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 20);
			} else if (params == 1) {
				params2.leftMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 10);
				params2.rightMargin = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 10);
			}

			LinearLayout rowLayout = new LinearLayout(this);
			rowLayout.setLayoutParams(params2);
			rowLayouts.add(rowLayout);
			keyRows.addView(rowLayout);
		}
	}

	/**
	 * 数字键盘
	 * */
	private void buildDigitKeys(boolean random) {
		// Puts keys 0–3 in row 0, keys 4–7 in row 1, and the last two plus a backspace in row 2.
		buildRows(1);
		String[] keys = null;
		if (!random) {
			keys = new String("1 2 3 4 5 6 7 8 9 0").split(" ");
		} else {
			// Each number from Native.getRandomNumbers(10) is used directly as a key label, in the
			// order returned.
			int[] randomNumbers = Native.getRandomNumbers(10);
			keys = new String[10];
			for (int i1 = 0; i1 < randomNumbers.length; i1++)
				keys[i1] = ("" + randomNumbers[i1]);
		}
		digits.clear();
		for (int i2 = 0; i2 < keys.length; i2++) {
			digits.add(keys[i2]);
		}

		for (int i3 = 0; i3 < 10; i3++) {
			int width = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 30);
			int height = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) params);
			// Weight 1 makes the keys share the row's spare width equally beyond their 30dp base.
			params2.weight = 1.0F;
			String label = (String) digits.get(i3);
			Button ksButton = new Button(this);
			ksButton.setId(i3);
			ksButton.setTextColor(Color.BLACK);
			ksButton.setText(label);
			ksButton.setTextSize(ResourceUtil.getInstance().getScaledTextSize(this, 12));
			ksButton.setPadding(0, 0, 0, 0);
			ksButton.setShadowLayer(1.0F, 1.0F, 1.0F, Color.WHITE);
			ksButton.setTypeface(Typeface.DEFAULT_BOLD);
			ksButton.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(SafeKeyboardActivity.this,
					"button_english_normal.9.png",
					"button_english_pressed.9.png",
					"button_english_pressed.9.png",
					"button_english_pressed.9.png"));
			ksButton.setHapticFeedbackEnabled(true);
			// Digit keys go through CharKeyListener, and the backspace below goes through
			// DeleteKeyListener.
			ksButton.setOnClickListener(new CharKeyListener(this));

			if (i3 < 4) {
				LinearLayout rowLayout = (LinearLayout) rowLayouts
						.get(0);
				rowLayout.addView(ksButton, params2);
			} else if ((i3 >= 4) && (i3 < 8)) {
				LinearLayout rowLayout = (LinearLayout) rowLayouts
						.get(1);
				rowLayout.addView(ksButton, params2);
			} else {
				LinearLayout rowLayout = (LinearLayout) rowLayouts
						.get(2);
				rowLayout.addView(ksButton, params2);
			}

			if (i3 == 9) {
				deleteKey = new RelativeLayout(this);
				LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
						DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 60), DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53));
				// Weight 2 against the keys' 1 gives the backspace twice a key's share of spare
				// width.
				params4.weight = 2.0F;
				deleteKey.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(
						SafeKeyboardActivity.this, "button_english_other_normal.9.png",
						"button_english_other_pressed.9.png",
						"button_english_other_pressed.9.png",
						"button_english_other_pressed.9.png"));
				deleteKey.setOnClickListener(new DeleteKeyListener(this));
				ImageView backImage = new ImageView(this);
				backImage.setImageBitmap(ResourceUtil.getInstance().getBitmap(
						SafeKeyboardActivity.this, "keyboard_backspace_press.png"));
				RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				backParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				deleteKey.addView(backImage, backParams);
				LinearLayout rowLayout = (LinearLayout) rowLayouts
						.get(2);
				rowLayout.addView(deleteKey, params4);
			}
		}
		// Type 1 hides labels[1], the "123" button.
		buildFunctionButtons(1);
	}

	/**
	 * 生成字符键盘
	 * */
	private void buildLetterKeys(boolean upperCase, boolean random) {
		// Places letters 0–9 in row 0, 10–18 in row 1 and 19–25 in row 2, with a 40dp shift key
		// before letter 19 and a 60dp backspace after letter 25. It needs refreshLetters to have
		// filled letters and buildRows(0) to have made the rows.
		for (int i = 0; i < 26; i++) {
			int width = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 30);
			int height = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) params);
			params2.weight = 1.0F;
			String ksCharKey = (String) letters.get(i);

			Button ksButton = new Button(this);
			ksButton.setId(i);
			ksButton.setTextColor(Color.BLACK);
			ksButton.setText(ksCharKey);
			ksButton.setTextSize(ResourceUtil.getInstance().getScaledTextSize(this, 12));
			ksButton.setPadding(0, 0, 0, 0);
			ksButton.setShadowLayer(1.0F, 1.0F, 1.0F, Color.WHITE);
			ksButton.setTypeface(Typeface.DEFAULT_BOLD);
			ksButton.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(SafeKeyboardActivity.this,
					"button_english_normal.9.png",
					"button_english_pressed.9.png",
					"button_english_pressed.9.png",
					"button_english_pressed.9.png"));
			ksButton.setHapticFeedbackEnabled(true);
			ksButton.setOnClickListener(new InputClickListener(this));
			if (i < 10) {
				LinearLayout rowLayout = (LinearLayout) rowLayouts.get(0);
				rowLayout.addView(ksButton, params2);
			} else if ((i >= 10) && (i < 19)) {
				LinearLayout rowLayout = (LinearLayout) rowLayouts.get(1);
				rowLayout.addView(ksButton, params2);
			} else if ((i >= 19) && (i < 26)) {
				width = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 40);
				height = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						width, height);
				// The shift key is added before the button for letter 19, so it sits at the left
				// edge of row 2.
				if (i == 19) {
					shiftKey = new RelativeLayout(this);
					// It receives this build's upperCase and random flags, and a new one is made
					// on each rebuild.
					shiftKey.setOnClickListener(new ShiftClickListener(this,
							upperCase, random));
					shiftKey.setPadding(0, 0, 0, 0);
					shiftKey.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(
							SafeKeyboardActivity.this, "button_english_other_normal.9.png",
							"button_english_other_pressed.9.png",
							"button_english_other_pressed.9.png",
							"button_english_other_pressed.9.png"));
					ImageView shiftImage = new ImageView(this);
					shiftImage.setImageBitmap(ResourceUtil.getInstance().getBitmap(
							SafeKeyboardActivity.this, "keyboard_upcase.png"));
					RelativeLayout.LayoutParams shiftParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					shiftParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					shiftKey.addView(shiftImage, shiftParams);
					LinearLayout rowLayout = (LinearLayout) rowLayouts.get(2);
					rowLayout.addView(shiftKey, params3);
				}
				LinearLayout rowLayout = (LinearLayout) rowLayouts.get(2);
				rowLayout.addView(ksButton, params2);
				if (i == 25) {
					deleteKey = new RelativeLayout(this);
					// Shift and backspace get no weight, so they keep fixed widths while the
					// letters stretch.
					params3 = new LinearLayout.LayoutParams(DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 60),
							DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53));
					deleteKey.setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(
							SafeKeyboardActivity.this, "button_english_other_normal.9.png",
							"button_english_other_pressed.9.png",
							"button_english_other_pressed.9.png",
							"button_english_other_pressed.9.png"));
					deleteKey.setOnClickListener(new ClearClickListener(this));
					ImageView backImage = new ImageView(this);
					backImage.setImageBitmap(ResourceUtil.getInstance().getBitmap(
							SafeKeyboardActivity.this, "keyboard_backspace_press.png"));
					RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					backParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					deleteKey.addView(backImage, backParams);
					LinearLayout lastRow = (LinearLayout) rowLayouts.get(2);
					lastRow.addView(deleteKey, params3);
				}
			}
		}
	}

	/**
	 * Rebuilds the letter keyboard: picks 26 labels, stores them in letters, then builds the rows,
	 * keys and bottom row. Unshuffled keys follow qwerty order in the requested case. Shuffled
	 * keys are drawn afresh when firstStart is true; otherwise the current order is kept and only
	 * the case changes.
	 */
	final void refreshLetters(boolean upperCase, boolean random,
			boolean firstStart) {
		buildRows(0);
		String[] keys = null;
		if (!random) {
			if (!upperCase) {
				keys = new String("q w e r t y u i o p a s d f g h j k l z x c v b n m").split(" ");
			} else
				keys = new String("Q W E R T Y U I O P A S D F G H J K L Z X C V B N M").split(" ");
		} else {
			keys = new String[26];
			if (firstStart) {
				int[] randomNumbers = Native.getRandomNumbers(26);
				for (int i = 0; i < randomNumbers.length; i++) {
					char c;
					// Each number is an offset into the alphabet, so 2 gives "C" or "c".
					if (upperCase)
						c = (char) (randomNumbers[i] + 'A');
					else
						c = (char) (randomNumbers[i] + 'a');
					keys[i] = Character.toString(c);
				}
			} else {
				// toggle the case of the current letters
				for (int i = 0; i < letters.size(); i++) {
					char c;
					// The ASCII gap between cases is 32, the value of ' ': 'q' (113) - 32 = 'Q'
					// (81), and adding 32 turns it back.
					if (upperCase)
						c = (char) (Character.valueOf(
								((String) letters.get(i)).charAt(0))
								.charValue() - ' ');
					else
						c = (char) (Character.valueOf(
								((String) letters.get(i)).charAt(0))
								.charValue() + ' ');
					keys[i] = Character.toString(c);
				}
			}
		}
		// Cleared only after the toggle above has read the old letters.
		letters.clear();

		for (int k = 0; k < keys.length; k++) {
			letters.add(keys[k]);
		}
		buildLetterKeys(upperCase, random);
		buildFunctionButtons(0);
	}

	/**
	 * Fills row 3 with one equally weighted button per label, each with a KeyActionClickListener
	 * carrying keyboardType. The slot equal to keyboardType is hidden, so "ABC" is hidden on
	 * letters and "123" on digits. inputType 1 greys out and disables slot 0, and any other
	 * non-zero inputType does the same to slot 1.
	 */
	private void buildFunctionButtons(int keyboardType) {
		for (int i = 0; i < labels.length; i++) {
			int height = DeviceInfoUtil.getInstance().dipToPx(SafeKeyboardActivity.this, 53);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			buttonParams.weight = 1.0F;
			functionButtons[i] = new Button(this);
			functionButtons[i].setTextColor(Color.BLACK);
			functionButtons[i].setText(labels[i]);
			functionButtons[i].setTextSize(ResourceUtil.getInstance().getScaledTextSize(this, 12));
			functionButtons[i].setPadding(0, 0, 0, 0);
			functionButtons[i].setShadowLayer(1.0F, 1.0F, 1.0F, Color.WHITE);
			functionButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
			functionButtons[i].setBackgroundDrawable(ResourceUtil.getInstance().createStateDrawable(
					SafeKeyboardActivity.this, "button_english_other_normal.9.png",
					"button_english_other_pressed.9.png",
					"button_english_other_pressed.9.png",
					"button_english_other_pressed.9.png"));
			functionButtons[i].setHapticFeedbackEnabled(true);
			// Runs on every pass, but it has a lasting effect only once i reaches keyboardType and
			// the new button in that slot exists.
			functionButtons[keyboardType].setVisibility(View.GONE);
			if (inputType != 0) {
				if (inputType == 1) {
					functionButtons[0].setTextColor(Color.GRAY);
					functionButtons[0].setEnabled(false);
				} else if (functionButtons[1] != null) {
					functionButtons[1].setTextColor(Color.GRAY);
					functionButtons[1].setEnabled(false);
				}
			}
			functionButtons[i].setOnClickListener(new KeyActionClickListener(
					this, keyboardType));
			LinearLayout rowLayout = (LinearLayout) rowLayouts.get(3);
			rowLayout.addView(functionButtons[i], buttonParams);
		}
	}

	/** Empties the input box and the keys kept so far. */
	static void clearInput(SafeKeyboardActivity activity) {
		// Calls Native.delInput once per "*" shown, so three stars give three calls, then empties
		// the box.
		for (int i = activity.inputBox.length(); i > 0; i--) {
			Native.delInput();
		}
		activity.inputBox.setText("");
	}

	/** Whether one more key fits (the input is shorter than maxLength); if so, shows it as "*". */
	static boolean isInputEnabled(SafeKeyboardActivity activity) {
		String inputString = activity.inputBox.getText().toString();
		if (inputString.length() == activity.maxLength) {
			return false;
		}
		// Only the box changes here; Native is not called.
		activity.inputBox.setText(inputString + "*");
		activity.inputBox.setSelection(activity.inputBox.length());
		return true;
	}

	/** Shows the digit keys, in random order when asked. */
	static void switchKeyboard(SafeKeyboardActivity activity, boolean random) {
		// Rebuilds every row and the bottom row, so the previous keys and their listeners are
		// dropped.
		activity.buildDigitKeys(random);
	}

}
