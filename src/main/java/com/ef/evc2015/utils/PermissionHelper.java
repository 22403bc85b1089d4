/*
 * Checks, and optionally requests, camera and then microphone permission for an activity and
 * reports the outcome through ICallback. Both public entry points set audioAfterCamera, so a
 * camera grant leads on to the audio check, while requestPermission chooses between asking the
 * user and failing at once. Requests made with ActivityCompat come back only when the activity
 * forwards its result to onRequestPermissionsResult. The two callback fields are shared state:
 * notifyFailure calls and clears both, while notifySuccess calls both and keeps them.
 */
package com.ef.evc2015.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.ef.evc.classroom.base.ICallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHelper {


    /**
     * request codes
     */
    private final static int REQUEST_CHECKCAMERAPERMISSION = 0;
    private final static int REQUEST_CHECKAUDIOPERMISSION = 1;

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private static final String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    private boolean audioAfterCamera = false;
    private boolean requestPermission = false;
    private ICallback checkAndRequestCallback;
    private ICallback checkCallback;

    /**
     * From API 20 up, asks PermissionChecker; on API 19 it queries AppOpsManager by op code,
     * counting MODE_ALLOWED or MODE_DEFAULT as granted; below 19, and whenever the reflective call
     * throws, it reports granted.
     */
    private boolean hasPermission(Activity activity, int op, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return PermissionChecker.checkSelfPermission(activity, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = manager.getClass();
            try {
                // checkOp is hidden on KitKat, so it is called through reflection
                Method method = clazz.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid, so the check applies to the app itself.
                Integer code = (Integer) method.invoke(manager, op, Binder.getCallingUid(), activity.getPackageName());
                Logger.d("BaseActivity", "checkOp Result: " + code);
                if (code == AppOpsManager.MODE_ALLOWED || code == AppOpsManager.MODE_DEFAULT) {
                    return true;
                } else {
                    return false;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    void checkAudioPermission(Activity activity) {
        Logger.d("PermissionHelper", "checkAudioPermission");
        // 27 is the app op code for recording audio
        if (hasPermission(activity, 27, Manifest.permission.RECORD_AUDIO)) {
            //notity success.
            notifySuccess();
        } else {
            // With requests on, the outcome arrives later through onRequestPermissionsResult; with
            // them off, a missing permission fails straight away.
            if (requestPermission) {
                ActivityCompat.requestPermissions(activity, audioPermissions, REQUEST_CHECKAUDIOPERMISSION);
            } else {
                notifyFailure();
            }
        }
    }

    void checkCameraPermission(Activity activity) {
        Logger.d("PermissionHelper", "checkCameraPermission");
        // 26 is the app op code for the camera
        if (hasPermission(activity, 26, Manifest.permission.CAMERA)) {
            //check audio permission if needed
            if (audioAfterCamera) {
                checkAudioPermission(activity);
            } else { //notify success
                notifySuccess();
            }
        } else {
            if (requestPermission) {
                ActivityCompat.requestPermissions(activity, cameraPermissions, REQUEST_CHECKCAMERAPERMISSION);
            } else {
                notifyFailure();
            }
        }

    }

    /**
     * Both entry points start at the camera check; a callback stored by the other entry point is
     * still notified if it has not been cleared.
     */
    public void checkAndRequestPermissions(Activity activity, ICallback callback) {
        audioAfterCamera = true;
        requestPermission = true;
        checkAndRequestCallback = callback;
        checkCameraPermission(activity);
    }

    public void checkPermissions(Activity activity, ICallback callback) {
        audioAfterCamera = true;
        requestPermission = false;
        checkCallback = callback;
        checkCameraPermission(activity);
    }


    /**
     * Each callback is cleared after it is called, so a failed callback is not called again.
     */
    void notifyFailure() {
        if (checkAndRequestCallback != null) {
            checkAndRequestCallback.onFailure(null);
            checkAndRequestCallback = null;
        }
        if (checkCallback != null) {
            checkCallback.onFailure(null);
            checkCallback = null;
        }
    }

    /**
     * Callbacks are kept after success, so a later check or result calls them again.
     */
    void notifySuccess() {
        if (checkAndRequestCallback != null) {
            checkAndRequestCallback.onSuccess(null);
        }
        if (checkCallback != null) {
            checkCallback.onSuccess(null);
        }
    }

    /**
     * Decides by rechecking hasPermission rather than reading grantResults.
     */
    public void onRequestPermissionsResult(Activity activity, final int requestCode, final int[] grantResults) {
        Logger.d("PermissionHelper", "onRequestPermissionsResult");
        switch (requestCode) {
            // A camera grant chains to checkAudioPermission, which may in turn request audio,
            // since requestPermission stays set from checkAndRequestPermissions.
            case REQUEST_CHECKCAMERAPERMISSION: {
                //if had camera permission
                if (hasPermission(activity, 26, Manifest.permission.CAMERA)) {
                    //IS NEED audio when success
                    if (audioAfterCamera) {
                        //check if had audio permission
                        checkAudioPermission(activity);
                    } else {
                        notifySuccess();
                    }
                } else {
                    notifyFailure();
                }
            }
            break;
            case REQUEST_CHECKAUDIOPERMISSION: {
                if (hasPermission(activity, 27, Manifest.permission.RECORD_AUDIO)) {
                    //had permission
                    notifySuccess();
                } else {
                    notifyFailure();
                }
            }
            break;
            default:
                break;
        }
    }
}
