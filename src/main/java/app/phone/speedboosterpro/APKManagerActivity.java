/*
 * Lists the .apk archive files found on external storage and deletes the ones the user selects;
 * the other button hands off to AppManagerActivity for uninstalling. onCreate sizes the title bar
 * from the screen and starts LoadApplications in mode 1. That task resets the list on the UI
 * thread, then off the UI thread collects the installed launchable non-system apps into
 * obsolate_apk, scans storage for archives into adapter_apk_list, and marks each archive whose
 * label and version match an installed app. onPostExecute binds the filled list to the ListView,
 * and the click handlers then read and edit those same list fields. Mode 0 fills adapter_list
 * instead, from asynchronous size callbacks.
 */
package app.phone.speedboosterpro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.phone.speedboosterpro.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APKManagerActivity extends Activity {
	List<app_model> adapter_list;
	AppManagerAdapter adapter;
	Button uninstall, apk;
	ListView listview;
	/**
	 * When true, the action button and list clicks work on apk files rather than installed apps;
	 * onCreate sets it to true before any listener can fire.
	 */
	boolean apkMode = false;
	// package manager.
	private PackageManager packageManager = null;
	private long packageSize;
	private String size;
	/**
	 * One entry per launchable non-system installed app, with the version name stored as the app
	 * id; it is rebuilt in mode 1 before compareApksWithInstalled reads it.
	 */
	private List<app_model> obsolate_apk = null;
	List<app_model> adapter_apk_list;
	AppManagerAdapter adapterapk;
	private Button uninstall1;
	private LinearLayout uninstalllayout;
	private LinearLayout apklayout;
	/**
	 * Static, so the values outlive this activity; below API 13 only the width is written, and
	 * scrHeight keeps whatever value it last held.
	 */
	public static int scrWidth=0,scrHeight=0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager_act);	
		Display display = getWindowManager().getDefaultDisplay();		
		
		// Display.getSize needs API 13 (HONEYCOMB_MR2); older releases fall back to getWidth.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			scrWidth = display.getWidth();
		}
		uninstalllayout=(LinearLayout) findViewById(R.id.buttonuninstalllayout);
		apklayout=(LinearLayout) findViewById(R.id.buttonapklayout);
		uninstall = (Button) findViewById(R.id.button_uninstall);
		apk = (Button) findViewById(R.id.button_apk);
		listview = (ListView) findViewById(R.id.app_manager_list);
		uninstall1=(Button) findViewById(R.id.uninstallbutton1);
		Utility.setTypeface(uninstall, this);
		Utility.setTypeface(apk, this);
		// packagemanager instance..
		packageManager = getPackageManager();
		// The screen opens in apk mode, so the uninstall button leaves for AppManagerActivity, and
		// the apk button does nothing while apkMode is already true.
		apkMode = true;
		uninstall.setSelected(true);
		uninstalllayout.setPadding(0, 0, 0, 0);
		apklayout.setPadding(0, 0, 0, 1);
		final LinearLayout titlelayout=(LinearLayout) findViewById(R.id.title_layout);
		final TextView headtitle=(TextView) findViewById(R.id.head_titletext);
		final ImageView backbutton=(ImageView) findViewById(R.id.imageViewback);
		LinearLayout layout=(LinearLayout) findViewById(R.id.rel_layout_lower);
		RelativeLayout.LayoutParams aftertitleparam=(RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
		// The title bar is one twelfth of the screen height, e.g. 1920 px tall gives 160 px.
		aftertitleparam.height=scrHeight/12;
		titlelayout.setLayoutParams(aftertitleparam);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);

		Utility.setTypefaceHeading(uninstall1,this);
		
		LinearLayout.LayoutParams titletextparam= (LinearLayout.LayoutParams) headtitle.getLayoutParams();
		// On a 1080 px wide screen the title text gets a 135 px left margin and the back button 72
		// px. The copy below starts from the title's other params but is a separate object, so
		// changing its margin leaves the title's unchanged.
		titletextparam.leftMargin=scrWidth/8;
		headtitle.setLayoutParams(titletextparam);
		titletextparam=new LinearLayout.LayoutParams(titletextparam);
		titletextparam.leftMargin=scrWidth/15;
		backbutton.setLayoutParams(titletextparam);
		// Stays hidden until a load finishes; onPostExecute makes it visible.
		uninstall1.setVisibility(View.GONE);

		/***** load apk files using async task *****/
		new LoadApplications(APKManagerActivity.this, 1).execute();

		uninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (apkMode) {
					uninstall1.setText("Uninstall");
					startActivity(new Intent(APKManagerActivity.this,AppManagerActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}

			}
		});
		// apk button
		apk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!apkMode) {
					uninstall1.setText("Clean");
					apkMode = true;
					uninstalllayout.setPadding(0, 0, 0, 0);
					apklayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));
					listview.setClickable(true);
					listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
					// run on another thread.
					new LoadApplications(APKManagerActivity.this, 1).execute();
				}

			}
		});
		
		uninstall1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Selection only decides whether the app loop runs; that loop acts on every entry
				// flagged installed. Clean deletes each selected apk file that can be deleted.
				if(!apkMode){
					if (isAnyAppSelected()) {
						for (int i = 0; i < adapter_list.size(); i++) {
							if (adapter_list.get(i).isInstalled())
								uninstallApplication(adapter_list.get(i).getApp_package_name());
						}
					} else {
						Toast.makeText(APKManagerActivity.this, "Please select at least one", Toast.LENGTH_SHORT).show();
					}
				}else{
					if (isAnyApkSelected()) {
						for (int i = 0; i < adapter_apk_list.size(); i++) {
							// remove(i--) steps the index back so the entry that shifts into slot
							// i is still checked; a file that fails to delete stays in the list
							// and stays selected.
							if (adapter_apk_list.get(i).isSelected() && new File(adapter_apk_list.get(i).getApp_Path()).delete())
								adapter_apk_list.remove(i--);
						}
						adapterapk.notifyDataSetChanged();
					} else {
						Toast.makeText(APKManagerActivity.this, "Please select at least one", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!apkMode) {
					uninstallApplication(adapter_list.get(position).getApp_package_name());
				}
			}
		});

		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				APKManagerActivity.this.finish();
				startActivity(new Intent(APKManagerActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
	}

	
	

	/**
	 * Returns true at the first selected entry; an empty list returns false.
	 */
	public boolean isAnyAppSelected() {
		boolean bln = false;
		for (int i = 0; i < adapter_list.size(); i++) {
			if (adapter_list.get(i).isSelected()) {
				bln = true;
				break;
			} else {
				bln = false;
			}
		}

		return bln;
	}

	public boolean isAnyApkSelected() {
		boolean bln = false;
		for (int i = 0; i < adapter_apk_list.size(); i++) {
			if (adapter_apk_list.get(i).isSelected()) {
				bln = true;
				break;
			} else {
				bln = false;
			}
		}

		return bln;
	}

	/**
	 * ACTION_DELETE with a package: URI opens the system uninstall prompt, which the user must
	 * confirm. A null name does nothing, and a failure to start the activity is only printed.
	 */
	public void uninstallApplication(String applicationPackageName) {
		try {
			if (applicationPackageName != null) {
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + applicationPackageName));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Load Apps in loop
	/*
	 * Queries the size of each launchable non-system app through the hidden
	 * PackageManager.getPackageSizeInfo method. The observer is called
	 * asynchronously with a PackageStats structure; apps with a non-zero
	 * code and data size are added to adapter_list.
	 */
	private boolean getAllpackageSize() {

		boolean flag = false;
		// Only apps that have a launch intent and lack FLAG_SYSTEM are measured below.
		List<ApplicationInfo> list_app = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if (list_app != null) {
			for (int i = 0; i < list_app.size(); i++) {

				ApplicationInfo applicationInfo = list_app.get(i);
				if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
					if (!(((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))) {
						this.size = null;
						this.packageSize = 0;
						PackageManager pm = this.getPackageManager();
						// code to get app info.
						try {
							final app_model app1 = new app_model();
							app1.setApp_id(String.valueOf(applicationInfo.processName));
							app1.setIcon(applicationInfo.loadIcon(packageManager));
							app1.setApp_name(applicationInfo.loadLabel(packageManager).toString());
							app1.setApp_package_name(applicationInfo.packageName);

							// getPackageSizeInfo is looked up by reflection; if the lookup or call
							// throws, the error is printed and that app is left out.
							Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
							// The observer runs later on a binder thread, so adapter_list must be
							// the synchronized list made in onPreExecute. Each callback keeps its
							// own packageSize.
							getPackageSizeInfo.invoke(pm, applicationInfo.packageName, new IPackageStatsObserver.Stub() {
								@Override
								public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
									long packageSize;

									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
										packageSize = pStats.dataSize + pStats.codeSize;
									else
										packageSize = pStats.dataSize + pStats.codeSize;
									// Apps whose data plus code size is zero are never added, e.g.
									// 0 + 0 bytes.
									if (packageSize > 0) {

										app1.setApp_mem(packageSize);
										app1.setSelected(false);
										adapter_list.add(app1);

									}

								}
							});
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					}
				}

				// The result is true only when the loop reaches the last index; a null list
				// returns false, and an empty list also returns false because the loop never runs.
				if (i == list_app.size() - 1) {
					flag = true;
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}

	// search for apk files
	public void findApkFiles(File dir) {
		// listFiles returns null for a directory that cannot be read, and such a directory is
		// skipped; subdirectories are searched recursively, depth first.
		File[] flist = dir.listFiles();
		if (flist != null && flist.length > 0) {

			for (File f : flist) {
				if (f.isDirectory()) {
					findApkFiles(f);
				} else {

					if (f.getName().endsWith(".apk")) {
						app_model obj = new app_model();
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageArchiveInfo(f.getAbsolutePath(), 0);
						// A file that cannot be parsed as a package gives null and is skipped.
						// Setting sourceDir and publicSourceDir lets loadIcon and loadLabel read
						// the resources from the archive itself.
						if (pi == null) continue;
						pi.applicationInfo.sourceDir = f.getAbsolutePath();
						pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
						Drawable APKicon = pi.applicationInfo.loadIcon(pm);
						String AppName = pi.applicationInfo.loadLabel(pm).toString();
						obj.setApp_name(AppName);

						// Size shown is the file length in bytes.
						obj.setApp_mem(f.length());

						obj.setApp_Path(f.getAbsolutePath());
						obj.setIcon(APKicon);
						adapter_apk_list.add(obj);
					}
				}
			}

		}
	}

	/**
	 * Leaves out both system apps and updated system apps. An exception for one app, such as a
	 * package removed mid-scan, is printed and only that app is skipped.
	 */
	private void checkForLaunchIntent(List<ApplicationInfo> list, int type) {
		int i = 0;
		for (ApplicationInfo info : list) {
			try {
				if (packageManager.getLaunchIntentForPackage(info.packageName) != null
						&& (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
					// we got version name.
					PackageInfo pInfo = getPackageManager().getPackageInfo(info.packageName, 0);
					String version = pInfo.versionName;
					// appmodel
					app_model app1 = new app_model();
					// Here the app id holds the version name, not the process name as in
					// getAllpackageSize. compareApksWithInstalled compares it with the archive's
					// version.
					app1.setApp_id(String.valueOf(version));
					app1.setIcon(info.loadIcon(packageManager));
					app1.setApp_name(info.loadLabel(packageManager).toString());
					app1.setApp_package_name(info.packageName);
					app1.setSelected(true);
					obsolate_apk.add(app1);
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// mark apk files whose app name and version match an installed app
	private void compareApksWithInstalled() {
		// Each archive is parsed again here, and it is marked installed only when both its label
		// and its version name equal an installed entry. For example, an archive labelled Notes at
		// version 2.1 matches an installed Notes 2.1, but not Notes 2.0. TextUtils.equals counts
		// two null versions as equal.
		for (int j = 0; j < adapter_apk_list.size(); j++) {

			File f = new File(adapter_apk_list.get(j).getApp_Path());
			String APKFilePath = f.getAbsolutePath();
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
			pi.applicationInfo.sourceDir = APKFilePath;
			pi.applicationInfo.publicSourceDir = APKFilePath;
			Drawable icon = pi.applicationInfo.loadIcon(pm);
			String AppName = pi.applicationInfo.loadLabel(pm).toString();
			String packageName = pi.applicationInfo.packageName;
			String Version = pi.versionName;
			for (int i = 0; i < obsolate_apk.size(); i++) {
				if (AppName.equals(obsolate_apk.get(i).getApp_name()) && TextUtils.equals(Version, obsolate_apk.get(i).getApp_id())) {
					adapter_apk_list.get(j).setInstalled(true);
				}
			}
		}
	}

	/**
	 * Mode 0 loads installed apps and mode 1 loads apk files; onPreExecute and onPostExecute run
	 * on the UI thread, doInBackground on a worker thread.
	 */
	public class LoadApplications extends AsyncTask<Void, Void, Void> {

		/** The context. */
		private Context context;

		/** The progress dialog. */
		private ProgressDialog progress;
		private int which = 0;
		private long availMegs;

		/**
		 * Instantiates a new load applications.
		 * 
		 * @param context
		 *            the context
		 * @param which
		 *            0 to load installed apps, 1 to load apk files
		 */
		public LoadApplications(Context context, int which) {
			this.context = context;
			this.which = which;
		}

		@Override
		protected void onPreExecute() {
			// The old list is cleared before it is replaced, so an adapter still bound to it shows
			// nothing until onPostExecute binds the new one; the synchronized wrapper lets binder
			// callbacks add to it safely.
			switch (this.which) {
			case 0:
				if (adapter_list != null) {
					adapter_list.clear();
				}
				adapter_list = Collections.synchronizedList(new ArrayList<app_model>());
				break;
			case 1:
				if (adapter_apk_list != null) {
					adapter_apk_list.clear();
				}
				adapter_apk_list = Collections.synchronizedList(new ArrayList<app_model>());
				break;
			default:
				break;
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			switch (this.which) {
			case 0:
				boolean result = APKManagerActivity.this.getAllpackageSize();
				
				break;
			case 1:
				if (obsolate_apk != null) {
					obsolate_apk.clear();
				}
				// A fresh list each run, so entries from an earlier load do not take part in the
				// version matching.
				obsolate_apk = new ArrayList<app_model>();
				checkForLaunchIntent(APKManagerActivity.this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA), 1);
				// The scan starts at the root of external storage, so its time grows with the
				// number of files there.
				File file = new File(Environment.getExternalStorageDirectory().getPath());
				findApkFiles(file);
				compareApksWithInstalled();
				break;
			default:
				break;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Shown on every completion, whichever mode ran.
			uninstall1.setVisibility(View.VISIBLE);
			switch (this.which) {
			case 0:
				// The break inside the synchronized block leaves both the block and the switch, so
				// case 0 does not fall through into case 1.
				synchronized (adapter_list) {
					if (adapter_list != null) {
						adapter = new AppManagerAdapter(APKManagerActivity.this, R.layout.app_manager_child_list, adapter_list, apkMode, listview);
						listview.setAdapter(adapter);
					}
					break;
				}
			case 1:
				synchronized (adapter_apk_list) {
					if (adapter_apk_list != null) {
						adapterapk = new AppManagerAdapter(APKManagerActivity.this, R.layout.app_manager_child_list, adapter_apk_list, apkMode, listview);
						listview.setAdapter(adapterapk);
					}
					// In apk mode the list is made non-clickable once bound; selection is left to
					// the adapter's own views.
					listview.setClickable(false);

					break;
				}

			default:
				break;
			}
		}

		private void refreshYourAdapter(final List<app_model> items, final AppManagerAdapter adapter) {
			APKManagerActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshAdapter(items);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means a held back key acts only once; it finishes this
		// screen and returns to MainActivity instead of doing the default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			startActivity(new Intent(APKManagerActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
