package com.privelio.common.activity;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 * 
 */
public class BaseFragment extends Fragment {
}
