/*
 * Dialog that inflates the given layout resource as its content and stays open when touched
 * outside it.
 */
package com.torrolin.hime.widget;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private int res = 0;

    public BaseDialog(Context context, int theme, int res) {
        super(context, theme);
        setContentView(res);
        this.res = res;
        this.setCanceledOnTouchOutside(false);
    }
}
