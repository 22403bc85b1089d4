/*
 * Provides localized UI text ("blurbs") by blurb id for the current culture code, held as two maps
 * of culture code to (blurb id to text). Lookups try the server-filled cache first, then defaults
 * read from a bundled asset, and give null when neither has the id. The constructor fills the
 * cache from the culture's file in app storage, loads the defaults and subscribes to
 * language-change events. Server fetches merge each reply into the cache and rewrite that
 * culture's file on a background thread; a language change switches the code and refetches every
 * id.
 */
package com.ef.evc2015.blurb;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ef.core.basecomponent.event.LanguageChangedEvent;
import com.ef.evc.classroom.base.ICallback;
import com.ef.evc2015.EvcManager;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.retrofit.WebService;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlurbService { // THIS CLASS IS NOT THREAD-SAFE!!!
	/**
	 * Culture code to (blurb id to text), read whole from the bundled asset; it stays an empty map
	 * if that read fails.
	 */
	private HashMap<String, HashMap<String, String>> defaultBlurbs = new HashMap<String, HashMap<String, String>>();
	/**
	 * Same shape as the defaults; filled from per-culture files and server replies, and consulted
	 * before the defaults.
	 */
	private HashMap<String, HashMap<String, String>> cachedBlurbs = new HashMap<String, HashMap<String, String>>();
	private volatile String cultureCode = CultureCodeMapper.getCultureCode(EvcManager.Companion.getApplicationContext());

	private static final String TAG = BlurbService.class.getSimpleName();
	private static final String PREFIX_CULTURECODE = "culturecode=";
	private static final String PREFIX_BLURB_FILE = "blurb_";
	private static final String JOIN_SEPARATOR = "|";
	public static final String DEFAULT_BLURB_DATA_FILE_NAME = "blurbsDefaultData";

	private static BlurbService instance = null;

	/**
	 * Only the starting culture's file is read here; other cultures enter the cache only through
	 * server fetches. Registering last means language events arrive once both maps are filled.
	 */
	private BlurbService() {
		loadCache(cultureCode);
		loadDefaultBlurbs();
		EventBus.getDefault().register(this);
	}

	public static synchronized BlurbService getInstance() {
		if (instance == null) {
			instance = new BlurbService();
		}

		return instance;
	}

	private String lookupBlurb(BlurbEnum be) {
		// A local copy keeps both map checks on one culture even if updateLanguage swaps the field
		// meanwhile.
		String cultureCode = this.cultureCode;

		if (cachedBlurbs.containsKey(cultureCode) && cachedBlurbs.get(cultureCode).containsKey(be.getBlurbId())) {
			return cachedBlurbs.get(cultureCode).get(be.getBlurbId());
		}

		if (defaultBlurbs.containsKey(cultureCode) && defaultBlurbs.get(cultureCode).containsKey(be.getBlurbId())) {
			return defaultBlurbs.get(cultureCode).get(be.getBlurbId());
		}

		return null;
	}

	private void loadDefaultBlurbs() {
		ObjectInputStream ois = null;
		try {
			Context context = EvcManager.Companion.getApplicationContext();
			// The asset holds a Java-serialized map; a read or class error is only printed,
			// leaving the empty map so lookups rely on the cache.
			ois = new ObjectInputStream(context.getAssets().open(DEFAULT_BLURB_DATA_FILE_NAME));
			defaultBlurbs = (HashMap<String, HashMap<String, String>>) ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadCache(String cultureCode) {
		ObjectInputStream ois = null;
		try {
			Context context = EvcManager.Companion.getApplicationContext();
			// For example culture "fr" is stored as "blurb_fr" in the app files directory.
			File file = new File(context.getFilesDir(), cacheFileName(cultureCode));
			// With no file the culture has no cache entry, so lookups fall to the defaults until a
			// fetch succeeds.
			if (file.exists()) {
				ois = new ObjectInputStream(new FileInputStream(file));
				HashMap<String, String> object = (HashMap<String, String>) ois.readObject();
				if (object != null) {
					cachedBlurbs.put(cultureCode, object);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes only the given culture's inner map, overwriting its file; does nothing when that
	 * culture has nothing cached.
	 */
	private void saveCache(String cultureCode) {
		Context context = EvcManager.Companion.getApplicationContext();
		if (!cachedBlurbs.containsKey(cultureCode)) {
			return;
		}
		ObjectOutputStream oos = null;
		try {
			File file = new File(context.getFilesDir(), cacheFileName(cultureCode));
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(cachedBlurbs.get(cultureCode));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Starts a new thread on each call, so two quick saves of one culture may overlap.
	 */
	private void saveCacheAsync(final String cultureCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				saveCache(cultureCode);
			}
		}).start();
	}

	private String cacheFileName(String cultureCode) {
		return PREFIX_BLURB_FILE + cultureCode;
	}

	/**
	 * Hands out the live cache map itself, so changes a caller makes show up in later lookups.
	 */
	public HashMap<String, HashMap<String, String>> getBlurbData() {
		return cachedBlurbs;
	}

	/**
	 * Returns the blurb text for the current culture code; when the
	 * "test_show_blurb_id" preference is set, the text is prefixed with the blurb id.
	 */
	public String getString(BlurbEnum blurbKey) {
		String text = lookupBlurb(blurbKey);

		// The preference is reread on every call; with it on, id "42" and text "Hi" give "[42]Hi",
		// and a missing text gives "[42]".
		if (PreferenceManager.getDefaultSharedPreferences(EvcManager.Companion.getApplicationContext()).getBoolean("test_show_blurb_id", false)) {
			String decoratedId = "[" + blurbKey.getBlurbId() + "]";
			if (text == null) {
				return decoratedId;
			}
			return decoratedId + text;
		}

		return text;
	}

	public String getStringByKeyName(String key, String alternateText) {
		// Enum valueOf throws IllegalArgumentException when the key names no constant.
		BlurbEnum be=BlurbEnum.valueOf(key);

		String text = lookupBlurb(be);

		if (PreferenceManager.getDefaultSharedPreferences(EvcManager.Companion.getApplicationContext()).getBoolean("test_show_blurb_id", false)) {
			String decoratedId = "[" + be.getBlurbId() + "]";
			if (text == null) {
				return decoratedId;
			}
			return decoratedId + text;
		}

		return text;
	}

	/**
	 * A cache hit answers at once on the calling thread; otherwise only this id is fetched for the
	 * culture captured now. The defaults are not consulted, and success can pass null when the
	 * reply lacked the id.
	 */
	public void getStringMayLoadFromWeb(Context context, final String blurbId, final ICallback<String> callback) {
		final String cultureCode = this.cultureCode;

		if (cachedBlurbs.containsKey(cultureCode) && cachedBlurbs.get(cultureCode).containsKey(blurbId)) {
			callback.onSuccess(cachedBlurbs.get(cultureCode).get(blurbId));
		} else {
			loadBlurbsAsync(cultureCode, Arrays.asList(blurbId), new ICallback<Void>() {
				@Override
				public void onSuccess(Void result) {
					callback.onSuccess(cachedBlurbs.get(cultureCode).get(blurbId));
				}

				@Override
				public void onFailure(Void error) {
					callback.onFailure(null);
				}
			});
		}

	}

	public void loadBlurbsAsync(ICallback<Void> listener) {
		List<String> blurbIds = BlurbEnum.getBlurbIdList();
		loadBlurbsAsync(cultureCode, blurbIds, listener);
	}

	/**
	 * Blocks on the network call, so it must not run on Android's main thread. Any failure just
	 * returns; unlike the async form it never changes the current culture.
	 */
	public void loadBlurbsSync(String culture, List<String> requestIds) {
		// Ids are joined like "a|b", and the culture is sent as "culturecode=fr".
		String requestString = TextUtils.join(JOIN_SEPARATOR, requestIds);
		String culturecode = PREFIX_CULTURECODE + culture;
		Log.d(TAG, "loadBlurbsSync, cultureCode=" + culture);
		final String finalCultureCode = culture;

		String blurbUrl = User.getCurrentUser().getBlurbUrl();
		// Without a blurb URL nothing is requested and, in the async form, the listener is told of
		// failure.
		if (TextUtils.isEmpty(blurbUrl)) {
			Log.e(TAG, "blurbUrl is null or empty, return!");
			return;
		}
		Log.d(TAG, "blurb service url=" + blurbUrl);
		try {
			Response<BlurbResponse[]> response = RetrofitManager
					.build(Utils.fixBaseUrl(blurbUrl))
					.create(WebService.class)
					.getBlurbsSync(blurbUrl, culturecode, requestString)
					.execute();

			if (!response.isSuccessful() || response.body() == null) {
				Log.e(TAG, "get blurb response not successful");
				return;
			}

			Log.d(TAG, "loadBlurbsSync, success, cultureCode=" + culture);
			if (cachedBlurbs.get(finalCultureCode) == null) {
				cachedBlurbs.put(finalCultureCode, new HashMap<String, String>());
			}

			HashMap<String, String> localMap = cachedBlurbs.get(finalCultureCode);

			// New texts overwrite same-id entries and leave other cached ids in place.
			for (BlurbResponse blurbResponse : response.body()) {
				localMap.put(blurbResponse.id, blurbResponse.translation);
			}

			saveCacheAsync(finalCultureCode);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "get blurb request failed", e);
		}
	}

	public void loadStaticBlurbs(Context context) {
		List<String> blurbIds = BlurbEnum.getBlurbIdList();
		// With no listener, the outcome of this fetch is only logged.
		loadBlurbsAsync(cultureCode, blurbIds, null);
	}

	public void onConfigurationChanged(Context context) {
		String newCultureCode = CultureCodeMapper.getCultureCode(context);
		updateLanguage(newCultureCode);
	}

	/**
	 * Delivered on the main thread, so the culture switch and its fetch start there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLanguageChanged(LanguageChangedEvent event) {
		Logger.i(TAG, ">>> language changed to " + event.getCultureCode());
		updateLanguage(event.getCultureCode());
	}

	public void updateLanguage(String newCultureCode) {
		// Switches only when the current code is non-empty and differs: "en" to "fr" sets "fr" and
		// fetches all ids, while "fr" to "fr" does nothing. Until the reply lands, lookups use the
		// cached or default text for "fr".
		if (!TextUtils.isEmpty(cultureCode) && !cultureCode.equals(newCultureCode)) {
			Logger.d(TAG, ">>> Evc Culture Code updated to : " + newCultureCode);
			cultureCode = newCultureCode;
			loadStaticBlurbs(EvcManager.Companion.getApplicationContext());
		}
	}

	/**
	 * The listener may be null; when it is set, it gets exactly one of onSuccess or onFailure.
	 */
	public void loadBlurbsAsync(String culture, List<String> requestIds, final ICallback<Void> listener) {
		final String requestString = TextUtils.join(JOIN_SEPARATOR, requestIds);
		String culturecode = PREFIX_CULTURECODE + culture;
		Log.d(TAG, "loadBlurbsAsync, cultureCode=" + culture);
		final String finalCultureCode = culture;
		String blurbUrl = User.getCurrentUser().getBlurbUrl();
		// With no URL the failure is reported at once, before any request is made.
		if (TextUtils.isEmpty(blurbUrl)) {
			Log.e(TAG, "blurbUrl is null or empty, return!");
			if (listener != null) {
				listener.onFailure(null);
			}
			return;
		}
		Log.d(TAG, "blurb service url=" + blurbUrl);
		RetrofitManager
				.build(Utils.fixBaseUrl(blurbUrl))
				.create(WebService.class)
				.getBlurbsSync(blurbUrl,culturecode,requestString)
				.enqueue(
		new Callback<BlurbResponse[]>() {
					@Override
					public void onResponse(Call<BlurbResponse[]> call, Response<BlurbResponse[]> response) {
						if (response.isSuccessful()) {
							Log.d(TAG, "loadBlurbsAsync, response, cultureCode=" + finalCultureCode);
							if (cachedBlurbs.get(finalCultureCode) == null) {
								cachedBlurbs.put(finalCultureCode, new HashMap<String, String>());
							}

							HashMap<String, String> localMap = cachedBlurbs.get(finalCultureCode);


							for (BlurbResponse blurbResponse : response.body()) {
								localMap.put(blurbResponse.id, blurbResponse.translation);
							}

							saveCacheAsync(finalCultureCode);
							//update culture code reference
							BlurbService.getInstance().cultureCode = finalCultureCode;
							if (listener != null) {
								listener.onSuccess(null);
							}
						} else {
							Log.e(TAG, "get blurb response not successful");
							if (listener != null) {
								listener.onFailure(null);
							}
						}
					}

					@Override
					public void onFailure(Call<BlurbResponse[]> call, Throwable t) {
						Log.e(TAG, "get blurb request failed", t);
						if (listener != null) {
							listener.onFailure(null);
						}
					}
				});
	}
}
