/*
 * Shows confirm dialogs that copy text to the clipboard when approved. Both copyDialog overloads
 * build the same dialog and differ only in where the text comes from. Each shows the dialog at
 * once, returns it and hands the text to copy, which trims it before storing it.
 */
package com.dalbevia.pubg.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.TextView;
import android.widget.Toast;

public class TextCopyUtil{

    /**
     * 复制对话框
     *
     * @param context
     * @return
     */
    public static Dialog copyDialog(final Context context, final TextView textView) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定复制到粘贴板吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when the button is pressed, so edits made to the
                        // TextView after the dialog opens are what gets copied.
                        String string = textView.getText().toString();
                        copy(string, context);
                        Toast.makeText(context, "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                }).create();
        // Touches outside do not close it; the buttons or Back do, and Cancel has no listener, so
        // it only dismisses.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    public static Dialog copyDialog(final Context context, final String strings) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定复制到粘贴板吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This string is fixed when the dialog is built.
                        String string = strings;
                        copy(string, context);
                        Toast.makeText(context, "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    public static void copy(String content, Context context)
    {
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older android.text ClipboardManager; content must not be null, because trim is
        // called on it.
        cmb.setText(content.trim());
    }
}
