/*
 * Keeps the app's registry of ajx bundles as two name lists, each with a map of BundleItem
 * records: one set is patched from the diff directory and the other is the engine set. Each set is
 * stored as a semicolon-joined name string plus a JSON blob. Startup restores the diff set from
 * preferences or seeds it from a bundle_info.json, and checkUpgrade posts current versions to the
 * update endpoint. Update results come back through updateBundles and updateEngineBundles.
 * startEngineLoad and setSuspended hand a base directory, diff directory and bundle info to
 * Ajx.changeBaseAjx, and its listener stores config before onEngineChanged reports to the
 * SwitchCallback. installBundles unpacks a local archive, copies its diff files and registers them
 * as patches.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.amap.sctx.SCTXConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.TarGzipUtil;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.webivew.page.WebViewPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state sits in plain instance fields that are read and written without locks; only the
 * creation of the shared instance in getInstance is synchronized.
 */
public class Ajx3BundleDataManager {

	private static Ajx3BundleDataManager instance = null;
	
	/**
	 * Diff-set records keyed by bundle name; bundleNames holds the order, and a name there may
	 * have no record here, in which case saveBundleNames leaves it out of the stored name string.
	 */
	HashMap<String, BundleItem> loadedBundles = new HashMap<>();
	/**
	 * The order of these names drives fillUpdateParams, saveBundleNames and updateBundleDirs;
	 * loadAssetBundleInfo replaces the whole list rather than editing it.
	 */
	private List<String> bundleNames = new ArrayList<>();
	
	/**
	 * Engine-set records, cleared by clearPageCaches before each engine load and refilled by
	 * updateEngineBundles; they are persisted through MultiBundleCache rather than AjxBundlePrefs.
	 */
	public HashMap<String, BundleItem> engineBundles = new HashMap<>();
	
	public List<String> engineBundleNames = new ArrayList<>();
	
	/**
	 * Must be set before use; getAjxBaseDir, getDiffDirPath, checkUpgrade and readEngineVersion
	 * all read it.
	 */
	public Context context;
	
	/**
	 * Folder of per-bundle diff folders; getDiffDirPath reassigns it, and readDiffVersions,
	 * updateBundleDirs, clearDiffDir and installBundles dereference it, so it must be set before
	 * they run.
	 */
	public File diffDir;
	
	public File engineDir;
	
	public File tempDir;
	
	/**
	 * Set by initEngine; checkUpgrade runs initEngine first while this is still false.
	 */
	public boolean initialized = false;
	
	public AjxUpdater engineLoader;
	
	/**
	 * Receives check results through handleUpdateData; its running flag stops checkUpgrade from
	 * starting a check or resuming a download while one runs.
	 */
	public AjxUpdater updateManager;
	
	public Callback.Cancelable requestCancelable;
	
	public boolean loading = false;
	
	public boolean updating = false;
	
	/**
	 * Taken from the engineVersion key of a bundle_info.json; when empty, the request builders
	 * fall back to readEngineVersion.
	 */
	private String engineVersion;
	
	/**
	 * When true, applyEngine in switch mode uses the freshly parsed base-directory bundle info
	 * instead of the saved engineBundleInfo.json.
	 */
	private boolean preferLocal = false;
	
	/**
	 * Copied into switchFlag when a cached switch is accepted, and reset to false at the end of
	 * every onEngineChanged.
	 */
	public boolean pendingSwitch = false;
	
	public boolean switchFlag = false;
	
	public String baseDirName = null;
	
	/**
	 * Kept from startEngineLoad so setSuspended can run the deferred applyEngine with it.
	 */
	private SwitchCallback pendingCallback;
	
	/**
	 * True while an update request is in flight; checkUpgrade sets it, and its response handler or
	 * onCheckFinished clears it.
	 */
	public boolean checking = false;
	
	private ConcurrentHashMap<Long, Object> pendingCallbacks = new ConcurrentHashMap<>();

	private ConcurrentHashMap<Long, Object> completedCallbacks = new ConcurrentHashMap<>();
	
	/**
	 * One-shot listener: updateBundles and updateEngineBundles call it once and then null it.
	 */
	public LoadCallback loadCallback = null;
	
	public interface LoadCallback
	{
		void onFailed();
		void onSuccess();
	}
	
	public interface BundleLoadedListener {
		void onBundleLoaded(BundleResultInfo item);
	}
	
	public interface BundleProgressListener {
		void onStateChanged(BundleResultInfo updateBundleItem, int currentSize);
	}
	
	public BundleProgressListener progressListener;
	
	/**
	 * Time in milliseconds when the last update request was started; checkUpgrade allows one
	 * request per hour from it.
	 */
	public long lastCheckTime;
	
