/**
 * The app's screens run with real pixels (the photo search compares images), and all tests share
 * one Robolectric sandbox, so one server stand-in serves them all.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.obtezo.zuoyeshenqi.afanti;

import org.robolectric.annotation.GraphicsMode;
