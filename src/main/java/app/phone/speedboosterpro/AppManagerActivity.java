/*
 * Lists the launchable, non-system installed apps with their storage size, or the .apk archives
 * found on external storage, in one ListView, and lets the user uninstall apps or delete archives.
 * Two tab buttons flip apkMode and start a LoadApplications task with which 0 (installed apps) or
 * 1 (archives). The task's onPreExecute replaces the matching list, doInBackground fills it, and
 * onPostExecute binds a new AppManagerAdapter to the list view. App sizes arrive later through
 * reflective getPackageSizeInfo callbacks, which add rows on the UI thread. The bottom image
 * button then acts on the selected rows of whichever list apkMode picks.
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

/**
 * Display all the Applications in listview
 */
@SuppressWarnings("unused")
public class AppManagerActivity extends Activity {
    /**
     * Installed apps shown in app mode. onPreExecute replaces it with a new synchronized list at
     * the start of each which-0 load.
     */
    List<app_model> adapter_list;
    /**
     * Archive files found on storage, shown in apk mode. It is replaced at the start of each
     * which-1 load.
     */
    List<app_model> adapter_apk_list;
    ListView listview;
    Button uninstall, apk;
    /**
     * False for the installed-app view, true for the archive view. It decides what the tab clicks,
     * the action button and row taps do.
     */
    boolean apkMode = false;
    /**
     * Guards only the first load started from onCreate. Tab switches start new tasks without
     * storing them here.
     */
    LoadApplications loadapp = null;
    private PackageManager packageManager = null;
    /**
     * Installed user apps with their versionName held in app_id. It is rebuilt on each archive
     * scan and matched against the archives by compareApksWithInstalled.
     */
    private List<app_model> obsolate_apk = null;
    private long packageSize;
    /**
     * Screen size in pixels, written in onCreate and used to size the title bar and margins.
     */
    public static int scrWidth = 0;
    public static int scrHeight = 0;
    AppManagerAdapter adapter;
    AppManagerAdapter adapterapk;
    private LinearLayout uninstalllayout, apklayout;
    private TextView bottom_button;
    private ImageView uninstall1;
    private String size;

