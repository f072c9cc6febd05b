/*
 * Finds child views by id under one root view; getView returns null when no view there has that
 * id.
 */
package com.quavedor.util.widget;

import android.view.View;

/**
 * 查找对话框里的控件
 */
public class ViewHelper {
    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    public View getView(int id) {
        return root.findViewById(id);
    }
}
