/*
 * Requests groups of Android runtime permissions through the Acp library and relays the outcome to
 * a PermissionListener. Each request method builds an AcpOptions with the permission names, a
 * denied message, a rational message and the two denied-dialog button labels, and formats each
 * message with the app name. It then passes an anonymous AcpListener that forwards onGranted or
 * onDenied to the caller's listener when that listener is non-null. The request methods return
 * void, so any code that needs the permission must run inside the callback. hasPermission is a
 * separate synchronous check that asks the user nothing.
 */
package com.syrevel.permision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.syrevel.rpsdk.R;

import java.util.List;

/**
 * 权限工具类
 */

public class PermissionUtils {
    /**
     * 手机基本信息(包含获取唯一标示)
     *
     * @param context 上下文
     */
    public static void onPhoneStatePermission(final Context context, final PermissionListener acpListener) {
        // Asks for phone state and external storage together. Unlike the other methods, the two
        // message texts here are inline Chinese literals rather than string resources. The first
        // %1$s in each is replaced by R.string.app_name, so the rational text begins with the
        // app's name. The context must be able to resolve those resources, because it serves both
        // Acp.getInstance and every getResources lookup.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setDeniedMessage(String.format("您已关闭获取手机信息权限,%1$s为更好的为您服务,请开启权限", context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format("%1$s需要您的同意,获取本机识别码,才能发送消息", context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            // Called when Acp reports success for the whole set; this only relays
                            // that result to the caller.
                            @Override
                            public void onGranted() {
                                // The null guard lets a caller pass null to trigger the request
                                // without receiving any result. The same guard appears in every
                                // forwarding callback in this class.
                                if (acpListener != null) {
                                    acpListener.onGranted();
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // The list Acp supplies is passed through unchanged, so the caller
                                // sees exactly the permissions Acp reports as denied.
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 精准版定位权限
     *
     * @param context 上下文
     */

    public static void onCheckLocationPermission(Context context, final PermissionListener acpListener) {
        // Requests coarse and fine location in one request, so onGranted is only forwarded when
        // Acp reports the pair granted. Both messages come from format resources whose first
        // argument is the app name.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            // Forwards success exactly as onPhoneStatePermission does.
                            @Override
                            public void onGranted() {
                                if (acpListener != null) {
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Forwards the denied list unchanged when a listener was supplied.
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 摄像头相机权限
     *
     * @param context 上下文
     */
    public static void onCheckCameraPermission(Context context, final PermissionListener acpListener) {
        // Camera plus external storage. PhotoSelectUtils.CheckPhoto relies on this method, and
        // onCheckRecordVideoPermission reuses the same camera hint resources.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.camera_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.camera_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Success is relayed only when a listener was given.
                                if (acpListener != null) {
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Denial is relayed with Acp's list as-is.
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });


    }

    /**
     * SD卡写权限
     *
     * @param context 上下文
     */
    public static void onCheckWritePermission(Context context, final PermissionListener acpListener) {
        // Requests external storage alone. The denied message resource is resolved through
        // com.syrevel.retailplus.R, while every other resource here comes from the imported
        // com.syrevel.rpsdk.R. Renaming or moving video_storage_permission_disable_hint therefore
        // involves that other R class.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setDeniedMessage(String.format(context.getResources().getString(com.syrevel.retailplus.R.string.video_storage_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.storage_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Same null-guarded forwarding as the methods above.
                                if (acpListener != null) {
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 写日历权限
     *
     * @param context 上下文
     */
    public static void onCheckCalendarPermission(Context context, final PermissionListener acpListener) {
        // Requests only the calendar write permission, with calendar-specific hint resources
        // formatted with the app name.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_CALENDAR)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.calendar_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.calendar_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Success reaches the caller only through this relay.
                                if (acpListener != null) {
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 麦克风录音权限
     *
     * @param context 上下文
     */
    public static void onCheckRecordAudioPermission(Context context, final PermissionListener acpListener) {
        // Microphone together with external storage, so a refusal of either one sends the caller
        // to onDenied.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.record_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.record_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (acpListener != null) {
                                    // Same null-guarded success relay.
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 摄像头，麦克风录制视频权限
     *
     * @param context 上下文
     */
    public static void onCheckRecordVideoPermission(Context context, final PermissionListener acpListener) {
        // Camera, storage and microphone requested together. The denied and rational messages
        // reuse the camera hint resources, so they read the same as in onCheckCameraPermission.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.camera_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.camera_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.camera_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {

                                if (acpListener != null) {
                                    // Relayed only when Acp grants all three permissions and a
                                    // listener exists.
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    // The denied list may name any subset of the three
                                    // permissions.
                                    acpListener.onDenied(permissions);
                                }

                            }
                        });
    }


    /**
     * 拨打电话权限
     *
     * @param context 上下文
     */
    public static void onCallPhonePermission(final Context context, final PermissionListener acpListener) {
        // Phone calling permission alone, with the phone hint resources formatted with the app
        // name.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CALL_PHONE)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.phone_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.phone_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.phone_permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (acpListener != null) {
                                    // Same null-guarded success relay.
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 获取联系人,获取电话,获取帐号类型
     *
     * @param context 上下文
     */
    public static void onContentPermission(final Context context, final PermissionListener acpListener) {
        // Contacts, phone state and accounts in one request; READ_PHONE_STATE is also part of
        // onPhoneStatePermission.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS)
                                .setDeniedMessage(String.format(context.getResources().getString(R.string.content_permission_disable_hint), context.getResources().getString(R.string.app_name)))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.content__permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .setRationalMessage(String.format(context.getResources().getString(R.string.content__permission_visit_hint), context.getResources().getString(R.string.app_name)))
                                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_open))
                                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_cancel))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (acpListener != null) {
                                    // Same null-guarded success relay.
                                    acpListener.onGranted();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (acpListener != null) {
                                    // The caller receives whichever of the three permissions Acp
                                    // reports as denied.
                                    acpListener.onDenied(permissions);
                                }
                            }
                        });
    }

    /**
     * 是否具备某个权限
     *
     * @param context    Conext上下文
     * @param permission 权限名称
     */
    public static boolean hasPermission(Context context, String permission) {
        // Only reads the current state: it shows no dialog and never goes through Acp, so it can
        // run before deciding whether to call one of the request methods above.
        int st = ActivityCompat.checkSelfPermission(context, permission);
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, falls through to
        // false.
        if (st == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
