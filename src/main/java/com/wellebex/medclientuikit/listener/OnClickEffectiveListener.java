/*
 * Forwards every click unchanged to onClickEffective, which subclasses implement instead of
 * onClick.
 */
package com.wellebex.medclientuikit.listener;

import android.view.View;

public abstract class OnClickEffectiveListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		onClickEffective(v);
	}

	public abstract void onClickEffective(View v);
}
