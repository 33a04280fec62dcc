package com.solvarex.play;

import android.app.Application;

/**
 * Stand-in for the TQ game framework's application class (the real one belongs to the host
 * program that loads this SDK). It adds nothing to Application.
 */
public class TQApplication extends Application {
}
