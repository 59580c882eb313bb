/*
 * Runs the app's main screen: a navigation drawer whose buttons each show an info dialog, plus a
 * floating button menu, with each dialog's positive choice opening another activity. onCreate lays
 * out the views and wires every listener through initialize, then runs initializeLogic either at
 * once or after the storage permission request is answered. initializeLogic schedules the drawer
 * to open, prepares a greeting, checks the battery level and shows a one-time feedback prompt. The
 * dialog builders and the wechsel Intent are shared by many handlers and keep whatever was last
 * set on them. The Firebase "Data" listener and the Timer are released together in onDestroy.
 */
package com.sytenia.bot.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NormalappActivity extends AppCompatActivity {
	
	/**
	 * Runs the delayed drawer-open task on its own background thread; onDestroy cancels it so a
	 * task still pending when the activity goes away does not fire.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private Toolbar _toolbar;
	
	private DrawerLayout _drawer;
	
	private double a = 0;
	private double mili = 0;
	private double second = 0;
	private double minutes = 0;
	private double hour = 0;
	private String title = "";
	private String message = "";
	private HashMap<String, Object> vv = new HashMap<>();
	
	private ArrayList<String> vsvs = new ArrayList<>();
	
	private FloatingActionButton _fab;
	private LinearLayout linear6;
	private ProgressBar progressbar1;
	private TextView textview5;
	private TextView batteryText;
	private TextView best;
	
	private InterstitialAd interstitialAd;
	private AdListener _interstitialAd_ad_listener;
	
	private ScrollView _drawer_vscroll1;
	private LinearLayout _drawer_linear1;
	private LinearLayout _drawer_linear2;
	private LinearLayout _drawer_linear4;
	private Button _drawer_a;
	private LinearLayout _drawer_linear5;
	private Button _drawer_b;
	private LinearLayout _drawer_linear6;
	private Button _drawer_c;
	private LinearLayout _drawer_linear7;
	private Button _drawer_d;
	private LinearLayout _drawer_linear8;
	private Button _drawer_e;
	private LinearLayout _drawer_linear9;
	private Button _drawer_f;
	private LinearLayout _drawer_linear10;
	private Button _drawer_g;
	private LinearLayout _drawer_linear12;
	private ImageView _drawer_imageview1;
	private TextView _drawer_textview1;
	
	/**
	 * Created in initializeLogic and run once by _timer; it has to hop to the UI thread before
	 * touching the drawer.
	 */
	private TimerTask drawerOpenTask;
	private AlertDialog.Builder settingsDialog;
	private SharedPreferences teamSavePrefs;
	/**
	 * Keys read from this store: "o" (the value "o" means offline mode), "name" (greeting text)
	 * and "ha" (feedback prompt already shown).
	 */
	private SharedPreferences galaxyPrefs;
	private Intent emptyIntent = new Intent();
	private AlertDialog.Builder infoDialog;
	/**
	 * Configured in initialize for any image type with multiple selection; REQ_CD_IMAGEPICKER is
	 * the request code declared alongside it.
	 */
	private Intent imagePicker = new Intent(Intent.ACTION_GET_CONTENT);
	public final int REQ_CD_IMAGEPICKER = 101;
	private AlertDialog.Builder feedbackDialog;
	private AlertDialog.Builder exitDialog;
	private SharedPreferences back;
	private AlertDialog.Builder menuDialog;
	/**
	 * A stored "lang" value of exactly "Englisch" selects English dialog text; any other value,
	 * including a missing key read as "", selects German.
	 */
	private SharedPreferences lang;
	/**
	 * The child listener is attached to this reference in initialize and removed in onDestroy;
	 * keep the two calls paired.
	 */
	private DatabaseReference Data = _firebase.getReference("Data");
	private ChildEventListener _Data_child_listener;
	
	/**
	 * One Intent reused by every navigation handler; each sets its target class right before
	 * startActivity, so a handler that skipped setClass would launch whichever class was set last.
	 */
	private Intent wechsel = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.normalapp);
		initialize(_savedInstanceState);
		
		// ask for READ_EXTERNAL_STORAGE if it is missing, otherwise run initializeLogic() right away
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			// Request code 1000 must match the check in onRequestPermissionsResult, or
			// initializeLogic would never run on this path.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is not examined, so initializeLogic runs whether the user granted or denied
		// the permission.
		if (requestCode == 1000) initializeLogic();
		// runs initializeLogic() once the permission request has been answered
	}
	private void initialize(Bundle _savedInstanceState) {
		
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// With the home button enabled, the navigation icon click below routes through
		// onBackPressed and so shows the exit confirmation.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		_drawer = (DrawerLayout) findViewById(R.id._drawer);
		// Both accessibility strings reuse app_name; syncState after addDrawerListener sets the
		// toolbar indicator to the drawer's current open or closed state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(NormalappActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		LinearLayout _nav_view = (LinearLayout) findViewById(R.id._nav_view);
		
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		textview5 = (TextView) findViewById(R.id.textview5);
		batteryText = (TextView) findViewById(R.id.akku);
		best = (TextView) findViewById(R.id.best);
		
		// Lookups are scoped to _nav_view so ids such as R.id.linear6, which is also looked up on
		// the whole activity above, resolve inside the drawer.
		_drawer_vscroll1 = (ScrollView) _nav_view.findViewById(R.id.vscroll1);
		_drawer_linear1 = (LinearLayout) _nav_view.findViewById(R.id.linear1);
		_drawer_linear2 = (LinearLayout) _nav_view.findViewById(R.id.linear2);
		_drawer_linear4 = (LinearLayout) _nav_view.findViewById(R.id.linear4);
		_drawer_a = (Button) _nav_view.findViewById(R.id.a);
		_drawer_linear5 = (LinearLayout) _nav_view.findViewById(R.id.linear5);
		_drawer_b = (Button) _nav_view.findViewById(R.id.b);
		_drawer_linear6 = (LinearLayout) _nav_view.findViewById(R.id.linear6);
		_drawer_c = (Button) _nav_view.findViewById(R.id.c);
		_drawer_linear7 = (LinearLayout) _nav_view.findViewById(R.id.linear7);
		_drawer_d = (Button) _nav_view.findViewById(R.id.d);
		_drawer_linear8 = (LinearLayout) _nav_view.findViewById(R.id.linear8);
		_drawer_e = (Button) _nav_view.findViewById(R.id.e);
		_drawer_linear9 = (LinearLayout) _nav_view.findViewById(R.id.linear9);
		_drawer_f = (Button) _nav_view.findViewById(R.id.f);
		_drawer_linear10 = (LinearLayout) _nav_view.findViewById(R.id.linear10);
		_drawer_g = (Button) _nav_view.findViewById(R.id.g);
		_drawer_linear12 = (LinearLayout) _nav_view.findViewById(R.id.linear12);
		_drawer_imageview1 = (ImageView) _nav_view.findViewById(R.id.imageview1);
		_drawer_textview1 = (TextView) _nav_view.findViewById(R.id.textview1);
		// Each builder is made once and reused; AlertDialog.Builder keeps every title, message and
		// button set on it, so each use below sets everything it shows, and any new use must
		// overwrite buttons an earlier use set.
		settingsDialog = new AlertDialog.Builder(this);
		teamSavePrefs = getSharedPreferences("teamsava", Activity.MODE_PRIVATE);
		galaxyPrefs = getSharedPreferences("galaxycraft", Activity.MODE_PRIVATE);
		infoDialog = new AlertDialog.Builder(this);
		imagePicker.setType("image/*");
		imagePicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		feedbackDialog = new AlertDialog.Builder(this);
		exitDialog = new AlertDialog.Builder(this);
		menuDialog = new AlertDialog.Builder(this);
		back = getSharedPreferences("back", Activity.MODE_PRIVATE);
		lang = getSharedPreferences("lang", Activity.MODE_PRIVATE);
		
		// The menu rebuilds all three buttons on each click: positive opens ChatnameActivity,
		// negative opens SettingActivity and neutral opens ErinnerungenActivity.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menuDialog.setTitle("Menü");
				menuDialog.setMessage("Wollen sie ihren Chatnamen ändern, zu den Einstellungen oder eine Erinnerung erstellen");
				menuDialog.setPositiveButton("Chatnamen ändern", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						wechsel.setClass(getApplicationContext(), ChatnameActivity.class);
						startActivity(wechsel);
					}
				});
				menuDialog.setNegativeButton("Einstellungen", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						wechsel.setClass(getApplicationContext(), SettingActivity.class);
						startActivity(wechsel);
					}
				});
				menuDialog.setNeutralButton("Abbrechen", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						wechsel.setClass(getApplicationContext(), ErinnerungenActivity.class);
						startActivity(wechsel);
					}
				});
				menuDialog.create().show();
			}
		});
		
		// Each callback decodes the child into a String-to-Object map through
		// GenericTypeIndicator, which is needed because generic types are erased at runtime; the
		// key and value stay local to the callback.
		_Data_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		// Attached during initialize, so the listener is live even while the permission request is
		// still waiting for an answer.
		Data.addChildEventListener(_Data_child_listener);
		
		// The drawer is closed before the dialog opens; both language branches share
		// settingsDialog and lead to SettingActivity.
		_drawer_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (lang.getString("lang", "").equals("Englisch")) {
					_drawer.closeDrawer(Gravity.START);
					settingsDialog.setTitle("Settings");
					settingsDialog.setMessage("In the settings you can change the color of the design, add a pin to the app and switch advertising on / off.");
					settingsDialog.setPositiveButton("To the Settings", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), SettingActivity.class);
							startActivity(wechsel);
						}
					});
					settingsDialog.create().show();
				} else {
					_drawer.closeDrawer(Gravity.START);
					settingsDialog.setTitle("Einstellungen");
					settingsDialog.setMessage("In den Einstellungen kann man die Farbe des Designs umändern, ein Pin der App hinzufügen und Werbung an/aus schalten.");
					settingsDialog.setPositiveButton("Zu den Einstellungen", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), SettingActivity.class);
							startActivity(wechsel);
						}
					});
					settingsDialog.create().show();
				}
			}
		});
		
		_drawer_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only the English branch links to StatusActivity; the German branch shows a
				// placeholder whose OK button only dismisses.
				if (lang.getString("lang", "").equals("Englisch")) {
					_drawer.closeDrawer(Gravity.START);
					infoDialog.setTitle("Live status");
					infoDialog.setMessage("This is the current status of the WhatsApp Bot \"Galaxy-Bot\"");
					infoDialog.setPositiveButton("To the status", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), StatusActivity.class);
							startActivity(wechsel);
						}
					});
					infoDialog.create().show();
				} else {
					_drawer.closeDrawer(Gravity.START);
					infoDialog.setTitle("Kommt noch");
					infoDialog.setMessage("Kommt noch");
					infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					infoDialog.create().show();
				}
			}
		});
		
		_drawer_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Reuses settingsDialog, overwriting the title, message and positive button left
				// by button a.
				if (lang.getString("lang", "").equals("Englisch")) {
					_drawer.closeDrawer(Gravity.START);
					settingsDialog.setTitle("Commands");
					settingsDialog.setMessage("Here's a list of commands you can test on WhatsApp Bot \"Galaxy Bot\"");
					settingsDialog.setPositiveButton("To the commands", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), BefehleActivity.class);
							startActivity(wechsel);
						}
					});
					settingsDialog.create().show();
				} else {
					_drawer.closeDrawer(Gravity.START);
					settingsDialog.setTitle("Befehle");
					settingsDialog.setMessage("Hier siehst du eine Liste an Befehlen die du an WhatsApp-Bot \"Galaxy-Bot\" testen kannst");
					settingsDialog.setPositiveButton("Zu den Befehlen", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), BefehleActivity.class);
							startActivity(wechsel);
						}
					});
					settingsDialog.create().show();
				}
			}
		});
		
		_drawer_d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// No language check here: the text is always German, and the positive button opens
				// QuizActivity.
				_drawer.closeDrawer(Gravity.START);
				infoDialog.setTitle("Newsletter");
				infoDialog.setMessage("Erfahre immer die neusten News im Newsletter");
				infoDialog.setPositiveButton("Zum Newsletter", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						wechsel.setClass(getApplicationContext(), QuizActivity.class);
						startActivity(wechsel);
					}
				});
				infoDialog.create().show();
			}
		});
		
		_drawer_e.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(Gravity.START);
				infoDialog.setTitle("Bald verfügbar");
				infoDialog.setMessage("Bald verfügbad");
				infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Calling finish after startActivity removes this screen from the back
						// stack, so leaving ErinnerungenActivity does not return here.
						wechsel.setClass(getApplicationContext(), ErinnerungenActivity.class);
						startActivity(wechsel);
						finish();
					}
				});
				infoDialog.create().show();
			}
		});
		
		_drawer_f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(Gravity.START);
				// Offline mode is a stored "o" equal to "o"; in that case only the message appears
				// and the chat dialog is not built.
				if (galaxyPrefs.getString("o", "").equals("o")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Diese Funktion ist im offline Modus nicht verfügbar");
				}
				else {
					infoDialog.setTitle("WA Direktnachricht");
					infoDialog.setMessage("Ihr wollte nicht jeden den ihr anschreiben wollt zu den Kontakten hinzufügen? Drücke auf \"Direkt anschreiben\" um die Funktion zu Testen");
					infoDialog.setPositiveButton("Direkt anschreiben", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), WhatsappActivity.class);
							startActivity(wechsel);
						}
					});
					infoDialog.create().show();
				}
			}
		});
		
		_drawer_g.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.closeDrawer(Gravity.START);
				// Same offline rule as button f; online, the positive button opens GchatActivity.
				if (galaxyPrefs.getString("o", "").equals("o")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Diese Funktion ist im offline Modus nicht verfügbar");
				}
				else {
					infoDialog.setTitle("Chat");
					infoDialog.setMessage("Ihr wollt ein wenig mit anderen Leuten Chaten dann benutzt diesen Chat");
					infoDialog.setPositiveButton("Zum Chat", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							wechsel.setClass(getApplicationContext(), GchatActivity.class);
							startActivity(wechsel);
						}
					});
					infoDialog.create().show();
				}
			}
		});
		
		_interstitialAd_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdFailedToLoad(int _errorCode) {
			}
			
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	private void initializeLogic() {
		// run executes on the Timer thread, while drawer calls must happen on the UI thread, hence
		// runOnUiThread.
		drawerOpenTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_drawer.openDrawer(Gravity.START);
					}
				});
			}
		};
		// One-shot: the drawer slides open 2000 ms after initializeLogic starts, whether or not
		// dialogs are showing.
		_timer.schedule(drawerOpenTask, 2000);
		infoDialog.setTitle("Hallo");
		// Shows the stored "name", or an empty message if none was saved.
		infoDialog.setMessage(galaxyPrefs.getString("name", ""));
		infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		// The greeting is created now, so the low-battery branches below can reuse the builder.
		final AlertDialog greetingDialog = infoDialog.create();
		// one rounded white background shared by all drawer buttons
		GradientDrawable normBtn = new GradientDrawable();
		// One drawable instance backs all seven buttons, so a later change to it (color, radius)
		// alters every button; give a button its own drawable to style it apart. The radius of 30
		// is in pixels.
		normBtn.setColor(Color.parseColor("#FFFFFF"));
		normBtn.setCornerRadius(30);
		_drawer_a.setBackground(normBtn);
		_drawer_b.setBackground(normBtn);
		_drawer_c.setBackground(normBtn);
		_drawer_d.setBackground(normBtn);
		_drawer_e.setBackground(normBtn);
		_drawer_f.setBackground(normBtn);
		_drawer_g.setBackground(normBtn);
		BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
		// CAPACITY is the charge as a whole percent; it is shown as text and then compared as text
		// below.
		int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		batteryText.setText(Integer.toString(batLevel));
		// Each low-battery branch shows a warning whose OK button finishes this activity.
		if (batteryText.getText().toString().equals("5")) {
			infoDialog.setTitle("Zu wenig Akku");
			infoDialog.setMessage("Ihr Akkustand liegt bei 5% bitte laden sie ihr Handy und benutzen sie die App später");
			infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			infoDialog.create().show();
		}
		if (batteryText.getText().toString().equals("4")) {
			infoDialog.setTitle("Zu wenig Akku");
			infoDialog.setMessage("Ihr Akkustand liegt bei 5% bitte laden sie ihr Handy und benutzen sie die App später");
			infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			infoDialog.create().show();
		}
		if (batteryText.getText().toString().equals("3")) {
			infoDialog.setTitle("Zu wenig Akku");
			infoDialog.setMessage("Ihr Akkustand liegt bei 5% bitte laden sie ihr Handy und benutzen sie die App später");
			infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			infoDialog.create().show();
		}
		if (batteryText.getText().toString().equals("2")) {
			infoDialog.setTitle("Zu wenig Akku");
			infoDialog.setMessage("Ihr Akkustand liegt bei 5% bitte laden sie ihr Handy und benutzen sie die App später");
			infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			infoDialog.create().show();
		}
		if (batteryText.getText().toString().equals("1")) {
			infoDialog.setTitle("Zu wenig Akku");
			infoDialog.setMessage("Ihr Akkustand liegt bei 5% bitte laden sie ihr Handy und benutzen sie die App später");
			infoDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			infoDialog.create().show();
		}
		// The prompt appears only while "ha" is not stored; all three buttons just set best to
		// "1".
		if (!galaxyPrefs.getString("ha", "").equals("ha")) {
			feedbackDialog.setTitle("Feedback");
			feedbackDialog.setMessage("Wir würden uns sehr freuen wenn ihr diese App(Applikation) bewerten würden");
			feedbackDialog.setPositiveButton("Bewerten", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					best.setText("1");
				}
			});
			feedbackDialog.setNegativeButton("Später", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					best.setText("1");
				}
			});
			feedbackDialog.setNeutralButton("Nie", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					best.setText("1");
				}
			});
			// commit writes "ha" synchronously before the dialog is shown, so the prompt appears
			// once per install whichever button is pressed, or if none is.
			galaxyPrefs.edit().putString("ha", "ha").commit();
			feedbackDialog.create().show();
		}
		// Shown after any battery warning and the feedback prompt, although it was built earlier.
		greetingDialog.show();
		// Offline mode is the same stored "o" flag checked by drawer buttons f and g.
		if (galaxyPrefs.getString("o", "").equals("o")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Sie sind im Offlinemodus");
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listener and cancelling the Timer undo what initialize and initializeLogic
		// started.
		Data.removeEventListener(_Data_child_listener);
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// super is never called, so back never closes the activity, or an open drawer, directly;
		// only "Ja" finishes it.
		exitDialog.setTitle("App beenden");
		exitDialog.setMessage("Wollen sie die App wirklick beenden");
		exitDialog.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				finish();
			}
		});
		exitDialog.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		exitDialog.create().show();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen; index 0 is x and index 1 is y.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: min 1 and max 6 gives nextInt(6), which yields 0 to 5, plus
		// 1, so 1 to 6; max below min makes the bound zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The list must use a choice mode, since getCheckedItemPositions returns null otherwise;
		// entries stored as false (unchecked again) are skipped, and positions come out in
		// ascending order as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels using the display density; for example 16 dp at density 2.0 gives
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
