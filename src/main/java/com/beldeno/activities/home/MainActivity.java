package com.beldeno.activities.home;

import com.beldeno.activities.BaseActivity;

/**
 * The main screen; its tabs come with the main-screen issue.
 */
public class MainActivity extends BaseActivity {
}
