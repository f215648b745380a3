// Stand-in for the outside com.android.pc library (no package served): see README.
package com.android.pc.ioc.view.listener;

public interface OnClick {
}
