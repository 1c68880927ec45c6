/*
 * Extends the file picker activity without changes and nests the view inflater its theme refers
 * to.
 */
package com.weldelin.mystudypark.utils;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

public class FilePickerActivity2 extends FilePickerActivity {

    /** The picker's theme names this (viewInflaterClass): appcompat's layouts name androidx views, the picker needs the support library's. */
    public static class SupportViews extends AppCompatViewInflater {
        @Override
        protected View createView(Context context, String name, AttributeSet attrs) {
            // Any name outside androidx.appcompat returns null, so no view is built here for it.
            if (!name.startsWith("androidx.appcompat.")) {
                return null;
            }
            try {
                // Swaps only the package prefix and calls the (Context, AttributeSet) constructor,
                // so androidx.appcompat.widget.AppCompatButton becomes
                // android.support.v7.widget.AppCompatButton. A missing class or constructor gives
                // null.
                return (View) Class.forName(name.replace("androidx.appcompat.", "android.support.v7."))
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
