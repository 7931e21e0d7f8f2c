package com.belvenor;

import android.app.Activity;

/**
 * Base of the channel bridge; belvenor is created with new and never launched, so nothing is added here.
 */
public class BaseActivity extends Activity {
}
