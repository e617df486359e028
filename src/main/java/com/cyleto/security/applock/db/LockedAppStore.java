/*
 * Persists the set of locked package names as a JSON file in the app's files directory, mirrored
 * by an in-memory table keyed by package name. A package counts as locked when it is present in
 * the table. Every mutation rewrites the whole file, and each new instance re-reads it, so
 * separate instances agree only through the file.
 */
package com.cyleto.security.applock.db;

import android.content.Context;

import com.cyleto.security.security.util.FileUtil;
import com.cyleto.security.security.util.PackageUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to store the locked apps data in a json file. By default the settings app is
 * added to the locked list when the file does not exist yet.
 */
public class LockedAppStore {

	private String storePath;
	/**
	 * Keyed by package name, so a package listed twice in the file collapses to one entry.
	 */
	private Hashtable<String, LockableApp> apps = new Hashtable<String, LockableApp>();
	private Context context;

	/**
	 * @param context
	 *            A context
	 */
	public LockedAppStore(Context context) {
		this.context = context;
		this.storePath = FileUtil.getFilesDirPath(context) + File.separatorChar + "apps_locked.json";
		// On first use the file is seeded with a single entry for the system settings package, and
		// both branches then load it the same way.
		if (!FileUtil.isFile(storePath)) {
			try {
				FileUtil.writeText(storePath, "{\n  \"data\": [" + "{\"package_name\":\"com.android.settings\"}  ]\n}\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			loadApps();
		} else {
			loadApps();
		}
	}

	public void loadApps() {
		// read the stored package names and initialize the locked apps table
		try {
			JSONArray jArray = new JSONObject(FileUtil.readTextFile(context, this.storePath)).getJSONArray("data");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				String packageName = obj.getString("package_name");
				String label = PackageUtil.getAppName(context, packageName);
				// The model's locked flag stays false here; callers test lock state through
				// isLocked, not through this flag.
				LockableApp model = new LockableApp(label, packageName, false);
				apps.put(packageName, model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public synchronized void saveApps() {
		JSONObject rv = new JSONObject();
		final JSONArray jArray = new JSONArray();
		try {
			// Output order follows Hashtable iteration, not the order in which apps were added.
			for (String key : this.apps.keySet()) {
				JSONObject data = new JSONObject();
				data.put("package_name", this.apps.get(key).getPackageName());
				jArray.put(data);
			}
			rv.put("data", jArray);
			FileUtil.writeText(this.storePath, rv.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addApp(LockableApp app) {
		this.apps.put(app.getPackageName(), app);
		saveApps();
	}

	public void removeApp(LockableApp app) {
		this.apps.remove(app.getPackageName());
		saveApps();
	}

	public boolean isLocked(String packageName) {
		return this.apps.containsKey(packageName);
	}

	public int getLockedCount() {
		return this.apps.size();
	}

}
