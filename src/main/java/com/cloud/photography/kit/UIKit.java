/*
 * Holds static helpers for Android screens: they start activities with optional extras and
 * finishing, open a single-item picture or video picker with crop settings, view a URL, pick a
 * contact, and handle exits. The crash-report dialog and the exit helper both end the app through
 * AppManager. A static flag shared across appExit calls makes it a two-press exit with a
 * two-second window.
 */
package com.cloud.photography.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.cloud.photography.R;
import com.cloud.photography.app.AppManager;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.Timer;
import java.util.TimerTask;

public class UIKit {
    /**
     * Extra key for the int array passed by the location overload of open; the started activity
     * must read it under this same key.
     */
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";

    public static void open(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void open(Activity activity, Class<?> target, Bundle args) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * The target is started before finish is called, so the caller closes only after the launch
     * has been requested.
     */
    public static void open(Activity activity, Class<?> target, Bundle args, boolean isFinishSelf) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(args);
        activity.startActivity(intent);
        if (isFinishSelf) {
            activity.finish();
        }
    }

    public static void open(Activity activity, Class<?> target, boolean isFinishSelf) {
        activity.startActivity(new Intent(activity, target));
        if (isFinishSelf) {
            activity.finish();
        }
    }

    public static void open(Activity activity, Class<?> target, int[] location) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(ARG_REVEAL_START_LOCATION, location);
        activity.startActivity(intent);
        // Passing 0 for both animations turns off the default transition, so the target can run
        // its own reveal from the passed location.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Request code that forContacts passes with the contact pick; the caller's onActivityResult
     * matches on it.
     */
    public static final int REQUEST_FOR_CONTACTS = 0x01;

    /**
     * Each shorter overload fills in defaults and calls the next one. Here x and y are 0, width
     * and height are 0, and the crop is not circular.
     */
    public static void selectPicOrVideo(Activity activity, int mimeType) {
        selectPicOrVideo(activity, mimeType, 0, 0);
    }

    public static void selectPicOrVideo(Activity activity, int mimeType, int x, int y) {
        selectPicOrVideo(activity, mimeType, x, y, false);
    }

    public static void selectPicOrVideo(Activity activity, int mimeType, int x, int y, boolean isCircleCrop) {
        selectPicOrVideo(activity, mimeType, x, y, 0, 0, isCircleCrop);
    }

    public static void selectPicOrVideo(Activity activity, int mimeType, int x, int y, int width, int height,
                                        boolean isCircleCrop) {
        // Selection is single-item only, and the camera tile shows only for the image MIME type.
        // An aspect ratio of x=0 turns on free-style cropping, while x=1, y=1 fixes a square crop.
        // A circle crop dims the outer layer and hides the rectangular frame. The result comes
        // back under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(mimeType == PictureMimeType.ofImage())
                .isZoomAnim(true)
                .setOutputCameraPath("/tencent/MicroMsg/WeiXin")
                .enableCrop(true)
                .compress(false)
                .synOrAsy(true)
                .minimumCompressSize(2048)
                .glideOverride(160, 160)
                .withAspectRatio(x, y)
                .freeStyleCropEnabled(x == 0)
                .circleDimmedLayer(isCircleCrop)
                .showCropFrame(!isCircleCrop)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(false)
                .cropWH(width, height)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void forImage(Activity activity, final int requestCode) {
    }

    public static void url(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no installed app can view the parsed URI, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }

    public static void forContacts(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_FOR_CONTACTS);
    }

    public static void sendAppCrashReport(final Context ctx, final String crashReport) {
        // Both buttons dismiss the dialog and then exit the app. The submit button first opens a
        // send chooser carrying the report text.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_error);
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward mail apps. The recipient,
                // subject and chooser title come from string resources.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ctx.getString(R.string.report_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name) + ctx.getString(R.string.android_error_report));
                intent.putExtra(Intent.EXTRA_TEXT, crashReport);
                ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.send_error_report)));
                // Exit is called right after the chooser is started, so the report is handed off
                // before the app closes.
                AppManager.me().appExit(ctx);
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.me().appExit(ctx);
            }
        });
        builder.show();
    }

    /**
     * Shared by every appExit call; true only during the two seconds after a first press.
     */
    private static boolean isExit = false;

    /**
     * A first call shows the tip and arms the flag. A second call while it is armed exits the app.
     * For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show
     * the tip twice.
     */
    public static void appExit(final Context context) {
        if (!isExit) {
            isExit = true;
            SmartToast.show(R.string.back_exit_tips);
            // Each first press creates a new Timer, and its task clears the flag on the timer's
            // own thread after 2000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            AppManager.me().appExit(context);
        }
    }
}
