/*
 * Builds and shows AlertDialogs through AlertDialog.Builder. There are two-button dialogs from
 * strings or from resource ids, where the resource version resolves the ids and delegates to the
 * string version. There is also a one-button dialog from resource ids, and a reflection helper
 * that decides whether a button click may close a dialog.
 */
package com.privelio.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Field;

/**
 * 对话框帮助类
 * 
 */
public class DialogUtil {

    /**
     * 提示对话框（两个按钮）
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message, String negativeText,
            String positiveText, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setPositiveButton(positiveText, positiveListener);
        // show() both creates and displays the dialog, so callers get one that is already visible.
        return builder.show();
    }

    /**
     * 提示对话框（两个按钮，资源 id）
     */
    public static AlertDialog showMessageDialog(Context context, int titleResId, int messageResId,
            int negativeResId, int positiveResId, DialogInterface.OnClickListener negativeListener,
            DialogInterface.OnClickListener positiveListener) {
        // Each id is resolved with getString, so all four must be valid string resources.
        return showMessageDialog(context, context.getString(titleResId), context.getString(messageResId),
                context.getString(negativeResId), context.getString(positiveResId), negativeListener,
                positiveListener);
    }

    /**
     * 提示对话框（一个按钮，资源 id）
     */
    public static AlertDialog showMessageDialog(Context context, int titleResId, int messageResId, int buttonResId,
            DialogInterface.OnClickListener listener) {
        // The builder takes the resource ids directly here, without going through the string
        // overload.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setPositiveButton(buttonResId, listener);
        return builder.show();
    }

    /**
     * 点击按钮后是否允许对话框关闭。
     * 按钮点击后对话框会自己 dismiss，dismiss 只在 mShowing 为 true 时生效，所以把 mShowing 置为 false 即可留住对话框；
     * 允许关闭时再置回 true。
     * 
     * @param dialog
     * @param allowDismiss
     */
    public static void blockDialogDismiss(Dialog dialog, boolean allowDismiss) {
        try {
            // getDeclaredField only sees fields declared on the exact class, so the lookup is made
            // on Dialog.class and not on the runtime subclass.
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, allowDismiss);
        } catch (Exception e) {
            // A missing field or denied access is only logged, and the dialog then keeps its
            // normal close-on-click behavior.
            e.printStackTrace();
        }
    }
}