    /**
     * Create a List View to show all the applications which are installed in the device.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager_act);
        // getSize needs API 13. Older devices fall back to getWidth, which leaves scrHeight at its
        // previous value.
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point size = new Point();
            display.getSize(size);
            scrWidth = size.x;
            scrHeight = size.y;
        } else {
            scrWidth = display.getWidth();
        }
        uninstalllayout = (LinearLayout) findViewById(R.id.buttonuninstalllayout);
        apklayout = (LinearLayout) findViewById(R.id.buttonapklayout);
        uninstall = (Button) findViewById(R.id.button_uninstall);
        apk = (Button) findViewById(R.id.button_apk);
        bottom_button = (TextView) findViewById(R.id.bottom_button_text);
        listview = (ListView) findViewById(R.id.app_manager_list);
        listview.setVisibility(View.GONE);
        uninstall1 = (ImageView) findViewById(R.id.uninstallbutton1);
        Utility.setTypeface(uninstall, this);
        Utility.setTypeface(apk, this);
        packageManager = getPackageManager();
        // The activity opens in app mode with the uninstall tab selected, and the archive tab gets
        // the inactive background color.
        apkMode = false;
        uninstall.setSelected(true);
        uninstalllayout
                .setPadding(
                        0,
                        0,
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.bottom_part_margin));
        apklayout.setPadding(0, 0, 0, getResources()
                .getDimensionPixelSize(R.dimen.bottom_part_margin));
        apklayout.setBackgroundColor(getResources().getColor(
                R.color.text_dashboard));
        LinearLayout titlelayout = (LinearLayout) findViewById(R.id.title_layout);
        TextView headtitle = (TextView) findViewById(R.id.head_titletext);
        ImageView backbutton = (ImageView) findViewById(R.id.imageViewback);
        LinearLayout layout = (LinearLayout) findViewById(R.id.rel_layout_lower);
        RelativeLayout.LayoutParams aftertitleparam = (RelativeLayout.LayoutParams) titlelayout
                .getLayoutParams();
        // The title bar takes one twelfth of the screen height, e.g. 1920 / 12 = 160 px.
        aftertitleparam.height = scrHeight / 12;
        titlelayout.setLayoutParams(aftertitleparam);
        titlelayout.setGravity(Gravity.CENTER_VERTICAL);
        Utility.setTypefaceHeading(bottom_button, this);
        LinearLayout.LayoutParams titletextparam = (LinearLayout.LayoutParams) headtitle
                .getLayoutParams();
        // The title text is inset by an eighth of the width, e.g. 1080 / 8 = 135 px. The back
        // button gets a fifteenth, 72 px.
        titletextparam.leftMargin = scrWidth / 8;
        headtitle.setLayoutParams(titletextparam);
        // The copy lets leftMargin be changed for the back button without touching the title's own
        // params.
        titletextparam = new LinearLayout.LayoutParams(titletextparam);
        titletextparam.leftMargin = scrWidth / 15;
        backbutton.setLayoutParams(titletextparam);
        Utility.setTypefaceHeading(headtitle, this);
        // The action button and its label stay hidden until a load finishes with at least one row.
        uninstall1.setVisibility(View.GONE);
        bottom_button.setVisibility(View.GONE);
        // This only acts when leaving apk mode, so repeated taps on the active tab start no extra
        // loads. The list is hidden, and the installed apps are reloaded from scratch.
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkMode) {
                    uninstall1.setVisibility(View.GONE);
                    bottom_button.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    bottom_button.setText("Uninstall");
                    apkMode = false;
                    uninstalllayout.setBackgroundColor(getResources().getColor(
                            R.color.app_manager_bg));
                    apklayout.setBackgroundColor(getResources().getColor(
                            R.color.text_dashboard));
                    new LoadApplications(AppManagerActivity.this, 0).execute();
                }
            }
        });
        // This only acts when leaving app mode. The list stays hidden until the archive scan task
        // binds the new adapter.
        apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!apkMode) {
                    uninstall1.setVisibility(View.GONE);
                    bottom_button.setVisibility(View.GONE);
                    bottom_button.setText("Clean");
                    listview.setVisibility(View.GONE);
                    apkMode = true;
                    uninstalllayout.setBackgroundColor(getResources().getColor(
                            R.color.text_dashboard));
                    apklayout.setBackgroundColor(getResources().getColor(
                            R.color.app_manager_bg));
                    listview.setClickable(true);
                    listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
                    new LoadApplications(AppManagerActivity.this, 1).execute();
                }
            }
        });
        // Acts on the list chosen by apkMode. In app mode, each selected app gets its own system
        // uninstall screen, one startActivity per package, and no rows are removed here.
        uninstall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!apkMode) {
                    if (isAnyAppSelected()) {
                        for (int i = 0; i < adapter_list.size(); i++) {
                            if (adapter_list.get(i).isSelected()) {
                                uninstallApplication(adapter_list.get(i)
                                        .getApp_package_name());
                            }
                        }

                    } else {
                        Toast.makeText(AppManagerActivity.this,
                                "Please select at least one", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isAnyApkSelected()) {
                        int size1 = adapter_apk_list.size();
                        for (int i = 0; i < adapter_apk_list.size(); i++) {
                            if (adapter_apk_list.get(i).isSelected()) {
                                String path = adapter_apk_list.get(i).getApp_Path();
                                File f = new File(path);
                                // A file that cannot be deleted keeps its row.
                                if (f.delete()) {
                                    // Removing at i shifts later rows down by one, so i is stepped
                                    // back to recheck the same index. For example, with rows 0..2
                                    // where row 1 is deleted, the old row 2 is checked next at
                                    // index 1.
                                    adapter_apk_list.remove(i);
                                    i--;
                                }
                            }
                            // Runs once for every row visited, whether or not that row was
                            // deleted.
                            adapterapk.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(AppManagerActivity.this,
                                "Please select at least one", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // In app mode, a row tap starts uninstalling that app directly, with no selection needed.
        // In apk mode, row taps do nothing here.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!apkMode) {
                    uninstallApplication(adapter_list.get(position)
                            .getApp_package_name());
                }
            }
        });
        // Returns to MainActivity with CLEAR_TOP, so an existing instance below this one is
        // brought forward instead of a new one being stacked.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(AppManagerActivity.this,
                        MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
        // The first load is the installed-app list (which 0), matching the starting app mode.
        if (loadapp == null) {
            loadapp = new LoadApplications(AppManagerActivity.this, 0);
            loadapp.execute();
        }
    }

    /**
     * To check whether any item is selected in application listview or not.
     */
    public boolean isAnyAppSelected() {
        // Stops at the first selected row. An empty list gives false, so the action button shows
        // the toast. adapter_list must already exist; onPreExecute of the first load creates it.
        boolean flag = false;
        for (int i = 0; i < adapter_list.size(); i++) {
            if (adapter_list.get(i).isSelected()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * To check whether any item is selected in apk listview or not.
     */
    public boolean isAnyApkSelected() {
        // Same scan over the archive list. It needs a finished or started which-1 load for
        // adapter_apk_list to exist.
        boolean flag = false;
        for (int i = 0; i < adapter_apk_list.size(); i++) {
            if (adapter_apk_list.get(i).isSelected()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * To uninstall the selected item of the app listview.
     */
    public void uninstallApplication(String applicationPackageName) {
        // A null name is ignored. ACTION_DELETE with a package: URI asks the system to show its
        // uninstall confirmation. The outcome is not awaited, and a failure to start it is only
        // logged.
        if (applicationPackageName != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + applicationPackageName));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Get the size of each application installed in the device and add it to listview.
     */
    private boolean getAllpackageSize() {
        // Only apps with a launcher intent and without FLAG_SYSTEM are measured. Each gets an
        // app_model filled here, but it joins adapter_list only when its size callback reports
        // more than zero bytes.
        List<ApplicationInfo> list_app = packageManager
                .getInstalledApplications(PackageManager.GET_ACTIVITIES);
        if (list_app != null) {
            for (int i = 0; i < list_app.size(); i++) {
                ApplicationInfo applicationInfo = list_app.get(i);
                if ((packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null)
                        && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    size = null;
                    packageSize = 0;
                    PackageManager pm = getPackageManager();
                    try {
                        final app_model app = new app_model();
                        app.setApp_id(String.valueOf(applicationInfo.processName));
                        app.setIcon(applicationInfo.loadIcon(packageManager));
                        app.setApp_name(applicationInfo.loadLabel(packageManager).toString());
                        app.setApp_package_name(applicationInfo.packageName);
                        // Looked up by reflection with the (String, IPackageStatsObserver)
                        // signature. If no such method exists, NoSuchMethodException is logged and
                        // the app is skipped.
                        Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                        // The observer is called back later on a binder thread, not inside this
                        // call. Entries can therefore reach adapter_list after this method has
                        // returned, which is why doInBackground waits before onPostExecute reads
                        // it, and each entry is added on the UI thread with the adapter notified.
                        getPackageSizeInfo.invoke(pm, applicationInfo.packageName,
                                new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats packageStats,
                                                                    boolean succeeded) throws RemoteException {
                                        long packageSize;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            // Size is data plus code bytes, e.g. 12 MB of code and
                                            // 3 MB of data give 15 MB. Cache size is not counted.
                                            packageSize = packageStats.dataSize + packageStats.codeSize;
                                        } else {
                                            packageSize = packageStats.dataSize + packageStats.codeSize;
                                        }
                                        // An app whose callback reports 0 bytes never appears in
                                        // the list.
                                        if (packageSize > 0) {
                                            app.setApp_mem(packageSize);
                                            app.setSelected(false);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter_list.add(app);
                                                    if (adapter != null)
                                                        adapter.notifyDataSetChanged();
                                                }
                                            });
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
                // Returns true on the last index whether or not that app qualified. False comes
                // only from a null or empty app list.
                if (i == list_app.size() - 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Find apk files below the given directory and add them to the apk list.
     */
    public void findApkFiles(File dir) {
        // Walks depth-first through subdirectories. A directory where listFiles gives null or no
        // entries is skipped.
        if (dir.exists() && dir.listFiles() != null
                && dir.listFiles().length > 0) {
            File[] flist = dir.listFiles();
            for (File f : flist) {
                if (f.isDirectory())
                    findApkFiles(f); // recursive call
                else if (f.getName().endsWith(".apk")) {
                    app_model obj = new app_model();
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = pm.getPackageArchiveInfo(
                            f.getAbsolutePath(), 0);
                    // Files the package parser cannot read are left out of the list.
                    if (pi == null) continue;
                    // Pointing both source paths at the archive lets loadIcon and loadLabel read
                    // their resources from that file.
                    pi.applicationInfo.sourceDir = f.getAbsolutePath();
                    pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
                    Drawable APKicon = pi.applicationInfo
                            .loadIcon(pm);
                    String AppName = pi.applicationInfo.loadLabel(pm).toString();
                    obj.setApp_name(AppName);
                    // The row size is the archive's file length in bytes.
                    obj.setApp_mem(f.length());
                    obj.setApp_Path(f.getAbsolutePath());
                    obj.setIcon(APKicon);
                    // Runs on the background thread with no adapter notification. The adapter is
                    // only built in onPostExecute, after the whole scan.
                    adapter_apk_list.add(obj);
                }
            }
        }
    }

    /**
     * Collects launchable apps that are neither system apps nor updated system apps into
     * obsolate_apk, each marked selected.
     */
    private void checkForLaunchIntent(List<ApplicationInfo> list, int type) {
        int i = 0;
        for (ApplicationInfo info : list) {
            try {
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null
                        && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                    PackageInfo pInfo = this.getPackageManager()
                            .getPackageInfo(info.packageName, 0);
                    String version = pInfo.versionName;
                    app_model app = new app_model();
                    // app_id holds the installed versionName here. compareApksWithInstalled
                    // compares it with each archive's versionName.
                    app.setApp_id(String.valueOf(version));
                    app.setIcon(info.loadIcon(packageManager));
                    app.setApp_name(info.loadLabel(packageManager).toString());
                    app.setApp_package_name(info.packageName);
                    app.setSelected(true);
                    obsolate_apk.add(app);
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mark each found apk as installed when an installed app has the same name and version.
     */
    private void compareApksWithInstalled() {
        // Re-parses each archive to read its label and versionName. It marks the archive installed
        // when some obsolate_apk entry has the same label and version. For example, an archive
        // labeled Notes 2.1 matches an installed Notes at 2.1, but not one at 2.0.
        for (int j = 0; j < adapter_apk_list.size(); j++) {
            File f = new File(adapter_apk_list.get(j).getApp_Path());
            String APKFilePath = f.getAbsolutePath();
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm
                    .getPackageArchiveInfo(APKFilePath, 0);
            pi.applicationInfo.sourceDir = APKFilePath;
            pi.applicationInfo.publicSourceDir = APKFilePath;
            Drawable APKicon = pi.applicationInfo.loadIcon(pm);
            String AppName = pi.applicationInfo.loadLabel(pm).toString();
            String packageName = pi.applicationInfo.packageName;
            String Version = pi.versionName;
            for (int i = 0; i < obsolate_apk.size(); i++) {
                if (AppName.equals(obsolate_apk.get(i).getApp_name())
                        && TextUtils.equals(Version, obsolate_apk.get(i).getApp_id())) {
                    adapter_apk_list.get(j).setInstalled(true);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here. Key repeats go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            startActivity(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * which picks the job: 0 loads installed apps with sizes, and 1 scans storage for archives.
     * Any other value replaces no list and binds nothing.
     */
    public class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress;
        private int which = 0;
        private Context context;
        private long availMegs;

        /**
         * Initialize the LoadApplications task when called.
         */
        public LoadApplications(Context context, int which) {
            this.context = context;
            this.which = which;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the list exists before the size
            // callbacks or the scan add to it.
            switch (which) {
                case 0:
                    if (adapter_list != null)
                        adapter_list.clear();
                    // A fresh synchronized list. The size observers add to it on the UI thread.
                    adapter_list = Collections
                            .synchronizedList(new ArrayList<app_model>());
                    break;
                case 1:
                    if (adapter_apk_list != null)
                        adapter_apk_list.clear();
                    adapter_apk_list = Collections
                            .synchronizedList(new ArrayList<app_model>());
                    break;
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            switch (which) {
                case 0: {
                    getAllpackageSize();
                    try {
                        // Gives pending size callbacks two seconds to deliver. Callbacks arriving
                        // later still add rows and notify the adapter field once it is set.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1:
                    if (obsolate_apk != null)
                        obsolate_apk.clear();
                    // Order matters: installed apps go into obsolate_apk first, then the storage
                    // scan fills adapter_apk_list, and compareApksWithInstalled needs both lists.
                    obsolate_apk = new ArrayList<app_model>();
                    checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA), 1);
                    findApkFiles(Environment.getExternalStorageDirectory());
                    compareApksWithInstalled();
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            switch (which) {
                case 0:
                    // onPostExecute already runs on the UI thread, so runOnUiThread executes the
                    // Runnable at once, inside this block.
                    synchronized (adapter_list) {
                        if (adapter_list != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The live adapter_list goes to a new adapter. This adapter
                                    // field is the one that later size callbacks notify.
                                    adapter = new AppManagerAdapter(AppManagerActivity.this,
                                            R.layout.app_manager_child_list,
                                            adapter_list, apkMode,listview);
                                    listview.setAdapter(adapter);
                                    listview.setVisibility(View.VISIBLE);
                                    // Checked right after the wait. Apps whose sizes arrive later
                                    // add rows but don't reveal the action button.
                                    if (adapter_list.size() > 0) {
                                        uninstall1.setVisibility(View.VISIBLE);
                                        bottom_button.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(
                                                AppManagerActivity.this,
                                                "No apps found",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    synchronized (adapter_apk_list) {
                        if (adapter_apk_list != null) {
                            // The archive list is complete here because the scan and comparison
                            // ran synchronously in doInBackground.
                            adapterapk = new AppManagerAdapter(AppManagerActivity.this,
                                    R.layout.app_manager_child_list,
                                    adapter_apk_list, apkMode,listview);
                            listview.setAdapter(adapterapk);
                            listview.setVisibility(View.VISIBLE);
                            if (adapter_apk_list.size() > 0) {
                                uninstall1.setVisibility(View.VISIBLE);
                                bottom_button.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(AppManagerActivity.this,
                                        "No apk found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Set after the new adapter is bound, replacing the setClickable(true)
                        // done by the apk tab click.
                        listview.setClickable(false);
                    }
                    break;
            }
        }

        private void refreshYourAdapter(final List<app_model> items,
                                        final AppManagerAdapter adapter) {
            // Posts a refreshAdapter call with the given items to the UI thread, so it can be
            // called from the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshAdapter(items);
                }
            });
        }
    }
}