	/**
	 * Double-checked lazy creation: the outer test skips the lock once the instance exists, and
	 * the inner test under the class lock stops two racing threads from each building one.
	 */
	public static Ajx3BundleDataManager getInstance() {
		if (instance == null) {
			synchronized (Ajx3BundleDataManager.class) {
				if (instance == null) {
					instance = new Ajx3BundleDataManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Builds <filesDir>/<tenantId>/ajxbase without creating it; since the path is per tenant, a
	 * tenant change points every caller at another base directory.
	 */
	public String getAjxBaseDir() {
		String dirPath = context.getFilesDir() + "/" + FeatureFlags.getTenantId() + "/ajxbase";

		File dir = new File(dirPath);
		return dir.getAbsolutePath();
	}
	
	/**
	 * Resets diffDir as a side effect, so calling this keeps diffDir on the current tenant's
	 * folder before applyEngine passes the path on.
	 */
	public String getDiffDirPath() {
		String dirPath = context.getFilesDir() + "/" + getTenantPrefix();
		
		diffDir = new File(dirPath);
		
		return diffDir.getAbsolutePath();
	}
	
	/**
	 * Returns the tenant id from FeatureFlags as a string; it is used as the diff folder name
	 * under the files directory.
	 */
	public static String getTenantPrefix() {

		StringBuilder sb = new StringBuilder();
		sb.append(FeatureFlags.getTenantId());
		sb.append("");

		return sb.toString();
	}
	
	/**
	 * Restores the diff set from preferences. When nothing usable is stored, it empties the diff
	 * and engine directories, blanks all four stored entries and reseeds the set from the asset
	 * bundle_info.json. diffDir and engineDir must be set before this runs.
	 */
	public final void initEngine() {
		this.initialized = true;
		// restoreBundleNames returns true only when both a name list and a non-empty info map were
		// read.
		if ( !this.restoreBundleNames() ) {
			this.clearDiffDir();
			AjxBundlePrefs.saveBundleNames("");
			AjxBundlePrefs.saveBundleInfo("");
			AjxBundlePrefs.saveDiffNames("");
			AjxBundlePrefs.saveDiffInfo("");
			// isDiff false reads the asset copy, which also writes the new names and info back to
			// preferences.
			this.parseBundleInfo(this.context, false);
		}
		
		if ( this.bundleNames.size() > 0 ) {
			this.loadedBundles.size();
		}
		// Runs on both paths, so restored or seeded records pick up diff files already on disk.
		this.updateBundleDirs();
	}
	
	/**
	 * Within an hour of the last check, it only resumes an interrupted download, and only when no
	 * check or download is running and a spider path is stored. Otherwise it marks a check in
	 * flight, builds the engine and package versions, and posts them when at least one package is
	 * listed.
	 */
	public final void checkUpgrade() {
		if ( !this.initialized ) {
			this.initEngine();
		}
		
		long currentTime;
		
		currentTime = System.currentTimeMillis();

		// 1000 * 3600 ms is one hour; for example, a call 20 minutes after the last request takes
		// this branch and returns without sending anything.
		if (currentTime - this.lastCheckTime < 1000 * 3600 ) {
			if ( !this.updateManager.running && !this.checking ) {
				AjxUpdater updateManager = this.updateManager;
				String ajxSpiderPath = AjxBundlePrefs.getSpiderPath();
				if ( !TextUtils.isEmpty(ajxSpiderPath) ) {
					updateManager.resumeDownload();
				}
			}
			return;
		}
		
		if ( !this.checking && !this.updateManager.running ) {
			// A fresh id ties this check's report calls, and the later ones from updateBundles, to
			// one request.
			this.requestId = Analytics.newRequestId();
			this.checking = true;
			this.lastCheckTime = System.currentTimeMillis();

			HttpClient httpClient = new HttpClient(context);
			String url = FeatureFlags.getApiHost() + "/api/v1/common/ajx/update/web";
			HashMap<String, Object> bodyParams = new HashMap<>();
			this.fillUpdateParams(bodyParams);
			JSONObject packages = (JSONObject) bodyParams.get("packages");
			// An empty packages object, which fillUpdateParams writes when no diff bundle is
			// registered, means no request is sent.
			if (packages != null && packages != JSONObject.NULL && !"{}".equals(packages.toString())) {
				AtonLogger.begin();
				StringBuilder msg = new StringBuilder();
				msg.append("Ajx3UpgradeManager checkUpgrade bodyParams : ");
				msg.append(bodyParams);
				AtonLogger.end();

				ArrayList<String> additions = new ArrayList<>();
				additions.add("");
				additions.add("");
				additions.add("channel");
				httpClient.post(url, bodyParams, additions, false, new HttpClient.HttpCallback() {

					@Override
					public void onResponse(int httpCode, String msg) {

						AtonLogger.begin();
						StringBuilder sb = new StringBuilder();
						sb.append("Ajx3UpgradeManager checkUpgrade response : ");
						sb.append(" httpCode: ");
						sb.append(httpCode);
						sb.append("\t msg: ");
						sb.append(msg);
						AtonLogger.end();

						// Only a 200 response is parsed; its data field goes as a string to
						// handleUpdateData, and the same string becomes the report details.
						if (httpCode == 200) {
							try {
								JSONObject json = new JSONObject(msg);
								String result = json.optString("data");
								updateManager.handleUpdateData(result);
								Ajx3BundleDataManager.this.checking = false;
								JSONObject reqInfo = Analytics.toBundleJson(result);
								Analytics.report(16, 0, "check update for bundle update", false, requestId, reqInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// Any other status ends the check and reports an error under the same
							// request id.
							Ajx3BundleDataManager.this.checking = false;
							Analytics.report(11, -1, "check update error ", false, requestId);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Merges update results into the diff set. Each named entry gets its diff file, flag and check
	 * interval, plus the current time as last update, and a missing record or name is created. It
	 * then reports names with loaded diff versions, fires and clears loadCallback, and persists
	 * the lists; a null or empty list fires onFailed.
	 */
	final void updateBundles(List<? extends BundleUpdateInfo> bundleItems) {
		
		if (bundleItems != null && bundleItems.size() > 0)
		{
			StringBuilder vBuilder = new StringBuilder();
			
			long currentTime = System.currentTimeMillis();
			
			boolean success = false;
			
			for ( BundleUpdateInfo bundleItem : bundleItems )
			{
				// Entries without a name are skipped and count toward neither success nor failure.
				if (!TextUtils.isEmpty(bundleItem.name)) {

					// 遍历目标name，判断是否已经安装，并且diff文件是否被应用到目录
					vBuilder.append(bundleItem.name);
					vBuilder.append(":");
					// Builds a report string of name:version; pairs, for example a:12;b:3; for two
					// bundles.
					vBuilder.append(AjxFileInfo.getLoadedDiffAjxFileVersion(bundleItem.name));
					vBuilder.append(";");

					if ( this.bundleNames.contains(bundleItem.name) ) {
						BundleItem updateBundleItem = this.loadedBundles.get(bundleItem.name);
						if ( updateBundleItem != null ) {
							updateBundleItem.setDiffFile(bundleItem.fileName, bundleItem.diffFlag);
							// -10000 marks an interval that was not sent: an existing record keeps
							// its old interval, while a new record gets -1 instead.
							if (bundleItem.checkInterval != -10000) {
								updateBundleItem.checkInterval = bundleItem.checkInterval;
							}
							updateBundleItem.lastUpdateTime = currentTime;

							success = true;
						}
						else {
							// The name is listed but has no record, so one is created with an
							// empty base file name.
							updateBundleItem = new BundleItem(bundleItem.name, "", bundleItem.env);
							updateBundleItem.setDiffFile(bundleItem.fileName, bundleItem.diffFlag);
							
							if (bundleItem.checkInterval != -10000) {
								updateBundleItem.checkInterval = bundleItem.checkInterval;
							}
							else {
								updateBundleItem.checkInterval = -1;
							}
							
							updateBundleItem.lastUpdateTime = currentTime;

							this.loadedBundles.put(bundleItem.name, updateBundleItem);
							
							success = true;
						}
						
					} else {
						this.bundleNames.add(bundleItem.name);
						BundleItem updateBundleItem = new BundleItem(bundleItem.name, "", bundleItem.env);
						updateBundleItem.setDiffFile(bundleItem.fileName, bundleItem.diffFlag);
						
						if (bundleItem.checkInterval != -10000) {
							updateBundleItem.checkInterval = bundleItem.checkInterval;
						}
						else {
							updateBundleItem.checkInterval = -1;
						}
						
						updateBundleItem.lastUpdateTime = currentTime;
						
						this.loadedBundles.put(bundleItem.name, updateBundleItem);
						
						success = true;
					}
				}
			}
			if ( vBuilder.length() > 0 ) {
				// The flag tells the report whether a load listener was waiting.
				Analytics.report(10, 0, vBuilder.toString(), null != this.loadCallback, this.requestId);
			}
			
			if ( loadCallback != null )
			{
				// success is true once any named entry was merged, so a list whose entries all
				// lack names fails.
				if ( success )
				{
					loadCallback.onSuccess();
				}
				else
				{
					loadCallback.onFailed();
				}
				loadCallback = null;
			}
			
			this.saveBundleNames();
		}
		else
		{
			if ( loadCallback != null )
			{
				loadCallback.onFailed();
				loadCallback = null;
			}
			this.saveBundleNames();
		}

	}
	
	private boolean needsReload = true;
	
	/**
	 * Does the same merge as updateBundles for the engine set, without setting diff files. After
	 * the callback it stores the engine lists in MultiBundleCache. The bundleType of the last
	 * named entry decides whether saveEngineInfo also writes the JSON file.
	 */
	final void updateEngineBundles(List<? extends BundleUpdateInfo> bundleItems) {
		if (bundleItems != null && bundleItems.size() > 0) {
			StringBuilder vBuilder = new StringBuilder();
			long currentTime = System.currentTimeMillis();
			boolean version = false;
			boolean success = false;

			for (BundleUpdateInfo bundleItem: bundleItems) {
				if (!TextUtils.isEmpty(bundleItem.name)) {
					// Overwritten for each named entry, so only the last one counts; for example,
					// types 1 then 0 give false, and no engineBundleInfo.json is written.
					version = 1 == bundleItem.bundleType;

					// 遍历目标name，判断是否已经安装，并且diff文件是否被应用到目录
					vBuilder.append(bundleItem.name);
					vBuilder.append(":");
					vBuilder.append(AjxFileInfo.getLoadedDiffAjxFileVersion(bundleItem.name));
					vBuilder.append(";");
					if (this.engineBundleNames.contains(bundleItem.name)) {
						BundleItem updateBundleItem = this.engineBundles.get(bundleItem.name);
						if (updateBundleItem != null) {
							if (bundleItem.checkInterval != -10000) {
								updateBundleItem.checkInterval = bundleItem.checkInterval;
							}

							updateBundleItem.lastUpdateTime = currentTime;
							success = true;
						} else {
							updateBundleItem = new BundleItem(bundleItem.name, "", bundleItem.env);
							if (bundleItem.checkInterval != -10000) {
								updateBundleItem.checkInterval = bundleItem.checkInterval;
							} else {
								updateBundleItem.checkInterval = -1;
							}

							updateBundleItem.lastUpdateTime = currentTime;
							this.engineBundles.put(bundleItem.name, updateBundleItem);
							success = true;
						}
					} else {
						this.engineBundleNames.add(bundleItem.name);
						BundleItem updateBundleItem = new BundleItem(bundleItem.name, "", bundleItem.env);
						if (bundleItem.checkInterval != -10000) {
							updateBundleItem.checkInterval = bundleItem.checkInterval;
						} else {
							updateBundleItem.checkInterval = -1;
						}

						updateBundleItem.lastUpdateTime = currentTime;
						this.engineBundles.put(bundleItem.name, updateBundleItem);
						success = true;
					}
				}
			}

			if ( vBuilder.length() > 0 ) {
				Analytics.report(10, 0, vBuilder.toString(), null != this.loadCallback, this.requestId);
			}

			if (this.loadCallback != null) {
				if (success) {
					this.loadCallback.onSuccess();
				} else {
					this.loadCallback.onFailed();
				}
				this.loadCallback = null;
			}

			this.persistEngineBundles();
			if(!bundleItems.isEmpty() ) {
				this.saveEngineInfo(version);
			}
		} else {
			if (this.loadCallback != null) {
				this.loadCallback.onFailed();
				this.loadCallback = null;
			}

			this.persistEngineBundles();
		}
	}
	
	/**
	 * Writes the engine-set JSON to engineBundleInfo.json in the base directory only when version
	 * is true; in switch mode, applyEngine reads this file back unless preferLocal is set.
	 */
	private void saveEngineInfo(boolean version)
	{
		String argsJson = BundleItem.toJson(this.engineBundleNames, this.engineBundles);
		if ( version )
		{
			String baseDir = getAjxBaseDir();
			AjxFileUtils.writeFile(argsJson, baseDir + "/engineBundleInfo.json");
		}
	}
	
	/**
	 * Puts engine and packages into the update request body. Each listed name with a matching
	 * record adds {current, base} from the loaded diff and base versions. With no records or no
	 * names, packages is an empty object, which checkUpgrade takes as nothing to check.
	 */
	private void fillUpdateParams(Map<String, Object> bodyParams) {

		String engineVersion = this.engineVersion;
		if (TextUtils.isEmpty(engineVersion)) {
			engineVersion = this.readEngineVersion();
		}

		JSONObject packages = new JSONObject();

		if (this.loadedBundles.size() > 0 && this.bundleNames.size() > 0) {

			for (String vName : this.bundleNames) {
				if (!TextUtils.isEmpty(vName)) {
					BundleItem bundleItem = this.loadedBundles.get(vName);
					// The record's own name must equal its key, so a record stored under another
					// key is left out.
					if (bundleItem != null && vName.equals(bundleItem.name)) {
						JSONObject packageInfo = new JSONObject();
						try {
							String current = AjxFileInfo.getLoadedDiffAjxFileVersion(bundleItem.name);
							packageInfo.put("current", current);
							packageInfo.put("base",
									AjxFileInfo.getBaseAjxFileVersion(bundleItem.name));
							packages.put(vName, packageInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Keeps the version read from assets so later calls skip readEngineVersion.
			if (TextUtils.isEmpty(this.engineVersion)) {
				this.engineVersion = engineVersion;
			}
			bodyParams.put("engine", this.engineVersion);
			bodyParams.put("packages", packages);
		} else {
			bodyParams.put("engine", engineVersion);
			bodyParams.put("packages", new JSONObject());
		}

	}
	
	/**
	 * Fills engine, packages and tenantId for an engine load request and returns true when the
	 * base directory should be cleared. Packages are listed only when engine records exist, the
	 * base directory has files and the cached base version is not empty. Otherwise packages is
	 * empty, and an empty cached version also first empties the base, diff and temp directories.
	 */
	public final boolean fillLoadParams(Map<String, Object> loadParams) {

		String engineVersion = this.engineVersion;
		if (TextUtils.isEmpty(engineVersion)) {
			engineVersion = this.readEngineVersion();
		}

		JSONObject packages = null;
		boolean clearBaseDir = false;
		String tenantId = FeatureFlags.getTenantId();

		// The key without a tenant is read first, and the tenant-suffixed key is used only when
		// that gives "0"; for example, tenant 7 then reads ajx_base_bundle_version7.
		String oldVersion = MultiBundleCache.getCache().getString("ajx_base_bundle_version", "0");
		if (TextUtils.equals(oldVersion, "0")) {
			oldVersion = MultiBundleCache.getCache().getString("ajx_base_bundle_version" + tenantId, "0");
		}
		
		boolean isEmptyDir = AjxFileUtils.isEmptyVersion(oldVersion);

		if (this.engineBundles.size() > 0 && this.engineBundleNames.size() > 0
				&& AjxFileUtils.isDirNotEmpty(getAjxBaseDir()) && !isEmptyDir) {
			packages = new JSONObject();

			// Versions from diff_version.json keyed by bundle name; a bundle missing from a
			// non-empty map puts null as current, which org.json treats as removing the key.
			HashMap<String, String> diffVersions = this.readDiffVersions();

			for (String vName : this.engineBundleNames) {
				if (!TextUtils.isEmpty(vName)) {
					BundleItem bundleItem = this.engineBundles.get(vName);
					if (bundleItem != null && vName.equals(bundleItem.name)) {
						JSONObject packageInfo = new JSONObject();
						try {
							Ajx3BundleDataManager.getInstance().getAjxBaseDir();
							
							String current = "";
							String bundleName = bundleItem.name;
							
							if ( diffVersions.size() > 0 )
							{
								current = diffVersions.get(bundleName);
							}
							
							packageInfo.put("current", current);
							
							// A null base version becomes an empty string, so the base key is
							// always present.
							String base = AjxFileUtils.getBaseVersion(bundleItem.fileName, bundleItem.name);
							if (base == null) {
								base = "";
							}
							packageInfo.put("base", base);
							packages.put(vName, packageInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (TextUtils.isEmpty(this.engineVersion)) {
				// Falls back to the engine version cached by earlier multi-bundle updates.
				this.engineVersion = MultiBundleCache.getCache().getString("ajx_multi_update_engine_version", "");
			}
			loadParams.put("engine", this.engineVersion);
			loadParams.put("packages", packages);
		} else {
			clearBaseDir = true;
			if (isEmptyDir) { // 强制清除缓存
				this.clearBaseCache();
			}

			FeatureFlags.isInitScp();

			loadParams.put("engine", engineVersion);
			loadParams.put("packages", new JSONObject());
		}

		// Added on both paths, so every load request names the tenant.
		loadParams.put("tenantId", FeatureFlags.getTenantId());
		return clearBaseDir;
	}
	
	/**
	 * Reads a JSON array of {name, version} objects from diffDir/diff_version.json. Entries
	 * without a name are dropped, a missing version becomes empty, and a parse error keeps the
	 * entries read so far. A missing or empty file gives an empty map.
	 */
	private HashMap<String, String> readDiffVersions() {

		HashMap<String, String> ret = new HashMap<>();
		String diffVersionFile = this.diffDir.getAbsolutePath() + "/diff_version.json";
		String jsonData = "";
		jsonData = StorageUtils.readFileText(diffVersionFile);
		if (!TextUtils.isEmpty(jsonData)) {

			try {
				JSONArray array = new JSONArray(jsonData);
				String vName;
				String version;
				for (int i = 0; i < array.length(); i++) {
					vName = "";
					version = "";
					// Each element is read as a string and parsed again, so both plain objects and
					// JSON-encoded strings are accepted.
					JSONObject json = new JSONObject(array.getString(i));
					if (json.has("name")) {
						vName = json.getString("name");
					}
					if (json.has("version")) {
						version = json.getString("version");
					}
					if (!TextUtils.isEmpty(vName)) {
						ret.put(vName, version);
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	/**
	 * Appends the stored names, split on semicolons with empty parts dropped (a;;b gives [a, b]),
	 * then parses the stored info JSON into loadedBundles. Returns true only when both give
	 * entries; names may already have been appended when it returns false.
	 */
	public final boolean restoreBundleNames() {

		boolean initialized = false;
		String nameStringList = AjxBundlePrefs.getStore().getString("ajx_bundle_names", "");
		if (!TextUtils.isEmpty(nameStringList)) {
			String[] names = nameStringList.split(";");
			if (names != null && names.length > 0) {
				for (String name : names) {
					if (!TextUtils.isEmpty(name)) {
						this.bundleNames.add(name);
					}
				}

				if (this.bundleNames.size() > 0) {
					String infoString = AjxBundlePrefs.getBundleInfo();
					if (!TextUtils.isEmpty(infoString)) {
						BundleItem.parseInto(infoString, this.loadedBundles);
						if (this.loadedBundles.size() > 0) {
							initialized = true;
						}
					}
				}
			}
		}
		
		return initialized;
	}
	
	/**
	 * Reads a whole asset into memory in 1 KB reads; returns null when the asset cannot be opened
	 * or read, or memory runs out, so callers treat null as no file.
	 */
	private static byte[] readAssetBytes(Context context, String assetFilePath) {

		AssetManager manager = context.getAssets();

		try {
			InputStream is = manager.open(assetFilePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readLength = 0;
			// read returns -1 at the end of the stream; a zero-length read just loops again.
			while ((readLength = is.read(buffer)) >= 0) {
				baos.write(buffer, 0, readLength);
			}

			byte[] ret = baos.toByteArray();
			baos.close();
			is.close();
			return ret;
		} catch (IOException e) {
			// ignore
		} catch (OutOfMemoryError e) {
			// ignore
		}

		return null;
	}
	
	/**
	 * Rebuilds the diff set from bundle_info.json in the asset folder named by baseDirName, or
	 * ajx_file_base. Entries with a name and fileName become fresh records, and a missing
	 * checkInterval takes the old record's interval, or -1. Old records not in the asset list are
	 * kept when they have no base file name; the result replaces both lists and is saved.
	 */
	public final void loadAssetBundleInfo(Context context) {
		String baseDir = "ajx_file_base";
		if (baseDirName != null)
			baseDir = baseDirName;
		byte[] bytes = readAssetBytes(context, baseDir + "/bundle_info.json");
		if (bytes != null) {
			// Decodes with the platform default charset.
			String jsonString = new String(bytes);
			List<String> vNames = new ArrayList<String>();
			HashMap<String, BundleItem> infoMap = new HashMap<String, BundleItem>();
			try {
				JSONObject json = new JSONObject(jsonString);
				if (json.has("engineVersion")) {
					engineVersion = json.getString("engineVersion");
				}
				// A missing or empty bundles array returns before anything is replaced or saved.
				if (!json.has("bundles")) {
					return;
				}
				String arrayString = json.getString("bundles");
				if (TextUtils.isEmpty(arrayString)) {
					return;
				}
				JSONArray array = new JSONArray(arrayString);
				int size = array.length();
				if (size <= 0) {
					return;
				}
				
				for (int i = 0; i < size; i++) {
					String bundleString = array.getString(i);
					if (TextUtils.isEmpty(bundleString)) {
						continue;
					}
					JSONObject bundleJson = new JSONObject(bundleString);
					if (!bundleJson.has("name") || !bundleJson.has("fileName")) {
						continue;
					}
					String vName = bundleJson.getString("name");
					String fileName = bundleJson.getString("fileName");
					String business = "all";
					if (bundleJson.has("env")) {
						business = bundleJson.getString("env");
					}
					long interval = -1;
					if (bundleJson.has("checkInterval")) {
						interval = bundleJson.getLong("checkInterval");
					} else {
						BundleItem item = loadedBundles.get(vName);
						if (item != null) {
							interval = item.checkInterval;
						}
					}
					if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(vName)) {
						continue;
					}
					vNames.add(vName);
					BundleItem item = new BundleItem(vName, fileName, business);
					item.checkInterval = interval;
					item.lastUpdateTime = 0;
					infoMap.put(item.name, item);
				}
			} catch (JSONException ex) {

			}

			// 目录里面的bundle，不被新的版本允许，需要补回对应信息
			for (String vName : this.bundleNames) {
				BundleItem bundleItem = this.loadedBundles.get(vName);
				if (bundleItem != null) {
					// The name is still in the asset list: infoMap keeps the new record, while the
					// old one is checked against diffDir.
					if (vNames.contains(vName)) {
						bundleItem.checkDiffFile(this.diffDir.getAbsolutePath());
					} else {
						boolean loaded = !TextUtils.isEmpty(bundleItem.fileName);
						if (loaded) {
							// 说明此bundle已加载，这时需要做检查;
							bundleItem.checkDiffFile(this.diffDir.getAbsolutePath());
						} else {
							// An unlisted record with no base file exists only as a diff, so it
							// moves into the new lists with its time reset.
							vNames.add(vName);
							infoMap.put(vName, bundleItem);
							bundleItem.lastUpdateTime = 0;
						}
					}
				}
			}
			// After a parse error partway through, the entries read so far still replace both
			// lists here.
			this.bundleNames.clear();
			this.bundleNames = vNames;
			this.loadedBundles = infoMap;
			AjxBundlePrefs.saveEngineVersion(this.engineVersion);

			this.saveBundleNames();
		}
	}
	
	/**
	 * Reads bundle_info.json from the base directory when isDiff is true, or from assets
	 * otherwise, and merges each valid entry into the diff set without removing existing ones.
	 * Returns the JSON of the whole merged registry after saving it with the engine version.
	 * Returns null when the file is missing or has no bundles; applyEngine passes the result to
	 * the engine.
	 */
	public final String parseBundleInfo(Context context, boolean isDiff) {
		
		String jsonString = "";
		
		byte[] bytes = null;
		
		if ( isDiff )
		{
			String path = this.getAjxBaseDir() + "/bundle_info.json";
			jsonString = StorageUtils.readFileText(path);
			if ( TextUtils.isEmpty(jsonString) )
			{
				return null;
			}
		}
		else
		{
			String baseDir = "ajx_file_base";
			if ( baseDirName != null )
				baseDir = baseDirName;
			
			bytes = Ajx3BundleDataManager.readAssetBytes(context, baseDir + "/bundle_info.json");
			if ( bytes != null )
			{
				jsonString = new String(bytes);
			}
			else
			{
				return null;
			}
		}
		
		StringBuilder vBuilder = new StringBuilder();

		try
		{
			JSONObject json = new JSONObject(jsonString);
			if ( json.has("engineVersion") )
			{
				engineVersion = json.getString("engineVersion");
			}
			if ( !json.has("bundles") )
			{
				return null;
			}
			String arrayString = json.getString("bundles");
			if ( TextUtils.isEmpty(arrayString) )
			{
				return null;
			}
			JSONArray array = new JSONArray(arrayString);
			int size = array.length();
			if ( size <= 0 )
			{
				return null;
			}
			for ( int i = 0; i < size; i ++ )
			{
				String bundleString = array.getString(i);
				if ( TextUtils.isEmpty(bundleString) )
					continue;
				
				JSONObject bundleJson = new JSONObject(bundleString);
				
				if ( !bundleJson.has("name") || !bundleJson.has("fileName") )
				{
					continue;
				}
				
				String vName = bundleJson.getString("name");
				String fileName = bundleJson.getString("fileName");
				String business = "all";
				if ( bundleJson.has("env") )
					business = bundleJson.getString("env");
				
				long interval = -1;
				if ( bundleJson.has("checkInterval") )
				{
					interval = bundleJson.getLong("checkInterval");
				}
				
				// Both name and fileName must be non-empty; for example, entries a, b and one with
				// an empty name store the string a;b.
				if ( !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(vName) )
				{
					if(vBuilder.length() <= 0)
					{
						vBuilder.append(vName);
					}
					else
					{
						vBuilder.append(";");
						vBuilder.append(vName);
					}
					// An existing name keeps its position, but its record is replaced by a fresh
					// one whose time is 0.
					if ( !this.bundleNames.contains(vName) )
						this.bundleNames.add(vName);
					BundleItem item = new BundleItem(vName, fileName, business);
					item.checkInterval = interval;
					item.lastUpdateTime = 0;
					this.loadedBundles.put(item.name, item);
				}
			}
		}
		catch ( JSONException e )
		{
			
		}
		
		// The name string stored here holds only this file's names, while the info JSON below
		// covers every registered bundle.
		if( vBuilder.length() > 0 )
		{
			String nameStr = vBuilder.toString().trim();
			AjxBundlePrefs.saveBundleNames(nameStr);
		}
		
		
		String argsJson = BundleItem.toJson(this.bundleNames, this.loadedBundles);
		AjxBundlePrefs.saveBundleInfo(argsJson);
		AjxBundlePrefs.saveEngineVersion(this.engineVersion);
		
		return argsJson;
	}
	/**
	 * Stores the engine names that have a record, joined by semicolons, and the engine-set JSON in
	 * MultiBundleCache; for example, names [x, y, z] with no record for y store x;z.
	 */
	public final void persistEngineBundles() {

		StringBuilder stringBuilder = new StringBuilder();
		for ( String lName : this.engineBundleNames )
		{
			BundleItem bundleItem = this.engineBundles.get(lName);
			if ( bundleItem != null )
			{
				if ( stringBuilder.length() <= 0 )
				{
					stringBuilder.append(lName);
				}
				else
				{
					stringBuilder.append(";");
					stringBuilder.append(lName);
				}
			}
		}
		MultiBundleCache.setBundleNames(stringBuilder.toString().trim());

		String infoString = BundleItem.toJson(this.engineBundleNames, this.engineBundles);
		MultiBundleCache.setBundleInfo(infoString);
	}
	
	/**
	 * Same storage as persistEngineBundles for the diff set, through AjxBundlePrefs; the info JSON
	 * is built from the full name list, including names without a record.
	 */
	public final void saveBundleNames() {
		StringBuilder stringBuilder = new StringBuilder();

		for ( String lName : this.bundleNames )
		{
			BundleItem bundleItem = this.loadedBundles.get(lName);
			if ( bundleItem != null )
			{
				if ( stringBuilder.length() <= 0 )
				{
					stringBuilder.append(lName);
				}
				else
				{
					stringBuilder.append(";");
					stringBuilder.append(lName);
				}
			}
		}
		AjxBundlePrefs.saveBundleNames(stringBuilder.toString().trim());

		String infoString = BundleItem.toJson(this.bundleNames, this.loadedBundles);
		AjxBundlePrefs.saveBundleInfo(infoString);
	}
	
	/**
	 * Compares the stored app version code and name with the running app and returns true when
	 * either differs, or always in cpos mode; the stored code is also copied to MultiBundleCache.
	 * A code stored as a string makes getInt throw ClassCastException, and the fallback branch
	 * parses it instead, storing the current legacy code and name when they differ.
	 */
	public static boolean isAppVersionChanged() {
		boolean rc = false;
		try {
			int latestVer = AjxBundlePrefs.getStore().getInt("ajx_app_version", 0);
			String latestVerName = AjxBundlePrefs.getStore().getString("ajx_app_version_name", "");
			MultiBundleCache.saveAppVersion(latestVer);
			int currentVer = AppEnvironment.getVersionCode();
			String currentVerName = AppEnvironment.getVersionName();
			// Cpos版本不提升一直返回true
			if (AppSettings.cposMode) {
				rc = true;
			} else {
				if (latestVer == currentVer) {
					rc = !latestVerName.equals(currentVerName);
				} else {
					rc = true;
				}
			}
		} catch (ClassCastException e) {
			String appVersion = AjxBundlePrefs.getStore().getString("ajx_app_version", "0");
			String temp = "0";
			if (appVersion.contains(".")) {
				String[] split = appVersion.split("\\.");
				if (split.length == 4) {
					temp = split[0] + split[1] + split[2];
				}
			} else {
				temp = appVersion;
			}
			// A value that is not all digits makes parseInt throw NumberFormatException out of
			// this method.
			int latestVer = Integer.parseInt(temp);
			MultiBundleCache.saveAppVersion(latestVer);
			int currentVer = AppEnvironment.getLegacyVersionCode();
			// Cpos版本不提升一直返回true
			if (AppSettings.cposMode) {
				rc = true;
			} else if (latestVer == currentVer) {
				rc = false;
			} else {
				AjxBundlePrefs.saveAppVersionCode(currentVer);
				AjxBundlePrefs.saveAppVersionName(AppEnvironment.getLegacyVersionName());
				rc = true;
			}
		}
		return rc;
	}
	
	/**
	 * Lets each registered record load its diff file from diffDir; names without a record are
	 * skipped.
	 */
	public final void updateBundleDirs() {
		for ( String vName : this.bundleNames )
		{
			BundleItem item = this.loadedBundles.get(vName);
			if ( item != null )
			{
				item.loadDiffFile(this.diffDir.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Deletes every file and subfolder inside diffDir but keeps the folder itself, then does the
	 * same for engineDir; a missing folder lists as null and is skipped.
	 */
	public final void clearDiffDir() {

		File[] files = this.diffDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					StorageUtils.deleteDir(f);
				}
			}
		}
		this.clearEngineDir();
	}
	
	/**
	 * Empties engineDir the same way, keeping the folder.
	 */
	public final void clearEngineDir() {
		File[] files = this.engineDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					StorageUtils.deleteDir(f);
				}
			}
		}
	}
	
	/**
	 * Empties tempDir the same way, keeping the folder.
	 */
	private void clearTempDir() {
		File[] tempList = this.tempDir.listFiles();
		if (tempList != null) {
			for (File f : tempList) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					StorageUtils.deleteDir(f);
				}
			}
		}
	}
	
	/**
	 * Empties the tenant base directory, diffDir and tempDir; fillLoadParams calls this when the
	 * cached base version is empty.
	 */
	private void clearBaseCache() {
		// 清理缓存
		File baseDir = new File(this.getAjxBaseDir());

		File[] baseAjxs = baseDir.listFiles();
		if (baseAjxs != null) {
			for (File ajx : baseAjxs) {
				if (ajx.isFile()) {
					ajx.delete();
				} else if (ajx.isDirectory()) {
					StorageUtils.deleteDir(ajx);
				}
			}
		}

		File diffDir = new File(this.diffDir.getAbsolutePath());
		File[] diffAjxs = diffDir.listFiles();
		if (diffAjxs != null) {
			for (File ajx : diffAjxs) {
				if (ajx.isFile()) {
					ajx.delete();
				} else if (ajx.isDirectory()) {
					StorageUtils.deleteDir(ajx);
				}
			}
		}

		this.clearTempDir();
	}
	
	/**
	 * Returns the asset-relative path of a bundle's base file, for example ajx_file_base/foo.ajx
	 * for fileName foo.ajx with no baseDirName. Returns an empty string when the bundle is unknown
	 * or has no base file, as with diff-only bundles.
	 */
	public final String getBundlePath(String bundleName) {
		BundleItem bundleItem = this.loadedBundles.get(bundleName);
		if (bundleItem == null) {
			return "";
		}

		if (TextUtils.isEmpty(bundleItem.fileName)) {
			return "";
		}

		String baseDir = "ajx_file_base";
		if (baseDirName != null)
			baseDir = baseDirName;
		baseDir = baseDir + "/";
		baseDir = baseDir + bundleItem.fileName;
		return baseDir;
	}
	
	/**
	 * Unpacks an archive, reads its bundle_info.json and, for each entry with a name and fileName,
	 * copies that file to diffDir/<name>/<fileName> and registers it with AjxFileInfo.addPatch.
	 * Returns the file names the patch call accepted, and records every entry as a diff file even
	 * when its file was missing or skipped. An early return for a missing archive, info file or
	 * bundle list keeps the archive and saves nothing; after an exception, the archive is still
	 * deleted and the registry saved.
	 */
	public final ArrayList<String> installBundles(String path) {
		LogHelper.d("Ajx3BundleDataManager #处理扫码ajx生效" + " jsPath = " + path);

		ArrayList<String> updateFiles = null;
		File jsFile = new File(path);
		if (!jsFile.exists()) {
			return null;
		}

		try {
			// Output goes into the archive's own folder; unzipToDir instead returns a new
			// <name>_dir subfolder.
			String outPath = jsFile.getParent();

			if (path.endsWith("")) {
				TarGzipUtil.unTarGzipFile(jsFile, outPath);
			} else {
				outPath = unzipToDir(jsFile, outPath);
			}

			if (TextUtils.isEmpty(outPath)) {
				return null;
			}

			File bundleDir = new File(outPath);

			File bundleFile = new File(outPath, "bundle_info.json");
			if (!bundleFile.exists() || !bundleFile.isFile()) {
				return null;
			}

			String jsonObjectContent = StorageUtils.readFileText(bundleFile.getAbsolutePath());

			JSONObject json = new JSONObject(jsonObjectContent);
			if (!json.has("bundles")) {
				return null;
			}
			String arrayString = json.getString("bundles");
			if (TextUtils.isEmpty(arrayString)) {
				return null;
			}
			JSONArray array = new JSONArray(arrayString);
			int size = array.length();
			if (size <= 0) {
				return null;
			}
			updateFiles = new ArrayList<String>(size);//解析文件名称
			for (int i = 0; i < size; i++) {
				String bundleString = array.getString(i);
				if (TextUtils.isEmpty(bundleString)) {
					continue;
				}
				JSONObject bundleJson = new JSONObject(bundleString);
				if (!bundleJson.has("name") || !bundleJson.has("fileName")) {
					continue;
				}
				String vName = bundleJson.getString("name");
				String fileName = bundleJson.getString("fileName");

				if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(vName)) {
					continue;
				}

				File sourceDiffFile = new File(bundleFile.getParent(), fileName);
				if (sourceDiffFile.exists()) {
					// mkdir creates only the last level, so diffDir's parent must already exist.
					if (!this.diffDir.exists()) {
						this.diffDir.mkdir();
					}

					File tempDiffDir = new File(this.diffDir, vName);
					// a name or file name that leads out of its bundle's folder in the diff directory is skipped
					if (!tempDiffDir.getCanonicalPath().startsWith(this.diffDir.getCanonicalPath() + File.separator)
							|| !new File(tempDiffDir, fileName).getCanonicalPath().startsWith(tempDiffDir.getCanonicalPath() + File.separator)) {
						continue;
					}

					if (!tempDiffDir.exists()) {
						tempDiffDir.mkdir();
					}

					String targetDiffPath = new File(tempDiffDir, fileName).getAbsolutePath();

					if (copyFile(targetDiffPath, sourceDiffFile.getAbsolutePath())) {
						// addPatch answers with a Parcel; reset rewinds it so readBoolean reads
						// the first value, which decides whether the file counts as applied.
						Parcel parcel = AjxFileInfo.addPatch(vName, fileName);
						parcel.reset();
						if (parcel.readBoolean()) {
							updateFiles.add(fileName);
						}
					}
				}

				// The registry records diff flag 0 whether or not the copy or patch succeeded.
				if (this.bundleNames.contains(vName)) {
					BundleItem bundleItem = this.loadedBundles.get(vName);
					if (bundleItem != null) {
						bundleItem.setDiffFile(fileName, 0);
					} else {
						bundleItem = new BundleItem(vName, "", "all");
						bundleItem.setDiffFile(fileName, 0);
						this.loadedBundles.put(vName, bundleItem);
					}
				} else {
					this.bundleNames.add(vName);
					BundleItem bundleItem = new BundleItem(vName, "", "all");
					bundleItem.setDiffFile(fileName, 0);
					this.loadedBundles.put(vName, bundleItem);
				}
			}

			// Removes the folder the archive was unpacked into.
			StorageUtils.deleteDir(bundleDir);

		} catch (Exception e) {
			e.printStackTrace();
		}

		jsFile.delete();
		this.saveBundleNames();
		return updateFiles;
	}
	
	/**
	 * Logs the scanned path at debug level and asks AjxFileInfo for its bundle name.
	 */
	public static void logLoadPath(String path) {
		LogHelper.d("Ajx3BundleDataManager #处理扫码js生效" + " jsPath = " + path);
		String bundleName = AjxFileInfo.getBundleName(path);
		if (TextUtils.isEmpty(bundleName)) {
			return;
		}
	}
	
	/**
	 * Copies oldPaht onto newPath in 2 KB chunks after deleting any existing target; originPath is
	 * the destination and targetPath the source, despite their names. Returns true only when the
	 * whole copy finished, and both streams are closed either way.
	 */
	private static boolean copyFile(String newPath, String oldPaht) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File originPath = new File(newPath);
			File targetPath = new File(oldPaht);

			if (originPath.exists()) {
				originPath.delete();
			}

			// 新建文件输入流
			in = new FileInputStream(targetPath);

			// 新建文件输出流
			out = new FileOutputStream(originPath);

			// 缓冲数组
			byte[] b = new byte[2048];
			int read;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
			out.flush();
			return true;
		} catch (Exception e) {

		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (Exception e) {}

			}
			if (null != in) {
				try {
					in.close();
				} catch (Exception e) {}
			}
		}
		return false;
	}
	
	/**
	 * Extracts every entry, flattened, into a <archive name>_dir folder under outPaht and returns
	 * that folder's path. Each entry keeps only the part after its last slash, so res/img/x.png
	 * becomes x.png and same-named files from different folders overwrite each other. A directory
	 * entry such as a/b/ maps to the folder itself and is skipped.
	 */
	@SuppressWarnings("unchecked")
	private static String unzipToDir(File zipFile, String outPaht) throws IOException {
		ZipFile z = new ZipFile(zipFile);

		String name = zipFile.getName() + "_dir";

		File fileUnZip = new File(outPaht, name);
		if (!fileUnZip.exists()) {
			fileUnZip.mkdirs();
		}

		Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) z.entries();
		ZipEntry entry = null;
		while (entries.hasMoreElements()) {
			entry = entries.nextElement();
			name = entry.getName();
			InputStream is = z.getInputStream(entry);

			if (name.contains("/")) {
				name = name.substring(name.lastIndexOf("/") + 1);
			}
			// 目录跳过，只写出文件
			File file = new File(fileUnZip.getAbsolutePath(), name);
			if (file.isDirectory()) { // 是目录
				continue;
			}

			FileOutputStream out = new FileOutputStream(file);
			byte[] by = new byte[1024];
			int c;
			while ((c = is.read(by)) > 0) {
				out.write(by, 0, c);
			}
			is.close();
			out.close();
		}
		return fileUnZip.getAbsolutePath();
	}
	
	/**
	 * Names not in bundleNames never count as expired, while a listed name with no record or with
	 * interval 0 always does. A positive interval is in seconds: interval 600 with the last update
	 * 11 minutes ago gives 660000 ms ≥ 600000 ms, so it is expired. Negative intervals such as -1
	 * never expire.
	 */
	public final boolean isBundleExpired(String bundleName) {

		boolean expired = false;
		
		if ( !this.bundleNames.contains(bundleName) )
			return expired;
		
		BundleItem bundleItem = this.loadedBundles.get(bundleName);
		if ( bundleItem == null ) {
			return true;
		}
		
		if ( bundleItem.checkInterval == 0 )
		{
			return true;
		}
		
		if (bundleItem.checkInterval > 0) {
			long current = System.currentTimeMillis();
			expired = current - bundleItem.lastUpdateTime >= bundleItem.checkInterval * 1000;
		}
		
		return expired;
	}

	/**
	 * Reads engineVersion straight from the asset ajx_file_base/bundle_info.json, ignoring
	 * baseDirName; returns empty when the asset or key is missing or the JSON does not parse.
	 */
	private String readEngineVersion() {

		String engineVersion = "";
		byte[] bytes = Ajx3BundleDataManager.readAssetBytes(this.context,
				"ajx_file_base/bundle_info.json");
		if (bytes != null) {
			String jsonString = new String(bytes);
			try {
				JSONObject json = new JSONObject(jsonString);
				if (json.has("engineVersion")) {
					engineVersion = json.getString("engineVersion");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return engineVersion;
	}
	
	/**
	 * Saves the switch flag, callback and preferLocal, then, unless suspended, closes open ajx and
	 * web pages and applies the engine at once. While suspended, needsReload stays false, so the
	 * next setSuspended(false) runs the deferred load with the saved values. A non-switch load
	 * also initializes the ajx runtime first.
	 */
	public void startEngineLoad (boolean preferLocal, boolean switchFlag, SwitchCallback callback)
	{
		if ( !switchFlag )
		{
			AjxInitializer.init(this.context);
		}
		
		// false marks a load as owed; it goes back to true only when a load actually runs.
		needsReload = false;
		this.savedSwitchFlag = switchFlag;
		this.pendingCallback = callback;
		this.preferLocal = preferLocal;
		if ( !suspended )
		{
			needsReload = true;
			clearPageCaches();
			this.applyEngine(switchFlag, callback);
		}
	}
	
	/**
	 * Picks a base directory and bundle info and passes them, with the tenant diff directory, to
	 * changeBaseAjx. Switch mode reads from the tenant base directory on disk, and otherwise the
	 * assets folder is used. With no bundle info, or in switch mode with an invalid base
	 * directory, the callback gets onError.
	 */
	private void applyEngine(boolean switchFlag, SwitchCallback callback) {
		String baseDir;
		String bundleInfo;
		if (switchFlag) {
			String engineBundleInfo = StorageUtils.readFileText(getAjxBaseDir() + "/engineBundleInfo.json");
			// Parsed even when the saved engine info is used, so the diff set and preferences are
			// refreshed from the base directory either way.
			String defaultBundleInfo = parseBundleInfo(this.context, true);
			baseDir = Ajx3BundleDataManager.getInstance().getAjxBaseDir();

			if (preferLocal || TextUtils.isEmpty(engineBundleInfo)) {
				bundleInfo = defaultBundleInfo;
			} else {
				bundleInfo = engineBundleInfo;
				// The saved engine info also replaces the cached engine bundle info.
				MultiBundleCache.setBundleInfo(engineBundleInfo);
			}
		} else {
			baseDir = "ajx_file_base";
			if (this.baseDirName != null)
				baseDir = this.baseDirName;

			bundleInfo = this.parseBundleInfo(this.context, false);
		}

		// Also resets diffDir to the current tenant's folder.
		String diffDir = this.getDiffDirPath();

		AtonLogger.begin();
		StringBuilder msg = new StringBuilder();
		msg.append("Ajx3UpgradeManager loadingEngine baseDir ： ");
		msg.append(baseDir);
		msg.append("\t diffDir: ");
		msg.append(diffDir);
		msg.append("\t bundleInfo: ");
		msg.append(bundleInfo);
		AtonLogger.end();

		if ((!switchFlag || AjxFileUtils.isBaseDirValid(Ajx3BundleDataManager.getInstance().getAjxBaseDir()))
				&& !TextUtils.isEmpty(bundleInfo)) {
			changeBaseAjx(baseDir, diffDir, bundleInfo, switchFlag, callback);
		} else {
			callback.onError();
		}
	}
	
	/**
	 * Registers a listener with the engine. getBaseAjx builds the AjxFileInfo from the three
	 * values and sets the file init mode. On a cached switch, onAjxChanged first copies the SaaS
	 * config from the loaded bundle into the save_mult_cp store, which onEngineChanged then
	 * checks.
	 */
	private void changeBaseAjx(final String baseDir, final String diffDir, final String bundleInfo, final boolean fromCache, final SwitchCallback callback) {

		Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {

			private AjxFileInfo baseAjxInfo;

			@Override
			public AjxFileInfo getBaseAjx() {
				// Built once and reused, so repeated calls return the same object.
				if (baseAjxInfo == null) {
					baseAjxInfo = new AjxFileInfo(baseDir, diffDir, bundleInfo);
					AjxFileInfo.initMode = AjxFileInfo.FILE_INIT_MODE;
				}

				return baseAjxInfo;
			}

			@Override
			public void onAjxChanged() {
				if(fromCache) {
					// 读取
					String sassJson = new String(AjxFileInfo
							.getFileDataByPath("path://ajx_bundle_driver_resource/saas/const/const_app.json"));
					AtonLogger.begin();
					AtonLogger.end();
					PreferenceStore storeConfig = new PreferenceStore(PreferenceStore.StoreName.save_mult_cp);
					AtonLogger.log("native", "oneAPP",
							"onAjxChanged sassJson:" + maskSignSalt(sassJson) + " switchFlag:" + MultiBundleCache.getSwitchFlag());
					// An empty or unparsable config writes nothing, so onEngineChanged sees
					// whatever productId an earlier switch stored, or none.
					if (!TextUtils.isEmpty(sassJson)) {
						try {
							JSONObject saasJson = new JSONObject(sassJson);
							String curSaasJson = saasJson.toString();
							AtonLogger.log("native", "oneAPP", "saasJson:" + maskSignSalt(curSaasJson));

							String prodId = saasJson.optString("productId");
							String rsaPublicKey = saasJson.optString("netRSAPublicKey");
							String netSignSalt = saasJson.optString("netSignSalt");

							String configValue = saasJson.optString("tenantId");
							String ename = saasJson.optString("ename");
							String serverHost = saasJson.optString("serverHost");
							String h5Host = saasJson.optString("h5Host");
							String connectionHost = saasJson
									.optString("connectionHost");
							String name = saasJson.optString("name");

							String scheme = saasJson.optString("schemeProtocol");
							storeConfig.putString("scheme", scheme);
							storeConfig.putString("productId", prodId);
							storeConfig.putString("netRSAPublicKey", rsaPublicKey);
							storeConfig.putString("netSignSalt", netSignSalt);
							// The tenant id goes under the same key that onEngineChanged reads
							// back for its tenant comparison.
							storeConfig.putString("", configValue);
							storeConfig.putString("ename", ename);
							storeConfig.putString("serverHost", serverHost);
							storeConfig.putString("h5Host", h5Host);
							storeConfig.putString("connectionHost", connectionHost);
							storeConfig.putString("name", name);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Runs on both paths, before the result is reported.
				PushUploader.uploadDeviceBinding();
				onEngineChanged(fromCache, callback);
			}
		});
	}
	
	// Hides the signing salt before the SaaS config is written to the log
	private static String maskSignSalt(String json) {
		// Works on a parsed copy, so the caller's string is unchanged; input that does not parse
		// is logged as an empty string.
		try {
			JSONObject copy = new JSONObject(json);
			if (copy.has("netSignSalt")) {
				copy.put("netSignSalt", "***");
			}
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	
	/**
	 * For a cached switch, it requires a stored productId and a stored tenant id equal to the
	 * current one. If either check fails, it sets the switch flag to -1 and calls onError;
	 * otherwise it adopts pendingSwitch, reports success, records the switch state, starts the
	 * service and refreshes MultiCpManager. A non-cached load skips the checks, and pendingSwitch
	 * is cleared and the outcome logged in every case.
	 */
	private void onEngineChanged(boolean fromCache, SwitchCallback callback) {
		if (fromCache) {
			PreferenceStore storeConfig = new PreferenceStore(PreferenceStore.StoreName.save_mult_cp);
			if (TextUtils.isEmpty(storeConfig.getString("productId", ""))) {
				MultiBundleCache.setSwitchFlag(-1);
				callback.onError();
				return;
			}
			// The product id reaches SCTXConfig before the tenant check, so it is set even when
			// the switch is then rejected.
			SCTXConfig.setProductId(storeConfig.getString("productId", ""));
			if (!TextUtils.equals(FeatureFlags.getTenantId(), storeConfig.getString("", ""))) {
				MultiBundleCache.setSwitchFlag(-1);
				callback.onError();
			} else {
				this.switchFlag = this.pendingSwitch;
				callback.onSuccess2();
				MultiBundleCache.setEngineSwitchState(true);
				Ajx.getInstance().startService(AppSettings.serviceName, AppSettings.serviceName);
				if (fromCache) {
					MultiCpManager.getInstance(AMapAppGlobal.getApplication()).refresh(false);
				}
			}
		} else {
			callback.onSuccess2();
			MultiBundleCache.setEngineSwitchState(true);
			Ajx.getInstance().startService(AppSettings.serviceName, AppSettings.serviceName);
		}

		this.pendingSwitch = false;
		JSONObject msg = new JSONObject();
		try {
			msg.put("type", fromCache);
			msg.put("switchFlag", MultiBundleCache.getSwitchFlag());
		} catch (JSONException e) {

		}

		AtonLogger.log("native", "oneAPP", msg.toString());

		AtonLogger.begin();
		AtonLogger.end();
	}
	
	/**
	 * While true, startEngineLoad only stores its arguments.
	 */
	private boolean suspended = false;
	
	/**
	 * On resume, runs a load that has been owed since a suspended startEngineLoad, using the saved
	 * flag and callback; suspending changes only the state. Returns the new state.
	 */
	public boolean setSuspended(boolean suspended)
	{
		if ( !suspended )
		{
			// needsReload true means no load is owed, so a second resume, or a resume before any
			// startEngineLoad, does nothing.
			if ( !needsReload )
			{
				needsReload = true;
				clearPageCaches();
				this.applyEngine(savedSwitchFlag, pendingCallback);
			}
		}
		
		this.suspended = suspended;
		return this.suspended;
	}
	
	/**
	 * Empties the engine set and finishes every open Ajx3Page or WebViewPage before the engine is
	 * replaced.
	 */
	private void clearPageCaches() {

		this.engineBundleNames.clear();
		this.engineBundles.clear();
		ArrayList<Page2> pagers = PageDialogManager.getPageItems();
		if (pagers != null && !pagers.isEmpty()) {
			for (int i = 0; i < pagers.size(); i++) {
				Page page = PageDialogManager.getPageItemAt(i);
				if (page != null && (page instanceof Ajx3Page || page instanceof WebViewPage)) {
					((AbstractBasePage) page).finish();
				}
			}
		}
	}
	
	/** The engine bundle check has its answer (UpdateCheckCallback, ReCheckUpgradeCallback). */
	public final void onCheckFinished() {
		// Clears the in-flight flag so the next checkUpgrade may send a request.
		this.checking = false;
	}

	/**
	 * Result of an engine load: onSuccess2 once a load is accepted, and onError when bundle info,
	 * the base directory or the productId is missing or the tenant differs.
	 */
	public interface SwitchCallback {
		void onSuccess2();

		void onError();

	}
	
	/**
	 * Used by each report call until checkUpgrade draws a new one.
	 */
	public String requestId = "";
	
	/**
	 * Switch flag from the last startEngineLoad, reused by setSuspended for a deferred load.
	 */
	private boolean savedSwitchFlag = false;
}
