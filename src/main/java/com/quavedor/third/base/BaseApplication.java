/*
 * Application subclass with no members of its own beyond Android's Application.
 */
package com.quavedor.third.base;

import android.app.Application;

public class BaseApplication extends Application {
}
