package com.fendatro.wanzih5.base;

import android.app.Activity;

/**
 * The shell's activity base.
 */
public class BaseActivity extends Activity {
}
