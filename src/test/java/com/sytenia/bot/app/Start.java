/*
 * Shared Robolectric helpers for NormalappActivityTest, plus run(), a scenario that replays taps
 * given as system properties and prints each resulting screen. The helpers launch the activity,
 * answer its permission request, advance the drawer by frames, tap views or dialog buttons, and
 * render a dialog as "title | message | [buttons]". launch() resets the counters that show() uses
 * to print only dialogs and toasts that are new, so it must come before show(). tap() always runs
 * frames afterwards, so drawer changes are settled before the next check.
 */
package com.sytenia.bot.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The host's part under Robolectric: starts NormalappActivity as the launcher would, answers the storage
 * request 1000 as the system's prompt would, runs the 2-second drawer timer and the frames that move the
 * drawer, presses what is named in -Dtaps (a view id, "nav", "back" or a dialog button's label) and prints
 * what the screen shows. Input: -Dname, -Dha, -Do (galaxycraft), -Dlang, -Dbattery (the device's level, 80 if
 * not given).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	/**
	 * The order in which text() lists buttons and press() searches them: positive, negative,
	 * neutral.
	 */
	private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
	/**
	 * Index of the next entry in the shown-dialog list that show() still has to print; launch()
	 * sets it to 0.
	 */
	private static int shownDialogs = 0;
	/**
	 * Toast count at the last print; show() prints only when the count grew, and then only the
	 * latest toast, so two toasts between calls print once.
	 */
	private static int shownToasts = 0;
	
	@Test
	public void run() throws Exception {
		// Only given properties are stored; "lang" goes to its own preferences file "lang", the
		// others to "galaxycraft".
		for (String _key : new String[]{"name", "ha", "o", "lang"}) {
			if (System.getProperty(_key) != null) {
				prefs(_key.equals("lang") ? "lang" : "galaxycraft").edit().putString(_key, System.getProperty(_key)).commit();
			}
		}
		// 80 when -Dbattery is absent; a value that is not a number throws NumberFormatException.
		battery(Integer.parseInt(System.getProperty("battery", "80")));
		NormalappActivity _activity = launch();
		// Always answered as granted here, whether or not the activity asked.
		answer(_activity, 1000, new int[]{PackageManager.PERMISSION_GRANTED});
		show(_activity);
		// The frames alone advance the looper clock by under one second, so the real sleep is what
		// lets the two-second timer elapse before show() reports the drawer.
		Thread.sleep(2100);
		frames(_activity);
		show(_activity);
		// -Dtaps is comma-separated, e.g. "nav,a,To the Settings"; an absent property gives one
		// empty entry, which is skipped like those from ",,".
		for (String _tap : System.getProperty("taps", "").split(",")) {
			if (_tap.isEmpty()) continue;
			System.out.println("> " + _tap);
			tap(_activity, _tap);
			show(_activity);
		}
	}
	
	static SharedPreferences prefs(String _name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(_name, 0);
	}
	
	static void battery(int _level) {
		BatteryManager _bm = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
		// Sets the capacity the activity reads through BatteryManager; no range check, so 0 or
		// values above 100 pass unchanged.
		shadowOf(_bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, _level);
	}
	
	static NormalappActivity launch() {
		// Reset before launching so show() prints only what this launch and the later taps
		// produce.
		shownDialogs = 0;
		shownToasts = ShadowToast.shownToastCount();
		return Robolectric.buildActivity(NormalappActivity.class).setup().get();
	}
	
	/** The system's prompt answers the request; a granted answer grants the permission first. */
	static void answer(NormalappActivity _activity, int _code, int[] _results) {
		// The permission is granted in the shadow application before the callback runs, so a
		// permission check made afterwards agrees with the answer.
		if (_results.length > 0 && _results[0] == PackageManager.PERMISSION_GRANTED) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		// An empty result array is paired with an empty permission array, the shape of a cancelled
		// request.
		String[] _permissions = _results.length > 0 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE} : new String[0];
		_activity.onRequestPermissionsResult(_code, _permissions, _results);
		// Runs what the callback posted to the main looper, such as showing the greeting.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** A DrawerLayout only moves when computeScroll() runs frame by frame while the clock advances. */
	static void frames(NormalappActivity _activity) {
		DrawerLayout _drawer = _activity.findViewById(R.id._drawer);
		// 60 frames of 16 ms, about 960 ms of looper time, long enough for the drawer's slide to
		// finish.
		for (int _i = 0; _i < 60; _i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			_drawer.computeScroll();
		}
	}
	
	static void tap(NormalappActivity _activity, String _tap) {
		// getIdentifier gives 0 when no id has that name, which sends the text on to press() as a
		// button label; "back" and "nav" are matched before the id is used.
		int _id = _activity.getResources().getIdentifier(_tap, "id", _activity.getPackageName());
		if (_tap.equals("back")) {
			_activity.onBackPressed();
		} else if (_tap.equals("nav")) {
			Toolbar _toolbar = _activity.findViewById(R.id._toolbar);
			for (int _i = 0; _i < _toolbar.getChildCount(); _i++) {
				// Clicks every ImageButton child of the toolbar, which includes the navigation
				// icon.
				if (_toolbar.getChildAt(_i) instanceof ImageButton) _toolbar.getChildAt(_i).performClick();
			}
		} else if (_id != 0) {
			_activity.findViewById(_id).performClick();
		} else {
			press(_tap);
		}
		// Frames run after every tap, so a drawer opened or closed by it has settled before the
		// next check.
		frames(_activity);
	}
	
	/** Presses the button of that label on the topmost showing dialog that has one. */
	static void press(String _label) {
		List<Dialog> _shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog down, so when two showing dialogs both have "OK" the
		// later one is pressed; dismissed dialogs are skipped.
		for (int _i = _shown.size() - 1; _i >= 0; _i--) {
			for (int _which : BUTTONS) {
				// Every shown dialog is cast to AlertDialog, so any other kind of Dialog would
				// throw ClassCastException here.
				Button _button = ((AlertDialog) _shown.get(_i)).getButton(_which);
				if (_shown.get(_i).isShowing() && _button != null && _button.getText().toString().equals(_label)) {
					_button.performClick();
					// Idles so the click's dismissal and anything it posted have run before
					// returning.
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		// Fails the test when no showing dialog has a button with exactly this label.
		throw new AssertionError("no showing dialog has a button " + _label);
	}
	
	static String text(AlertDialog _dialog) {
		// A null title or message is printed as "null" by the string concatenation.
		String _text = shadowOf(_dialog).getTitle() + " | " + shadowOf(_dialog).getMessage() + " |";
		for (int _which : BUTTONS) {
			Button _button = _dialog.getButton(_which);
			// Only visible buttons count, so a dialog with a single positive button ends in "
			// [OK]".
			if (_button != null && _button.getVisibility() == View.VISIBLE) _text += " [" + _button.getText() + "]";
		}
		return _text;
	}
	
	static void show(NormalappActivity _activity) {
		List<Dialog> _shown = ShadowDialog.getShownDialogs();
		// Prints each dialog shown since the last call and advances the index past it.
		for (; shownDialogs < _shown.size(); shownDialogs++) {
			System.out.println("dialog: " + text((AlertDialog) _shown.get(shownDialogs)));
		}
		if (ShadowToast.shownToastCount() > shownToasts) {
			shownToasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Drains the started-activity queue; an intent without a component prints its action
		// instead.
		for (Intent _next; (_next = shadowOf(_activity).getNextStartedActivity()) != null; ) {
			System.out.println("opened: " + (_next.getComponent() != null ? _next.getComponent().getShortClassName() : _next.getAction()));
		}
		DrawerLayout _drawer = _activity.findViewById(R.id._drawer);
		// One summary line: akku and best as the activity shows them, whether the start drawer is
		// open, and ", finished" once the activity is finishing.
		System.out.println("akku: " + ((TextView) _activity.findViewById(R.id.akku)).getText()
				+ ", best: " + ((TextView) _activity.findViewById(R.id.best)).getText()
				+ ", drawer: " + (_drawer.isDrawerOpen(Gravity.START) ? "open" : "closed")
				+ (_activity.isFinishing() ? ", finished" : ""));
	}
}
