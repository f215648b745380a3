/*
 * Base for the app's screens. onCreate turns the intent extras into a JSON params object, sets the
 * title text and the two title buttons from it, runs view injection, then calls renderContentView
 * with the params. The left button always finishes, and the right button calls clickRightButton
 * for subclasses to override. makeStyle and openActivity build the extras that the next screen
 * reads back here, with data carried as a JSON string.
 */
package com.wellebex.zjxsfirstyy.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.medutilities.JsonUtils;
import com.wellebex.zjxsfirstyy.R;

import org.json.JSONObject;

/** A title bar over R.id.layout_main; renderContentView gets the intent's extras as JSON. */
public abstract class HsBaseActivity extends FragmentActivity {
	protected HsBaseActivity mThis = this;
	protected int mModuleType;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_base);
		JSONObject params = new JSONObject();
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				// Each extra is copied as its stored object, so a String data extra stays text
				// until parseToData parses it.
				JsonUtils.put(params, key, getIntent().getExtras().get(key));
			}
		}
		mModuleType = JsonUtils.getInt(params, "moduleType");
		((TextView) findViewById(R.id.title_text)).setText(params.optString("title", getTitle().toString()));
		Button leftButton = findViewById(R.id.title_left);
		// A missing leftText hides the button, though its finish listener is still set.
		showButton(leftButton, JsonUtils.getStr(params, "leftText"));
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightButton = findViewById(R.id.title_right);
		setRightButton(null, JsonUtils.getStr(params, "rightText"));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRightButton(v);
			}
		});
		// Injection runs after the base views are set up and before renderContentView, so injected
		// fields are ready when subclasses render.
		Ioc.getIoc().inject(this);
		renderContentView(savedInstanceState, params);
	}

	public abstract void renderContentView(Bundle savedInstanceState, JSONObject params);

	protected void clickRightButton(View v) {
	}

	public void setRightButton(String icon, String text) {
		// Icons are not drawn: the buttons show their text.
		showButton(rightButton, text);
	}

	private static void showButton(Button button, String text) {
		button.setText(text);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public View addMainView(int layout) {
		// Inflates into layout_main and returns that parent, as inflate with a root does, not the
		// new view.
		return getLayoutInflater().inflate(layout, findViewById(R.id.layout_main));
	}

	public Intent makeStyle(Class<?> activity, int moduleType, String title, String leftIcon, String leftText,
			String rightIcon, String rightText) {
		// Only the module type, title and the two texts go into the Intent; the icon arguments are
		// not stored.
		return new Intent(this, activity).putExtra("moduleType", moduleType).putExtra("title", title)
				.putExtra("leftText", leftText).putExtra("rightText", rightText);
	}

	public void openActivity(Intent style, String data) {
		startActivity(style.putExtra("data", data));
	}

	public void openActivityForResult(int requestCode, Intent style, String data) {
		startActivityForResult(style.putExtra("data", data), requestCode);
	}
}
